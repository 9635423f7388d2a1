/*
 * Runnable posted to RequestManager's Handler after a 200 reply; it hides the shared progress
 * dialog, then gives the body to onSuccess.
 */
package com.ixnetia.sts.callback;

class SuccessTask implements Runnable {
    final RequestManager manager;
    final RequestCallback callback;
    final String message;

    SuccessTask(RequestManager manager, RequestCallback callback, String message) {
        this.manager = manager;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        manager.dismissProgress();
        callback.onSuccess(message);
    }
}
