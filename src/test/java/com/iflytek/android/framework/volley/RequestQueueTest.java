package com.iflytek.android.framework.volley;

import android.content.Context;
import android.os.Looper;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.volley.toolbox.JsonObjectRequest;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Requests through the app's shared queue (SingleRequestQueen) against an HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RequestQueueTest {

    private HttpServer server;
    private String base;
    private final AtomicInteger slowHits = new AtomicInteger();
    private Context context;

    /** What a request delivered: its answer or its error, and whether on the main thread. */
    private static class Result<T> implements Response.Listener<T>, Response.ErrorListener {
        volatile Object value;
        volatile boolean onMain;

        @Override
        public void onResponse(T response) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            value = response;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            value = error;
        }

        Object await(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (value == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return value;
        }
    }

    @Before
    public void startServer() throws IOException {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String answer = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type")
                        + " " + read(ex.getRequestBody()) + " 张";
                reply(ex, 200, "text/plain; charset=UTF-8", answer);
            }
        });
        server.createContext("/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = read(ex.getRequestBody());
                reply(ex, 200, "application/json", body.isEmpty() ? "not json" : "{\"echo\":" + body + "}");
            }
        });
        server.createContext("/status", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, Integer.parseInt(ex.getRequestURI().getPath().substring(8)), "text/plain", "failed");
            }
        });
        server.createContext("/slow", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // only the first call is slow
                if (slowHits.incrementAndGet() == 1) {
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                reply(ex, 200, "text/plain", "late");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Result<String> send(String path, RetryPolicy policy) {
        Result<String> result = new Result<String>();
        StringRequest request = new StringRequest(Request.Method.GET, base + path, result, result);
        request.setRetryPolicy(policy);
        SingleRequestQueen.getInstance(context).getRequestQueue().add(request);
        return result;
    }

    @Test
    public void postsFormParamsAndDeliversTheAnswerOnTheMainThread() throws Exception {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("name", "张");
        Result<String> result = new Result<String>();
        StringRequest request = new StringRequest(Request.Method.POST, base + "/echo", result, result) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, -1.0F));
        SingleRequestQueen.getInstance(context).getRequestQueue().add(request);

        assertEquals("POST application/x-www-form-urlencoded; charset=UTF-8 name=%E5%BC%A0 张", result.await(5000));
        assertTrue(result.onMain);
    }

    @Test
    public void jsonRequestSendsItsBodyAndParsesTheAnswer() throws Exception {
        Result<JSONObject> result = new Result<JSONObject>();
        SingleRequestQueen.getInstance(context).getRequestQueue().add(
                new JsonObjectRequest(Request.Method.POST, base + "/json", "{\"a\":1}", result, result));
        assertEquals(1, ((JSONObject) result.await(5000)).getJSONObject("echo").getInt("a"));

        // an answer that is no JSON is an error, but neither a server nor a network one
        Result<JSONObject> notJson = new Result<JSONObject>();
        SingleRequestQueen.getInstance(context).getRequestQueue().add(
                new JsonObjectRequest(base + "/json", notJson, notJson));
        assertSame(VolleyError.class, notJson.await(5000).getClass());
    }

    @Test
    public void failuresArriveAsTheirKindOfError() throws Exception {
        DefaultRetryPolicy once = new DefaultRetryPolicy(5000, 0, -1.0F);
        VolleyError server = (VolleyError) send("/status/500", once).await(5000);
        assertTrue(server instanceof ServerError);
        assertEquals(500, server.networkResponse.statusCode);
        assertTrue(send("/status/401", once).await(5000) instanceof AuthFailureError);
        assertTrue(send("/slow", new DefaultRetryPolicy(200, 0, 1f)).await(5000) instanceof TimeoutError);

        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        Result<String> refused = new Result<String>();
        SingleRequestQueen.getInstance(context).getRequestQueue().add(
                new StringRequest(Request.Method.GET, "http://127.0.0.1:" + port + "/", refused, refused));
        assertTrue(refused.await(5000) instanceof NetworkError);
    }

    @Test
    public void timedOutRequestIsSentAgainWhileRetriesRemain() throws Exception {
        assertEquals("late", send("/slow", new DefaultRetryPolicy(200, 1, 1f)).await(5000));
        assertEquals(2, slowHits.get());
    }

    @Test
    public void quitRequestCancelsTheScreensRequests() throws Exception {
        Result<String> result = new Result<String>();
        StringRequest request = new StringRequest(Request.Method.GET, base + "/slow", result, result);
        request.setTag(new String(context.getClass().getSimpleName()));
        SingleRequestQueen.getInstance(context).getRequestQueue().add(request);

        SingleRequestQueen.getInstance(context).quitRequest(context);
        assertNull(result.await(1500));
    }
}
