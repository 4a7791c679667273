/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.net;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** The host credential store. */
public final class b {
    private static final Map<String, AtakAuthenticationCredentials> STORE = new HashMap<>();

    private b() {
    }

    /** The credentials for type and site; on first use a random password is made and kept. */
    public static synchronized AtakAuthenticationCredentials a(String type, String site) {
        return STORE.computeIfAbsent(type + "\n" + site, k -> {
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte x : bytes) sb.append(String.format("%02x", x));
            return new AtakAuthenticationCredentials(type, site, type, sb.toString());
        });
    }
}
