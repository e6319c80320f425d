/*
 * Holds direct references to the views of the activity_doc_config layout, so callers read fields
 * instead of searching the view tree. inflate builds the tree from R.layout.activity_doc_config
 * and hands its root to bind. bind looks up each child ID in a fixed order and, once every lookup
 * has succeeded, passes the views to the private constructor, which stores them in final fields.
 * If any lookup returns null, bind stops at that ID and throws a NullPointerException naming it,
 * so a binding is never returned with an empty field. getRoot returns the same ConstraintLayout
 * that bind received.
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
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot. Every view field is public and final, set once in the constructor, so each keeps
 * pointing at the same view object for the binding's lifetime.
 */
public final class ActivityDocConfigBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; private, so callers reach it through the
     * ViewBinding interface or through constraintRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView: bind casts the root into the local constraintRoot,
     * then casts the root again for the first constructor argument, so both fields hold one view.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    /**
     * Bound from R.id.et_timeline_edit; field names follow their IDs in camelCase, so a snake_case
     * ID like this one becomes etTimelineEdit.
     */
    @NonNull
    public final AppCompatEditText etTimelineEdit;

    @NonNull
    public final AppCompatEditText etTopicWrapWidth;

    @NonNull
    public final AppCompatImageView ivCanvasScaling;

    /**
     * Bound from R.id.ivCompressPic, an ID already written in camelCase, so the field name matches
     * it exactly; llDarkMode, switchDarkMode and tvCompressPic follow the same pattern.
     */
    @NonNull
    public final AppCompatImageView ivCompressPic;

    @NonNull
    public final AppCompatImageView ivNoteWindowSize;

    @NonNull
    public final AppCompatImageView ivSetBack;

    @NonNull
    public final LinearLayout llApplyTheme;

    @NonNull
    public final LinearLayout llCanvasScaling;

    @NonNull
    public final LinearLayout llCommunityType;

    @NonNull
    public final LinearLayout llCompressPictureDefault;

    @NonNull
    public final LinearLayout llDarkMode;

    @NonNull
    public final LinearLayout llDoubleClickGenFloatTopic;

    @NonNull
    public final LinearLayout llEditMode;

    @NonNull
    public final LinearLayout llIntoDark;

    @NonNull
    public final LinearLayout llNewAudio;

    @NonNull
    public final LinearLayout llNewPageTheme;

    @NonNull
    public final LinearLayout llNoteWindowSize;

    @NonNull
    public final LinearLayout llRemindDocLocation;

    @NonNull
    public final LinearLayout llSetAccountAutoCreateVersion;

    /**
     * Typed as ConstraintLayout, while every other ll field here is a LinearLayout. bind assigns
     * its lookup result to this type, so the view under R.id.ll_set_notify must be a
     * ConstraintLayout or a subclass, otherwise that assignment throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout llSetNotify;

    @NonNull
    public final LinearLayout llSetRecommend;

    @NonNull
    public final LinearLayout llStyleFollow;

    @NonNull
    public final LinearLayout llSubTodoAutoFinish;

    @NonNull
    public final LinearLayout llTimelineReturn;

    @NonNull
    public final LinearLayout llTopicWrapWidth;

    /**
     * SlideSwitch comes from this app's view.custom_view package; each switch field holds the
     * instance found under its switch_ ID, or under switchDarkMode for switchDarkMode.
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
    public final SlideSwitch switchSubTodoAutoFinish;

    /**
     * The tv fields are plain TextView instances found under tv_ IDs, except tvCompressPic, whose
     * ID is camelCase.
     */
    @NonNull
    public final TextView tvCanvasScaling;

    @NonNull
    public final TextView tvCompressPic;

    @NonNull
    public final TextView tvNewAudio;

    @NonNull
    public final TextView tvNewPageTheme;

    @NonNull
    public final TextView tvNoteWindowSize;

    @NonNull
    public final TextView tvNotifyDesc;

    @NonNull
    public final TextView tvSetTitle;

    @NonNull
    public final TextView tvThemeCover;

    @NonNull
    public final TextView tvTimelineReturnError;

    /**
     * This is the last ID bind looks up, so if only this view is missing, every earlier lookup
     * succeeds before bind throws.
     */
    @NonNull
    public final TextView tvTopicWrapWidthError;

    private ActivityDocConfigBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintRoot, @NonNull AppCompatEditText etTimelineEdit,
            @NonNull AppCompatEditText etTopicWrapWidth, @NonNull AppCompatImageView ivCanvasScaling,
            @NonNull AppCompatImageView ivCompressPic,
            @NonNull AppCompatImageView ivNoteWindowSize, @NonNull AppCompatImageView ivSetBack,
            @NonNull LinearLayout llApplyTheme, @NonNull LinearLayout llCanvasScaling,
            @NonNull LinearLayout llCommunityType,
            @NonNull LinearLayout llCompressPictureDefault, @NonNull LinearLayout llDarkMode,
            @NonNull LinearLayout llDoubleClickGenFloatTopic, @NonNull LinearLayout llEditMode,
            @NonNull LinearLayout llIntoDark, @NonNull LinearLayout llNewAudio,
            @NonNull LinearLayout llNewPageTheme, @NonNull LinearLayout llNoteWindowSize,
            @NonNull LinearLayout llRemindDocLocation,
            @NonNull LinearLayout llSetAccountAutoCreateVersion,
            @NonNull ConstraintLayout llSetNotify, @NonNull LinearLayout llSetRecommend,
            @NonNull LinearLayout llStyleFollow, @NonNull LinearLayout llSubTodoAutoFinish,
            @NonNull LinearLayout llTimelineReturn, @NonNull LinearLayout llTopicWrapWidth,
            @NonNull SlideSwitch switchAutoCreateVersion, @NonNull SlideSwitch switchDarkMode,
            @NonNull SlideSwitch switchDoubleClickGenFloatTopic,
            @NonNull SlideSwitch switchEditMode, @NonNull SlideSwitch switchIntoDark,
            @NonNull SlideSwitch switchNotify, @NonNull SlideSwitch switchRecommend,
            @NonNull SlideSwitch switchRemindDocLocation, @NonNull SlideSwitch switchStyleFollow,
            @NonNull SlideSwitch switchSubTodoAutoFinish, @NonNull TextView tvCanvasScaling,
            @NonNull TextView tvCompressPic, @NonNull TextView tvNewAudio,
            @NonNull TextView tvNewPageTheme, @NonNull TextView tvNoteWindowSize,
            @NonNull TextView tvNotifyDesc, @NonNull TextView tvSetTitle,
            @NonNull TextView tvThemeCover, @NonNull TextView tvTimelineReturnError,
            @NonNull TextView tvTopicWrapWidthError) {
        // Plain copies in parameter order. The call in bind passes its arguments by position, so
        // reordering parameters here without reordering that call would either store views in the
        // wrong fields (where the types match) or fail to compile.
        this.rootView = rootView;
        this.constraintRoot = constraintRoot;
        this.etTimelineEdit = etTimelineEdit;
        this.etTopicWrapWidth = etTopicWrapWidth;
        this.ivCanvasScaling = ivCanvasScaling;
        this.ivCompressPic = ivCompressPic;
        this.ivNoteWindowSize = ivNoteWindowSize;
        this.ivSetBack = ivSetBack;
        this.llApplyTheme = llApplyTheme;
        this.llCanvasScaling = llCanvasScaling;
        this.llCommunityType = llCommunityType;
        this.llCompressPictureDefault = llCompressPictureDefault;
        this.llDarkMode = llDarkMode;
        this.llDoubleClickGenFloatTopic = llDoubleClickGenFloatTopic;
        this.llEditMode = llEditMode;
        this.llIntoDark = llIntoDark;
        this.llNewAudio = llNewAudio;
        this.llNewPageTheme = llNewPageTheme;
        this.llNoteWindowSize = llNoteWindowSize;
        this.llRemindDocLocation = llRemindDocLocation;
        this.llSetAccountAutoCreateVersion = llSetAccountAutoCreateVersion;
        this.llSetNotify = llSetNotify;
        this.llSetRecommend = llSetRecommend;
        this.llStyleFollow = llStyleFollow;
        this.llSubTodoAutoFinish = llSubTodoAutoFinish;
        this.llTimelineReturn = llTimelineReturn;
        this.llTopicWrapWidth = llTopicWrapWidth;
        this.switchAutoCreateVersion = switchAutoCreateVersion;
        this.switchDarkMode = switchDarkMode;
        this.switchDoubleClickGenFloatTopic = switchDoubleClickGenFloatTopic;
        this.switchEditMode = switchEditMode;
        this.switchIntoDark = switchIntoDark;
        this.switchNotify = switchNotify;
        this.switchRecommend = switchRecommend;
        this.switchRemindDocLocation = switchRemindDocLocation;
        this.switchStyleFollow = switchStyleFollow;
        this.switchSubTodoAutoFinish = switchSubTodoAutoFinish;
        this.tvCanvasScaling = tvCanvasScaling;
        this.tvCompressPic = tvCompressPic;
        this.tvNewAudio = tvNewAudio;
        this.tvNewPageTheme = tvNewPageTheme;
        this.tvNoteWindowSize = tvNoteWindowSize;
        this.tvNotifyDesc = tvNotifyDesc;
        this.tvSetTitle = tvSetTitle;
        this.tvThemeCover = tvThemeCover;
        this.tvTimelineReturnError = tvTimelineReturnError;
        this.tvTopicWrapWidthError = tvTopicWrapWidthError;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that was passed to bind, the same object as constraintRoot.
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached to anything.
     */
    @NonNull
    public static ActivityDocConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_doc_config and binds it. When attachToParent is true, parent must be
     * non-null, because the root is added with parent.addView and a null parent throws
     * NullPointerException there.
     */
    @NonNull
    public static ActivityDocConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false even when attaching lets the inflater use parent only to build the root's
        // layout params. It also keeps the return value the inflated root rather than the parent,
        // which bind needs because it casts its argument to ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_doc_config, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation has the same result as letting the inflater
            // attach, while still keeping the inflated root for bind.
            parent.addView(root);
        }
        // Both inflate paths end here, so they report missing or mistyped views in exactly the
        // same way.
        return bind(root);
    }

    /**
     * Builds a binding from a view tree that is already inflated. rootView must be a
     * ConstraintLayout or the first cast throws ClassCastException, and each required ID must be
     * found under it or the method throws NullPointerException.
     */
    @NonNull
    public static ActivityDocConfigBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out of this block to the error below.
        int id;
        // id is set before each lookup and not changed after it, so when a check breaks out, id
        // still holds exactly the ID whose lookup failed and no later one.
        missingId: {
            // The root cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException even when every child ID is present.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.et_timeline_edit;
            // findChildViewById searches below rootView and returns null, rather than throwing,
            // when the ID is absent; that is what lets each check turn a missing view into a
            // break. Its result type is inferred from the variable, so a view of another class
            // under this ID fails with ClassCastException at the assignment.
            AppCompatEditText etTimelineEdit = ViewBindings.findChildViewById(rootView, id);
            if (etTimelineEdit == null) {
                break missingId;
            }

            id = R.id.et_topic_wrap_width;
            // Example: if the layout lacks et_topic_wrap_width, etTimelineEdit is found, id
            // becomes R.id.et_topic_wrap_width, this lookup returns null and the break leaves id
            // at that value. The error then names et_topic_wrap_width, and none of the later IDs
            // are checked.
            AppCompatEditText etTopicWrapWidth = ViewBindings.findChildViewById(rootView, id);
            if (etTopicWrapWidth == null) {
                break missingId;
            }

            id = R.id.iv_canvas_scaling;
            AppCompatImageView ivCanvasScaling = ViewBindings.findChildViewById(rootView, id);
            if (ivCanvasScaling == null) {
                break missingId;
            }

            id = R.id.ivCompressPic;
            AppCompatImageView ivCompressPic = ViewBindings.findChildViewById(rootView, id);
            if (ivCompressPic == null) {
                break missingId;
            }

            id = R.id.iv_note_window_size;
            AppCompatImageView ivNoteWindowSize = ViewBindings.findChildViewById(rootView, id);
            if (ivNoteWindowSize == null) {
                break missingId;
            }

            id = R.id.iv_set_back;
            AppCompatImageView ivSetBack = ViewBindings.findChildViewById(rootView, id);
            if (ivSetBack == null) {
                break missingId;
            }

            id = R.id.ll_apply_theme;
            LinearLayout llApplyTheme = ViewBindings.findChildViewById(rootView, id);
            if (llApplyTheme == null) {
                break missingId;
            }

            id = R.id.ll_canvas_scaling;
            LinearLayout llCanvasScaling = ViewBindings.findChildViewById(rootView, id);
            if (llCanvasScaling == null) {
                break missingId;
            }

            id = R.id.ll_community_type;
            LinearLayout llCommunityType = ViewBindings.findChildViewById(rootView, id);
            if (llCommunityType == null) {
                break missingId;
            }

            id = R.id.ll_compress_picture_default;
            LinearLayout llCompressPictureDefault = ViewBindings.findChildViewById(rootView, id);
            if (llCompressPictureDefault == null) {
                break missingId;
            }

            id = R.id.llDarkMode;
            LinearLayout llDarkMode = ViewBindings.findChildViewById(rootView, id);
            if (llDarkMode == null) {
                break missingId;
            }

            id = R.id.ll_double_click_gen_float_topic;
            LinearLayout llDoubleClickGenFloatTopic = ViewBindings.findChildViewById(rootView, id);
            if (llDoubleClickGenFloatTopic == null) {
                break missingId;
            }

            id = R.id.ll_edit_mode;
            LinearLayout llEditMode = ViewBindings.findChildViewById(rootView, id);
            if (llEditMode == null) {
                break missingId;
            }

            id = R.id.ll_into_dark;
            LinearLayout llIntoDark = ViewBindings.findChildViewById(rootView, id);
            if (llIntoDark == null) {
                break missingId;
            }

            id = R.id.ll_new_audio;
            LinearLayout llNewAudio = ViewBindings.findChildViewById(rootView, id);
            if (llNewAudio == null) {
                break missingId;
            }

            id = R.id.ll_new_page_theme;
            LinearLayout llNewPageTheme = ViewBindings.findChildViewById(rootView, id);
            if (llNewPageTheme == null) {
                break missingId;
            }

            id = R.id.ll_note_window_size;
            LinearLayout llNoteWindowSize = ViewBindings.findChildViewById(rootView, id);
            if (llNoteWindowSize == null) {
                break missingId;
            }

            id = R.id.ll_remind_doc_location;
            LinearLayout llRemindDocLocation = ViewBindings.findChildViewById(rootView, id);
            if (llRemindDocLocation == null) {
                break missingId;
            }

            id = R.id.ll_set_account_auto_create_version;
            LinearLayout llSetAccountAutoCreateVersion = ViewBindings.findChildViewById(rootView, id);
            if (llSetAccountAutoCreateVersion == null) {
                break missingId;
            }

            id = R.id.ll_set_notify;
            // The inferred type here is ConstraintLayout to match the field. This is the only
            // lookup under an ll_ ID that expects something other than LinearLayout.
            ConstraintLayout llSetNotify = ViewBindings.findChildViewById(rootView, id);
            if (llSetNotify == null) {
                break missingId;
            }

            id = R.id.ll_set_recommend;
            LinearLayout llSetRecommend = ViewBindings.findChildViewById(rootView, id);
            if (llSetRecommend == null) {
                break missingId;
            }

            id = R.id.ll_style_follow;
            LinearLayout llStyleFollow = ViewBindings.findChildViewById(rootView, id);
            if (llStyleFollow == null) {
                break missingId;
            }

            id = R.id.ll_sub_todo_auto_finish;
            LinearLayout llSubTodoAutoFinish = ViewBindings.findChildViewById(rootView, id);
            if (llSubTodoAutoFinish == null) {
                break missingId;
            }

            id = R.id.ll_timeline_return;
            LinearLayout llTimelineReturn = ViewBindings.findChildViewById(rootView, id);
            if (llTimelineReturn == null) {
                break missingId;
            }

            id = R.id.ll_topic_wrap_width;
            LinearLayout llTopicWrapWidth = ViewBindings.findChildViewById(rootView, id);
            if (llTopicWrapWidth == null) {
                break missingId;
            }

            id = R.id.switch_auto_create_version;
            // findChildViewById does not check the class it returns, so a view of a different
            // class under this ID would reach the assignment and fail there rather than at the
            // null check.
            SlideSwitch switchAutoCreateVersion = ViewBindings.findChildViewById(rootView, id);
            if (switchAutoCreateVersion == null) {
                break missingId;
            }

            id = R.id.switchDarkMode;
            SlideSwitch switchDarkMode = ViewBindings.findChildViewById(rootView, id);
            if (switchDarkMode == null) {
                break missingId;
            }

            id = R.id.switch_double_click_gen_float_topic;
            SlideSwitch switchDoubleClickGenFloatTopic = ViewBindings.findChildViewById(rootView, id);
            if (switchDoubleClickGenFloatTopic == null) {
                break missingId;
            }

            id = R.id.switch_edit_mode;
            SlideSwitch switchEditMode = ViewBindings.findChildViewById(rootView, id);
            if (switchEditMode == null) {
                break missingId;
            }

            id = R.id.switch_into_dark;
            SlideSwitch switchIntoDark = ViewBindings.findChildViewById(rootView, id);
            if (switchIntoDark == null) {
                break missingId;
            }

            id = R.id.switch_notify;
            SlideSwitch switchNotify = ViewBindings.findChildViewById(rootView, id);
            if (switchNotify == null) {
                break missingId;
            }

            id = R.id.switch_recommend;
            SlideSwitch switchRecommend = ViewBindings.findChildViewById(rootView, id);
            if (switchRecommend == null) {
                break missingId;
            }

            id = R.id.switch_remind_doc_location;
            SlideSwitch switchRemindDocLocation = ViewBindings.findChildViewById(rootView, id);
            if (switchRemindDocLocation == null) {
                break missingId;
            }

            id = R.id.switch_style_follow;
            SlideSwitch switchStyleFollow = ViewBindings.findChildViewById(rootView, id);
            if (switchStyleFollow == null) {
                break missingId;
            }

            id = R.id.switch_sub_todo_auto_finish;
            SlideSwitch switchSubTodoAutoFinish = ViewBindings.findChildViewById(rootView, id);
            if (switchSubTodoAutoFinish == null) {
                break missingId;
            }

            id = R.id.tv_canvas_scaling;
            TextView tvCanvasScaling = ViewBindings.findChildViewById(rootView, id);
            if (tvCanvasScaling == null) {
                break missingId;
            }

            id = R.id.tvCompressPic;
            TextView tvCompressPic = ViewBindings.findChildViewById(rootView, id);
            if (tvCompressPic == null) {
                break missingId;
            }

            id = R.id.tv_new_audio;
            TextView tvNewAudio = ViewBindings.findChildViewById(rootView, id);
            if (tvNewAudio == null) {
                break missingId;
            }

            id = R.id.tv_new_page_theme;
            TextView tvNewPageTheme = ViewBindings.findChildViewById(rootView, id);
            if (tvNewPageTheme == null) {
                break missingId;
            }

            id = R.id.tv_note_window_size;
            TextView tvNoteWindowSize = ViewBindings.findChildViewById(rootView, id);
            if (tvNoteWindowSize == null) {
                break missingId;
            }

            id = R.id.tv_notify_desc;
            TextView tvNotifyDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvNotifyDesc == null) {
                break missingId;
            }

            id = R.id.tv_set_title;
            TextView tvSetTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSetTitle == null) {
                break missingId;
            }

            id = R.id.tv_theme_cover;
            TextView tvThemeCover = ViewBindings.findChildViewById(rootView, id);
            if (tvThemeCover == null) {
                break missingId;
            }

            id = R.id.tv_timeline_return_error;
            TextView tvTimelineReturnError = ViewBindings.findChildViewById(rootView, id);
            if (tvTimelineReturnError == null) {
                break missingId;
            }

            id = R.id.tv_topic_wrap_width_error;
            TextView tvTopicWrapWidthError = ViewBindings.findChildViewById(rootView, id);
            if (tvTopicWrapWidthError == null) {
                break missingId;
            }

            // Reached only when no check broke out, so every argument is non-null. The root is
            // cast a second time for the rootView parameter; that cast cannot fail, because the
            // same cast already succeeded at the top of the block.
            return new ActivityDocConfigBinding((ConstraintLayout) rootView, constraintRoot,
                    etTimelineEdit, etTopicWrapWidth, ivCanvasScaling, ivCompressPic,
                    ivNoteWindowSize, ivSetBack, llApplyTheme, llCanvasScaling, llCommunityType,
                    llCompressPictureDefault, llDarkMode, llDoubleClickGenFloatTopic, llEditMode,
                    llIntoDark, llNewAudio, llNewPageTheme, llNoteWindowSize, llRemindDocLocation,
                    llSetAccountAutoCreateVersion, llSetNotify, llSetRecommend, llStyleFollow,
                    llSubTodoAutoFinish, llTimelineReturn, llTopicWrapWidth, switchAutoCreateVersion,
                    switchDarkMode, switchDoubleClickGenFloatTopic, switchEditMode, switchIntoDark,
                    switchNotify, switchRecommend, switchRemindDocLocation, switchStyleFollow,
                    switchSubTodoAutoFinish, tvCanvasScaling, tvCompressPic, tvNewAudio,
                    tvNewPageTheme, tvNoteWindowSize, tvNotifyDesc, tvSetTitle, tvThemeCover,
                    tvTimelineReturnError, tvTopicWrapWidthError);
        }
        // Runs only after a break. getResourceName turns the numeric ID into its full resource
        // name in package:type/entry form, so the message shows an ID a maintainer can search for
        // in the layout. If the ID has no name in the root's resources, getResourceName throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing ID in lookup order is reported, so after adding that view to the
        // layout the next run may report another one further down the list.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
