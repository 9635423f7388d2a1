/*
 * Declares the account and device calls: password change, check and reset, registration codes,
 * login with or without a password, QR-code login steps, button permissions, device listing and
 * removal, logout and resource URLs. Every call is a JSON POST whose body is a RequestParam and
 * whose reply is an untyped HttpResult Observable. Each relative path resolves against the base
 * URL of SSORetrofitWrapper.
 */
package com.iflytek.medicalassistant.net.ssoserver;

import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SSOService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("changePassword2")
    Observable<HttpResult> changePassword(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("carousel2")
    Observable<HttpResult> initFlipperImage(@Body RequestParam requestParam);

    /**
     * getIdentifyingCode posts to primeregister, while getIdentifyingCode1 posts to
     * requestResetPassword; only the suffix tells the two method names apart.
     */
    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("primeregister")
    Observable<HttpResult> getIdentifyingCode(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("checkRigister2")
    Observable<HttpResult> activationMsg(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("requestResetPassword")
    Observable<HttpResult> getIdentifyingCode1(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("checkVerifCode")
    Observable<HttpResult> findPasswordMsg(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("resetPassword")
    Observable<HttpResult> resetPasswordMsg(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("quitToken")
    Observable<HttpResult> quitToken(@Body RequestParam requestParam);

    /**
     * 检测用户是否扫码
     */

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("qrLogin/scan/{uuId}")
    Observable<HttpResult> scan(@Path("uuId") String uuId, @Body RequestParam requestParam);

    /**
     * scan, cancel and confirm share the qrLogin/action/uuId pattern; with uuId abc123, confirm
     * posts to qrLogin/confirm/abc123, and Retrofit URL-encodes the uuId segment.
     */
    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("qrLogin/cancel/{uuId}")
    Observable<HttpResult> cancel(@Path("uuId") String uuId, @Body RequestParam requestParam);


    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("qrLogin/confirm/{uuId}")
    Observable<HttpResult> confirm(@Path("uuId") String uuId, @Body RequestParam requestParam);

    /**
     * The two web login calls differ only in path, login2 versus nopasslogin2, and both send a
     * RequestParam body.
     */
    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("login2")
    Observable<HttpResult> loginFromWeb(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("nopasslogin2")
    Observable<HttpResult> checkUserFromWeb1(@Body RequestParam loginParam);

    /**
     * userId becomes the first path segment, so u7 gives u7/getButtonLimitList; a null userId
     * makes Retrofit throw when the call is built.
     */
    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("{userId}/getButtonLimitList")
    Observable<HttpResult> getButtonLimitList(@Path("userId") String userId, @Body RequestParam loginParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("getDeviceList")
    Observable<HttpResult> getDeviceList(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("forcePadLogoutDirect")
    Observable<HttpResult> forcePadLogoutDirect(@Body RequestParam requestParam);

    /**
     * Path strings go into the URL exactly as written, so deleteDevice posts to the capitalised
     * DeviceManage.
     */
    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("DeviceManage")
    Observable<HttpResult> deleteDevice(@Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("validPassword")
    Observable<HttpResult> passwordCheck(@Body RequestParam requestParam);
    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json;"})
    @POST("getH5ResUrl")
    Observable<HttpResult> getH5ResUrl(@Body RequestParam requestParam);

}
