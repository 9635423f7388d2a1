/* Stand-in for com.iflytek.mobilexyys.volley.AuthFailureError of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.volley;

/**
 * The server refused the request (401/403), or its headers or body could not be built.
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
