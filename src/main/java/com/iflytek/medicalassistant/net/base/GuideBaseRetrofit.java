/*
 * Builds, per wrapper, an OkHttp client and a Retrofit instance for service interface T, all in
 * the constructor. The client uses one timeout, a logging interceptor and a cookie jar whose
 * cookies are stored as JSON through the CacheUtil singleton. Because that store is a single
 * shared string, every wrapper of this class reads and writes the same cookie list, and the list
 * survives new clients. Responses are converted only as scalars, and calls can return RxJava 2
 * types.
 */
package com.iflytek.medicalassistant.net.base;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.data.cache.CacheUtil;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class GuideBaseRetrofit<T> implements RetrofitWrapper<T> {

    /**
     * May gain a trailing "/" in initWrapper, so getUrl returns the value used as the base URL.
     */
    private String mURL;
    private Class<T> mClass;
    private Retrofit retrofit;
    /**
     * Created in initWrapper; getService only rebuilds it if it is null.
     */
    private T service;

    public GuideBaseRetrofit(String url, Class<T> tClass) {
        this.mURL = url;
        this.mClass = tClass;
        // initWrapper reads mURL, so both fields must be assigned before this call.
        initWrapper(mClass);
    }


    public String getUrl() {
        return mURL;
    }

    @Override
    public void initWrapper(Class<T> tClass) {
        // HTTP_TIME is given in milliseconds
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .addInterceptor(getHttpLoggingInterceptor()).cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each response's cookies are merged into the stored list, replacing any stored
                        // cookie with the same name, domain and path; expired cookies are dropped. The
                        // response's own cookies come first, as the download reads the first one.
                        List<Cookie> stored = new Gson().fromJson(CacheUtil.getInstance().getSetCookie(), new TypeToken<List<Cookie>>() {
                        }.getType());
                        // Example: stored [a, b] and response [a'] with the same name, domain and
                        // path as a give [a', b]. An expired a' is not added, yet it still stops a
                        // from being kept, so it removes a.
                        List<Cookie> merged = new ArrayList<>();
                        long now = System.currentTimeMillis();
                        for (Cookie c : cookies) {
                            if (c.expiresAt() > now) {
                                merged.add(c);
                            }
                        }
                        // Nothing stored, or a stored string that Gson parses to null, keeps only
                        // the response's unexpired cookies.
                        if (stored != null) {
                            for (Cookie old : stored) {
                                boolean replaced = false;
                                for (Cookie c : cookies) {
                                    if (c.name().equals(old.name()) && c.domain().equals(old.domain())
                                            && c.path().equals(old.path())) {
                                        replaced = true;
                                        break;
                                    }
                                }
                                if (!replaced && old.expiresAt() > now) {
                                    merged.add(old);
                                }
                            }
                        }
                        // The whole list is rewritten on every response that reaches the cookie
                        // jar.
                        CacheUtil.getInstance().setSetCookie(new Gson().toJson(merged));
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Only stored cookies that are unexpired and match the request URL are sent. When
                        // nothing is stored or it parses to null, an empty list is sent.
                        List<Cookie> stored = new Gson().fromJson(CacheUtil.getInstance().getSetCookie(), new TypeToken<List<Cookie>>() {
                        }.getType());
                        List<Cookie> cookies = new ArrayList<>();
                        if (stored != null) {
                            long now = System.currentTimeMillis();
                            for (Cookie c : stored) {
                                // Cookie.matches checks domain, path and the secure flag against
                                // the request URL.
                                if (c.expiresAt() > now && c.matches(url)) {
                                    cookies.add(c);
                                }
                            }
                        }
                        return cookies;
                    }
                })
                .build();
        if (!mURL.endsWith("/")) {
            mURL += "/";
        }
        // With only the scalars converter, service methods must use String or primitive bodies;
        // callers parse the JSON themselves.
        retrofit = new Retrofit.Builder()
                .baseUrl(mURL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        // Built eagerly, so getService normally returns this instance without calling create
        // again.
        service = retrofit.create(tClass);
    }

    @Override
    public T getService() {
        if (service == null) {
            service = retrofit.create(mClass);
        }

        return service;
    }

    /**
     * Static so other clients can reuse it; each call builds a new interceptor.
     */
    public static HttpLoggingInterceptor getHttpLoggingInterceptor(){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Each OkHttp log line is written at VERBOSE level with a "log = " prefix.
                Log.v("OkHttp", "log = " + message);
            }
        });
        // BODY logs request and response lines, headers and bodies under the tag "OkHttp", only
        // when VERBOSE logging is enabled for that tag; otherwise nothing is logged.
        loggingInterceptor.setLevel(Log.isLoggable("OkHttp", Log.VERBOSE)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    //--begin------绕过证书验证---------
    static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    //--end------绕过证书验证---------
}
