package com.huawei.hms.baselegacyapi;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int emui_color_gray_1     = 0x7f0600ae;
        public static int emui_color_gray_10    = 0x7f0600af;
        public static int emui_color_gray_7     = 0x7f0600b0;
    }

    public static final class id {
        private id() {}

        public static int enable_service_text   = 0x7f09030d;
    }

    public static final class layout {
        private layout() {}

        public static int activity_endisable_service = 0x7f0c0028;
    }

    public static final class string {
        private string() {}

        public static int hms_apk_not_installed_hints   = 0x7f1001a8;
        public static int hms_bindfaildlg_message       = 0x7f1001a9;
        public static int hms_bindfaildlg_title         = 0x7f1001aa;
        public static int hms_confirm                   = 0x7f1001ab;
        public static int hms_is_spoof                  = 0x7f1001ac;
        public static int hms_spoof_hints               = 0x7f1001ad;
    }

    public static final class style {
        private style() {}

        public static int Base_Translucent = 0x7f1100ef;
    }
}
