/*
 * Builds one shared ArticleService client. Its base URL comes from the SYSTEM_SSO_IP build value:
 * the text before the first "User" is kept, and "ModuleMng/service/" is appended.
 */
package com.iflytek.medicalassistant.net.articleserver;

import com.iflytek.medicalassistant.net.base.GuideBaseRetrofit;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;

public class ArticleRetrofitWrapper extends GuideBaseRetrofit<ArticleService> {

    private static ArticleRetrofitWrapper instance;

    public ArticleRetrofitWrapper(String url, Class<ArticleService> tClass) {
        super(url, tClass);
    }

    public static ArticleRetrofitWrapper getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building a wrapper.
        if (instance == null) {
            synchronized (ArticleRetrofitWrapper.class) {
                if (instance == null) {
                    String url = ReflectBuildConfigValue.getValue("SYSTEM_SSO_IP");
                    String[] split = {url};
                    if (url.contains("User")) {
                        split = url.split("User");
                    }
                    instance = new ArticleRetrofitWrapper(split[0] + "ModuleMng/service/", ArticleService.class);
                }
            }
        }
        return instance;
    }
}
