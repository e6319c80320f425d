/*
 * Holds typed references to the views of the fragment_set_universal layout that bind looks up by
 * ID, so callers reach them as fields instead of searching the tree again. A caller either uses
 * inflate, which builds the layout from R.layout.fragment_set_universal and passes the new tree to
 * bind, or calls bind directly on a tree it already has. bind looks up each ID under the root in a
 * fixed order and casts each result to its field's declared type. Only after all lookups succeed
 * does it call the private constructor, so an instance exists only when every field could be
 * filled. The first ID not found stops the lookups and is named in a NullPointerException; every
 * field is final once the instance is built.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;

/**
 * Implements ViewBinding so code that handles any binding can get the root through getRoot. The
 * class is final and its constructor private, so instances come only from bind, directly or
 * through inflate.
 */
public final class FragmentSetUniversalBinding implements ViewBinding {
    /**
     * Top of the bound tree, returned by getRoot. bind fills it with the very object it received
     * as root, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Refers to the same object as rootView, because bind assigns both from root itself rather
     * than looking up a child. A property change made through one shows through the other.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final ConstraintLayout constraintTitle;
    /**
     * Typed only as View, so the layout may use any view class for this ID without a cast failing
     * in bind. The same holds for every other field declared as plain View.
     */
    @NonNull
    public final View dividerPrivicyPersonalList;
    @NonNull
    public final View dividerPrivicyThirdSdkShare;
    /**
     * bind casts the view found for this ID, and the one for etTopicWrapWidth, to
     * AppCompatEditText. The layout element must therefore be that class or a subclass, or bind
     * throws ClassCastException.
     */
    @NonNull
    public final AppCompatEditText etTimelineEdit;
    @NonNull
    public final AppCompatEditText etTopicWrapWidth;
    @NonNull
    public final AppCompatImageView ivCanvasScaling;
    @NonNull
    public final AppCompatImageView ivCompressPic;
    @NonNull
    public final AppCompatImageView ivNoteWindowSize;
    @NonNull
    public final AppCompatImageView ivRedeemBack;
    @NonNull
    public final AppCompatImageView ivRedeemTitleBg;
    /**
     * The ll fields are LinearLayout except llSetNotify, which is a ConstraintLayout. Changing an
     * element's class in the layout means changing the field type, the constructor parameter and
     * the cast in bind together.
     */
    @NonNull
    public final LinearLayout llApplyTheme;
    @NonNull
    public final LinearLayout llCanvasScaling;
    @NonNull
    public final LinearLayout llCollectLogs;
    @NonNull
    public final LinearLayout llCommunityType;
    @NonNull
    public final LinearLayout llCompressPictureDefault;
    @NonNull
    public final LinearLayout llDarkMode;
    @NonNull
    public final LinearLayout llDeleteUser;
    @NonNull
    public final LinearLayout llDoubleClickGenFloatTopic;
    @NonNull
    public final LinearLayout llEditMode;
    @NonNull
    public final LinearLayout llExitLogin;
    @NonNull
    public final LinearLayout llHotkeys;
    @NonNull
    public final LinearLayout llIntoDark;
    @NonNull
    public final LinearLayout llLanguage;
    @NonNull
    public final LinearLayout llNewAudio;
    @NonNull
    public final LinearLayout llNewPageTheme;
    @NonNull
    public final LinearLayout llNoteWindowSize;
    @NonNull
    public final LinearLayout llOrderHistory;
    @NonNull
    public final LinearLayout llPrivicyPersonalList;
    @NonNull
    public final LinearLayout llPrivicyThirdSdkShare;
    @NonNull
    public final LinearLayout llRemindDocLocation;
    @NonNull
    public final LinearLayout llSetAccountAutoCreateVersion;
    /**
     * ConstraintLayout, unlike its LinearLayout neighbours; bind casts the view for
     * R.id.ll_set_notify to this class.
     */
    @NonNull
    public final ConstraintLayout llSetNotify;
    @NonNull
    public final LinearLayout llSetRecommend;
    @NonNull
    public final LinearLayout llStyleFollow;
    @NonNull
    public final LinearLayout llStylusMode;
    @NonNull
    public final LinearLayout llSubTodoAutoFinish;
    @NonNull
    public final LinearLayout llTimelineReturn;
    @NonNull
    public final LinearLayout llTopicWrapWidth;
    @NonNull
    public final LinearLayout llUpdate;
    /**
     * SlideSwitch comes from the project's view.custom_view package. Each switch field needs an
     * element of exactly that class or a subclass at its ID, or bind's cast throws
     * ClassCastException.
     */
    @NonNull
    public final SlideSwitch switchAutoCreateVersion;
    @NonNull
    public final SlideSwitch switchDarkMode;
    @NonNull
    public final SlideSwitch switchDoubleClickGenFloatTopic;
    @NonNull
    public final SlideSwitch switchEditMode;
    @NonNull
    public final SlideSwitch switchIntoDark;

