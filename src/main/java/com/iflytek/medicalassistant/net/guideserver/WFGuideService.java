package com.iflytek.medicalassistant.net.guideserver;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Calls on the WanFang guide server (WFGuideRetrofitWrapper). requestFromWanFang takes the address
 * with its query; replies are raw strings.
 */
public interface WFGuideService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("getIntegral")
    Observable<String> getIntegral(@Body String body);

    @GET
    Observable<String> requestFromWanFang(@Url String url);
}
