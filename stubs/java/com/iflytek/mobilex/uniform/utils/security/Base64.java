package com.iflytek.mobilex.uniform.utils.security;

/**
 * Stand-in for the iFlytek mobilex library's Base64 (com.iflytek.mobilex.uniform.utils.security.Base64):
 * the same as the gateway library's.
 */
public class Base64 extends com.iflytek.mobilexyys.uniform.utils.security.Base64 {
}
