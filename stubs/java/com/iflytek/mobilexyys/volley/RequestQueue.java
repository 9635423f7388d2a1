/* Stand-in for com.iflytek.mobilexyys.volley.RequestQueue of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.volley;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.mobilexyys.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests on network threads and hands answers and errors to their listeners on the main
 * thread. Started by the factory in toolbox.Volley; stop drops the threads.
 */
public class RequestQueue {

    private static final int THREADS = 4;

    private final HurlStack mStack;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private ExecutorService mNetwork;

    public RequestQueue(HurlStack stack) {
        mStack = stack;
    }

    public void start() {
        stop();
        mNetwork = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "mobilex-volley");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void stop() {
        if (mNetwork != null) {
            mNetwork.shutdownNow();
            mNetwork = null;
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        mNetwork.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request) {
        T result = null;
        VolleyError error = null;
        try {
            result = request.parseNetworkResponse(send(request));
        } catch (VolleyError e) {
            error = e;
        }
        final T answer = result;
        final VolleyError failure = error;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (failure == null) {
                    request.deliverResponse(answer);
                } else {
                    request.deliverError(failure);
                }
            }
        });
    }

    /** One attempt per retry the policy allows; only 2xx answers pass. */
    private NetworkResponse send(Request<?> request) throws VolleyError {
        while (true) {
            NetworkResponse response;
            try {
                response = mStack.performRequest(request, request.getRetryPolicy().getCurrentTimeout());
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new VolleyError(e));
                continue;
            } catch (IOException | RuntimeException e) {
                throw new VolleyError(e);
            }
            if (response.statusCode >= 200 && response.statusCode < 300) {
                return response;
            }
            if (response.statusCode == 401 || response.statusCode == 403) {
                throw new AuthFailureError(response);
            }
            throw new VolleyError(response);
        }
    }
}
