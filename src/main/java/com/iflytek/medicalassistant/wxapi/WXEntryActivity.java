package com.iflytek.medicalassistant.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信 回调
 */
public class WXEntryActivity extends WXCallbackActivity {
}
