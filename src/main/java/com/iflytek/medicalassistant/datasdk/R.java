package com.iflytek.medicalassistant.datasdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0f003a;

        private string() {
        }
    }
}
