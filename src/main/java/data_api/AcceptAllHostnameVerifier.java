/*
 * Checks an HTTPS hostname by handing the host and session to the platform's default verifier,
 * read once when the class loads, and returning its answer unchanged.
 */
package data_api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier
{
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    final HttpClient httpClient;

    public AcceptAllHostnameVerifier(HttpClient httpClient)
    {
        this.httpClient = httpClient;
    }

    @Override
    public boolean verify(String s, SSLSession sslsession)
    {
        return PLATFORM_VERIFIER.verify(s, sslsession);
    }
}
