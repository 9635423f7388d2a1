package com.iflytek.medicalassistant.net.businessserver;

import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Department calls on the business server of a given hospital config (DepartmentRetrofitWrapper).
 */
public interface DepartmentService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getDepartmentInfo")
    Observable<HttpResult> getDepartmentInfo(@Path("userId") String userId, @Body RequestParam requestParam);
}
