/*
 * Judges certificate chains for TLS. It first checks the leaf certificate's validity dates, then
 * passes the chain to the platform's default X509 trust manager. Either failure is logged with a
 * warning and rethrown.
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

public class ValidityTrustManager implements X509TrustManager
{
    public final AppSslSocketFactory delegate;

    public ValidityTrustManager(final AppSslSocketFactory delegate) {
        this.delegate = delegate;
    }

    
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException
    {
    	try {
    		// Checks run only when a chain is present. The leaf's date window is tested before the
    		// platform's chain check.
    		if( chain != null && chain.length > 0 ){
    			chain[0].checkValidity();
    			platformTrustManager().checkClientTrusted(chain, authType);
    		}
		} catch (CertificateException e) {
			ZippiLog.w("checkClientTrusted" + e.toString());
			throw e;
		}
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException
    {
    	try {
    		// An absent or empty server chain is rejected before the platform manager is
    		// consulted.
    		if( chain == null || chain.length == 0 ){
    			throw new CertificateException("Empty server certificate chain");
    		}
    		chain[0].checkValidity();
    		platformTrustManager().checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			ZippiLog.w("checkServerTrusted" + e.toString());
			throw e;
		}
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    // The system's default trust manager, used to verify the certificate chain.
    private static X509TrustManager platformTrustManager() throws CertificateException
    {
    	try {
    		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    		// A null KeyStore makes the factory use the system's default CA store. A new factory
    		// is built on every check.
    		factory.init((KeyStore) null);
    		for (TrustManager manager : factory.getTrustManagers()) {
    			if (manager instanceof X509TrustManager) {
    				return (X509TrustManager) manager;
    			}
    		}
		} catch (GeneralSecurityException e) {
			// Setup errors are rethrown as CertificateException to fit the check methods' throws
			// clause, which makes the check fail.
			throw new CertificateException(e);
		}
    	throw new CertificateException("No default X509TrustManager");
    }

}
