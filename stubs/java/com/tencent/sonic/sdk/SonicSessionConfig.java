/* Stand-in for com.tencent.sonic.sdk.SonicSessionConfig of VasSonic (not served): one session's settings. This stand-in
 * loads pages straight into the WebView, so it keeps them without acting on them. */
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    final boolean supportLocalServer;
    final boolean supportCacheControl;

    private SonicSessionConfig(Builder builder) {
        supportLocalServer = builder.supportLocalServer;
        supportCacheControl = builder.supportCacheControl;
    }

    public static class Builder {
        private boolean supportLocalServer;
        private boolean supportCacheControl;

        public Builder setSupportLocalServer(boolean supportLocalServer) {
            this.supportLocalServer = supportLocalServer;
            return this;
        }

        public Builder setSupportCacheControl(boolean supportCacheControl) {
            this.supportCacheControl = supportCacheControl;
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig(this);
        }
    }
}
