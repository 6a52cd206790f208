/*
 * Runs form-encoded HTTP calls off the main thread and hands the results back on it. get and post
 * both go through send. send starts the handler's loading dialog if it has one, queues request on
 * a shared pool of daemon threads, and always ends with dispatch posting one callback to the main
 * looper. request does the blocking I/O and reads the body with readAll, whether the status is a
 * success or an error.
 */
package com.mk.overseas.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous HTTP client. Each request runs on a background thread with HttpURLConnection; the
 * reply body (whatever the HTTP status) goes to handler.onSuccess, a transport error to
 * handler.onFailure, both on the main thread. For an MKLoadingHandler the loading dialog is shown
 * before sending and closed on the main thread before the callback.
 */
public class MKAsyncHttpClient {
    /**
     * Ten seconds, applied separately to connecting and to each read; a stalled call throws, and
     * the exception reaches onFailure.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Cached pool: idle threads are reused, and a new one is created whenever all are busy. Daemon
     * threads don't keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MKAsyncHttpClient");
            t.setDaemon(true);
            return t;
        }
    });

    public MKAsyncHttpClient() {
    }

    /**
     * A null body means no request body is written.
     */
    public void get(String url, MKAsyncHttpResponseHandler handler) {
        send("GET", url, null, handler);
    }

    /**
     * The context is not needed: a loading dialog, if any, belongs to the handler.
     */
    public void post(Context context, String url, MKRequestParams params, MKAsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }

    public void post(String url, MKRequestParams params, MKAsyncHttpResponseHandler handler) {
        // A null params object still sends an empty POST body; otherwise the body is
        // params.toString().
        send("POST", url, params != null ? params.toString() : "", handler);
    }

    private void send(final String httpMethod, final String url, final String body,
                      final MKAsyncHttpResponseHandler handler) {
        final MKLoadingHandler loadingHandler =
                handler instanceof MKLoadingHandler ? (MKLoadingHandler) handler : null;
        if (loadingHandler != null) {
            // On the main thread the dialog starts at once; from any other thread the start is
            // posted to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loadingHandler.startLoading();
            } else {
                // Posted before the reply can be, so the dialog still opens before it closes.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadingHandler.startLoading();
                    }
                });
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                Throwable error = null;
                try {
                    reply = request(httpMethod, url, body);
                } catch (Exception e) {
                    error = e;
                }
                // Called once per request, whether the request failed or not.
                dispatch(handler, loadingHandler, reply, error);
            }
        });
    }

    private static void dispatch(final MKAsyncHttpResponseHandler handler, final MKLoadingHandler loadingHandler,
                                 final String reply, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The dialog closes before the null-handler check, so it never stays open when
                // there is no handler.
                if (loadingHandler != null) {
                    loadingHandler.stopLoading();
                }
                if (handler == null) {
                    return;
                }
                if (error != null) {
                    handler.onFailure(error);
                } else {
                    handler.onSuccess(reply);
                }
            }
        });
    }

    private static String request(String httpMethod, String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(httpMethod);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            // Only GET passes null here; POST always writes a body, possibly of zero bytes.
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length mode sends Content-Length and streams the bytes without buffering
                // them; "a=1&b=2" is 7 bytes.
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            // From status 400 up, the body is read from the error stream; that stream may be null,
            // which gives an empty string rather than an error.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return in == null ? "" : readAll(in);
        } finally {
            // Runs even when writing or reading throws.
            conn.disconnect();
        }
    }

    /**
     * Reads the stream to the end in 4 KB chunks, decodes it as UTF-8 whatever charset the server
     * declares, and always closes it.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
