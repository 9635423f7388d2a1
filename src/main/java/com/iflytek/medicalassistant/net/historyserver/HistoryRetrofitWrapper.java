/*
 * Holds one shared HistoryRetrofitWrapper pointed at the history case server address from
 * IPConfigManager. getInstance builds it lazily under a class lock, and update rebuilds it from
 * the current address. Callers must fetch the instance again after update to use the new one.
 */
package com.iflytek.medicalassistant.net.historyserver;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofit;

public class HistoryRetrofitWrapper extends BaseRetrofit<HistoryService> {

  private static HistoryRetrofitWrapper instance;

  public HistoryRetrofitWrapper(String baseUrl, Class<HistoryService> service) {
    super(baseUrl, service);
  }

  public static HistoryRetrofitWrapper getInstance() {
    if (instance == null) {
      synchronized (HistoryRetrofitWrapper.class) {
        if (instance == null) {
          instance = new HistoryRetrofitWrapper(
              IPConfigManager.getInstance().getHistoryCaseServer(),
              HistoryService.class);
        }
      }
    }
    return instance;
  }

  public static void update() {
    instance = new HistoryRetrofitWrapper(IPConfigManager.getInstance().getHistoryCaseServer(),
        HistoryService.class);
  }
}
