// Stands in for Universal Image Loader's image downloader: opens an http(s) image uri with a timeout.
package com.nostra13.universalimageloader.core.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BaseImageDownloader {
    private final int timeoutMs;

    public BaseImageDownloader(Context context, int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** The body of a 2xx answer; any other status is an IOException. */
    public InputStream getStream(String uri) throws IOException {
        // Only network uris work in this stub, unlike Universal Image Loader's downloader, which
        // also opens file, content, assets and drawable uris.
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + status + " for " + uri);
        }
        return connection.getInputStream();
    }
}
