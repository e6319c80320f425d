package com.melnoro.mindmaster;

public final class R {

    public static final class styleable {
        public static int CodeEditText_strokePadding = 0x00000003;
        public static int CodeEditText_strokeType = 0x00000004;
        public static int CodeEditText_strokeWidth = 0x00000005;
        public static int ColorPickerView_palette = 0x00000000;
        public static int ColorPickerView_selector = 0x00000001;
        public static int CustomCardView_CustomBackgroundColor = 0x00000002;
        public static int CustomCardView_CustomCornerRadius = 0x00000003;
        public static int CustomCardView_CustomElevation = 0x00000004;
        public static int CustomCardView_CustomMaxElevation = 0x00000005;
        public static int CustomCardView_CustomPreventCornerOverlap = 0x00000006;
        public static int CustomCardView_CustomShadowEndColor = 0x00000007;
        public static int CustomCardView_CustomShadowStartColor = 0x00000008;
        public static int CustomCardView_CustomUseCompatPadding = 0x00000009;
        public static int CustomCardView_android_minHeight = 0x00000001;
        public static int CustomCardView_android_minWidth = 0x00000000;
        public static int CustomCardView_contentPadding = 0x0000000A;
        public static int CustomCardView_contentPaddingBottom = 0x0000000B;
        public static int CustomCardView_contentPaddingLeft = 0x0000000C;
        public static int CustomCardView_contentPaddingRight = 0x0000000D;
        public static int CustomCardView_contentPaddingTop = 0x0000000E;
        public static int DachshundTabLayout2_ddAnimatedIndicator = 0x00000000;
        public static int DachshundTabLayout2_ddCenterAlign = 0x00000001;
        public static int DachshundTabLayout2_ddIndicatorColor = 0x00000002;
        public static int DachshundTabLayout2_ddIndicatorDivide = 0x00000003;
        public static int DachshundTabLayout2_ddIndicatorFixWidth = 0x00000004;
        public static int DachshundTabLayout2_ddIndicatorHeight = 0x00000005;
        public static int DachshundTabLayout2_ddIndicatorPadding = 0x00000006;
        public static int DachshundTabLayout2_ddTextNormalColor = 0x00000007;
        public static int DachshundTabLayout2_ddTextNormalSize = 0x00000008;
        public static int DachshundTabLayout2_ddTextSelectColor = 0x00000009;
        public static int DachshundTabLayout2_ddTextSelectSize = 0x0000000A;
        public static int DotsIndicator_dotsClickable = 0x00000000;
        public static int DotsIndicator_dotsColor = 0x00000001;
        public static int DotsIndicator_dotsCornerRadius = 0x00000002;
        public static int DotsIndicator_dotsElevation = 0x00000003;
        public static int DotsIndicator_dotsSize = 0x00000004;
        public static int DotsIndicator_dotsSpacing = 0x00000005;
        public static int DotsIndicator_dotsWidthFactor = 0x00000006;
        public static int DotsIndicator_progressMode = 0x00000007;
        public static int DotsIndicator_selectedDotColor = 0x00000008;
        public static int DropDownView_containerBackgroundColor = 0x00000000;
        public static int DropDownView_overlayColor = 0x00000001;
        public static int EDCircleImageView_border_color = 0x00000000;
        public static int EDCircleImageView_border_overlay = 0x00000001;
        public static int EDCircleImageView_border_width = 0x00000002;
        public static int EDCircleImageView_round_value = 0x00000003;
        public static int EDStateViewStub_empty_state = 0x00000000;
        public static int ExpandableTextView_etv_EllipsisHint = 0x00000000;
        public static int ExpandableTextView_etv_EnableToggle = 0x00000001;
        public static int ExpandableTextView_etv_GapToExpandHint = 0x00000002;
        public static int ExpandableTextView_etv_GapToShrinkHint = 0x00000003;
        public static int ExpandableTextView_etv_InitState = 0x00000004;
        public static int ExpandableTextView_etv_MaxLinesOnShrink = 0x00000005;
        public static int ExpandableTextView_etv_ToExpandHint = 0x00000006;
        public static int ExpandableTextView_etv_ToExpandHintColor = 0x00000007;
        public static int ExpandableTextView_etv_ToExpandHintColorBgPressed = 0x00000008;
        public static int ExpandableTextView_etv_ToExpandHintShow = 0x00000009;
        public static int ExpandableTextView_etv_ToShrinkHint = 0x0000000A;
        public static int ExpandableTextView_etv_ToShrinkHintColor = 0x0000000B;
        public static int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 0x0000000C;
        public static int ExpandableTextView_etv_ToShrinkHintShow = 0x0000000D;
        public static int FlyoutMenuView_fmButtonBackgroundColor = 0x00000000;
        public static int FlyoutMenuView_fmButtonElevation = 0x00000001;
        public static int FlyoutMenuView_fmButtonSize = 0x00000002;
        public static int FlyoutMenuView_fmButtonSrc = 0x00000003;
        public static int FlyoutMenuView_fmDialogMode = 0x00000004;
        public static int FlyoutMenuView_fmHorizontalMenuAnchor = 0x00000005;
        public static int FlyoutMenuView_fmHorizontalMenuAnchorOutside = 0x00000006;
        public static int FlyoutMenuView_fmItemHeight = 0x00000007;
        public static int FlyoutMenuView_fmItemMargin = 0x00000008;
        public static int FlyoutMenuView_fmItemWidth = 0x00000009;
        public static int FlyoutMenuView_fmMenuAnchor = 0x0000000A;
        public static int FlyoutMenuView_fmMenuBackgroundColor = 0x0000000B;
        public static int FlyoutMenuView_fmMenuElevation = 0x0000000C;
        public static int FlyoutMenuView_fmMenuMargin = 0x0000000D;
        public static int FlyoutMenuView_fmSelectedItemBackgroundColor = 0x0000000E;
        public static int FlyoutMenuView_fmShieldColor = 0x0000000F;
        public static int FlyoutMenuView_fmShieldVisible = 0x00000010;
        public static int FlyoutMenuView_fmVerticalMenuAnchor = 0x00000011;
        public static int FlyoutMenuView_fmVerticalMenuAnchorOutside = 0x00000012;
        public static int FontTextView_ttf = 0x00000000;
        public static int FreshUploadView_circular_color = 0x00000000;
        public static int FreshUploadView_circular_progress_color = 0x00000001;
        public static int FreshUploadView_circular_radius = 0x00000002;
        public static int FreshUploadView_circular_width = 0x00000003;
        public static int FreshUploadView_progress_text_size = 0x00000004;
        public static int GuideRippleView_spread_center_color = 0x00000000;
        public static int GuideRippleView_spread_delay_milliseconds = 0x00000001;
        public static int GuideRippleView_spread_distance = 0x00000002;
        public static int GuideRippleView_spread_max_radius = 0x00000003;
        public static int GuideRippleView_spread_radius = 0x00000004;
        public static int GuideRippleView_spread_spread_color = 0x00000005;
        public static int MColorPickerView_picker_indicatorColor = 0x00000000;
        public static int MColorPickerView_picker_indicatorEnable = 0x00000001;
        public static int MColorPickerView_picker_orientation = 0x00000002;
        public static int MultiColorPickerView_palette2 = 0x00000000;
        public static int MyFlowLayout_android_gravity = 0x00000000;
        public static int MyFlowLayout_flChildSpacing = 0x00000001;
        public static int MyFlowLayout_flChildSpacingForLastRow = 0x00000002;
        public static int MyFlowLayout_flFlow = 0x00000003;
        public static int MyFlowLayout_flMaxRows = 0x00000004;
        public static int MyFlowLayout_flMinChildSpacing = 0x00000005;
        public static int MyFlowLayout_flRowSpacing = 0x00000006;
        public static int MyFlowLayout_flRowVerticalGravity = 0x00000007;
        public static int MyFlowLayout_flRtl = 0x00000008;
        public static int NiceRatingBar_nrb_rating = 0x00000000;
        public static int NiceRatingBar_nrb_ratingStatus = 0x00000001;
        public static int NiceRatingBar_nrb_starEmptyResource = 0x00000002;
        public static int NiceRatingBar_nrb_starFullResource = 0x00000003;
        public static int NiceRatingBar_nrb_starHalfResource = 0x00000004;
        public static int NiceRatingBar_nrb_starImageHeight = 0x00000005;
        public static int NiceRatingBar_nrb_starImagePadding = 0x00000006;
        public static int NiceRatingBar_nrb_starImageWidth = 0x00000007;
        public static int NiceRatingBar_nrb_starTotal = 0x00000008;
        public static int RadiusCardView_rcv_bottomLeftRadiu = 0x00000000;
        public static int RadiusCardView_rcv_bottomRightRadiu = 0x00000001;
        public static int RadiusCardView_rcv_topLeftRadiu = 0x00000002;
        public static int RadiusCardView_rcv_topRightRadiu = 0x00000003;
        public static int RectEditText_activeFillColor = 0x00000000;
        public static int RectEditText_activeStrokeColor = 0x00000001;
        public static int RectEditText_backgroundMode = 0x00000002;
        public static int RectEditText_errorFillColor = 0x00000003;
        public static int RectEditText_errorStrokeColor = 0x00000004;
        public static int RectEditText_fillColor = 0x00000005;
        public static int RectEditText_leftDrawableType = 0x00000006;
        public static int RectEditText_leftPaddingDrawable = 0x00000007;
        public static int RectEditText_rightDrawableType = 0x00000008;
        public static int RectEditText_rightPaddingDrawable = 0x00000009;
        public static int RectEditText_roundRadius = 0x0000000A;
        public static int RectEditText_strokeColor = 0x0000000B;
        public static int RoundAngleFrameLayout_bottomLeftRadius = 0x00000000;
        public static int RoundAngleFrameLayout_bottomRightRadius = 0x00000001;
        public static int RoundAngleFrameLayout_round_radius = 0x00000002;
        public static int RoundAngleFrameLayout_topLeftRadius = 0x00000003;
        public static int RoundAngleFrameLayout_topRightRadius = 0x00000004;
        public static int RoundImageView_round_img_left_bottom_radius = 0x00000000;
        public static int RoundImageView_round_img_left_top_radius = 0x00000001;
        public static int RoundImageView_round_img_radius = 0x00000002;
        public static int RoundImageView_round_img_right_bottom_radius = 0x00000003;
        public static int RoundImageView_round_img_right_top_radius = 0x00000004;
        public static int ShadowLayout_sl_shadow_angle = 0x00000000;
        public static int ShadowLayout_sl_shadow_color = 0x00000001;
        public static int ShadowLayout_sl_shadow_distance = 0x00000002;
        public static int ShadowLayout_sl_shadow_radius = 0x00000003;
        public static int ShadowLayout_sl_shadowed = 0x00000004;
        public static int SpringDotsIndicator_dampingRatio = 0x00000000;
        public static int SpringDotsIndicator_dotsClickable = 0x00000001;
        public static int SpringDotsIndicator_dotsColor = 0x00000002;
        public static int SpringDotsIndicator_dotsCornerRadius = 0x00000003;
        public static int SpringDotsIndicator_dotsSize = 0x00000004;
        public static int SpringDotsIndicator_dotsSpacing = 0x00000005;
        public static int SpringDotsIndicator_dotsStrokeColor = 0x00000006;
        public static int SpringDotsIndicator_dotsStrokeWidth = 0x00000007;
        public static int SpringDotsIndicator_stiffness = 0x00000008;
        public static int SubsamplingScaleImageView_assetName = 0x00000000;
        public static int SubsamplingScaleImageView_panEnabled = 0x00000001;
        public static int SubsamplingScaleImageView_quickScaleEnabled = 0x00000002;
        public static int SubsamplingScaleImageView_src = 0x00000003;
        public static int SubsamplingScaleImageView_tileBackgroundColor = 0x00000004;
        public static int SubsamplingScaleImageView_zoomEnabled = 0x00000005;
        public static int SwipeMenuLayout_ios = 0x00000000;
        public static int SwipeMenuLayout_leftSwipe = 0x00000001;
        public static int SwipeMenuLayout_swipeEnable = 0x00000002;
        public static int ThreeColorProgress_progress_height = 0x00000000;
        public static int ThreeColorProgress_progress_width = 0x00000001;
        public static int ViewPager2Indicator_animation = 0x00000000;
        public static int ViewPager2Indicator_default_color = 0x00000001;
        public static int ViewPager2Indicator_distance = 0x00000002;
        public static int ViewPager2Indicator_distanceType = 0x00000003;
        public static int ViewPager2Indicator_indicatorType = 0x00000004;
        public static int ViewPager2Indicator_indicator_radius = 0x00000005;
        public static int ViewPager2Indicator_length = 0x00000006;
        public static int ViewPager2Indicator_num = 0x00000007;
        public static int ViewPager2Indicator_radius_selected = 0x00000008;
        public static int ViewPager2Indicator_selected_color = 0x00000009;
        public static int ViewPagerIndicator_indicator_color = 0x00000000;
        public static int ViewPagerIndicator_item_count = 0x00000001;
        public static int ViewPagerIndicator_line_color = 0x00000002;
        public static int ViewPagerIndicator_selected_text_color = 0x00000003;
        public static int ViewPagerIndicator_selected_text_size = 0x00000004;
        public static int ViewPagerIndicator_text_color = 0x00000005;
        public static int ViewPagerIndicator_text_size = 0x00000006;
        public static int WaveLineView_wlvBackgroundColor = 0x00000000;
        public static int WaveLineView_wlvFineLineWidth = 0x00000001;
        public static int WaveLineView_wlvLineColor = 0x00000002;
        public static int WaveLineView_wlvMoveSpeed = 0x00000003;
        public static int WaveLineView_wlvSamplingSize = 0x00000004;
        public static int WaveLineView_wlvSensibility = 0x00000005;
        public static int WaveLineView_wlvThickLineWidth = 0x00000006;
        public static int WheelView_wlvAdditionalCenterMark = 0x00000000;
        public static int WheelView_wlvCenterMarkTextSize = 0x00000001;
        public static int WheelView_wlvCursorSize = 0x00000002;
        public static int WheelView_wlvHighlightColor = 0x00000003;
        public static int WheelView_wlvIntervalFactor = 0x00000004;
        public static int WheelView_wlvMarkColor = 0x00000005;
        public static int WheelView_wlvMarkRatio = 0x00000006;
        public static int WheelView_wlvMarkTextColor = 0x00000007;
        public static int WheelView_wlvMarkTextSize = 0x00000008;
        public static int WormDotsIndicator_dotsClickable = 0x00000000;
        public static int WormDotsIndicator_dotsColor = 0x00000001;
        public static int WormDotsIndicator_dotsCornerRadius = 0x00000002;
        public static int WormDotsIndicator_dotsSize = 0x00000003;
        public static int WormDotsIndicator_dotsSpacing = 0x00000004;
        public static int WormDotsIndicator_dotsStrokeColor = 0x00000005;
        public static int WormDotsIndicator_dotsStrokeWidth = 0x00000006;
        public static int YcCardView_ycCardBackgroundColor = 0x00000000;
        public static int YcCardView_ycCardCornerRadius = 0x00000001;
        public static int YcCardView_ycCardElevation = 0x00000002;
        public static int YcCardView_ycCardMaxElevation = 0x00000003;
        public static int YcCardView_ycCardPreventCornerOverlap = 0x00000004;
        public static int YcCardView_ycCardUseCompatPadding = 0x00000005;
        public static int YcCardView_ycContentPadding = 0x00000006;
        public static int YcCardView_ycContentPaddingBottom = 0x00000007;
        public static int YcCardView_ycContentPaddingLeft = 0x00000008;
        public static int YcCardView_ycContentPaddingRight = 0x00000009;
        public static int YcCardView_ycContentPaddingTop = 0x0000000A;
        public static int YcCardView_ycEndShadowColor = 0x0000000B;
        public static int YcCardView_ycMinHeight = 0x0000000C;
        public static int YcCardView_ycMinWidth = 0x0000000D;
        public static int YcCardView_ycStartShadowColor = 0x0000000E;
        public static int a_zhon_fab_orientation = 0x00000000;
        public static int a_zhon_fab_spacing = 0x00000001;
        public static int progressLayout_autoProgress = 0x00000000;
        public static int progressLayout_emptyColor = 0x00000001;
        public static int progressLayout_loadedColor = 0x00000002;
        public static int progressLayout_maxProgress = 0x00000003;
        public static int scv_CropImageView_scv_animation_duration = 0x00000000;
        public static int scv_CropImageView_scv_animation_enabled = 0x00000001;
        public static int scv_CropImageView_scv_background_color = 0x00000002;
        public static int scv_CropImageView_scv_crop_enabled = 0x00000003;
        public static int scv_CropImageView_scv_crop_mode = 0x00000004;
        public static int scv_CropImageView_scv_frame_color = 0x00000005;
        public static int scv_CropImageView_scv_frame_stroke_weight = 0x00000006;
        public static int scv_CropImageView_scv_guide_color = 0x00000007;
        public static int scv_CropImageView_scv_guide_show_mode = 0x00000008;
        public static int scv_CropImageView_scv_guide_stroke_weight = 0x00000009;
        public static int scv_CropImageView_scv_handle_color = 0x0000000A;
        public static int scv_CropImageView_scv_handle_shadow_enabled = 0x0000000B;
        public static int scv_CropImageView_scv_handle_show_mode = 0x0000000C;
        public static int scv_CropImageView_scv_handle_size = 0x0000000D;
        public static int scv_CropImageView_scv_img_src = 0x0000000E;
        public static int scv_CropImageView_scv_initial_frame_scale = 0x0000000F;
        public static int scv_CropImageView_scv_min_frame_size = 0x00000010;
        public static int scv_CropImageView_scv_overlay_color = 0x00000011;
        public static int scv_CropImageView_scv_touch_padding = 0x00000012;
        public static int slideSwitchPro_bgClose = 0x00000000;
        public static int slideSwitchPro_bgOpen = 0x00000001;
        public static int slideSwitchPro_isOpen = 0x00000002;
        public static int slideSwitchPro_shapeColor = 0x00000003;
        public static int slideSwitchPro_shapePadding = 0x00000004;
        public static int slideSwitchPro_shapeSize = 0x00000005;
        public static int slideswitch_close_end_color = 0x00000000;
        public static int slideswitch_close_start_color = 0x00000001;
        public static int slideswitch_isOpen = 0x00000002;
        public static int slideswitch_open_end_color = 0x00000003;
        public static int slideswitch_open_start_color = 0x00000004;
        public static int slideswitch_shape = 0x00000005;
        public static int slideswitch_slide_radius = 0x00000006;
        public static int slideswitch_themeColor = 0x00000007;
        public static int voiceWaveView_fineness = 0x00000000;
        public static int voiceWaveView_lineSpeed = 0x00000001;
        public static int voiceWaveView_maxVolume = 0x00000002;
        public static int voiceWaveView_middleLine = 0x00000003;
        public static int voiceWaveView_middleLineHeight = 0x00000004;
        public static int voiceWaveView_rectInitHeight = 0x00000005;
        public static int voiceWaveView_rectSpace = 0x00000006;
        public static int voiceWaveView_rectWidth = 0x00000007;
        public static int voiceWaveView_sensibility = 0x00000008;
        public static int voiceWaveView_viewMode = 0x00000009;
        public static int voiceWaveView_voiceLine = 0x0000000A;
        public static int[] AnimatedEditText = {
                0x7F04004A, 0x7F04004C, 0x7F04004F, 0x7F04056F
        };
        public static int[] ArrowDrawable = {
                0x7F040035, 0x7F040036, 0x7F040037, 0x7F040038,
                0x7F040039, 0x7F04003A, 0x7F04003B, 0x7F04003C
        };
        public static int[] BadgeView = {
                0x7F040072, 0x7F040073, 0x7F040074, 0x7F040075,
                0x7F040076
        };
        public static int[] BubblePopup = {
                0x7F0400C5, 0x7F0400C6, 0x7F0400C7, 0x7F0400C8,
                0x7F0400C9
        };
        public static int[] ButtonBarContainerTheme = {
                0x7F0403C4, 0x7F0403C5
        };
        public static int[] ClearEditText = {
                0x7F04013B, 0x7F0402BA, 0x7F04037E, 0x7F040463
        };
        public static int[] ClearLineEditText = {
                0x7F0402B9
        };
        public static int[] CodeEditText = {
                0x7F0400FC, 0x7F0400FD, 0x7F04014D, 0x7F040517,
                0x7F040518, 0x7F040519
        };
        public static int[] ColorPickerView = {
                0x7F040427, 0x7F0404BC
        };
        public static int[] CustomCardView = {
                0x0101013F, 0x01010140, 0x7F040000, 0x7F040001,
                0x7F040002, 0x7F040003, 0x7F040004, 0x7F040005,
                0x7F040006, 0x7F040007, 0x7F04018E, 0x7F04018F,
                0x7F040191, 0x7F040192, 0x7F040194
        };
        public static int[] DachshundTabLayout2 = {
                0x7F0401E1, 0x7F0401E2, 0x7F0401E3, 0x7F0401E4,
                0x7F0401E5, 0x7F0401E6, 0x7F0401E7, 0x7F0401E8,
                0x7F0401E9, 0x7F0401EA, 0x7F0401EB
        };
        public static int[] DotsIndicator = {
                0x7F040205, 0x7F040206, 0x7F040207, 0x7F040208,
                0x7F040209, 0x7F04020A, 0x7F04020D, 0x7F040454,
                0x7F0404B4
        };
        public static int[] DropDownView = {
                0x7F040183, 0x7F04041E
        };
        public static int[] EDCircleImageView = {
                0x7F0400AF, 0x7F0400B0, 0x7F0400B1, 0x7F04048A
        };
        public static int[] EDStateViewStub = {
                0x7F04022B
        };
        public static int[] ExpandableTextView = {
                0x7F040240, 0x7F040241, 0x7F040242, 0x7F040243,
                0x7F040244, 0x7F040245, 0x7F040246, 0x7F040247,
                0x7F040248, 0x7F040249, 0x7F04024A, 0x7F04024B,
                0x7F04024C, 0x7F04024D
        };
        public static int[] FlyoutMenuView = {
                0x7F04028F, 0x7F040290, 0x7F040291, 0x7F040292,
                0x7F040293, 0x7F040294, 0x7F040295, 0x7F040296,
                0x7F040297, 0x7F040298, 0x7F040299, 0x7F04029A,
                0x7F04029B, 0x7F04029C, 0x7F04029D, 0x7F04029E,
                0x7F04029F, 0x7F0402A0, 0x7F0402A1
        };
        public static int[] FontTextView = {
                0x7F0405E2
        };
        public static int[] FreshUploadView = {
                0x7F040132, 0x7F040133, 0x7F040134, 0x7F040135,
                0x7F040456
        };
        public static int[] GuideRippleView = {
                0x7F0404F6, 0x7F0404F7, 0x7F0404F8, 0x7F0404F9,
                0x7F0404FA, 0x7F0404FB
        };
        public static int[] MColorPickerView = {
                0x7F040439, 0x7F04043A, 0x7F04043B
        };
        public static int[] MultiColorPickerView = {
                0x7F040428
        };
        public static int[] MyFlowLayout = {
                0x010100AF, 0x7F040270, 0x7F040271, 0x7F040272,
                0x7F040273, 0x7F040274, 0x7F040275, 0x7F040276,
                0x7F040277
        };
        public static int[] NiceRatingBar = {
                0x7F040405, 0x7F040406, 0x7F040407, 0x7F040408,
                0x7F040409, 0x7F04040A, 0x7F04040B, 0x7F04040C,
                0x7F04040D
        };
        public static int[] RadiusCardView = {
                0x7F040469, 0x7F04046A, 0x7F04046B, 0x7F04046C
        };
        public static int[] RectEditText = {
                0x7F040030, 0x7F040031, 0x7F040069, 0x7F040239,
                0x7F04023D, 0x7F04026B, 0x7F040375, 0x7F040376,
                0x7F04047B, 0x7F04047C, 0x7F040483, 0x7F040516
        };
        public static int[] RoundAngleFrameLayout = {
                0x7F0400B4, 0x7F0400B6, 0x7F040489, 0x7F0405CA,
                0x7F0405CB
        };
        public static int[] RoundImageView = {
                0x7F040484, 0x7F040485, 0x7F040486, 0x7F040487,
                0x7F040488
        };
        public static int[] ShadowLayout = {
                0x7F0404E3, 0x7F0404E4, 0x7F0404E5, 0x7F0404E6,
                0x7F0404E7
        };
        public static int[] SpringDotsIndicator = {
                0x7F0401DA, 0x7F040205, 0x7F040206, 0x7F040207,
                0x7F040209, 0x7F04020A, 0x7F04020B, 0x7F04020C,
                0x7F040515
        };
        public static int[] SubsamplingScaleImageView = {
                0x7F040057, 0x7F040429, 0x7F04045E, 0x7F040501,
                0x7F04058E, 0x7F040634
        };
        public static int[] SwipeMenuLayout = {
                0x7F0402F1, 0x7F040377, 0x7F040526
        };
        public static int[] ThreeColorProgress = {
                0x7F040455, 0x7F040457
        };
        public static int[] ViewPager2Indicator = {
                0x7F04004D, 0x7F0401F0, 0x7F0401F9, 0x7F0401FA,
                0x7F0402EB, 0x7F0402ED, 0x7F04037A, 0x7F04040F,
                0x7F040464, 0x7F0404B7
        };
        public static int[] ViewPagerIndicator = {
                0x7F0402EC, 0x7F040311, 0x7F040382, 0x7F0404B9,
                0x7F0404BA, 0x7F040575, 0x7F040576
        };
        public static int[] WaveLineView = {
                0x7F040613, 0x7F040616, 0x7F040619, 0x7F04061E,
                0x7F04061F, 0x7F040620, 0x7F040621
        };
        public static int[] WheelView = {
                0x7F040612, 0x7F040614, 0x7F040615, 0x7F040617,
                0x7F040618, 0x7F04061A, 0x7F04061B, 0x7F04061C,
                0x7F04061D
        };
        public static int[] WormDotsIndicator = {
                0x7F040205, 0x7F040206, 0x7F040207, 0x7F040209,
                0x7F04020A, 0x7F04020B, 0x7F04020C
        };
        public static int[] YcCardView = {
                0x7F040622, 0x7F040623, 0x7F040624, 0x7F040625,
                0x7F040626, 0x7F040627, 0x7F040628, 0x7F040629,
                0x7F04062A, 0x7F04062B, 0x7F04062C, 0x7F04062D,
                0x7F04062E, 0x7F04062F, 0x7F040630
        };
        public static int[] a_zhon = {
                0x7F040263, 0x7F040264
        };
        public static int[] progressLayout = {
                0x7F04005C, 0x7F04022A, 0x7F040395, 0x7F0403BC
        };
        public static int[] scv_CropImageView = {
                0x7F040498, 0x7F040499, 0x7F04049A, 0x7F04049B,
                0x7F04049C, 0x7F04049D, 0x7F04049E, 0x7F04049F,
                0x7F0404A0, 0x7F0404A1, 0x7F0404A2, 0x7F0404A3,
                0x7F0404A4, 0x7F0404A5, 0x7F0404A6, 0x7F0404A7,
                0x7F0404A8, 0x7F0404A9, 0x7F0404AA
        };
        public static int[] slideSwitchPro = {
                0x7F04009C, 0x7F04009E, 0x7F0402F4, 0x7F0404CF,
                0x7F0404D0, 0x7F0404D1
        };
        public static int[] slideswitch = {
                0x7F04014B, 0x7F04014C, 0x7F0402F4, 0x7F040419,
                0x7F04041A, 0x7F0404C9, 0x7F0404E8, 0x7F04057C
        };
        public static int[] voiceWaveView = {
                0x7F04026C, 0x7F040381, 0x7F0403BE, 0x7F0403C7,
                0x7F0403C8, 0x7F040471, 0x7F040472, 0x7F040473,
                0x7F0404BE, 0x7F0405F4, 0x7F0405FB
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static int file_paths = 0x7f130001;
        public static int network_security_config = 0x7f130004;
        public static int provider_paths = 0x7f130005;
        public static int widget_info_ai_chat = 0x7f13000b;
        public static int widget_info_create_file = 0x7f13000c;
        public static int widget_info_recent_file = 0x7f13000d;

        private xml() {
        }
    }
}
