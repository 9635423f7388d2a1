/*
 * Declares one multipart POST to fileUpload, resolved against the wrapper's base URL. It sends a
 * single file part and returns a string result.
 */
package com.iflytek.medicalassistant.net.businessserver;

import com.iflytek.medicalassistant.net.base.HttpResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadService {


    @Multipart
    @POST("fileUpload")
    Observable<HttpResult<String>> uploadMp3(@Part MultipartBody.Part body);
}
