package com.melnoro.custom_view;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int aspectRatio = 2130968662;

    public static int assetName = 2130968663;

    public static int autoFocus = 2130968667;

    public static int blur_border_color = 2130968737;

    public static int blur_border_width = 2130968738;

    public static int blur_corner_radius = 2130968739;

    public static int blur_corner_radius_bottom_left = 2130968740;

    public static int blur_corner_radius_bottom_right = 2130968741;

    public static int blur_corner_radius_top_left = 2130968742;

    public static int blur_corner_radius_top_right = 2130968743;

    public static int blur_down_sample = 2130968744;

    public static int blur_mode = 2130968745;

    public static int blur_overlay_color = 2130968746;

    public static int blur_radius = 2130968747;

    public static int checkbox_check_color_type = 2130968835;

    public static int checkbox_color_checked = 2130968836;

    public static int checkbox_color_gradient_end = 2130968837;

    public static int checkbox_color_gradient_start = 2130968838;

    public static int checkbox_color_tick = 2130968839;

    public static int checkbox_color_unable_stroke = 2130968840;

    public static int checkbox_color_unchecked = 2130968841;

    public static int checkbox_color_unchecked_stroke = 2130968842;

    public static int checkbox_color_unenable = 2130968843;

    public static int checkbox_duration = 2130968844;

    public static int checkbox_mode = 2130968845;

    public static int checkbox_padding = 2130968846;

    public static int checkbox_round = 2130968847;

    public static int checkbox_stroke_width = 2130968848;

    public static int checkbox_tick_stroke_width = 2130968849;

    public static int cropAspectRatioX = 2130969002;

    public static int cropAspectRatioY = 2130969003;

    public static int cropAutoZoomEnabled = 2130969004;

    public static int cropBackgroundColor = 2130969005;

    public static int cropBorderCornerColor = 2130969006;

    public static int cropBorderCornerLength = 2130969007;

    public static int cropBorderCornerOffset = 2130969008;

    public static int cropBorderCornerThickness = 2130969009;

    public static int cropBorderLineColor = 2130969010;

    public static int cropBorderLineThickness = 2130969011;

    public static int cropFixAspectRatio = 2130969012;

    public static int cropFlipHorizontally = 2130969013;

    public static int cropFlipVertically = 2130969014;

    public static int cropGuidelines = 2130969015;

    public static int cropGuidelinesColor = 2130969016;

    public static int cropGuidelinesThickness = 2130969017;

    public static int cropInitialCropWindowPaddingRatio = 2130969018;

    public static int cropMaxCropResultHeightPX = 2130969019;

    public static int cropMaxCropResultWidthPX = 2130969020;

    public static int cropMaxZoom = 2130969021;

    public static int cropMinCropResultHeightPX = 2130969022;

    public static int cropMinCropResultWidthPX = 2130969023;

    public static int cropMinCropWindowHeight = 2130969024;

    public static int cropMinCropWindowWidth = 2130969025;

    public static int cropMultiTouchEnabled = 2130969026;

    public static int cropSaveBitmapToInstanceState = 2130969027;

    public static int cropScaleType = 2130969028;

    public static int cropShape = 2130969029;

    public static int cropShowCropOverlay = 2130969030;

    public static int cropShowProgressBar = 2130969031;

    public static int cropSnapRadius = 2130969032;

    public static int cropTouchRadius = 2130969033;

    public static int currentItemPosition = 2130969036;

    public static int el_duration = 2130969123;

    public static int el_expanded = 2130969124;

    public static int el_parallax = 2130969125;

    public static int facing = 2130969189;

    public static int flash = 2130969208;

    public static int halfVisibleItemCount = 2130969270;

    public static int indicatorText = 2130969320;

    public static int indicatorTextColor = 2130969321;

    public static int indicatorTextSize = 2130969322;

    public static int itemHeightSpace = 2130969335;

    public static int itemMaximumWidthText = 2130969342;

    public static int itemTextColor = 2130969358;

    public static int itemTextSize = 2130969359;

    public static int itemWidthSpace = 2130969360;

    public static int max_height = 2130969536;

    public static int panEnabled = 2130969641;

    public static int quickScaleEnabled = 2130969694;

    public static int selectedTextColor = 2130969781;

    public static int selectedTextSize = 2130969782;

    public static int src = 2130969857;

    public static int textGradual = 2130969963;

    public static int tileBackgroundColor = 2130969998;

    public static int wheelCurtain = 2130970115;

    public static int wheelCurtainBorder = 2130970116;

    public static int wheelCurtainBorderColor = 2130970117;

    public static int wheelCurtainColor = 2130970118;

    public static int wheelCyclic = 2130970119;

    public static int zoomEnabled = 2130970164;

    public static int zoomInCoefficient = 2130970165;

    public static int zoomInSelectedItem = 2130970166;

    private attr() {
    }
  }

  public static final class drawable {
    public static int vector_close_white = 2131233209;

    public static int vector_crop_rotation_black = 2131233303;

    public static int vector_tick_white = 2131233744;

    public static int vector_toast_bg = 2131233748;

    public static int vector_voice_wave = 2131233775;

    private drawable() {
    }
  }

  public static final class id {
    public static int CropOverlayView = 2131296269;

    public static int CropProgressBar = 2131296270;

    public static int ImageView_image = 2131296274;

    public static int auto = 2131296406;

    public static int back = 2131296411;

    public static int cancel_button = 2131296461;

    public static int center = 2131296563;

    public static int centerCrop = 2131296564;

    public static int centerInside = 2131296565;

    public static int circle = 2131296592;

    public static int confirm_button = 2131296657;

    public static int constraint_keyboard_height = 2131296785;

    public static int constraint_root = 2131296873;

    public static int cropImageView = 2131296965;

    public static int fitCenter = 2131297137;

    public static int frame_ope = 2131297179;

    public static int front = 2131297210;

    public static int gradient = 2131297217;

    public static int off = 2131298729;

    public static int on = 2131298730;

    public static int onTouch = 2131298732;

    public static int oval = 2131298740;

    public static int rect = 2131298817;

    public static int rectangle = 2131298820;

    public static int redEye = 2131298930;

    public static int rotate_button = 2131298953;

    public static int solid = 2131299072;

    public static int surface_view = 2131299113;

    public static int texture_view = 2131299241;

    public static int torch = 2131299268;

    public static int tv_toast = 2131300283;

    private id() {
    }
  }

  public static final class layout {
    public static int crop_image_activity = 2131492982;

    public static int crop_image_view = 2131492983;

    public static int layout_toast = 2131493469;

    public static int popup_keyboard_height = 2131493557;

    public static int surface_view = 2131493578;

    public static int texture_view = 2131493597;

    private layout() {
    }
  }

  public static final class string {
    public static int cancel = 2131755297;

    public static int crop_image_activity_no_permissions = 2131755369;

    public static int finish = 2131755408;

    public static int pick_image_intent_chooser_title = 2131755593;

    private string() {
    }
  }

  public static final class style {
    public static int Widget_CameraView = 2131821188;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] CameraView = new int[] {
      16843038,
      2130968662,
      2130968667,
      2130969189,
      2130969208
    };

    public static int CameraView_android_adjustViewBounds = 0;

    public static int CameraView_aspectRatio = 1;

    public static int CameraView_autoFocus = 2;

    public static int CameraView_facing = 3;

    public static int CameraView_flash = 4;

    public static int[] CropImageView = new int[] {
      2130969002,
      2130969003,
      2130969004,
      2130969005,
      2130969006,
      2130969007,
      2130969008,
      2130969009,
      2130969010,
      2130969011,
      2130969012,
      2130969013,
      2130969014,
      2130969015,
      2130969016,
      2130969017,
      2130969018,
      2130969019,
      2130969020,
      2130969021,
      2130969022,
      2130969023,
      2130969024,
      2130969025,
      2130969026,
      2130969027,
      2130969028,
      2130969029,
      2130969030,
      2130969031,
      2130969032,
      2130969033
    };

    public static int CropImageView_cropAspectRatioX = 0;

    public static int CropImageView_cropAspectRatioY = 1;

    public static int CropImageView_cropAutoZoomEnabled = 2;

    public static int CropImageView_cropBackgroundColor = 3;

    public static int CropImageView_cropBorderCornerColor = 4;

    public static int CropImageView_cropBorderCornerLength = 5;

    public static int CropImageView_cropBorderCornerOffset = 6;

    public static int CropImageView_cropBorderCornerThickness = 7;

    public static int CropImageView_cropBorderLineColor = 8;

    public static int CropImageView_cropBorderLineThickness = 9;

    public static int CropImageView_cropFixAspectRatio = 10;

    public static int CropImageView_cropFlipHorizontally = 11;

    public static int CropImageView_cropFlipVertically = 12;

    public static int CropImageView_cropGuidelines = 13;

    public static int CropImageView_cropGuidelinesColor = 14;

    public static int CropImageView_cropGuidelinesThickness = 15;

    public static int CropImageView_cropInitialCropWindowPaddingRatio = 16;

    public static int CropImageView_cropMaxCropResultHeightPX = 17;

    public static int CropImageView_cropMaxCropResultWidthPX = 18;

    public static int CropImageView_cropMaxZoom = 19;

    public static int CropImageView_cropMinCropResultHeightPX = 20;

    public static int CropImageView_cropMinCropResultWidthPX = 21;

    public static int CropImageView_cropMinCropWindowHeight = 22;

    public static int CropImageView_cropMinCropWindowWidth = 23;

    public static int CropImageView_cropMultiTouchEnabled = 24;

    public static int CropImageView_cropSaveBitmapToInstanceState = 25;

    public static int CropImageView_cropScaleType = 26;

    public static int CropImageView_cropShape = 27;

    public static int CropImageView_cropShowCropOverlay = 28;

    public static int CropImageView_cropShowProgressBar = 29;

    public static int CropImageView_cropSnapRadius = 30;

    public static int CropImageView_cropTouchRadius = 31;

    public static int[] CustomCheckBox = new int[] {
      2130968835,
      2130968836,
      2130968837,
      2130968838,
      2130968839,
      2130968840,
      2130968841,
      2130968842,
      2130968843,
      2130968844,
      2130968845,
      2130968846,
      2130968847,
      2130968848,
      2130968849
    };

    public static int CustomCheckBox_checkbox_check_color_type = 0;

    public static int CustomCheckBox_checkbox_color_checked = 1;

    public static int CustomCheckBox_checkbox_color_gradient_end = 2;

    public static int CustomCheckBox_checkbox_color_gradient_start = 3;

    public static int CustomCheckBox_checkbox_color_tick = 4;

    public static int CustomCheckBox_checkbox_color_unable_stroke = 5;

    public static int CustomCheckBox_checkbox_color_unchecked = 6;

    public static int CustomCheckBox_checkbox_color_unchecked_stroke = 7;

    public static int CustomCheckBox_checkbox_color_unenable = 8;

    public static int CustomCheckBox_checkbox_duration = 9;

    public static int CustomCheckBox_checkbox_mode = 10;

    public static int CustomCheckBox_checkbox_padding = 11;

    public static int CustomCheckBox_checkbox_round = 12;

    public static int CustomCheckBox_checkbox_stroke_width = 13;

    public static int CustomCheckBox_checkbox_tick_stroke_width = 14;

    public static int[] ExpandableLayout = new int[] {
      16842948,
      2130969123,
      2130969124,
      2130969125
    };

    public static int ExpandableLayout_android_orientation = 0;

    public static int ExpandableLayout_el_duration = 1;

    public static int ExpandableLayout_el_expanded = 2;

    public static int ExpandableLayout_el_parallax = 3;

    public static int[] MaxHeightScrollView = new int[] {
      2130969536
    };

    public static int MaxHeightScrollView_max_height = 0;

    public static int[] ShapeBlurView = new int[] {
      2130968737,
      2130968738,
      2130968739,
      2130968740,
      2130968741,
      2130968742,
      2130968743,
      2130968744,
      2130968745,
      2130968746,
      2130968747
    };

    public static int ShapeBlurView_blur_border_color = 0;

    public static int ShapeBlurView_blur_border_width = 1;

    public static int ShapeBlurView_blur_corner_radius = 2;

    public static int ShapeBlurView_blur_corner_radius_bottom_left = 3;

    public static int ShapeBlurView_blur_corner_radius_bottom_right = 4;

    public static int ShapeBlurView_blur_corner_radius_top_left = 5;

    public static int ShapeBlurView_blur_corner_radius_top_right = 6;

    public static int ShapeBlurView_blur_down_sample = 7;

    public static int ShapeBlurView_blur_mode = 8;

    public static int ShapeBlurView_blur_overlay_color = 9;

    public static int ShapeBlurView_blur_radius = 10;

    public static int[] SubsamplingScaleImageView = new int[] {
      2130968663,
      2130969641,
      2130969694,
      2130969857,
      2130969998,
      2130970164
    };

    public static int SubsamplingScaleImageView_assetName = 0;

    public static int SubsamplingScaleImageView_panEnabled = 1;

    public static int SubsamplingScaleImageView_quickScaleEnabled = 2;

    public static int SubsamplingScaleImageView_src = 3;

    public static int SubsamplingScaleImageView_tileBackgroundColor = 4;

    public static int SubsamplingScaleImageView_zoomEnabled = 5;

    public static int[] WheelPicker = new int[] {
      2130969036,
      2130969270,
      2130969320,
      2130969321,
      2130969322,
      2130969335,
      2130969342,
      2130969358,
      2130969359,
      2130969360,
      2130969781,
      2130969782,
      2130969963,
      2130970115,
      2130970116,
      2130970117,
      2130970118,
      2130970119,
      2130970165,
      2130970166
    };

    public static int WheelPicker_currentItemPosition = 0;

    public static int WheelPicker_halfVisibleItemCount = 1;

    public static int WheelPicker_indicatorText = 2;

    public static int WheelPicker_indicatorTextColor = 3;

    public static int WheelPicker_indicatorTextSize = 4;

    public static int WheelPicker_itemHeightSpace = 5;

    public static int WheelPicker_itemMaximumWidthText = 6;

    public static int WheelPicker_itemTextColor = 7;

    public static int WheelPicker_itemTextSize = 8;

    public static int WheelPicker_itemWidthSpace = 9;

    public static int WheelPicker_selectedTextColor = 10;

    public static int WheelPicker_selectedTextSize = 11;

    public static int WheelPicker_textGradual = 12;

    public static int WheelPicker_wheelCurtain = 13;

    public static int WheelPicker_wheelCurtainBorder = 14;

    public static int WheelPicker_wheelCurtainBorderColor = 15;

    public static int WheelPicker_wheelCurtainColor = 16;

    public static int WheelPicker_wheelCyclic = 17;

    public static int WheelPicker_zoomInCoefficient = 18;

    public static int WheelPicker_zoomInSelectedItem = 19;

    private styleable() {
    }
  }
}
