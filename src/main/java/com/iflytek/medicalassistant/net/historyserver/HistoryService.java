package com.iflytek.medicalassistant.net.historyserver;

import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Calls on the history case server (HistoryRetrofitWrapper).
 */
public interface HistoryService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{token}/getHistoryPatientInSearch")
    Observable<HttpResult<String>> getHistoryPatientInSearch(@Path("token") String token, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getHistoryPatientInUID")
    Observable<HttpResult> getHistoryPatientInUID(@Path("userId") String userId, @Body RequestParam requestParam);
}
