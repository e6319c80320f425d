package com.huawei.android.hms.base;

public final class R {
    private R() {
    }

    public static final class color {
        public static int emui_color_gray_1 = 2131099822;
        public static int emui_color_gray_10 = 2131099823;
        public static int emui_color_gray_7 = 2131099824;

        private color() {
        }
    }

    public static final class id {
        public static int enable_service_text = 2131297037;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_endisable_service = 2131492904;

        private layout() {
        }
    }

    public static final class string {
        public static int hms_apk_not_installed_hints = 2131755432;
        public static int hms_bindfaildlg_message = 2131755433;
        public static int hms_bindfaildlg_title = 2131755434;
        public static int hms_confirm = 2131755435;
        public static int hms_is_spoof = 2131755436;
        public static int hms_spoof_hints = 2131755437;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Translucent = 2131820783;

        private style() {
        }
    }
}
