/* Stand-in for com.aspsine.multithreaddownload.DownloadManager of MultiThreadDownload (not served, in the form
 * the app used, with setCookie): downloads over HTTP for real, split across threads when the server answers
 * Range requests, and reports through CallBack on the main thread. It keeps no progress database, so a
 * download always starts from the beginning. */
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /** The library's DownloadStatus.STATUS_FAILED. */
    private static final int STATUS_FAILED = 108;
    private static final int TIMEOUT = 15000;
    private static DownloadManager sInstance;

    private DownloadConfiguration mConfig = new DownloadConfiguration();
    private ExecutorService mExecutor;
    private final Map<String, Task> mTasks = new HashMap<>();
    private String mCookie;

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    public void init(Context context, DownloadConfiguration config) {
        if (config.getThreadNum() > config.getMaxThreadNum()) {
            throw new IllegalArgumentException("thread num must < max thread num");
        }
        if (mExecutor == null || config.getMaxThreadNum() != mConfig.getMaxThreadNum()) {
            if (mExecutor != null) {
                mExecutor.shutdown();
            }
            mExecutor = Executors.newFixedThreadPool(config.getMaxThreadNum());
        }
        mConfig = config;
    }

    /** Sent as the Cookie header of every later download. */
    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public void download(DownloadRequest request, String tag, CallBack callBack) {
        if (mExecutor == null) {
            throw new IllegalStateException("DownloadManager is not initialized");
        }
        synchronized (mTasks) {
            if (mTasks.containsKey(tag)) {
                Log.w(TAG, "Task has been started!");
                return;
            }
            Task task = new Task(request, tag, callBack);
            mTasks.put(tag, task);
            task.start();
        }
    }

    public void cancelAll() {
        synchronized (mTasks) {
            for (Task task : mTasks.values()) {
                task.canceled = true;
            }
        }
    }

    public void cancel(String tag) {
        synchronized (mTasks) {
            Task task = mTasks.get(tag);
            if (task != null) {
                task.canceled = true;
            }
        }
    }

    /** The library drops the saved progress of tag here; this stand-in saves none. */
    public void delete(String tag) {
    }

    private final class Task implements Runnable {
        private final DownloadRequest request;
        private final String tag;
        private final CallBack callBack;
        private final int threadNum = mConfig.getThreadNum();
        private final String cookie = mCookie;
        private final ExecutorService executor = mExecutor;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final AtomicLong finished = new AtomicLong();
        private volatile boolean canceled;
        private volatile boolean failed;
        private long total;
        private int lastPercent = -1;
        private File file;

        Task(DownloadRequest request, String tag, CallBack callBack) {
            this.request = request;
            this.tag = tag;
            this.callBack = callBack;
        }

        void start() {
            main.post(callBack::onStarted);
            new Thread(this, "download-" + tag).start();
        }

        @Override
        public void run() {
            try {
                main.post(callBack::onConnecting);
                File folder = request.getFolder();
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                file = new File(folder, String.valueOf(request.getName()));
                HttpURLConnection conn = open(0, -1);
                int code = conn.getResponseCode();
                final boolean rangeSupported = code == HttpURLConnection.HTTP_PARTIAL;
                if (code != HttpURLConnection.HTTP_OK && !rangeSupported) {
                    conn.disconnect();
                    throw new DownloadException(STATUS_FAILED, "UnSupported response code:" + code, null);
                }
                total = rangeSupported ? totalOf(conn.getHeaderField("Content-Range")) : conn.getContentLengthLong();
                final long length = total;
                main.post(() -> callBack.onConnected(length, rangeSupported));
                if (rangeSupported && threadNum > 1 && total >= threadNum) {
                    conn.disconnect();
                    downloadParts();
                } else {
                    try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                        out.setLength(0);
                        copy(in, out);
                    } finally {
                        conn.disconnect();
                    }
                }
                end();
                if (canceled) {
                    file.delete();
                    main.post(callBack::onDownloadCanceled);
                } else {
                    main.post(callBack::onCompleted);
                }
            } catch (DownloadException e) {
                fail(e);
            } catch (IOException e) {
                fail(new DownloadException(STATUS_FAILED, String.valueOf(e.getMessage()), e));
            }
        }

        private void downloadParts() throws IOException, DownloadException {
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(total);
            }
            long size = total / threadNum;
            List<Future<Void>> parts = new ArrayList<>();
            for (int i = 0; i < threadNum; i++) {
                final long start = i * size;
                final long last = i == threadNum - 1 ? total - 1 : start + size - 1;
                parts.add(executor.submit(() -> {
                    downloadPart(start, last);
                    return null;
                }));
            }
            Throwable error = null;
            for (Future<Void> part : parts) {
                try {
                    part.get();
                } catch (ExecutionException e) {
                    failed = true;
                    if (error == null) {
                        error = e.getCause();
                    }
                } catch (InterruptedException e) {
                    failed = true;
                    if (error == null) {
                        error = e;
                    }
                }
            }
            if (error instanceof DownloadException) {
                throw (DownloadException) error;
            } else if (error != null) {
                throw new DownloadException(STATUS_FAILED, String.valueOf(error.getMessage()), error);
            }
        }

        private void downloadPart(long start, long last) throws IOException, DownloadException {
            HttpURLConnection conn = open(start, last);
            try {
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new DownloadException(STATUS_FAILED, "UnSupported response code:" + code, null);
                }
                try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.seek(start);
                    copy(in, out);
                }
            } finally {
                conn.disconnect();
            }
        }

        private HttpURLConnection open(long start, long last) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + start + "-" + (last >= 0 ? String.valueOf(last) : ""));
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            return conn;
        }

        private void copy(InputStream in, RandomAccessFile out) throws IOException {
            byte[] buffer = new byte[8192];
            int n;
            while (!canceled && !failed && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress(finished.addAndGet(n));
            }
        }

        private synchronized void progress(final long done) {
            if (total <= 0) {
                return;
            }
            final int percent = (int) (done * 100 / total);
            if (percent != lastPercent) {
                lastPercent = percent;
                final long length = total;
                main.post(() -> callBack.onProgress(done, length, percent));
            }
        }

        /** Content-Range "bytes 0-99/100" gives 100; an unknown size gives -1. */
        private long totalOf(String contentRange) {
            int slash = contentRange == null ? -1 : contentRange.lastIndexOf('/');
            try {
                return slash < 0 ? -1 : Long.parseLong(contentRange.substring(slash + 1).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** Frees the tag before the last callback, so that callback may download under the same tag again. */
        private void end() {
            synchronized (mTasks) {
                mTasks.remove(tag);
            }
        }

        private void fail(final DownloadException e) {
            end();
            main.post(() -> callBack.onFailed(e));
        }
    }
}
