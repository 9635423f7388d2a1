package com.iflytek.croods.zip;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689530;

        private string() {
        }
    }

    public static final class xml {
        public static final int file_path = 2131886080;

        private xml() {
        }
    }
}
