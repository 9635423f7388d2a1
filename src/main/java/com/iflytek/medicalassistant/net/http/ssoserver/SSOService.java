/*
 * Declares three Retrofit POST calls over two paths. Each sends a request envelope as the JSON
 * body and returns an Observable of an HttpResult wrapping the typed payload, which is the shape
 * the base observers accept.
 */
package com.iflytek.medicalassistant.net.http.ssoserver;

import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.http.base.HttpResult;
import com.iflytek.medicalassistant.ui.login.bean.ActivationInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two getSystemIP overloads hit the same path and differ only in that one also appends a
 * "name" query parameter to the URL.
 */
public interface SSOService {

    /**
     * 获取系统IP地址和端口
     *
     * @return
     */
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @POST("service/selectByPhone2")
    Observable<HttpResult<List<SystemInfo>>> getSystemIP(@Query("name") String aa, @Body RequestParam param);

    /**
     * 获取系统IP地址和端口
     *
     * @return
     */
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @POST("service/selectByPhone2")
    Observable<HttpResult<List<SystemInfo>>> getSystemIP(@Body RequestParam param);

    /**
     * 免密登陆 激活 登陆
     *
     * @param param
     * @return
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("service/nopasslogin2")
    Observable<HttpResult<ActivationInfo>> noPasswordLogin(@Body RequestParam param);

}
