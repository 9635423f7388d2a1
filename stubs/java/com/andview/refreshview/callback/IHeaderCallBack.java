/* Stand-in for com.andview.refreshview.callback.IHeaderCallBack of the XRefreshView library (not served):
 * what XRefreshView tells a custom pull-to-refresh header. */
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();
}
