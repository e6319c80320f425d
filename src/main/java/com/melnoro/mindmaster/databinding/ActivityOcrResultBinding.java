/*
 * Exposes the views of the activity_ocr_result layout: a nested ConstraintLayout, two image views,
 * a ProgressBar and a FrameLayout, a SubsamplingScaleImageView and a CardView, an EditText and a
 * LinearLayout, and two text views, plus the root. The inflate overloads inflate the layout and
 * call bind. bind looks up eleven children by ID in field order and fills ocrResultLayout from the
 * root itself. Construction happens only once every lookup succeeds; otherwise bind throws with
 * the name of the first resource it could not find.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.subscaleview.SubsamplingScaleImageView;
import com.melnoro.mindmaster.R;

public final class ActivityOcrResultBinding implements ViewBinding {
    /**
     * The root ConstraintLayout returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as a TextView, so the view under btn_ocr_check must be a TextView or a subclass of
     * it, or bind fails with a cast error.
     */
    @NonNull
    public final TextView btnOcrCheck;

    @NonNull
    public final ConstraintLayout constraintTitle;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivFinish;

    @NonNull
    public final ProgressBar ocrProgressBar;

    @NonNull
    public final FrameLayout ocrProgressBarLayout;

    /**
     * Typed as the custom SubsamplingScaleImageView, so the layout must declare that class under
     * ocr_result_image for the lookup's cast to pass.
     */
    @NonNull
    public final SubsamplingScaleImageView ocrResultImage;

    @NonNull
    public final CardView ocrResultImageCard;

    /**
     * Same object as rootView, not a separate child.
     */
    @NonNull
    public final ConstraintLayout ocrResultLayout;

    /**
     * An EditText, so its content can be changed by the user as well as by code.
     */
    @NonNull
    public final EditText ocrResultText;

    @NonNull
    public final LinearLayout ocrResultTextLayout;

    @NonNull
    public final TextView ocrResultToolbarTitle;

    /**
     * Private; instances come only from bind, once all eleven lookups have returned non-null.
     */
    private ActivityOcrResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnOcrCheck, @NonNull ConstraintLayout constraintTitle,
            @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivFinish,
            @NonNull ProgressBar ocrProgressBar, @NonNull FrameLayout ocrProgressBarLayout,
            @NonNull SubsamplingScaleImageView ocrResultImage,
            @NonNull CardView ocrResultImageCard, @NonNull ConstraintLayout ocrResultLayout,
            @NonNull EditText ocrResultText, @NonNull LinearLayout ocrResultTextLayout,
            @NonNull TextView ocrResultToolbarTitle) {
        this.rootView = rootView;
        this.btnOcrCheck = btnOcrCheck;
        this.constraintTitle = constraintTitle;
        this.ivBack = ivBack;
        this.ivFinish = ivFinish;
        this.ocrProgressBar = ocrProgressBar;
        this.ocrProgressBarLayout = ocrProgressBarLayout;
        this.ocrResultImage = ocrResultImage;
        this.ocrResultImageCard = ocrResultImageCard;
        this.ocrResultLayout = ocrResultLayout;
        this.ocrResultText = ocrResultText;
        this.ocrResultTextLayout = ocrResultTextLayout;
        this.ocrResultToolbarTitle = ocrResultToolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOcrResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates standalone: no parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOcrResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is off here even when requested, so the inflater returns the layout root and
        // bind gets the view it expects; the root is added to parent just below.
        View root = inflater.inflate(R.layout.activity_ocr_result, parent, false);
        if (attachToParent) {
            // Only runs when attachToParent is true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOcrResultBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to the error below.
        int id;
        // Every lookup that returns null breaks out of this block with id set to the ID it was
        // after, which feeds the message after the block.
        missingId: {
            id = R.id.btn_ocr_check;
            TextView btnOcrCheck = ViewBindings.findChildViewById(rootView, id);
            if (btnOcrCheck == null) {
                break missingId;
            }

            id = R.id.constraint_title;
            ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
            if (constraintTitle == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_finish;
            AppCompatImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
            if (ivFinish == null) {
                break missingId;
            }

            id = R.id.ocr_progress_bar;
            ProgressBar ocrProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (ocrProgressBar == null) {
                break missingId;
            }

            id = R.id.ocr_progress_bar_layout;
            FrameLayout ocrProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (ocrProgressBarLayout == null) {
                break missingId;
            }

            id = R.id.ocr_result_image;
            // The assignment casts the generic lookup result, so a view of another class under
            // this ID throws ClassCastException here instead of breaking out.
            SubsamplingScaleImageView ocrResultImage = ViewBindings.findChildViewById(rootView, id);
            if (ocrResultImage == null) {
                break missingId;
            }

            id = R.id.ocr_result_image_card;
            CardView ocrResultImageCard = ViewBindings.findChildViewById(rootView, id);
            if (ocrResultImageCard == null) {
                break missingId;
            }

            // No lookup: the root fills this field, so id keeps ocr_result_image_card's ID and
            // this step cannot break out.
            ConstraintLayout ocrResultLayout = (ConstraintLayout) rootView;

            id = R.id.ocr_result_text;
            EditText ocrResultText = ViewBindings.findChildViewById(rootView, id);
            if (ocrResultText == null) {
                break missingId;
            }

            id = R.id.ocr_result_text_layout;
            LinearLayout ocrResultTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (ocrResultTextLayout == null) {
                break missingId;
            }

            id = R.id.ocr_result_toolbar_title;
            TextView ocrResultToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (ocrResultToolbarTitle == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; rootView is passed twice, once as the
            // private root and once as ocrResultLayout.
            return new ActivityOcrResultBinding((ConstraintLayout) rootView, btnOcrCheck, constraintTitle, ivBack, ivFinish, ocrProgressBar, ocrProgressBarLayout, ocrResultImage, ocrResultImageCard, ocrResultLayout, ocrResultText, ocrResultTextLayout, ocrResultToolbarTitle);
        }
        // For example, if all views up to ocr_result_text are found but ocr_result_text_layout is
        // not, id holds that ID and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
