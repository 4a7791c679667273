/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.coremap.filesystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The host's file utilities. Items resolve under the root directory the stand-in is given (setRoot). */
public final class FileSystemUtils {
    private static File root = new File(System.getProperty("java.io.tmpdir"), "host-root");

    private FileSystemUtils() {
    }

    public static void setRoot(File dir) {
        root = dir;
    }

    public static File getRoot() {
        return root;
    }

    public static File getItem(String path) {
        return new File(root, path);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Deletes a file or a whole directory. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        return file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /** Deletes a directory's content, and the directory too unless contentOnly. */
    public static void deleteDirectory(File dir, boolean contentOnly) {
        if (contentOnly) {
            File[] children = dir.listFiles();
            if (children != null) for (File child : children) delete(child);
        } else {
            delete(dir);
        }
    }

    public static void unzip(File zip, File destDir, boolean overwrite) throws IOException {
        try (ZipFile zf = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                File out = new File(destDir, e.getName());
                if (!out.getCanonicalPath().startsWith(destDir.getCanonicalPath())) throw new IOException("Bad entry " + e.getName());
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                if (out.exists() && !overwrite) continue;
                out.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
                    in.transferTo(os);
                }
            }
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        dst.getParentFile().mkdirs();
        Files.copy(src.toPath(), dst.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
