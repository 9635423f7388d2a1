package com.iflytek.mobilex.audioPlayer;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int app_name = 2131689530;
    }

    public static final class xml {
        private xml() {}
        public static final int file_path = 2131886080;
    }
}
