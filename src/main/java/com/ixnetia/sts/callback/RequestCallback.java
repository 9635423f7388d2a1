/*
 * Internal pair of callbacks that RequestManager invokes with a reply body or error text.
 */
package com.ixnetia.sts.callback;

interface RequestCallback {
    void onSuccess(String message);

    void onFailure(String errorMessage);
}
