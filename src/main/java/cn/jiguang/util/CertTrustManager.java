/*
 * Builds a trust manager and host name verifier that pin server trust to one certificate parsed
 * from a stored constant. The constructor parses that certificate, puts it into an empty in-memory
 * key store, and keeps the first X509TrustManager a factory produces from the store. The
 * server-check and issuer methods log, then delegate to that kept manager. Host names are checked
 * by the platform's default HTTPS verifier.
 */
package cn.jiguang.util;

import cn.jiguang.log.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CertTrustManager implements HostnameVerifier, X509TrustManager {

    /**
     * Constants are used by position: the log tag, the log messages, the certificate type, the key
     * store alias and the certificate text. They are decoded once when the class loads.
     */
    private static final String[] strings = decode(new String[]{"", "", "", "", "", "", ""});

    /**
     * Delegate that does the real chain validation. It stays null if the constructor caught an
     * exception or found no X509 manager.
     */
    private X509TrustManager trustManager;

    public CertTrustManager() {
        try {
            // The certificate text becomes bytes in the platform default charset, then is parsed
            // by the factory for the type named in strings[3].
            InputStream certInputStream = new ByteArrayInputStream(strings[5].getBytes());
            CertificateFactory certificateFactory = CertificateFactory.getInstance(strings[3]);
            X509Certificate trustedCert = (X509Certificate) certificateFactory.generateCertificate(certInputStream);
            certInputStream.close();
            KeyStore.TrustedCertificateEntry trustedCertificateEntry = new KeyStore.TrustedCertificateEntry(trustedCert);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty store, which must happen
            // before any entry is set.
            keyStore.load(null, null);
            // Protection is null because a trusted certificate entry holds no private key.
            keyStore.setEntry(strings[4], trustedCertificateEntry, null);

            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Managers from this factory trust only the store's contents, so the single entry
            // becomes the sole trust anchor.
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The first X509TrustManager found is kept and the constructor returns at once; any
            // others are ignored.
            for (int i = 0; i < trustManagers.length; i++) {
                if (trustManagers[i] instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) trustManagers[i];
                    return;
                }
            }
        } catch (Exception e) {
            // The failure is only printed, and the object is still constructed with trustManager
            // unset.
            e.printStackTrace();
        }
    }


    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String s) {
        // Client chains are only logged; no check is made and nothing is thrown.
        Log.debug(strings[0], strings[6]);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String s) throws CertificateException {
        Log.debug(strings[0], strings[1]);
        // Throws CertificateException when the chain does not validate against the pinned
        // certificate.
        trustManager.checkServerTrusted(certificates, s);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        Log.debug(strings[0], strings[2]);
        return trustManager.getAcceptedIssuers();
    }

    @Override
    public final boolean verify(String hostName, SSLSession session) {
        // Replacing the process-wide default verifier changes this result.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
    }

    /**
     * 逐字符异或解码字符串常量
     */
    private static String[] decode(String[] encoded) {
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int index = 0;
            do {
                int key;
                // Keys repeat every five characters by index; for example, index 7 gives 7 % 5 = 2
                // and key 115. Applying the same XOR twice restores the character.
                switch (index % 5) {
                    case 0: {
                        key = 40;
                        break;
                    }
                    case 1: {
                        key = 114;
                        break;
                    }
                    case 2: {
                        key = 115;
                        break;
                    }
                    case 3: {
                        key = 8;
                        break;
                    }
                    default: {
                        key = 77;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            // The input array is overwritten in place and returned, holding the pooled instance of
            // each string.
            encoded[i] = new String(chars).intern();
        }
        return encoded;
    }
}
