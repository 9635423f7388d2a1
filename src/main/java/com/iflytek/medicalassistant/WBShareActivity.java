/*
 * Empty subclass giving the Umeng Weibo share callback activity an app-specific class.
 */
package com.iflytek.medicalassistant;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
