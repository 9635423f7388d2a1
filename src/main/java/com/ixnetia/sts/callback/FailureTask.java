/*
 * Runnable posted to RequestManager's Handler after a failed send; it hides the shared progress
 * dialog, then passes the message to onFailure.
 */
package com.ixnetia.sts.callback;

class FailureTask implements Runnable {
    final RequestManager manager;
    final RequestCallback callback;
    final String message;

    FailureTask(RequestManager manager, RequestCallback callback, String message) {
        this.manager = manager;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        manager.dismissProgress();
        callback.onFailure(message);
    }
}
