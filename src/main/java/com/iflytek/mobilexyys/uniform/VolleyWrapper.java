/*
 * Static wrapper around one shared Volley request queue for POSTing string bodies. One of the init
 * methods must run before any post, because every post adds to sRequestQueue; a later init stops
 * the old queue and replaces it. Posts come in two shapes: syncHttpPost returns a RequestFuture
 * that getSyncResponse blocks on, while httpPost forwards the outcome to an IResponseListener.
 * Both build a StringRequest whose body is the UTF-8 bytes of the given string and whose headers
 * are either the caller's map or a fixed JSON content type, and both disable retries.
 */
package com.iflytek.mobilexyys.uniform;

import android.content.Context;

import com.iflytek.mobilexyys.uniform.logger.UnicLog;
import com.iflytek.mobilexyys.volley.AuthFailureError;
import com.iflytek.mobilexyys.volley.DefaultRetryPolicy;
import com.iflytek.mobilexyys.volley.Request;
import com.iflytek.mobilexyys.volley.RequestQueue;
import com.iflytek.mobilexyys.volley.Response;
import com.iflytek.mobilexyys.volley.VolleyError;
import com.iflytek.mobilexyys.volley.toolbox.HurlStack;
import com.iflytek.mobilexyys.volley.toolbox.RequestFuture;
import com.iflytek.mobilexyys.volley.toolbox.StringRequest;
import com.iflytek.mobilexyys.volley.toolbox.Volley;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLSocketFactory;

public class VolleyWrapper{
	
	private static final String TAG=VolleyWrapper.class.getSimpleName();
	private static RequestQueue sRequestQueue=null;
	/**
	 * Every trace line in this class goes through this, which forwards to UnicLog at debug level.
	 */
	private static ILog mLog=new Log();
	/**
	 * Default request timeout in milliseconds, used by syncHttpPost and by the httpPost overloads
	 * that take no timeout.
	 */
	private static int sTimeOut=30000;

	private static class Log implements ILog{

		@Override
		public void print(String tag,String msg){
			UnicLog.d(tag,msg);
		}
	}
	
	public static void init(Context ctx){
		if(sRequestQueue!=null){
			// Stopping the previous queue before replacing it keeps two queues from running at
			// once after repeated init calls.
			sRequestQueue.stop();
		}
		sRequestQueue=Volley.newRequestQueue(ctx.getApplicationContext());
		mLog.print(TAG,"Volley queue init.");
	}

