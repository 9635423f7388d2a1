/*
 * Keeps a shared RoundRetrofitWrapper whose base URL starts as the ROUND_URL build value and can
 * later be swapped by updateUrl.
 */
package com.iflytek.medicalassistant.net.roundserver;

import com.iflytek.medicalassistant.net.base.GuideBaseRetrofit;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;

public class RoundRetrofitWrapper extends GuideBaseRetrofit<RoundService> {

  private static RoundRetrofitWrapper instance;

  public RoundRetrofitWrapper(String baseUrl, Class<RoundService> roundService) {
    super(baseUrl, roundService);
  }

  public static RoundRetrofitWrapper getInstance() {
    if (instance == null) {
      synchronized (RoundRetrofitWrapper.class) {
        if (instance == null) {
          instance = new RoundRetrofitWrapper(ReflectBuildConfigValue.getValue("ROUND_URL"), RoundService.class);
        }
      }
    }
    return instance;
  }

  public void updateUrl(String url) {
    if (url.contains("wordClass")) {
      url = url.replace("wordClass", "");
      instance = new RoundRetrofitWrapper(url, RoundService.class);
    }
  }
}
