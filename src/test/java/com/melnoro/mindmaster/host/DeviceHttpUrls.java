package com.melnoro.mindmaster.host;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import okhttp3.HttpUrl;

/**
 * The device's HttpURLConnection, for every run: a device's is OkHttp inside and reads a URL as
 * okhttp's HttpUrl does, so a space or another character that a URL's path or query can't hold goes
 * out percent-encoded. The host JVM's sends such a URL as given, which splits the request line at
 * its first space (a cloud map named "Harbour walk" would be uploaded as ".../Harbour"). Put in
 * place once per JVM before the Application starts (ShadowEDApplication): an http or https URL
 * then opens through the JVM's own handler once read that way.
 */
final class DeviceHttpUrls implements URLStreamHandlerFactory {
    private static boolean installed;
    /** Made before the factory is set, so they keep the JVM's own handlers. */
    private final URL http;
    private final URL https;

    private DeviceHttpUrls() throws MalformedURLException {
        http = new URL("http://localhost/");
        https = new URL("https://localhost/");
    }

    static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            URL.setURLStreamHandlerFactory(new DeviceHttpUrls());
        } catch (Error | MalformedURLException alreadySet) {
            // set by an earlier sandbox of this JVM
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        URL base = "http".equals(protocol) ? http : "https".equals(protocol) ? https : null;
        if (base == null) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return read(base, u).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                return read(base, u).openConnection(p);
            }
        };
    }

    /** The URL as the device reads it, on the JVM's handler of its protocol. */
    private static URL read(URL base, URL u) throws MalformedURLException {
        HttpUrl url = HttpUrl.parse(u.toString());
        return new URL(base, url == null ? u.toString() : url.toString());
    }
}
