/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The host's trust managers. {@link #b} accepts a server whose chain the JDK's default trust
 * store trusts, or else a single self-signed certificate, valid now and signed by its own key,
 * that names this machine (localhost, 127.0.0.1 or ::1) among its subject alternative names.
 * Anything else is refused. Client certificates are never accepted.
 */
public final class l {
    public static final X509TrustManager b = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("Client certificates are not accepted");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                system().checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                if (!isLoopbackSelfSigned(chain)) throw e;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return system().getAcceptedIssuers();
        }
    };

    private l() {
    }

    private static X509TrustManager system() {
        try {
            TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            f.init((KeyStore) null);
            return (X509TrustManager) f.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isLoopbackSelfSigned(X509Certificate[] chain) {
        if (chain == null || chain.length != 1) return false;
        X509Certificate c = chain[0];
        try {
            c.checkValidity();
            c.verify(c.getPublicKey());
            Collection<List<?>> names = c.getSubjectAlternativeNames();
            if (names == null) return false;
            for (List<?> n : names) {
                String v = String.valueOf(n.get(1));
                if (v.equals("localhost") || v.equals("127.0.0.1") || v.equals("0:0:0:0:0:0:0:1") || v.equals("::1")) return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
