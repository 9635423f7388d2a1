package com.iflytek.medicalassistant.net.roundserver;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Ward round text classification (RoundRetrofitWrapper); the body is a JSON RequestParam as text.
 */
public interface RoundService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("wordClass")
    Observable<String> wordClass(@Body String body);
}
