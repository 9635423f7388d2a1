package com.iflytek.autoupdate.network.request;

import com.iflytek.autoupdate.UpdateErrorCode;
import com.iflytek.autoupdate.network.callback.DownloadListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Stand-in for the iFlytek update library's HTTP download (com.iflytek.autoupdate.network.request.DownloadRequest2):
 * fetches an address into a file on its own thread (GET, continuing a partial file by Range when
 * the server's ETag is unchanged; or POST), reporting start, percent, finish or an
 * UpdateErrorCode to its listener. cancel stops it without a report.
 */
public class DownloadRequest2 {
    private static final int TIMEOUT = 20000;

    private final long id;
    private final int type;
    private DownloadListener2 listener;
    private volatile boolean cancelled;

    public DownloadRequest2(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    public void startGet(final String url, final String filePath, final String savePath, final boolean cover, final String eTag) {
        start(() -> fetch(url, null, filePath != null ? filePath : savePath, cover, eTag));
    }

    public void startPost(final String url, final byte[] postData, final String savePath, final boolean cover) {
        start(() -> fetch(url, postData, savePath, cover, null));
    }

    private void start(Runnable work) {
        Thread thread = new Thread(work, "iflytek-download-" + id);
        thread.setDaemon(true);
        thread.start();
    }

    private void fetch(String url, byte[] postData, String path, boolean cover, String eTag) {
        File file = new File(path);
        HttpURLConnection connection = null;
        try {
            File folder = file.getParentFile();
            if (folder != null && !folder.exists() && !folder.mkdirs()) {
                fail(UpdateErrorCode.FILE_CREATE_FAILED, "cannot create " + folder);
                return;
            }
            long done = !cover && postData == null && eTag != null && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (postData != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postData);
                }
            } else if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
                connection.setRequestProperty("If-Range", eTag);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                fail(UpdateErrorCode.HTTP_ERROR_BASE + status, "HTTP " + status);
                return;
            }
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            listener.onStart(total, connection.getContentType(), file.getAbsolutePath(), connection.getHeaderField("ETag"), this);
            byte[] buffer = new byte[8192];
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (cancelled) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(done, percent, this);
                    }
                }
            }
            if (!cancelled) {
                listener.onFinish(file.getAbsolutePath(), this);
            }
        } catch (SocketTimeoutException e) {
            fail(UpdateErrorCode.REQUEST_TIMEOUT, e.getMessage());
        } catch (IOException e) {
            fail(UpdateErrorCode.NETWORK_EXCEPTION, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(int code, String message) {
        if (!cancelled) {
            listener.onError(code, message, this);
        }
    }
}
