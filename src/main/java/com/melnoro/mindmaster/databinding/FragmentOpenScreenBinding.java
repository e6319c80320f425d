/*
 * Gives typed access to the views of the opening screen layout: a centre guideline, two images and
 * four text views under a ConstraintLayout root. inflate builds the view tree and passes its root
 * to bind. bind searches for each of the seven children in a fixed order and builds the object
 * only when every one is found. On the first absent id, it throws with that id's resource name.
 * The root itself is never searched; it is cast to ConstraintLayout when the object is built.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentOpenScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Guideline is an invisible positioning helper in ConstraintLayout, but bind still requires
     * it, and an absent guide_center stops binding just as an absent visible view would.
     */
    @NonNull
    public final Guideline guideCenter;

    @NonNull
    public final AppCompatImageView ivExperience;

    @NonNull
    public final AppCompatImageView ivOpenScreen;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvExperience;

    @NonNull
    public final TextView tvMode;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * This constructor is private, so instances come from bind after all seven lookups have
     * succeeded.
     */
    private FragmentOpenScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideCenter, @NonNull AppCompatImageView ivExperience,
            @NonNull AppCompatImageView ivOpenScreen, @NonNull AppCompatTextView tvDescription,
            @NonNull AppCompatTextView tvExperience, @NonNull TextView tvMode,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.guideCenter = guideCenter;
        this.ivExperience = ivExperience;
        this.ivOpenScreen = ivOpenScreen;
        this.tvDescription = tvDescription;
        this.tvExperience = tvExperience;
        this.tvMode = tvMode;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOpenScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while not attaching keeps its layout params, and the returned view is
        // the layout's own root, which bind needs.
        View root = inflater.inflate(R.layout.fragment_open_screen, parent, false);
        if (attachToParent) {
            // When asked, the root is added here by hand. A null parent with attachToParent true
            // throws NullPointerException at this point.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOpenScreenBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Each step sets id before its lookup, so on a break, id names the failing view. For
        // example, if tv_description and tv_mode are both absent, id is left as tv_description,
        // because the block exits before tv_experience and tv_mode are checked.
        missingId: {
            id = R.id.guide_center;
            Guideline guideCenter = ViewBindings.findChildViewById(rootView, id);
            if (guideCenter == null) {
                break missingId;
            }

            id = R.id.iv_experience;
            AppCompatImageView ivExperience = ViewBindings.findChildViewById(rootView, id);
            if (ivExperience == null) {
                break missingId;
            }

            id = R.id.iv_open_screen;
            AppCompatImageView ivOpenScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivOpenScreen == null) {
                break missingId;
            }

            id = R.id.tv_description;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_experience;
            AppCompatTextView tvExperience = ViewBindings.findChildViewById(rootView, id);
            if (tvExperience == null) {
                break missingId;
            }

            id = R.id.tv_mode;
            // tv_mode is looked up as a plain TextView, while the other three text views are
            // AppCompatTextView. A caller that needs AppCompat-specific methods cannot call them
            // through this field without casting.
            TextView tvMode = ViewBindings.findChildViewById(rootView, id);
            if (tvMode == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed. A root that is not a
            // ConstraintLayout but has every child throws ClassCastException here instead of the
            // missing-view message.
            return new FragmentOpenScreenBinding((ConstraintLayout) rootView, guideCenter,
                    ivExperience, ivOpenScreen, tvDescription, tvExperience, tvMode, tvTitle);
        }
        // This line is reached only by a break from the labelled block. The resource name gives
        // the message the readable id of the first child that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
