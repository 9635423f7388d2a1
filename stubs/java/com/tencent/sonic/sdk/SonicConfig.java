/* Stand-in for com.tencent.sonic.sdk.SonicConfig of VasSonic (not served): engine settings (the defaults). */
package com.tencent.sonic.sdk;

public class SonicConfig {
    private SonicConfig() {
    }

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
