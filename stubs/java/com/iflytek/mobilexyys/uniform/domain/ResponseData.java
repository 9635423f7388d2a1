/* Stand-in for com.iflytek.mobilexyys.uniform.domain.ResponseData of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.uniform.domain;

/**
 * The gateway's answer inside the envelope: {"code":"0","desc":"...","result":"..."}; code "0" is
 * success and result the method's payload (JSON text).
 */
public class ResponseData {

    private String code;
    private String desc;
    private String result;

    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getResult() {
        return result;
    }
}
