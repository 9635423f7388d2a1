/*
 * Provides a shared Retrofit wrapper for UploadService, whose base URL is the file server address
 * with /upload appended.
 */
package com.iflytek.medicalassistant.net.businessserver;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofit;
import com.iflytek.medicalassistant.util.StringUtils;

public class UploadRetrofitWrapper extends BaseRetrofit<UploadService> {

    private static UploadRetrofitWrapper instance;
    /**
     * Set by getInstance(boolean) and read by the three-argument constructor. It keeps its last
     * value for later calls.
     */
    private static boolean mShowBody = false;

    public UploadRetrofitWrapper(String url, Class<UploadService> clazz) {
        super(url, clazz);
    }

    /**
     * The value handed to the parent constructor is the static mShowBody, not the shownLoading
     * argument.
     */
    public UploadRetrofitWrapper(String url, Class<UploadService> clazz, boolean shownLoading) {
        super(url, clazz, mShowBody);
    }

    /**
     * The rebuild check compares the stored URL with the web server address, while a new wrapper
     * is built on the file server address plus /upload.
     */
    public static UploadRetrofitWrapper getInstance() {
        if (instance == null || !StringUtils.isEquals(instance.getUrl(),
                IPConfigManager.getInstance().getWebServer())) {
            synchronized (UploadRetrofitWrapper.class) {
                instance = new UploadRetrofitWrapper(IPConfigManager.getInstance()
                        .getFileWebServer() + "/upload", UploadService.class);
            }
        }
        return instance;
    }

    public static UploadRetrofitWrapper getInstance(boolean isZip) {
        // The flag is stored before the check, so it reaches the constructor only when a new
        // wrapper is built in this call.
        mShowBody = isZip;
        if (instance == null || !StringUtils.isEquals(instance.getUrl(),
                IPConfigManager.getInstance().getWebServer())) {
            synchronized (UploadRetrofitWrapper.class) {
                instance = new UploadRetrofitWrapper(IPConfigManager.getInstance()
                        .getFileWebServer() + "/upload", UploadService.class, mShowBody);
            }
        }
        return instance;
    }
}
