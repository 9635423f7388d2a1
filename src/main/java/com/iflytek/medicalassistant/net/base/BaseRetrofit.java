package com.iflytek.medicalassistant.net.base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds one Retrofit instance and service for a base URL. String bodies and replies go through
 * the scalars converter, everything else (HttpResult, CaResult, RequestParam, maps) through Gson;
 * calls return RxJava 2 types. showBody false logs headers only, for large uploads.
 */
public class BaseRetrofit<T> implements RetrofitWrapper<T> {

    private String mURL;
    private Class<T> mClass;
    private boolean mShowBody;
    private Retrofit retrofit;
    private T service;

    public BaseRetrofit(String url, Class<T> tClass) {
        this(url, tClass, true);
    }

    public BaseRetrofit(String url, Class<T> tClass, boolean showBody) {
        this.mURL = url;
        this.mClass = tClass;
        this.mShowBody = showBody;
        initWrapper(mClass);
    }

    public String getUrl() {
        return mURL;
    }

    @Override
    public void initWrapper(Class<T> tClass) {
        HttpLoggingInterceptor loggingInterceptor = GuideBaseRetrofit.getHttpLoggingInterceptor();
        // Nothing is logged unless the shared interceptor logs at all (VERBOSE on for "OkHttp").
        if (loggingInterceptor.getLevel() != HttpLoggingInterceptor.Level.NONE) {
            loggingInterceptor.setLevel(mShowBody ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.HEADERS);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
        // Retrofit needs the base URL to end with "/"; getUrl keeps the address as given, so the
        // wrappers can compare it with the configured one.
        retrofit = new Retrofit.Builder()
                .baseUrl(mURL.endsWith("/") ? mURL : mURL + "/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        service = retrofit.create(tClass);
    }

    @Override
    public T getService() {
        return service;
    }
}
