/*
 * Makes certificate trust decisions for TLS by forwarding them to the JVM's default X509 trust
 * manager. The constructor looks that manager up once, through the default TrustManagerFactory
 * algorithm. The client check, the server check and the accepted-issuer list all pass straight
 * through to it.
 */
package data_api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class AcceptAllTrustManager implements X509TrustManager
{
    final HttpClient httpClient;

    private final X509TrustManager platformTrustManager;

    public AcceptAllTrustManager(HttpClient httpClient)
    {
        this.httpClient = httpClient;
        this.platformTrustManager = findPlatformTrustManager();
    }

    private static X509TrustManager findPlatformTrustManager()
    {
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trust store
            // rather than a supplied one.
            tmf.init((KeyStore) null);
            // Takes the first X509TrustManager the factory yields; if there is none, the
            // constructor fails with IllegalStateException.
            for (TrustManager tm : tmf.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                    return (X509TrustManager) tm;
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType)
    {
        try
        {
            platformTrustManager.checkClientTrusted(certificates, authType);
        }
        catch (CertificateException e)
        {
            // The override declares no checked exception, so a rejected chain surfaces as
            // IllegalStateException with the original CertificateException as its cause;
            // checkServerTrusted does the same.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType)
    {
        try
        {
            platformTrustManager.checkServerTrusted(certificates, authType);
        }
        catch (CertificateException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return platformTrustManager.getAcceptedIssuers();
    }
}
