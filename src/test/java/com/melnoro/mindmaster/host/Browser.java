package com.melnoro.mindmaster.host;

import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The device's browser, as far as a sign-in page of a stand-in takes it: a page the app opens on
 * the host of the stand-in's site (its base URL, such as http://127.0.0.1:PORT) is loaded from
 * that site, with the site's scheme and port (the stand-ins serve plain HTTP on a port of their
 * own); when the page sends the browser on to an app's own scheme (db-APPKEY://...), the link is
 * handed back for the system to route to that app. Null for any other page.
 */
public final class Browser {
    private Browser() {
    }

    public static Intent open(Intent view, String site) throws IOException {
        Uri page = view.getData();
        if (!Intent.ACTION_VIEW.equals(view.getAction()) || page == null || !Uri.parse(site).getHost().equals(page.getHost())) {
            return null;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(site + page.getEncodedPath() + "?" + page.getEncodedQuery()).openConnection();
        c.setInstanceFollowRedirects(false);
        String next = c.getHeaderField("Location");
        c.disconnect();
        return next == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(next)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
