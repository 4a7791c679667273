/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package atak.core;

import java.io.File;
import java.util.Set;

/** An importer for one file extension: the import manager sorts a file into its folder, then calls onFileSorted. */
public class lk {
    /** Options of a sorted file. */
    public enum a { a }

    private final String ext;
    private final String folder;
    private final String contentType;
    private final Object icon;

    public lk(String ext, String folder, String contentType, Object icon) {
        this.ext = ext;
        this.folder = folder;
        this.contentType = contentType;
        this.icon = icon;
    }

    public String getExt() { return ext; }

    public String getFolder() { return folder; }

    public String getContentType() { return contentType; }

    public Object getIcon() { return icon; }

    public void onFileSorted(File src, File dst, Set<a> flags) {
    }
}
