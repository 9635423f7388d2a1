package com.iflytek.medicalassistant.net.aiserver;

import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Calls on the AI server (AiRetrofitWrapper: server IP + "/cloudnew/icad/"); getResultFromAutomaticUrl is
 * also used through SearchRetrofitWrapper with a full search address.
 */
public interface AiService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/diagRecommend")
    Observable<HttpResult> diagRecommend(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getAssociationWordUrl")
    Observable<HttpResult> getAssociationWordUrl(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getClassificationSearchBestUrl")
    Observable<HttpResult> getClassificationSearchBestUrl(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getClassificationSearchUrl")
    Observable<HttpResult<String>> getClassificationSearchUrl(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getGuideContent")
    Observable<HttpResult> getGuideContent(@Path("userId") String userId, @Body RequestParam requestParam);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/getGuideInfoList")
    Observable<HttpResult> getGuideInfoList(@Path("userId") String userId, @Body RequestParam requestParam);

    @GET
    Observable<String> getResultFromAutomaticUrl(@Url String url);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/insertFeedBack")
    Observable<HttpResult> insertFeedBack(@Path("userId") String userId, @Body RequestParam requestParam);
}
