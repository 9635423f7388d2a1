/* Stand-in for com.iflytek.mobilexyys.volley.NetworkResponse of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.volley;

/**
 * An HTTP answer: status code and body.
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
