/*
 * Holds direct references to the views of a scrolling page-style layout whose root is a
 * RecyclerScrollView, so callers reach each child through a final field instead of repeated
 * lookups. The views come in rows: handwrite rows 1 and 2 and rainbow rows 1 to 4, each with a
 * LinearLayout, an AppCompatImageView and a TextView. There are also separate Vip image views for
 * handwrite 2 and rainbow 2, 3 and 4, two section title TextViews and one plain View,
 * viewLineEffect. Every reference is set once in the constructor and never changes afterwards.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.RecyclerScrollView;

public final class FragmentPagestyleBinding implements ViewBinding {

    @NonNull
    public final AppCompatImageView ivHandwrite1;

    @NonNull
    public final AppCompatImageView ivHandwrite2;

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

    /**
     * Kept private and exposed only through getRoot, which returns it with its concrete
     * RecyclerScrollView type.
     */
    @NonNull
    private final RecyclerScrollView rootView;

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
    public final View viewLineEffect;

    private FragmentPagestyleBinding(@NonNull RecyclerScrollView rootView, @NonNull AppCompatImageView ivHandwrite1, @NonNull AppCompatImageView ivHandwrite2, @NonNull AppCompatImageView ivHandwrite2Vip, @NonNull AppCompatImageView ivRainbow1, @NonNull AppCompatImageView ivRainbow2, @NonNull AppCompatImageView ivRainbow2Vip, @NonNull AppCompatImageView ivRainbow3, @NonNull AppCompatImageView ivRainbow3Vip, @NonNull AppCompatImageView ivRainbow4, @NonNull AppCompatImageView ivRainbow4Vip, @NonNull LinearLayout llHandwrite1, @NonNull LinearLayout llHandwrite2, @NonNull LinearLayout llRainbow1, @NonNull LinearLayout llRainbow2, @NonNull LinearLayout llRainbow3, @NonNull LinearLayout llRainbow4, @NonNull TextView tvHandwrite1, @NonNull TextView tvHandwrite2, @NonNull TextView tvRainbow1, @NonNull TextView tvRainbow2, @NonNull TextView tvRainbow3, @NonNull TextView tvRainbow4, @NonNull TextView tvTitleHandwrite, @NonNull TextView tvTitleRainbow, @NonNull View viewLineEffect) {
        this.rootView = rootView;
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
        this.llHandwrite1 = llHandwrite1;
        this.llHandwrite2 = llHandwrite2;
        this.llRainbow1 = llRainbow1;
        this.llRainbow2 = llRainbow2;
        this.llRainbow3 = llRainbow3;
        this.llRainbow4 = llRainbow4;
        this.tvHandwrite1 = tvHandwrite1;
        this.tvHandwrite2 = tvHandwrite2;
        this.tvRainbow1 = tvRainbow1;
        this.tvRainbow2 = tvRainbow2;
        this.tvRainbow3 = tvRainbow3;
        this.tvRainbow4 = tvRainbow4;
        this.tvTitleHandwrite = tvTitleHandwrite;
        this.tvTitleRainbow = tvTitleRainbow;
        this.viewLineEffect = viewLineEffect;
    }

    /**
     * Overrides ViewBinding.getRoot with a narrower return type, which Java's covariant returns
     * allow, so callers get a RecyclerScrollView without casting.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RecyclerScrollView getRoot() {
        return this.rootView;
    }
}
