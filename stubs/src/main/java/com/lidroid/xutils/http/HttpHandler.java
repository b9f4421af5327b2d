// Stands in for xUtils' HttpHandler: one request running on its own thread. It sends the fields as a form
// (multipart/form-data when a File is among them), reads the answer as text or into a target file, and
// reports to the RequestCallBack on the main thread; a non-2xx answer is a failure.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/**
 * Each request gets a new thread with no cancel or stop, while xUtils' HttpHandler runs on a
 * shared task pool and can be cancelled.
 */
public final class HttpHandler extends Thread {
    private static final int CHUNK = 8192;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean useCaches;
    private final RequestCallBack callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** params may be null (no fields); target null means the answer is read as text. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
            boolean useCaches, RequestCallBack callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.useCaches = useCaches;
        this.callback = callback;
    }

    @Override
    public void run() {
        main.post(callback::onStart);
        HttpURLConnection connection = null;
        try {
            String address = url;
            byte[] body = null;
            String contentType = null;
            if (params != null && !params.fields.isEmpty()) {
                if (params.fields.stream().anyMatch(field -> field.getValue() instanceof File)) {
                    String boundary = UUID.randomUUID().toString();
                    body = multipart(boundary);
                    contentType = "multipart/form-data; boundary=" + boundary;
                } else if (method == HttpRequest.HttpMethod.GET) {
                    address += (url.contains("?") ? "&" : "?") + urlEncoded();
                } else {
                    body = urlEncoded().getBytes(StandardCharsets.UTF_8);
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                }
            }
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod(method.name());
            connection.setUseCaches(useCaches);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    for (int off = 0; off < body.length; off += CHUNK) {
                        int n = Math.min(CHUNK, body.length - off);
                        out.write(body, off, n);
                        loading(body.length, off + n, true);
                    }
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                InputStream error = connection.getErrorStream();
                String msg = error == null ? connection.getResponseMessage()
                        : new String(error.readAllBytes(), StandardCharsets.UTF_8);
                fail(new HttpException(status, "HTTP " + status, null), msg);
                return;
            }
            Object result;
            try (InputStream in = connection.getInputStream()) {
                result = read(in, connection.getContentLengthLong(), target);
            }
            ResponseInfo info = new ResponseInfo(status, result);
            main.post(() -> callback.onSuccess(info));
        } catch (IOException ex) {
            fail(new HttpException(0, ex.toString(), ex), ex.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String urlEncoded() throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> field : params.fields) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) field.getValue(), "UTF-8"));
        }
        return text.toString();
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> field : params.fields) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(field.getKey()).append('"');
            if (field.getValue() instanceof File) {
                File file = (File) field.getValue();
                head.append("; filename=\"").append(file.getName())
                        .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
            } else {
                head.append("\r\n\r\n").append((String) field.getValue());
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    /** Copies the stream into the file, or into a UTF-8 string when file is null, reporting progress. */
    private Object read(InputStream in, long total, File file) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (OutputStream out = file != null ? new FileOutputStream(file) : text) {
            byte[] buffer = new byte[CHUNK];
            long current = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                loading(total, current, false);
            }
        }
        return file != null ? file : new String(text.toByteArray(), StandardCharsets.UTF_8);
    }

    private void loading(long total, long current, boolean isUploading) {
        main.post(() -> callback.onLoading(total, current, isUploading));
    }

    private void fail(HttpException error, String msg) {
        main.post(() -> callback.onFailure(error, msg));
    }
}
