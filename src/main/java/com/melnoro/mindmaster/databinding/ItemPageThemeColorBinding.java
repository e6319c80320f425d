/*
 * Holds typed references to a theme color row: a color span container, a label TextView, ten
 * CardView swatches, a portrait background view and an item container, all under a
 * ConstraintLayout root. The fields are final and assigned once in the private constructor, and
 * getRoot exposes the root for ViewBinding callers.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemPageThemeColorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout linearColorSpan;

    @NonNull
    public final TextView tvColor;

    /**
     * The ten swatch fields are declared in the order view1, view10, view2 through view9, and the
     * constructor takes them in that same order.
     */
    @NonNull
    public final CardView view1;

    @NonNull
    public final CardView view10;

    @NonNull
    public final CardView view2;

    @NonNull
    public final CardView view3;

    @NonNull
    public final CardView view4;

    @NonNull
    public final CardView view5;

    @NonNull
    public final CardView view6;

    @NonNull
    public final CardView view7;

    @NonNull
    public final CardView view8;

    @NonNull
    public final CardView view9;

    /**
     * It is held as a plain View, so only View methods apply without a cast.
     */
    @NonNull
    public final View viewBgPortrait;

    /**
     * This container is stored separately from rootView; nothing in this class relates the two.
     */
    @NonNull
    public final ConstraintLayout viewItemThemeColor;

    /**
     * All ten swatches share the CardView type, so passing them out of the view1, view10, view2 to
     * view9 order still compiles but puts each card in the wrong field.
     */
    private ItemPageThemeColorBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout linearColorSpan, @NonNull TextView tvColor,
                                      @NonNull CardView view1, @NonNull CardView view10,
                                      @NonNull CardView view2, @NonNull CardView view3, @NonNull CardView view4,
                                      @NonNull CardView view5, @NonNull CardView view6, @NonNull CardView view7,
                                      @NonNull CardView view8, @NonNull CardView view9,
                                      @NonNull View viewBgPortrait,
                                      @NonNull ConstraintLayout viewItemThemeColor) {
        this.rootView = rootView;
        this.linearColorSpan = linearColorSpan;
        this.tvColor = tvColor;
        this.view1 = view1;
        this.view10 = view10;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view7 = view7;
        this.view8 = view8;
        this.view9 = view9;
        this.viewBgPortrait = viewBgPortrait;
        this.viewItemThemeColor = viewItemThemeColor;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
