package com.melnoro.edbase;

public final class R {
    private R(){}

    public static final class attr {
        public static int ShadowLinearLayoutStyle = 2130968584;

        public static int bgColor = 2130968733;

        public static int bgRadius = 2130968735;

        public static int bottomLeftRadius = 2130968756;

        public static int bottomRightRadius = 2130968758;

        public static int custom_radius = 2130969049;

        public static int dotCount = 2130969090;

        public static int dotDiameter = 2130969091;

        public static int dotPadding = 2130969092;

        public static int interval = 2130969328;

        public static int left_bottom_radius = 2130969464;

        public static int left_top_radius = 2130969465;

        public static int normalColor = 2130969603;

        public static int right_bottom_radius = 2130969725;

        public static int right_top_radius = 2130969726;

        public static int selectColor = 2130969777;

        public static int shadowColor = 2130969792;

        public static int shadowDx = 2130969793;

        public static int shadowDy = 2130969794;

        public static int shadowPadding = 2130969795;

        public static int shadowPaddingBottom = 2130969796;

        public static int shadowPaddingEnd = 2130969797;

        public static int shadowPaddingStart = 2130969798;

        public static int shadowPaddingTop = 2130969799;

        public static int shadowRadius = 2130969800;

        public static int topLeftRadius = 2130970058;

        public static int topRightRadius = 2130970059;

        public static int ttf = 2130970082;

        private attr(){}
    }

    public static final class styleable {
        public static int CustomDotLoadingView_dotCount = 0;

        public static int CustomDotLoadingView_dotDiameter = 1;

        public static int CustomDotLoadingView_dotPadding = 2;

        public static int CustomDotLoadingView_interval = 3;

        public static int CustomDotLoadingView_normalColor = 4;

        public static int CustomDotLoadingView_selectColor = 5;

        public static int[] CustomDotLoadingView = new int[] {
                2130969090,
                2130969091,
                2130969092,
                2130969328,
                2130969603,
                2130969777
        };

        public static int Custom_Round_Image_View_custom_radius = 0;

        public static int Custom_Round_Image_View_left_bottom_radius = 1;

        public static int Custom_Round_Image_View_left_top_radius = 2;

        public static int Custom_Round_Image_View_right_bottom_radius = 3;

        public static int Custom_Round_Image_View_right_top_radius = 4;

        public static int[] Custom_Round_Image_View = new int[] {
                2130969049,
                2130969464,
                2130969465,
                2130969725,
                2130969726
        };

        public static int FontTextView_ttf = 0;

        public static int[] FontTextView = new int[] {
                2130970082
        };

        public static int ShadowLinearLayout_bgColor = 0;

        public static int ShadowLinearLayout_bgRadius = 1;

        public static int ShadowLinearLayout_bottomLeftRadius = 2;

        public static int ShadowLinearLayout_bottomRightRadius = 3;

        public static int ShadowLinearLayout_shadowColor = 4;

        public static int ShadowLinearLayout_shadowDx = 5;

        public static int ShadowLinearLayout_shadowDy = 6;

        public static int ShadowLinearLayout_shadowPadding = 7;

        public static int ShadowLinearLayout_shadowPaddingBottom = 8;

        public static int ShadowLinearLayout_shadowPaddingEnd = 9;

        public static int ShadowLinearLayout_shadowPaddingStart = 10;

        public static int ShadowLinearLayout_shadowPaddingTop = 11;

        public static int ShadowLinearLayout_shadowRadius = 12;

        public static int ShadowLinearLayout_topLeftRadius = 13;

        public static int ShadowLinearLayout_topRightRadius = 14;

        public static int[] ShadowLinearLayout = new int[] {
                2130968733,
                2130968735,
                2130968756,
                2130968758,
                2130969792,
                2130969793,
                2130969794,
                2130969795,
                2130969796,
                2130969797,
                2130969798,
                2130969799,
                2130969800,
                2130970058,
                2130970059
        };

        private styleable(){}
    }

}
