/*
 * Singleton front end that turns a RequestData into a form-encoded POST and turns the server's
 * reply back into a ResponseData. init must run first: it sets up the shared VolleyWrapper queue
 * and stores the base URL, application context and encryption flag that every later call reads.
 * Each request is serialized to JSON, optionally encrypted, wrapped as k and d form fields, and
 * sent through VolleyWrapper, either blocking through a future or asynchronously through a
 * listener. Replies are read as an EncryptionVO whose data is decrypted or taken as is before JSON
 * parsing.
 */
package com.iflytek.mobilexyys.uniform;

import android.content.Context;

import com.iflytek.mobilexyys.uniform.domain.EncryptionVO;
import com.iflytek.mobilexyys.uniform.domain.RequestData;
import com.iflytek.mobilexyys.uniform.domain.ResponseData;
import com.iflytek.mobilexyys.uniform.logger.UnicLog;
import com.iflytek.mobilexyys.uniform.utils.JsonUtil;
import com.iflytek.mobilexyys.uniform.utils.security.EncryptionService;
import com.iflytek.mobilexyys.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServerAPI{

    private static final String TAG=ServerAPI.class.getSimpleName();
    private static ServerAPI sInstance=null;

    /**
     * Base address without a trailing /rest/ms; it stays null until init, so buildUrl before init
     * yields a URL starting with "null".
     */
    private String mUrl;
    /**
     * Set once in init; parseRequest and parseResponse both branch on it, so requests and replies
     * are handled in the same mode.
     */
    private boolean mEncrypt;

    private ServerAPI(){
        mUrl=null;
    }
    public static ServerAPI getInstance(){
        if(sInstance==null){
            synchronized(ServerAPI.class){
                if(sInstance==null){
                    sInstance=new ServerAPI();
                }
            }
        }

        return sInstance;
    }

    public void init(Context ctx,String url,boolean encrypt){
        VolleyWrapper.init(ctx);
        mContext=ctx.getApplicationContext();
        // Cuts at the first occurrence of the suffix, e.g. base/rest/ms becomes base; each request
        // path from RequestData is then appended to this base.
        if(url.endsWith("/rest/ms")){
            int idx=url.indexOf("/rest/ms");
            mUrl=url.substring(0,idx);
        }else{
            mUrl=url;
        }
        mEncrypt=encrypt;
    }

    private String parseRequest(RequestData request){
        String reqStr=JsonUtil.toJson(request);
        UnicLog.i(TAG,"request:"+reqStr);
        Map<String,String> params=new HashMap<String,String>();
        // Encryption needs mContext, which is only set in init.
        if(mEncrypt){
            EncryptionVO encryptionVO= EncryptionService.encrypt(reqStr,mContext);
            params.put("k",encryptionVO.getKey());
            params.put("d",encryptionVO.getData());
        }else{
            // Plain mode still sends k, as an empty value, so the server always receives both
            // fields.
            params.put("k","");
            params.put("d",reqStr);
        }
        // The encoded bytes are URL-escaped ASCII, so decoding them with the default charset gives
        // back the same text, e.g. k=&d=%7B...%7D& with a trailing ampersand and the field order
        // set by HashMap.
        String reqParams=new String(encodeParameters(params,"utf-8"));
        return reqParams;
    }

    private byte[] encodeParameters(Map<String,String> params,String paramsEncoding){
        StringBuilder encodedParams=new StringBuilder();
        try{
            for(Map.Entry<String,String>entry:params.entrySet()){
                encodedParams.append(URLEncoder.encode(entry.getKey(),paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(),paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        }catch(UnsupportedEncodingException uee){
            // UTF-8 support is required on every Java platform, so this only fires for some other
            // paramsEncoding.
            throw new RuntimeException("Encoding not supported: "+paramsEncoding,uee);
        }
    }

    private Context mContext=null;

    private String buildUrl(RequestData request){
        return  mUrl+request.getRequestPath();
    };

    /**
     * Returns at once; pass the future to getSyncResponse to wait for and decode the reply.
     */
    public RequestFuture syncHttpPost(RequestData request){
        String requestUrl=buildUrl(request);
        String reqParams=parseRequest(request);
        RequestFuture future=VolleyWrapper.syncHttpPost(requestUrl,reqParams);
        return future;
    }

    public ResponseData parseResponse(String response){
        // The reply is expected as an EncryptionVO envelope; if it does not parse to one, the
        // caller gets null rather than an exception.
        EncryptionVO encryptionVO=JsonUtil.fromJson(response,EncryptionVO.class);
        if(encryptionVO==null){
            return null;
        }
        if(mEncrypt){
            response=EncryptionService.decrypt(encryptionVO,mContext);
        }else{
            response=encryptionVO.getData();
        }
        return JsonUtil.fromJson(response,ResponseData.class);
    }

    public ResponseData getSyncResponse(RequestFuture future,int timeoutSeconds){
        // Null here covers timeout, interruption and request failure alike, since
        // VolleyWrapper.getSyncResponse reports each of them as null.
        String response=(String)VolleyWrapper.getSyncResponse(future,timeoutSeconds);
        if(response==null) {
            return null;
        }
        return parseResponse(response);
    }

    /**
     * timeoutMs is in milliseconds and applies to a single attempt; the two-argument overload
     * below uses VolleyWrapper's 30000 ms default instead.
     */
    public void httpPost(RequestData request,int timeoutMs,VolleyWrapper.IResponseListener responseListener){
        String requestUrl=buildUrl(request);
        String reqStr=parseRequest(request);
        VolleyWrapper.httpPost(requestUrl,reqStr,null,timeoutMs,responseListener);
    }

    public void httpPost(RequestData request,VolleyWrapper.IResponseListener responseListener){
        String requestUrl=buildUrl(request);
        String reqStr=parseRequest(request);
        VolleyWrapper.httpPost(requestUrl,reqStr,responseListener);
    }

}
