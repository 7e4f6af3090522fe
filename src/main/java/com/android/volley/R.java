package com.android.volley;

public final class R {
    public static final class color {
        public static final int photo_crop_dim_color = 2131558696;
        public static final int photo_crop_highlight_color = 2131558697;
        public static final int solid_black = 2131558739;
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131362168;
        public static final int photo_crop_width = 2131362169;
        public static final int photo_preview_size = 2131362170;
    }

    public static final class string {
        public static final int auth_failed = 2131230936;
        public static final int generic_error = 2131231085;
        public static final int generic_server_down = 2131231086;
        public static final int generic_server_timeout = 2131231087;
        public static final int no_internet = 2131231196;
        public static final int no_network_connection = 2131231198;
        public static final int parsing_failed = 2131231219;
    }
}
