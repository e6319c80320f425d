/*
 * Binds the dialog_open_high_version_doc layout to final, typed view references. inflate builds
 * the tree and hands its root to bind, which resolves each child in turn and then either passes
 * them all to the private constructor or throws with the first id it could not find. The root must
 * be a ConstraintLayout; it is stored both as rootView and as constraintRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.checkbox.CustomCheckBox;
import com.melnoro.mindmaster.R;

/**
 * 打开高版本文件提醒 弹窗
 */
public final class DialogOpenHighVersionDocBinding implements ViewBinding {
    /**
     * The same object as constraintRoot; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as CustomCheckBox, so the view under checkbox_remind must be that class, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CustomCheckBox checkboxRemind;

    /**
     * Filled by bind from the root itself, not from an id lookup.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvTitleConatent;

    @NonNull
    public final View viewHorizontalGuide;

    @NonNull
    public final View viewRoot;

    private DialogOpenHighVersionDocBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomCheckBox checkboxRemind, @NonNull ConstraintLayout constraintRoot,
            @NonNull LinearLayout llTitle, @NonNull TextView tvCancel,
            @NonNull TextView tvTitleConatent, @NonNull View viewHorizontalGuide,
            @NonNull View viewRoot) {
        this.rootView = rootView;
        this.checkboxRemind = checkboxRemind;
        this.constraintRoot = constraintRoot;
        this.llTitle = llTitle;
        this.tvCancel = tvCancel;
        this.tvTitleConatent = tvTitleConatent;
        this.viewHorizontalGuide = viewHorizontalGuide;
        this.viewRoot = viewRoot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated without attaching, so the returned view is the layout root; it is
     * added to parent only when attachToParent is true, and parent must then be non-null because
     * addView is called on it directly.
     */
    @NonNull
    public static DialogOpenHighVersionDocBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_open_high_version_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is assigned before each lookup so that after a break it names the view that was missing.
     * The checks run from checkbox_remind to view_root, and only the first absent id is reported.
     */
    @NonNull
    public static DialogOpenHighVersionDocBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.checkbox_remind;
            CustomCheckBox checkboxRemind = ViewBindings.findChildViewById(rootView, id);
            if (checkboxRemind == null) {
                break missingId;
            }

            // No lookup and no null check: this cast makes constraintRoot the root itself, and it
            // throws ClassCastException if the root is another kind of view.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.ll_title;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_title_conatent;
            TextView tvTitleConatent = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleConatent == null) {
                break missingId;
            }

            id = R.id.view_horizontal_guide;
            View viewHorizontalGuide = ViewBindings.findChildViewById(rootView, id);
            if (viewHorizontalGuide == null) {
                break missingId;
            }

            id = R.id.view_root;
            View viewRoot = ViewBindings.findChildViewById(rootView, id);
            if (viewRoot == null) {
                break missingId;
            }

            // Reached only if every lookup succeeded; the root appears twice, as rootView and as
            // constraintRoot.
            return new DialogOpenHighVersionDocBinding((ConstraintLayout) rootView, checkboxRemind,
                    constraintRoot, llTitle, tvCancel, tvTitleConatent, viewHorizontalGuide,
                    viewRoot);
        }
        // Runs only after a break; the integer id is turned into its resource name so the message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
