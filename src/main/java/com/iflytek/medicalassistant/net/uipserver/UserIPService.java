package com.iflytek.medicalassistant.net.uipserver;

import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Calls on the user ascription server (UserIPRetrofitWrapper), which tells which system serves a user.
 */
public interface UserIPService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("selectByPhone2")
    Observable<HttpResult> getSystemIP(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/submitFeedBack")
    Observable<HttpResult> submitFeedBack(@Path("userId") String userId, @Body RequestParam requestParam);
}
