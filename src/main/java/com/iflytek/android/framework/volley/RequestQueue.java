package com.iflytek.android.framework.volley;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.android.framework.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：在网络线程上发送请求，在主线程回调结果
 */
public class RequestQueue {

    private static final int THREAD_POOL_SIZE = 4;
    private final HurlStack mStack;
    private final int mConnectTimeoutMs;
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private ExecutorService mDispatchers;

    /**
     * @param connectTimeoutMs time allowed to connect; 0: each request's own timeout
     */
    public RequestQueue(HurlStack stack, int connectTimeoutMs) {
        mStack = stack;
        mConnectTimeoutMs = connectTimeoutMs;
    }

    public void start() {
        stop();
        mDispatchers = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    /** Stops the network threads; requests not yet answered get no callback. */
    public void stop() {
        if (mDispatchers != null) {
            mDispatchers.shutdownNow();
            mDispatchers = null;
        }
    }

    public <T> Request<T> add(final Request<T> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        mDispatchers.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(request);
            }
        });
        return request;
    }

    /** Cancels every queued or running request whose tag equals the tag. */
    public void cancelAll(Object tag) {
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (tag != null && tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private <T> void dispatch(final Request<T> request) {
        Response<T> response;
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        try {
            response = request.parseNetworkResponse(performRequest(request));
        } catch (VolleyError e) {
            response = Response.error(e);
        }
        final Response<T> result = response;
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    /**
     * Sends the request, again after a timeout while its retry policy allows; an answer outside
     * 2xx is an error.
     */
    private NetworkResponse performRequest(Request<?> request) throws VolleyError {
        while (true) {
            NetworkResponse response;
            try {
                response = mStack.performRequest(request, mConnectTimeoutMs);
            } catch (SocketTimeoutException e) {
                request.getRetryPolicy().retry(new TimeoutError());
                continue;
            } catch (IOException e) {
                throw new NetworkError(e);
            } catch (RuntimeException e) {
                // a malformed url
                throw new VolleyError(e);
            }
            int status = response.statusCode;
            if (status >= 200 && status < 300) {
                return response;
            } else if (status == 401 || status == 403) {
                throw new AuthFailureError(response);
            }
            throw new ServerError(response);
        }
    }

    private void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