    @NonNull
    public final SlideSwitch switchNotify;

    @NonNull
    public final SlideSwitch switchRecommend;

    @NonNull
    public final SlideSwitch switchRemindDocLocation;
    @NonNull
    public final SlideSwitch switchStyleFollow;
    @NonNull
    public final SlideSwitch switchStylusMode;

    @NonNull
    public final SlideSwitch switchSubTodoAutoFinish;
    /**
     * The TextView fields are cast like the others; any TextView subclass at these IDs, such as a
     * Button, still passes the cast.
     */
    @NonNull
    public final TextView tvCanvasScaling;
    @NonNull
    public final TextView tvCompressPic;
    @NonNull
    public final TextView tvLanguage;
    @NonNull
    public final TextView tvNewAudio;
    @NonNull
    public final TextView tvNewPageTheme;
    @NonNull
    public final TextView tvNoteWindowSize;
    @NonNull
    public final TextView tvNotifyDesc;
    @NonNull
    public final TextView tvThemeCover;
    @NonNull
    public final TextView tvTimelineReturnError;
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTopicWrapWidthError;
    /**
     * Filled from R.id.view1; like the other plain View fields it gets no cast.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final View viewCommunity;
    @NonNull
    public final View viewCreateVersion;
    @NonNull
    public final View viewDeleteUser;
    @NonNull
    public final View viewExitLogin;
    @NonNull
    public final View viewLog;
    @NonNull
    public final View viewNoteWindowSize;
    @NonNull
    public final View viewNotify;

    @NonNull
    public final View viewRecommend;

    @NonNull
    public final View viewRemindLocation;
    @NonNull
    public final View viewStyle;
    @NonNull
    public final View viewStylus;

    @NonNull
    public final View viewUpdate;

    /**
     * Last field, and the last ID bind looks up, so it is only filled once every earlier lookup
     * has found its view.
     */
    @NonNull
    public final View viewVersion;

