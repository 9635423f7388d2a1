/*
 * Declares the Retrofit calls of the guide service, each a JSON POST returning an RxJava
 * Observable of HttpResult. The first five put the doctor id and hospital code into a relative
 * path that resolves against the wrapper's base URL. The last two take their whole address per
 * call through @Url, so they can reach a host other than that base.
 */
package com.iflytek.medicalassistant.net.guideserver;

import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface GuideService {
    /**
     * The path template yields docId/artsearch/hosCode; for example, doctor d1 at hospital h9
     * posts to d1/artsearch/h9 relative to the base URL.
     */
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @POST("{docId}/artsearch/{hosCode}")
    Observable<HttpResult> getOldGuideList(@Path("docId") String docId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    /**
     * 添加收藏
     */
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @POST("{docId}/addfavor/{hosCode}")
    Observable<HttpResult> addFavor(@Path("docId") String docId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    /**
     * 取消收藏
     */
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @POST("{docId}/cancelfavor/{hosCode}")
    Observable<HttpResult> cancelFavor(@Path("docId") String docId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @POST("{docId}/getfavor/{hosCode}")
    Observable<HttpResult> getFavor(@Path("docId") String docId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @POST("{docId}/getfavorcount/{hosCode}")
    Observable<HttpResult> getFavorCount(@Path("docId") String docId, @Path("hosCode") String hosCode, @Body RequestParam requestParam);

    /**
     * 根据指定关键词搜索临床指南
     */
    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8"})
    @POST
    Observable<HttpResult<String>> searchWfGuideByKeyWords(@Url String ossUrl, @Body RequestParam body);

    /**
     * 获取人当前所拥有的关键词列表
     */
    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8"})
    @POST
    Observable<HttpResult> getSelfKeyWords(@Url String uploadUserId, @Body RequestParam params);

}
