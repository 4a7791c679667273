/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.importexport;

import atak.core.lk;

import com.galdetix.coremap.filesystem.FileSystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The import manager: keeps importers by extension and sorts an imported file to the matching one. */
public class ImportExportMapComponent {
    private static final ImportExportMapComponent INSTANCE = new ImportExportMapComponent();
    private final List<lk> importers = new CopyOnWriteArrayList<>();

    public static ImportExportMapComponent a() {
        return INSTANCE;
    }

    public void a(lk importer) {
        if (importer != null) importers.add(importer);
    }

    public void b(lk importer) {
        importers.remove(importer);
    }

    /**
     * Copies the file into the folder of the importer of its extension and calls its onFileSorted.
     * Returns false when no importer takes the file.
     */
    public boolean importFile(File src) throws IOException {
        for (lk importer : importers) {
            if (!src.getName().toLowerCase().endsWith(importer.getExt().toLowerCase())) continue;
            File dst = new File(FileSystemUtils.getItem(importer.getFolder()), src.getName());
            FileSystemUtils.copyFile(src, dst);
            importer.onFileSorted(src, dst, Collections.emptySet());
            return true;
        }
        return false;
    }
}
