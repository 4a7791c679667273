/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.app;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The host's database migration. */
public final class b {
    private b() {
    }

    /**
     * Moves the content of a plain database into the protected one. The stand-in does not encrypt,
     * so the protected database gets a copy of the plain one.
     */
    public static void a(File plain, File protectedDb) throws IOException {
        protectedDb.getParentFile().mkdirs();
        Files.copy(plain.toPath(), protectedDb.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
