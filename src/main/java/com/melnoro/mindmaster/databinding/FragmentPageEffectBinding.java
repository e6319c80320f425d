/*
 * Binds the views of the fragment_page_effect layout to typed fields, so callers reach them
 * without repeated lookups. Callers either call inflate, which builds the layout and passes its
 * root to bind, or call bind directly on a root they already hold. bind looks up each of the 32
 * child views by resource ID in a fixed order. It stops at the first one that is absent and throws
 * an exception naming its ID; otherwise it hands every view to the private constructor. The
 * resulting object holds only final references, so the views it exposes stay the same for its
 * lifetime.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.RecyclerScrollView;

public final class FragmentPageEffectBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot. Its declared type is the custom scroll view, so
     * bind only succeeds when the inflated root is one.
     */
    @NonNull
    private final RecyclerScrollView rootView;

    /**
     * Every public view field below is final and assigned once by the constructor. bind passes
     * only lookups that returned non-null, so none of these fields is null after a successful
     * bind.
     */
    @NonNull
    public final ConstraintLayout clTextFont;

    @NonNull
    public final AppCompatImageView ivHandwrite1;

    @NonNull
    public final AppCompatImageView ivHandwrite2;

    /**
     * The _vip image views are looked up separately from their siblings, and bind fails just as it
     * does for any other field if one of them is absent from the layout.
     */
    @NonNull
    public final AppCompatImageView ivHandwrite2Vip;

    @NonNull
    public final AppCompatImageView ivRainbow1;

    @NonNull
    public final AppCompatImageView ivRainbow2;

    @NonNull
    public final AppCompatImageView ivRainbow2Vip;

    @NonNull
    public final AppCompatImageView ivRainbow3;

    @NonNull
    public final AppCompatImageView ivRainbow3Vip;

    @NonNull
    public final AppCompatImageView ivRainbow4;

    @NonNull
    public final AppCompatImageView ivRainbow4Vip;

    @NonNull
    public final AppCompatImageView ivToTextFont;

    @NonNull
    public final LinearLayout llHandwrite1;

    @NonNull
    public final LinearLayout llHandwrite2;

    @NonNull
    public final LinearLayout llRainbow1;

    @NonNull
    public final LinearLayout llRainbow2;

    @NonNull
    public final LinearLayout llRainbow3;

    @NonNull
    public final LinearLayout llRainbow4;

    /**
     * Exposed as a plain RecyclerView. No adapter or layout manager is set here, so the caller
     * supplies both before it can show any items.
     */
    @NonNull
    public final RecyclerView recyclerviewThemeColor;

    @NonNull
    public final RelativeLayout relateDynamicColor;

    @NonNull
    public final TextView tvCurrentFont;

    @NonNull
    public final TextView tvHandwrite1;

    @NonNull
    public final TextView tvHandwrite2;

    @NonNull
    public final TextView tvRainbow1;

    @NonNull
    public final TextView tvRainbow2;

    @NonNull
    public final TextView tvRainbow3;

    @NonNull
    public final TextView tvRainbow4;

    @NonNull
    public final TextView tvTitleHandwrite;

    @NonNull
    public final TextView tvTitleRainbow;

    @NonNull
    public final TextView tvTitleThemeColor;

    /**
     * Both line views are typed only as View, so callers get no widget-specific methods on them.
     */
    @NonNull
    public final View viewLineColor;

    @NonNull
    public final View viewLineEffect;

    /**
     * Private, so instances only come from bind, which enforces the non-null contract on every
     * argument before calling.
     */
    private FragmentPageEffectBinding(@NonNull RecyclerScrollView rootView,
            @NonNull ConstraintLayout clTextFont, @NonNull AppCompatImageView ivHandwrite1,
            @NonNull AppCompatImageView ivHandwrite2, @NonNull AppCompatImageView ivHandwrite2Vip,
            @NonNull AppCompatImageView ivRainbow1, @NonNull AppCompatImageView ivRainbow2,
            @NonNull AppCompatImageView ivRainbow2Vip, @NonNull AppCompatImageView ivRainbow3,
            @NonNull AppCompatImageView ivRainbow3Vip, @NonNull AppCompatImageView ivRainbow4,
            @NonNull AppCompatImageView ivRainbow4Vip, @NonNull AppCompatImageView ivToTextFont,
            @NonNull LinearLayout llHandwrite1, @NonNull LinearLayout llHandwrite2,
            @NonNull LinearLayout llRainbow1, @NonNull LinearLayout llRainbow2,
            @NonNull LinearLayout llRainbow3, @NonNull LinearLayout llRainbow4,
            @NonNull RecyclerView recyclerviewThemeColor, @NonNull RelativeLayout relateDynamicColor,
            @NonNull TextView tvCurrentFont, @NonNull TextView tvHandwrite1,
            @NonNull TextView tvHandwrite2, @NonNull TextView tvRainbow1,
            @NonNull TextView tvRainbow2, @NonNull TextView tvRainbow3,
            @NonNull TextView tvRainbow4, @NonNull TextView tvTitleHandwrite,
            @NonNull TextView tvTitleRainbow, @NonNull TextView tvTitleThemeColor,
            @NonNull View viewLineColor, @NonNull View viewLineEffect) {
        // The argument order must match the call in bind exactly. Many parameters share a type, so
        // swapping two of them there would still compile and silently bind each field to the wrong
        // view.
        this.rootView = rootView;
        this.clTextFont = clTextFont;
        this.ivHandwrite1 = ivHandwrite1;
        this.ivHandwrite2 = ivHandwrite2;
        this.ivHandwrite2Vip = ivHandwrite2Vip;
        this.ivRainbow1 = ivRainbow1;
        this.ivRainbow2 = ivRainbow2;
        this.ivRainbow2Vip = ivRainbow2Vip;
        this.ivRainbow3 = ivRainbow3;
        this.ivRainbow3Vip = ivRainbow3Vip;
        this.ivRainbow4 = ivRainbow4;
        this.ivRainbow4Vip = ivRainbow4Vip;
        this.ivToTextFont = ivToTextFont;
        this.llHandwrite1 = llHandwrite1;
        this.llHandwrite2 = llHandwrite2;
        this.llRainbow1 = llRainbow1;
        this.llRainbow2 = llRainbow2;
        this.llRainbow3 = llRainbow3;
        this.llRainbow4 = llRainbow4;
        this.recyclerviewThemeColor = recyclerviewThemeColor;
        this.relateDynamicColor = relateDynamicColor;
        this.tvCurrentFont = tvCurrentFont;
        this.tvHandwrite1 = tvHandwrite1;
        this.tvHandwrite2 = tvHandwrite2;
        this.tvRainbow1 = tvRainbow1;
        this.tvRainbow2 = tvRainbow2;
        this.tvRainbow3 = tvRainbow3;
        this.tvRainbow4 = tvRainbow4;
        this.tvTitleHandwrite = tvTitleHandwrite;
        this.tvTitleRainbow = tvTitleRainbow;
        this.tvTitleThemeColor = tvTitleThemeColor;
        this.viewLineColor = viewLineColor;
        this.viewLineEffect = viewLineEffect;
    }

    @Override
    @NonNull
    public RecyclerScrollView getRoot() {
        // Returns the same root instance that was passed to bind, typed as the custom scroll view
        // rather than a bare View.
        return rootView;
    }

    @NonNull
    public static FragmentPageEffectBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block, so after a break it still holds the ID of the
        // lookup that just failed.
        int id;
        // Each null check breaks out of this block to the throw below. A fully successful run
        // returns from inside the block, so the code after it runs only when a view is missing.
        missingId: {
            id = R.id.clTextFont;
            // findChildViewById searches the views beneath rootView, not rootView itself, and
            // returns null when nothing matches. The result is cast to the variable's type, so a
            // view with this ID but a different class throws ClassCastException here.
            ConstraintLayout clTextFont = ViewBindings.findChildViewById(rootView, id);
            if (clTextFont == null) {
                break missingId;
            }

            // The lookups run in a fixed order, so when several views are missing only the first
            // is reported. For example, if both iv_handwrite1 and tv_rainbow4 are absent, the
            // message names iv_handwrite1.
            id = R.id.iv_handwrite1;
            AppCompatImageView ivHandwrite1 = ViewBindings.findChildViewById(rootView, id);
            if (ivHandwrite1 == null) {
                break missingId;
            }

            id = R.id.iv_handwrite2;
            AppCompatImageView ivHandwrite2 = ViewBindings.findChildViewById(rootView, id);
            if (ivHandwrite2 == null) {
                break missingId;
            }

            id = R.id.iv_handwrite2_vip;
            AppCompatImageView ivHandwrite2Vip = ViewBindings.findChildViewById(rootView, id);
            if (ivHandwrite2Vip == null) {
                break missingId;
            }

            id = R.id.iv_rainbow1;
            AppCompatImageView ivRainbow1 = ViewBindings.findChildViewById(rootView, id);
            if (ivRainbow1 == null) {
                break missingId;
            }

            id = R.id.iv_rainbow2;
            AppCompatImageView ivRainbow2 = ViewBindings.findChildViewById(rootView, id);
            if (ivRainbow2 == null) {
                break missingId;
            }

            id = R.id.iv_rainbow2_vip;
            AppCompatImageView ivRainbow2Vip = ViewBindings.findChildViewById(rootView, id);
            if (ivRainbow2Vip == null) {
                break missingId;
            }

            id = R.id.iv_rainbow3;
            AppCompatImageView ivRainbow3 = ViewBindings.findChildViewById(rootView, id);
            if (ivRainbow3 == null) {
                break missingId;
            }

            id = R.id.iv_rainbow3_vip;
            AppCompatImageView ivRainbow3Vip = ViewBindings.findChildViewById(rootView, id);
            if (ivRainbow3Vip == null) {
                break missingId;
            }

            id = R.id.iv_rainbow4;
            AppCompatImageView ivRainbow4 = ViewBindings.findChildViewById(rootView, id);
            if (ivRainbow4 == null) {
                break missingId;
            }

            id = R.id.iv_rainbow4_vip;
            AppCompatImageView ivRainbow4Vip = ViewBindings.findChildViewById(rootView, id);
            if (ivRainbow4Vip == null) {
                break missingId;
            }

            id = R.id.ivToTextFont;
            AppCompatImageView ivToTextFont = ViewBindings.findChildViewById(rootView, id);
            if (ivToTextFont == null) {
                break missingId;
            }

            id = R.id.ll_handwrite1;
            LinearLayout llHandwrite1 = ViewBindings.findChildViewById(rootView, id);
            if (llHandwrite1 == null) {
                break missingId;
            }

            id = R.id.ll_handwrite2;
            LinearLayout llHandwrite2 = ViewBindings.findChildViewById(rootView, id);
            if (llHandwrite2 == null) {
                break missingId;
            }

            id = R.id.ll_rainbow1;
            LinearLayout llRainbow1 = ViewBindings.findChildViewById(rootView, id);
            if (llRainbow1 == null) {
                break missingId;
            }

            id = R.id.ll_rainbow2;
            LinearLayout llRainbow2 = ViewBindings.findChildViewById(rootView, id);
            if (llRainbow2 == null) {
                break missingId;
            }

            id = R.id.ll_rainbow3;
            LinearLayout llRainbow3 = ViewBindings.findChildViewById(rootView, id);
            if (llRainbow3 == null) {
                break missingId;
            }

            id = R.id.ll_rainbow4;
            LinearLayout llRainbow4 = ViewBindings.findChildViewById(rootView, id);
            if (llRainbow4 == null) {
                break missingId;
            }

            // The same pattern applies to the RecyclerView: a layout element with this ID of any
            // other class fails at assignment, not later.
            id = R.id.recyclerview_theme_color;
            RecyclerView recyclerviewThemeColor = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewThemeColor == null) {
                break missingId;
            }

            id = R.id.relate_dynamic_color;
            RelativeLayout relateDynamicColor = ViewBindings.findChildViewById(rootView, id);
            if (relateDynamicColor == null) {
                break missingId;
            }

            id = R.id.tvCurrentFont;
            TextView tvCurrentFont = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentFont == null) {
                break missingId;
            }

            id = R.id.tv_handwrite1;
            TextView tvHandwrite1 = ViewBindings.findChildViewById(rootView, id);
            if (tvHandwrite1 == null) {
                break missingId;
            }

            id = R.id.tv_handwrite2;
            TextView tvHandwrite2 = ViewBindings.findChildViewById(rootView, id);
            if (tvHandwrite2 == null) {
                break missingId;
            }

            id = R.id.tv_rainbow1;
            TextView tvRainbow1 = ViewBindings.findChildViewById(rootView, id);
            if (tvRainbow1 == null) {
                break missingId;
            }

            id = R.id.tv_rainbow2;
            TextView tvRainbow2 = ViewBindings.findChildViewById(rootView, id);
            if (tvRainbow2 == null) {
                break missingId;
            }

            id = R.id.tv_rainbow3;
            TextView tvRainbow3 = ViewBindings.findChildViewById(rootView, id);
            if (tvRainbow3 == null) {
                break missingId;
            }

            id = R.id.tv_rainbow4;
            TextView tvRainbow4 = ViewBindings.findChildViewById(rootView, id);
            if (tvRainbow4 == null) {
                break missingId;
            }

            id = R.id.tv_title_handwrite;
            TextView tvTitleHandwrite = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleHandwrite == null) {
                break missingId;
            }

            id = R.id.tv_title_rainbow;
            TextView tvTitleRainbow = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleRainbow == null) {
                break missingId;
            }

            id = R.id.tv_title_theme_color;
            TextView tvTitleThemeColor = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleThemeColor == null) {
                break missingId;
            }

            id = R.id.view_line_color;
            View viewLineColor = ViewBindings.findChildViewById(rootView, id);
            if (viewLineColor == null) {
                break missingId;
            }

            id = R.id.view_line_effect;
            View viewLineEffect = ViewBindings.findChildViewById(rootView, id);
            if (viewLineEffect == null) {
                break missingId;
            }

            // Reached only after all 32 lookups succeed. The cast assumes the layout root is a
            // RecyclerScrollView; any other root class throws ClassCastException at this point.
            return new FragmentPageEffectBinding((RecyclerScrollView) rootView, clTextFont,
                    ivHandwrite1, ivHandwrite2, ivHandwrite2Vip, ivRainbow1, ivRainbow2,
                    ivRainbow2Vip, ivRainbow3, ivRainbow3Vip, ivRainbow4, ivRainbow4Vip,
                    ivToTextFont, llHandwrite1, llHandwrite2, llRainbow1, llRainbow2, llRainbow3,
                    llRainbow4, recyclerviewThemeColor, relateDynamicColor, tvCurrentFont,
                    tvHandwrite1, tvHandwrite2, tvRainbow1, tvRainbow2, tvRainbow3, tvRainbow4,
                    tvTitleHandwrite, tvTitleRainbow, tvTitleThemeColor, viewLineColor,
                    viewLineEffect);
        }
        // Turns the numeric ID into its full resource name, in the package:id/entry form, so the
        // message shows a readable name instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers need not declare it. It makes a layout that lacks
        // a required view fail at bind time, before any field could be used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentPageEffectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that inflate returns the layout root itself rather
        // than the parent. The parent, when given, still supplies the LayoutParams generated for
        // the root.
        View root = inflater.inflate(R.layout.fragment_page_effect, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If a view is missing, the root is already in the parent when
        // the exception is thrown.
        return bind(root);
    }
}
