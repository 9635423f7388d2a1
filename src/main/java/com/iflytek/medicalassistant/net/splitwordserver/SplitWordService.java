package com.iflytek.medicalassistant.net.splitwordserver;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Word splitting server calls (SplitWordRetrofitWrapper); bodies are JSON text, replies raw strings.
 */
public interface SplitWordService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("doDispose")
    Observable<String> doDispose(@Body String body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("doSpiltDispose")
    Observable<String> doSpiltDispose(@Body String body);
}