	public static void init(Context ctx,boolean validate,int timeoutMs){
		UnicLog.Builder builder=new UnicLog.Builder();
		// Turns UnicLog on before anything is logged on this path; the one-argument init leaves
		// logging configuration alone.
		builder.setNativeEnableIfNotInit(true).setGlobalEnable(true);
		UnicLog.init(builder);
		if(sRequestQueue!=null){
			sRequestQueue.stop();
		}
        // Stub socket factory: every method returns null or an empty cipher list
        HurlStack hurlStack = new HurlStack(null, new SSLSocketFactory() {
            @Override
            public String[] getDefaultCipherSuites() {
                return new String[0];
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return new String[0];
            }

            @Override
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                return null;
            }

            @Override
            public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
                return null;
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                return null;
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                return null;
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                return null;
            }
        });
		// validate and timeoutMs are handed straight to this newRequestQueue overload and are not
		// kept in this class.
		sRequestQueue=Volley.newRequestQueue(ctx.getApplicationContext(), hurlStack, validate, timeoutMs);
		mLog.print(TAG,"Volley queue init.");
	}

    public static RequestFuture syncHttpPost(String url,final String reqJson,Map head){
        mLog.print(TAG,"syncHttpPost url:"+url);
        RequestFuture future=RequestFuture.newFuture();
        // The future serves as both success and error listener, so it completes with the response
        // string or fails with the VolleyError.
        StringRequest request=new StringRequest(Request.Method.POST,url,future,future){
            @Override
            public byte[]getBody()throws AuthFailureError{
                return getWrapBody(reqJson);
            }

            @Override
            public Map<String,String>getHeaders()throws AuthFailureError{
                // The base headers are fetched but discarded; the result is the caller's map if
                // given, otherwise a fresh map from getFixHeader.
                super.getHeaders();
                return null==head?getFixHeader():head;
            }
        };
        // Linking the request to the future lets cancelling the future cancel the request.
        future.setRequest(request);
        // sTimeOut ms per attempt, zero retries and backoff multiplier 1.0, so a slow server fails
        // after a single 30000 ms try.
        request.setRetryPolicy(new DefaultRetryPolicy(sTimeOut,0,1.0f));
        sRequestQueue.add(request);
        return future;
    }

    public static RequestFuture syncHttpPost(String url,String reqJson){
        return syncHttpPost(url,reqJson,null);
    }

	/**
	 * Blocks the calling thread for up to timeoutSeconds, counted in seconds unlike the
	 * millisecond timeouts elsewhere in this class.
	 */
	public static Object getSyncResponse(RequestFuture future,int timeoutSeconds){
        Object response=null;
		try{
			response=future.get(timeoutSeconds,TimeUnit.SECONDS);
			mLog.print(TAG,"POST sync result："+response);
		}catch(InterruptedException e){
			e.printStackTrace();
			// Restores the interrupt flag that catching the exception cleared, so the caller can
			// still see the interruption.
			Thread.currentThread().interrupt();
		}catch(ExecutionException e){
			e.printStackTrace();
		}catch(TimeoutException e){
			e.printStackTrace();
		}
        // Null on timeout, interruption or request failure, which the caller cannot tell apart.
        return response;
    }

    public interface IResponseListener{
        public void onResponse(String response);
        public void onError(VolleyError ex);
    }
    /**
     * listener must be non-null, since both callbacks call it without a check.
     */
    public static void httpPost(String url,final String reqJson,Map head,int timeoutMs,final IResponseListener listener){
        mLog.print(TAG, "httpPost url:" + url);
        StringRequest request=new StringRequest(Request.Method.POST,url,new Response.Listener<String>(){
            @Override
            public void onResponse(String response){
                mLog.print(TAG, "POST result："+response);
                listener.onResponse(response);
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                // With no network response this logs e.g. msg:null&statusCode:unknown when the
                // error also has no message.
                mLog.print(TAG, "POST request failed, msg:"+(null==error?"unknown":error.getMessage()+"&statusCode:"+(null==error.networkResponse?"unknown":error.networkResponse.statusCode)));
                listener.onError(error);
            }
        }){
            @Override
            public byte[]getBody()throws AuthFailureError{
                return getWrapBody(reqJson);
            }

            @Override
            public Map<String,String>getHeaders()throws AuthFailureError{
                super.getHeaders();
                return null==head?getFixHeader():head;
            }
        };
		// Same single-attempt policy as syncHttpPost, but with the caller's timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0f));
		sRequestQueue.add(request);
    }

    public static void httpPost(String url,final String reqJson,Map head,final IResponseListener listener){
        httpPost(url, reqJson, head, sTimeOut, listener);
    }
	public static void httpPost(String url,final String reqJson,final IResponseListener listener){
        httpPost(url,reqJson,null,sTimeOut,listener);
	}
	
	private static byte[]getWrapBody(String reqJson){
        byte[]requestBody=null;
        // A null string gives a null body; an encoding failure also leaves it null, because the
        // exception is ignored.
        if(reqJson!=null){
            try{
                requestBody=reqJson.getBytes("utf-8");
            }catch(UnsupportedEncodingException uee){
            }
        }
		return requestBody;
	}
	
	private static Map<String,String>getFixHeader(){
		HashMap<String,String> headers=new HashMap<String,String>();
		// Built fresh on each call, so changes one request makes to its header map never reach
		// another request.
		headers.put("Content-Type","application/json; charset=UTF-8");
		return headers;
	}
}
