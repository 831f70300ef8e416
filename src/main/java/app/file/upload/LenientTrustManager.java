/*
 * Checks TLS certificate chains by testing the leaf certificate's validity dates and then
 * delegating to the platform default X509 trust manager. Any rejection is logged and rethrown. The
 * platform manager is looked up again on every check rather than kept in a field.
 */
package app.file.upload;

import com.valretia.zippie.utils.log.ZippiLog;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class LenientTrustManager implements X509TrustManager {

    // Platform default trust manager used to verify the certificate chain.
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            // Initialising with a null KeyStore makes the factory use the platform's default
            // trusted CA store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager among the factory's managers is returned; if there is
            // none, control falls through to the exception below.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
            }
        } catch (GeneralSecurityException e) {
            // Factory errors are wrapped so that callers only ever see CertificateException, the
            // type the check methods declare.
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            if (chain != null && chain.length > 0) {
                // checkValidity throws CertificateExpiredException or
                // CertificateNotYetValidException, both subclasses of CertificateException, so an
                // out-of-date leaf is rejected before the chain is checked.
                chain[0].checkValidity();
                systemTrustManager().checkClientTrusted(chain, authType);
            }
        } catch (CertificateException e) {
            ZippiLog.w("checkClientTrusted" + e.toString());
            throw e;
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            if (chain != null && chain.length > 0) {
                chain[0].checkValidity();
                systemTrustManager().checkServerTrusted(chain, authType);
            }
        } catch (CertificateException e) {
            // The exception is logged with the method name in front and then rethrown, so the
            // server's chain is still refused.
            ZippiLog.w("checkServerTrusted" + e.toString());
            throw e;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers(){
        return new X509Certificate[0];
    }

}
