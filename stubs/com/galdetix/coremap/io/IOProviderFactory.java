/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.coremap.io;

import java.io.File;

/** The host's file access. */
public final class IOProviderFactory {
    private IOProviderFactory() {
    }

    public static boolean delete(File file) {
        return file.delete();
    }
}
