/*
 * Declares the CA server endpoints, and every call returns Observable<CaResult>. Calls under
 * api/personCert send their map as the request body through the Retrofit converter. Calls under
 * seal/user/api send the map form-url-encoded instead.
 */
package com.iflytek.medicalassistant.net.caserver;

import com.iflytek.medicalassistant.net.base.CaResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CAService {

    /**
     * 用户CA证书申请
     */
    @POST("api/personCert/addCaInfo")
    Observable<CaResult> addCaInfo(@Body Map<String, Object> body);

    /**
     * 修改用户手机号
     */
    @POST("api/personCert/changeUserMobile")
    Observable<CaResult> changeUserMobile(@Body Map<String, Object> body);

    /**
     * Follows the same body-map convention as the other personCert calls: the map's entries form
     * the request payload.
     */
    @POST("api/personCert/addTrustUser")
    Observable<CaResult> addTrustUser(@Body Map<String, Object> body);

    /**
     * 生成authdataId的接口
     */
    @POST("api/personCert/SendAuthdataId")
    Observable<CaResult> SendAuthdataId(@Body Map<String, Object> body);

    /**
     * 验签登录
     */
    @POST("api/personCert/signVerifyLogin")
    Observable<CaResult> signVerifyLogin(@Body Map<String, Object> body);

    /**
     * ESS签名服务
     */
    @POST("api/personCert/signData4ESS")
    Observable<CaResult> signData4ESS(@Body Map<String, Object> body);

    /**
     * 用户信息录入接口
     */
    @FormUrlEncoded
    @POST("seal/user/api/acceptInfo")
    Observable<CaResult> acceptInfo(@FieldMap() Map<String, Object> body);

    /**
     * Each map entry becomes one form field, sent as its string form. A null key or value makes
     * Retrofit throw while building the request, and the same holds for the other FieldMap calls.
     */
    @FormUrlEncoded
    @POST("seal/user/api/queryReview")
    Observable<CaResult> queryReview(@FieldMap() Map<String, Object> body);

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("seal/user/api/modifyPhone")
    Observable<CaResult> modifyPhone(@FieldMap() Map<String, Object> body);

    /**
     * 注销
     */
    @FormUrlEncoded
    @POST("seal/user/api/cancelUser")
    Observable<CaResult> cancelUser(@FieldMap() Map<String, Object> body);
}
