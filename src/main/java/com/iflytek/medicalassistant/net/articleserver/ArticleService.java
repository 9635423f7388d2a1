package com.iflytek.medicalassistant.net.articleserver;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Article calls on the module management server (ArticleRetrofitWrapper). Bodies are JSON text
 * and replies are read as raw strings.
 */
public interface ArticleService {

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{userId}/addArticleReadSum")
    Observable<String> addArticleReadSum(@Path("userId") String userId, @Body String body);

    @Headers({"Content-Type: application/json; charset=UTF-8", "Accept: application/json"})
    @POST("{hosCode}/getArticleListByhosCode")
    Observable<String> getArticleListByhosCode(@Path("hosCode") String hosCode, @Body String body);
}
