// Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves: requests and downloads over
// HttpURLConnection on a background thread; every callback arrives on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request runs on a new thread with no retries and no response cache, unlike xUtils, which
 * runs requests on a thread pool, retries failed requests and caches GET responses by default.
 */
public class HttpUtils {

    private static final int TIMEOUT = 15000;

    private final Handler main = new Handler(Looper.getMainLooper());

    /** Sends the params (POST body, or GET query) and hands the response body, as text, to onSuccess. */
    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        // Nothing is returned that could cancel the request, unlike xUtils, whose send gives back
        // an HttpHandler.
        start(callBack, new Job<T>() {
            @Override
            public T run() throws Exception {
                String target = url;
                if (method == HttpRequest.HttpMethod.GET && params != null && params.toQueryString().length() > 0) {
                    target += (url.contains("?") ? "&" : "?") + params.toQueryString();
                }
                HttpURLConnection conn = open(target);
                if (method == HttpRequest.HttpMethod.POST) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    RequestParams body = params != null ? params : new RequestParams();
                    conn.setRequestProperty("Content-Type", body.getContentType());
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    body.writeBody(bytes);
                    conn.setFixedLengthStreamingMode(bytes.size());
                    OutputStream out = conn.getOutputStream();
                    try {
                        bytes.writeTo(out);
                    } finally {
                        out.close();
                    }
                }
                try {
                    check(conn);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(conn.getInputStream(), bytes, -1, 0, null);
                    return (T) bytes.toString("UTF-8");
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    /**
     * Downloads url into the file target. autoResume continues a partial file (HTTP Range); autoRename
     * renames the file after the name the server gives (Content-Disposition), in the same folder.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callback) {
        // No HttpHandler comes back here either, so a running download cannot be stopped as it can
        // in xUtils.
        start(callback, new Job<File>() {
            @Override
            public File run() throws Exception {
                File file = new File(target);
                long have = autoResume && file.exists() ? file.length() : 0;
                HttpURLConnection conn = open(url);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                try {
                    if (have > 0 && conn.getResponseCode() == 416) {
                        return file;
                    }
                    check(conn);
                    boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                    long start = append ? have : 0;
                    long length = conn.getContentLength();
                    File dir = file.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    copy(conn.getInputStream(), new FileOutputStream(file, append), length < 0 ? -1 : start + length, start, callback);
                    String disposition = conn.getHeaderField("Content-Disposition");
                    Matcher m = Pattern.compile("filename=\"?([^\";/\\\\]+)").matcher(disposition == null ? "" : disposition);
                    if (autoRename && m.find()) {
                        File renamed = new File(file.getParentFile(), m.group(1).trim());
                        if (file.renameTo(renamed)) {
                            file = renamed;
                        }
                    }
                    return file;
                } finally {
                    conn.disconnect();
                }
            }
        });
    }

    private interface Job<T> {
        T run() throws Exception;
    }

    private <T> void start(final RequestCallBack<T> callback, final Job<T> job) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = job.run();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new ResponseInfo<T>(result));
                        }
                    });
                } catch (Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils").start();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void check(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            throw new HttpException(code + " " + conn.getResponseMessage());
        }
    }

    /** Copies in to out (both closed after); reports progress (at most every 200 ms, and at the end) to callback. */
    private void copy(InputStream in, OutputStream out, final long total, long done, final RequestCallBack<?> callback) throws IOException {
        try {
            byte[] buf = new byte[8192];
            long last = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (callback != null && (System.currentTimeMillis() - last >= 200 || done == total)) {
                    last = System.currentTimeMillis();
                    final long current = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoading(total, current, false);
                        }
                    });
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
