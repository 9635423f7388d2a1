package hydra.iflytek.com.croods_cmpt_systemvideo;

/**
 * auto generated
 */
public final class R {
    private R() {}

    public static final class color {
        public static final int black800transparent=2131099691;

        public static final int grey400transparent=2131099799;

        public static final int grey50=2131099800;

        public static final int grey500transparent=2131099801;

        public static final int grey900transparent=2131099802;

        public static final int orange500transparent=2131099879;

        public static final int white800transparent=2131099988;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_expand_circle=2131231074;

        public static final int ic_expand_normal=2131231075;

        public static final int ic_expand_pressed=2131231076;

        public static final int ic_lock_circle=2131231077;

        public static final int ic_lock_circle_normal_o=2131231078;

        public static final int ic_lock_circle_pressed_o=2131231079;

        public static final int ic_locked_circle=2131231080;

        public static final int ic_locked_circle_normal_o=2131231081;

        public static final int ic_locked_circle_pressed_o=2131231082;

        public static final int ic_pause_circle=2131231086;

        public static final int ic_pause_circle_normal_o=2131231087;

        public static final int ic_pause_circle_pressed_o=2131231088;

        public static final int ic_play_circle=2131231089;

        public static final int ic_play_circle_normal_o=2131231090;

        public static final int ic_play_circle_pressed_o=2131231091;

        public static final int ic_reduce_circle=2131231092;

        public static final int ic_reduce_normal=2131231093;

        public static final int ic_reduce_pressed=2131231094;

        public static final int ic_seekbar_thumb_normal=2131231095;

        public static final int ic_seekbar_thumb_pressed=2131231096;

        public static final int seekbar_progress=2131231167;

        public static final int seekbar_thumb=2131231168;

        private drawable() {}
    }

    public static final class id {
        public static final int croods_vodka_bottom=2131296517;

        public static final int croods_vodka_cfg=2131296518;

        public static final int croods_vodka_close=2131296519;

        public static final int croods_vodka_ctrl=2131296520;

        public static final int croods_vodka_end=2131296521;

        public static final int croods_vodka_expand=2131296522;

        public static final int croods_vodka_loading=2131296523;

        public static final int croods_vodka_locker=2131296524;

        public static final int croods_vodka_mask=2131296525;

        public static final int croods_vodka_name=2131296526;

        public static final int croods_vodka_start=2131296527;

        public static final int croods_vodka_timeline=2131296528;

        public static final int croods_vodka_top=2131296529;

        private id() {}
    }

    public static final class string {
        public static final int app_name=2131689530;

        public static final int bright_percent=2131689534;

        public static final int close_video=2131689542;

        public static final int hardware_acceleration_error=2131689629;

        public static final int play_error=2131689666;

        public static final int to_time=2131689730;

        public static final int unseekable_stream=2131689731;

        public static final int volume_percent=2131689736;

        private string() {}
    }

    public static final class layout {
        public static final int layout_video_control=2131493368;

        private layout() {}
    }

    public static final class xml {
        public static final int file_path=2131886080;

        private xml() {}
    }

}
