/*
 * Listener receiving a request code plus a success or error message.
 */
package com.ixnetia.sts.callback;

public interface NetworkCallback {
    void onNetworkSuccess(int requestCode, String message);

    void onNetworkFailure(int requestCode, String errorMessage);
}
