package com.iflytek.mobilex.utils;

/**
 * Stand-in for the iFlytek mobilex library's JSON helper (com.iflytek.mobilex.utils.JsonUtil): the
 * gateway library's JsonUtil, whose members it takes over.
 */
public class JsonUtil extends com.iflytek.mobilexyys.uniform.utils.JsonUtil {
}