    /**
     * Stores each already-found view in its field without checking anything. bind is the only
     * caller and has ruled out null for every argument, so the NonNull annotations hold. The
     * parameter order must match bind's argument list exactly: many neighbouring parameters share
     * a type, so swapping two would still compile yet wire the wrong view to a field.
     */
    private FragmentSetUniversalBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ConstraintLayout constraintRoot,
                                        @NonNull ConstraintLayout constraintTitle,
                                        @NonNull View dividerPrivicyPersonalList,
                                        @NonNull View dividerPrivicyThirdSdkShare,
                                        @NonNull AppCompatEditText etTimelineEdit,
                                        @NonNull AppCompatEditText etTopicWrapWidth,
                                        @NonNull AppCompatImageView ivCanvasScaling,
                                        @NonNull AppCompatImageView ivCompressPic,
                                        @NonNull AppCompatImageView ivNoteWindowSize,
                                        @NonNull AppCompatImageView ivRedeemBack,
                                        @NonNull AppCompatImageView ivRedeemTitleBg,
                                        @NonNull LinearLayout llApplyTheme,
                                        @NonNull LinearLayout llCanvasScaling,
                                        @NonNull LinearLayout llCollectLogs,
                                        @NonNull LinearLayout llCommunityType,
                                        @NonNull LinearLayout llCompressPictureDefault,
                                        @NonNull LinearLayout llDarkMode,
                                        @NonNull LinearLayout llDeleteUser,
                                        @NonNull LinearLayout llDoubleClickGenFloatTopic,
                                        @NonNull LinearLayout llEditMode,
                                        @NonNull LinearLayout llExitLogin,
                                        @NonNull LinearLayout llHotkeys,
                                        @NonNull LinearLayout llIntoDark,
                                        @NonNull LinearLayout llLanguage,
                                        @NonNull LinearLayout llNewAudio,
                                        @NonNull LinearLayout llNewPageTheme,
                                        @NonNull LinearLayout llNoteWindowSize,
                                        @NonNull LinearLayout llOrderHistory,
                                        @NonNull LinearLayout llPrivicyPersonalList,
                                        @NonNull LinearLayout llPrivicyThirdSdkShare,
                                        @NonNull LinearLayout llRemindDocLocation,
                                        @NonNull LinearLayout llSetAccountAutoCreateVersion,
                                        @NonNull ConstraintLayout llSetNotify,
                                        @NonNull LinearLayout llSetRecommend,
                                        @NonNull LinearLayout llStyleFollow,
                                        @NonNull LinearLayout llStylusMode,
                                        @NonNull LinearLayout llSubTodoAutoFinish,
                                        @NonNull LinearLayout llTimelineReturn,
                                        @NonNull LinearLayout llTopicWrapWidth,
                                        @NonNull LinearLayout llUpdate,
                                        @NonNull SlideSwitch switchAutoCreateVersion,
                                        @NonNull SlideSwitch switchDarkMode,
                                        @NonNull SlideSwitch switchDoubleClickGenFloatTopic,
                                        @NonNull SlideSwitch switchEditMode,
                                        @NonNull SlideSwitch switchIntoDark,
                                        @NonNull SlideSwitch switchNotify,
                                        @NonNull SlideSwitch switchRecommend,
                                        @NonNull SlideSwitch switchRemindDocLocation,
                                        @NonNull SlideSwitch switchStyleFollow,
                                        @NonNull SlideSwitch switchStylusMode,
                                        @NonNull SlideSwitch switchSubTodoAutoFinish,
                                        @NonNull TextView tvCanvasScaling,
                                        @NonNull TextView tvCompressPic,
                                        @NonNull TextView tvLanguage,
                                        @NonNull TextView tvNewAudio,
                                        @NonNull TextView tvNewPageTheme,
                                        @NonNull TextView tvNoteWindowSize,
                                        @NonNull TextView tvNotifyDesc,
                                        @NonNull TextView tvThemeCover,
                                        @NonNull TextView tvTimelineReturnError,
                                        @NonNull TextView tvTitle,
                                        @NonNull TextView tvTopicWrapWidthError,
                                        @NonNull View view1,
                                        @NonNull View viewCommunity,
                                        @NonNull View viewCreateVersion,
                                        @NonNull View viewDeleteUser,
                                        @NonNull View viewExitLogin,
                                        @NonNull View viewLog,
                                        @NonNull View viewNoteWindowSize,
                                        @NonNull View viewNotify,
                                        @NonNull View viewRecommend,
                                        @NonNull View viewRemindLocation,
                                        @NonNull View viewStyle,
                                        @NonNull View viewStylus,
                                        @NonNull View viewUpdate,
                                        @NonNull View viewVersion) {
        // rootView and constraintRoot receive the same object from bind, so these two assignments
        // store one reference twice.
        this.rootView = rootView;
        this.constraintRoot = constraintRoot;
        this.constraintTitle = constraintTitle;
        this.dividerPrivicyPersonalList = dividerPrivicyPersonalList;
        this.dividerPrivicyThirdSdkShare = dividerPrivicyThirdSdkShare;
        this.etTimelineEdit = etTimelineEdit;
        this.etTopicWrapWidth = etTopicWrapWidth;
        this.ivCanvasScaling = ivCanvasScaling;
        this.ivCompressPic = ivCompressPic;
        this.ivNoteWindowSize = ivNoteWindowSize;
        this.ivRedeemBack = ivRedeemBack;
        this.ivRedeemTitleBg = ivRedeemTitleBg;
        this.llApplyTheme = llApplyTheme;
        this.llCanvasScaling = llCanvasScaling;
        this.llCollectLogs = llCollectLogs;
        this.llCommunityType = llCommunityType;
        this.llCompressPictureDefault = llCompressPictureDefault;
        this.llDarkMode = llDarkMode;
        this.llDeleteUser = llDeleteUser;
        this.llDoubleClickGenFloatTopic = llDoubleClickGenFloatTopic;
        this.llEditMode = llEditMode;
        this.llExitLogin = llExitLogin;
        this.llHotkeys = llHotkeys;
        this.llIntoDark = llIntoDark;
        this.llLanguage = llLanguage;
        this.llNewAudio = llNewAudio;
        this.llNewPageTheme = llNewPageTheme;
        this.llNoteWindowSize = llNoteWindowSize;
        this.llOrderHistory = llOrderHistory;
        this.llPrivicyPersonalList = llPrivicyPersonalList;
        this.llPrivicyThirdSdkShare = llPrivicyThirdSdkShare;
        this.llRemindDocLocation = llRemindDocLocation;
        this.llSetAccountAutoCreateVersion = llSetAccountAutoCreateVersion;
        this.llSetNotify = llSetNotify;
        this.llSetRecommend = llSetRecommend;
        this.llStyleFollow = llStyleFollow;
        this.llStylusMode = llStylusMode;
        this.llSubTodoAutoFinish = llSubTodoAutoFinish;
        this.llTimelineReturn = llTimelineReturn;
        this.llTopicWrapWidth = llTopicWrapWidth;
        this.llUpdate = llUpdate;
        this.switchAutoCreateVersion = switchAutoCreateVersion;
        this.switchDarkMode = switchDarkMode;
        this.switchDoubleClickGenFloatTopic = switchDoubleClickGenFloatTopic;
        this.switchEditMode = switchEditMode;
        this.switchIntoDark = switchIntoDark;
        this.switchNotify = switchNotify;
        this.switchRecommend = switchRecommend;
        this.switchRemindDocLocation = switchRemindDocLocation;
        this.switchStyleFollow = switchStyleFollow;
        this.switchStylusMode = switchStylusMode;
        this.switchSubTodoAutoFinish = switchSubTodoAutoFinish;
        this.tvCanvasScaling = tvCanvasScaling;
        this.tvCompressPic = tvCompressPic;
        this.tvLanguage = tvLanguage;
        this.tvNewAudio = tvNewAudio;
        this.tvNewPageTheme = tvNewPageTheme;
        this.tvNoteWindowSize = tvNoteWindowSize;
        this.tvNotifyDesc = tvNotifyDesc;
        this.tvThemeCover = tvThemeCover;
        this.tvTimelineReturnError = tvTimelineReturnError;
        this.tvTitle = tvTitle;
        this.tvTopicWrapWidthError = tvTopicWrapWidthError;
        this.view1 = view1;
        this.viewCommunity = viewCommunity;
        this.viewCreateVersion = viewCreateVersion;
        this.viewDeleteUser = viewDeleteUser;
        this.viewExitLogin = viewExitLogin;
        this.viewLog = viewLog;
        this.viewNoteWindowSize = viewNoteWindowSize;
        this.viewNotify = viewNotify;
        this.viewRecommend = viewRecommend;
        this.viewRemindLocation = viewRemindLocation;
        this.viewStyle = viewStyle;
        this.viewStylus = viewStylus;
        this.viewUpdate = viewUpdate;
        this.viewVersion = viewVersion;
    }

    /**
     * Returns the ConstraintLayout that bind received. When the binding came from inflate, this is
     * the freshly inflated layout root, not the parent passed to inflate.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Builds a binding over an existing view tree. root must be a ConstraintLayout, or the first
     * cast throws ClassCastException before any lookup runs. Each ID is then searched under root
     * with ViewBindings.findChildViewById, in field order, and cast to its field type. If every
     * lookup succeeds, the block returns a new instance. If one returns null, the block is left at
     * once and the method throws, so a partly filled binding is never returned.
     */
    @NonNull
    public static FragmentSetUniversalBinding bind(@NonNull View root) {
        // Declared outside the labelled block so that, after a break, it still holds the ID whose
        // lookup failed, and the throw at the end can name it.
        int id;
        // A labelled block takes the place of nested ifs. Each break missingId jumps to the
        // statement after the block and skips the return, so the only other way out is the throw.
        missingId: {
            // No lookup for this field, because root itself is the constraintRoot view. This cast
            // also serves as the check that root has the expected class.
            ConstraintLayout constraintRoot = (ConstraintLayout) root;
            // Setting id before each lookup is what makes the error message right. For example, if
            // constraint_title is absent, id still equals R.id.constraint_title when the break
            // runs, and that name goes into the exception.
            id = R.id.constraint_title;
            ConstraintLayout constraintTitle = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
            // A null sends control to the throw, and later lookups are not tried, so only the
            // first missing ID in this order is ever reported.
            if (constraintTitle == null) {
                break missingId;
            }

            id = R.id.divider_privicy_personal_list;
            // Kept as a plain View with no cast, so any view class carrying this ID is accepted.
            View dividerPrivicyPersonalList = ViewBindings.findChildViewById(root, id);
            if (dividerPrivicyPersonalList == null) {
                break missingId;
            }

            id = R.id.divider_privicy_third_sdk_share;
            View dividerPrivicyThirdSdkShare = ViewBindings.findChildViewById(root, id);
            if (dividerPrivicyThirdSdkShare == null) {
                break missingId;
            }

            id = R.id.et_timeline_edit;
            // The cast runs before the null check. A null passes a cast unharmed, but a view of
            // the wrong class throws ClassCastException here instead of the missing-view error.
            AppCompatEditText etTimelineEdit = (AppCompatEditText) ViewBindings.findChildViewById(root, id);
            if (etTimelineEdit == null) {
                break missingId;
            }

            id = R.id.et_topic_wrap_width;
            AppCompatEditText etTopicWrapWidth = (AppCompatEditText) ViewBindings.findChildViewById(root, id);
            if (etTopicWrapWidth == null) {
                break missingId;
            }

            id = R.id.iv_canvas_scaling;
            AppCompatImageView ivCanvasScaling = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (ivCanvasScaling == null) {
                break missingId;
            }

            // The ID constants mix naming styles, ivCompressPic here against iv_canvas_scaling
            // above. Each must match the layout's ID exactly, since R.id keeps the names as
            // written.
            id = R.id.ivCompressPic;
            AppCompatImageView ivCompressPic = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (ivCompressPic == null) {
                break missingId;
            }

            id = R.id.iv_note_window_size;
            AppCompatImageView ivNoteWindowSize = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (ivNoteWindowSize == null) {
                break missingId;
            }

            id = R.id.iv_redeem_back;
            AppCompatImageView ivRedeemBack = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (ivRedeemBack == null) {
                break missingId;
            }

            id = R.id.iv_redeem_title_bg;
            AppCompatImageView ivRedeemTitleBg = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
            if (ivRedeemTitleBg == null) {
                break missingId;
            }

            id = R.id.ll_apply_theme;
            LinearLayout llApplyTheme = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llApplyTheme == null) {
                break missingId;
            }

            id = R.id.ll_canvas_scaling;
            LinearLayout llCanvasScaling = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llCanvasScaling == null) {
                break missingId;
            }

            id = R.id.ll_collect_logs;
            LinearLayout llCollectLogs = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llCollectLogs == null) {
                break missingId;
            }

            id = R.id.ll_community_type;
            LinearLayout llCommunityType = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llCommunityType == null) {
                break missingId;
            }

            id = R.id.ll_compress_picture_default;
            LinearLayout llCompressPictureDefault = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llCompressPictureDefault == null) {
                break missingId;
            }

            id = R.id.llDarkMode;
            LinearLayout llDarkMode = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llDarkMode == null) {
                break missingId;
            }

            id = R.id.ll_delete_user;
            LinearLayout llDeleteUser = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llDeleteUser == null) {
                break missingId;
            }

            id = R.id.ll_double_click_gen_float_topic;
            LinearLayout llDoubleClickGenFloatTopic = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llDoubleClickGenFloatTopic == null) {
                break missingId;
            }

            id = R.id.ll_edit_mode;
            LinearLayout llEditMode = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llEditMode == null) {
                break missingId;
            }

            id = R.id.ll_exit_login;
            LinearLayout llExitLogin = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llExitLogin == null) {
                break missingId;
            }

            id = R.id.ll_hotkeys;
            LinearLayout llHotkeys = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llHotkeys == null) {
                break missingId;
            }

            id = R.id.ll_into_dark;
            LinearLayout llIntoDark = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llIntoDark == null) {
                break missingId;
            }

            id = R.id.ll_language;
            LinearLayout llLanguage = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llLanguage == null) {
                break missingId;
            }

            id = R.id.ll_new_audio;
            LinearLayout llNewAudio = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llNewAudio == null) {
                break missingId;
            }

            id = R.id.ll_new_page_theme;
            LinearLayout llNewPageTheme = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llNewPageTheme == null) {
                break missingId;
            }

            id = R.id.ll_note_window_size;
            LinearLayout llNoteWindowSize = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llNoteWindowSize == null) {
                break missingId;
            }

            id = R.id.llOrderHistory;
            LinearLayout llOrderHistory = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llOrderHistory == null) {
                break missingId;
            }

            id = R.id.ll_privicy_personal_list;
            LinearLayout llPrivicyPersonalList = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llPrivicyPersonalList == null) {
                break missingId;
            }

            id = R.id.ll_privicy_third_sdk_share;
            LinearLayout llPrivicyThirdSdkShare = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llPrivicyThirdSdkShare == null) {
                break missingId;
            }

            id = R.id.ll_remind_doc_location;
            LinearLayout llRemindDocLocation = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llRemindDocLocation == null) {
                break missingId;
            }

            id = R.id.ll_set_account_auto_create_version;
            LinearLayout llSetAccountAutoCreateVersion = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llSetAccountAutoCreateVersion == null) {
                break missingId;
            }

            // This ID is cast to ConstraintLayout, not LinearLayout like the ll lookups around it.
            // The cast must agree with the element's class in the layout.
            id = R.id.ll_set_notify;
            ConstraintLayout llSetNotify = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
            if (llSetNotify == null) {
                break missingId;
            }

            id = R.id.ll_set_recommend;
            LinearLayout llSetRecommend = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llSetRecommend == null) {
                break missingId;
            }

            id = R.id.ll_style_follow;
            LinearLayout llStyleFollow = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llStyleFollow == null) {
                break missingId;
            }

            id = R.id.ll_stylus_mode;
            LinearLayout llStylusMode = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llStylusMode == null) {
                break missingId;
            }

            id = R.id.ll_sub_todo_auto_finish;
            LinearLayout llSubTodoAutoFinish = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llSubTodoAutoFinish == null) {
                break missingId;
            }

            id = R.id.ll_timeline_return;
            LinearLayout llTimelineReturn = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llTimelineReturn == null) {
                break missingId;
            }

            id = R.id.ll_topic_wrap_width;
            LinearLayout llTopicWrapWidth = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llTopicWrapWidth == null) {
                break missingId;
            }

            id = R.id.ll_update;
            LinearLayout llUpdate = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (llUpdate == null) {
                break missingId;
            }

            // From here on, the switch IDs are cast to SlideSwitch. A view of another switch class
            // at one of these IDs would fail the cast with ClassCastException.
            id = R.id.switch_auto_create_version;
            SlideSwitch switchAutoCreateVersion = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchAutoCreateVersion == null) {
                break missingId;
            }

            id = R.id.switchDarkMode;
            SlideSwitch switchDarkMode = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchDarkMode == null) {
                break missingId;
            }

            id = R.id.switch_double_click_gen_float_topic;
            SlideSwitch switchDoubleClickGenFloatTopic = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchDoubleClickGenFloatTopic == null) {
                break missingId;
            }

            id = R.id.switch_edit_mode;
            SlideSwitch switchEditMode = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchEditMode == null) {
                break missingId;
            }

            id = R.id.switch_into_dark;
            SlideSwitch switchIntoDark = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchIntoDark == null) {
                break missingId;
            }

            id = R.id.switch_notify;
            SlideSwitch switchNotify = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchNotify == null) {
                break missingId;
            }

            id = R.id.switch_recommend;
            SlideSwitch switchRecommend = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchRecommend == null) {
                break missingId;
            }

            id = R.id.switch_remind_doc_location;
            SlideSwitch switchRemindDocLocation = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchRemindDocLocation == null) {
                break missingId;
            }

            id = R.id.switch_style_follow;
            SlideSwitch switchStyleFollow = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchStyleFollow == null) {
                break missingId;
            }

            id = R.id.switch_stylus_mode;
            SlideSwitch switchStylusMode = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchStylusMode == null) {
                break missingId;
            }

            id = R.id.switch_sub_todo_auto_finish;
            SlideSwitch switchSubTodoAutoFinish = (SlideSwitch) ViewBindings.findChildViewById(root, id);
            if (switchSubTodoAutoFinish == null) {
                break missingId;
            }

            // The text views are looked up after the switches only because of field order. The
            // order changes nothing but which missing ID is reported first when several are
            // absent.
            id = R.id.tv_canvas_scaling;
            TextView tvCanvasScaling = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvCanvasScaling == null) {
                break missingId;
            }

            id = R.id.tvCompressPic;
            TextView tvCompressPic = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvCompressPic == null) {
                break missingId;
            }

            id = R.id.tv_language;
            TextView tvLanguage = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvLanguage == null) {
                break missingId;
            }

            id = R.id.tv_new_audio;
            TextView tvNewAudio = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvNewAudio == null) {
                break missingId;
            }

            id = R.id.tv_new_page_theme;
            TextView tvNewPageTheme = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvNewPageTheme == null) {
                break missingId;
            }

            id = R.id.tv_note_window_size;
            TextView tvNoteWindowSize = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvNoteWindowSize == null) {
                break missingId;
            }

            id = R.id.tv_notify_desc;
            TextView tvNotifyDesc = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvNotifyDesc == null) {
                break missingId;
            }

            id = R.id.tv_theme_cover;
            TextView tvThemeCover = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvThemeCover == null) {
                break missingId;
            }

            id = R.id.tv_timeline_return_error;
            TextView tvTimelineReturnError = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvTimelineReturnError == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_topic_wrap_width_error;
            TextView tvTopicWrapWidthError = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvTopicWrapWidthError == null) {
                break missingId;
            }

            // Like the other plain View lookups from here to the end, this one needs only a
            // non-null result.
            id = R.id.view1;
            View view1 = ViewBindings.findChildViewById(root, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view_community;
            View viewCommunity = ViewBindings.findChildViewById(root, id);
            if (viewCommunity == null) {
                break missingId;
            }

            id = R.id.view_create_version;
            View viewCreateVersion = ViewBindings.findChildViewById(root, id);
            if (viewCreateVersion == null) {
                break missingId;
            }

            id = R.id.view_delete_user;
            View viewDeleteUser = ViewBindings.findChildViewById(root, id);
            if (viewDeleteUser == null) {
                break missingId;
            }

            id = R.id.view_exit_login;
            View viewExitLogin = ViewBindings.findChildViewById(root, id);
            if (viewExitLogin == null) {
                break missingId;
            }

            id = R.id.view_log;
            View viewLog = ViewBindings.findChildViewById(root, id);
            if (viewLog == null) {
                break missingId;
            }

            id = R.id.view_note_window_size;
            View viewNoteWindowSize = ViewBindings.findChildViewById(root, id);
            if (viewNoteWindowSize == null) {
                break missingId;
            }

            id = R.id.view_notify;
            View viewNotify = ViewBindings.findChildViewById(root, id);
            if (viewNotify == null) {
                break missingId;
            }

            id = R.id.view_recommend;
            View viewRecommend = ViewBindings.findChildViewById(root, id);
            if (viewRecommend == null) {
                break missingId;
            }

            id = R.id.view_remind_location;
            View viewRemindLocation = ViewBindings.findChildViewById(root, id);
            if (viewRemindLocation == null) {
                break missingId;
            }

            id = R.id.view_style;
            View viewStyle = ViewBindings.findChildViewById(root, id);
            if (viewStyle == null) {
                break missingId;
            }

            id = R.id.view_stylus;
            View viewStylus = ViewBindings.findChildViewById(root, id);
            if (viewStylus == null) {
                break missingId;
            }

            id = R.id.view_update;
            View viewUpdate = ViewBindings.findChildViewById(root, id);
            if (viewUpdate == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every lookup found a view.
            id = R.id.view_version;
            View viewVersion = ViewBindings.findChildViewById(root, id);
            if (viewVersion == null) {
                break missingId;
            }

            // root is cast again instead of reusing constraintRoot. Both name the same object, so
            // rootView and constraintRoot end up identical. The arguments follow the constructor's
            // parameter order one to one.
            return new FragmentSetUniversalBinding((ConstraintLayout) root,
                    constraintRoot,
                    constraintTitle, dividerPrivicyPersonalList, dividerPrivicyThirdSdkShare,
                    etTimelineEdit, etTopicWrapWidth, ivCanvasScaling,
                    ivCompressPic, ivNoteWindowSize, ivRedeemBack, ivRedeemTitleBg,
                    llApplyTheme, llCanvasScaling, llCollectLogs,
                    llCommunityType, llCompressPictureDefault, llDarkMode, llDeleteUser,
                    llDoubleClickGenFloatTopic, llEditMode, llExitLogin,
                    llHotkeys, llIntoDark, llLanguage, llNewAudio, llNewPageTheme,
                    llNoteWindowSize, llOrderHistory, llPrivicyPersonalList,
                    llPrivicyThirdSdkShare, llRemindDocLocation, llSetAccountAutoCreateVersion,
                    llSetNotify, llSetRecommend, llStyleFollow, llStylusMode, llSubTodoAutoFinish,
                    llTimelineReturn, llTopicWrapWidth, llUpdate,
                    switchAutoCreateVersion, switchDarkMode, switchDoubleClickGenFloatTopic,
                    switchEditMode, switchIntoDark, switchNotify, switchRecommend,
                    switchRemindDocLocation, switchStyleFollow, switchStylusMode,
                    switchSubTodoAutoFinish, tvCanvasScaling, tvCompressPic,
                    tvLanguage, tvNewAudio, tvNewPageTheme, tvNoteWindowSize, tvNotifyDesc,
                    tvThemeCover, tvTimelineReturnError, tvTitle, tvTopicWrapWidthError, view1,
                    viewCommunity, viewCreateVersion, viewDeleteUser, viewExitLogin,
                    viewLog, viewNoteWindowSize, viewNotify, viewRecommend,
                    viewRemindLocation, viewStyle, viewStylus, viewUpdate,
                    viewVersion);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full name,
        // in the form package:type/entry, so the message names the layout ID rather than a number.
        // It throws Resources.NotFoundException instead if root's resources do not know the ID.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(id)));
    }

    /**
     * Creates the layout and its binding in one step. parent may be null only when attachToParent
     * is false; when attachToParent is true, addView is called on parent, and a null parent throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentSetUniversalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when the caller asks to attach, so the call
        // returns the layout's own root rather than parent. A non-null parent still supplies the
        // layout parameters given to that root.
        View root = inflater.inflate(R.layout.fragment_set_universal, parent, false);
        if (attachToParent) {
            // Attaching by hand keeps root pointing at the inflated view, which bind needs as a
            // ConstraintLayout. The add happens before bind, so if an ID is missing, the exception
            // comes after the view is already in parent.
            parent.addView(root);
        }
        // Any exception from bind passes to the caller from here, and no binding is returned. The
        // inflated tree may still be attached to parent by the step above.
        return bind(root);
    }
}
