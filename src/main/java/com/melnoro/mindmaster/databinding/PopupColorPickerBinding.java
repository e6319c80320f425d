/*
 * Binds a color-picker popup layout made of a card and a ViewPager2 inside a ConstraintLayout
 * root. inflate builds the tree unattached, optionally adds it to the parent, then calls bind,
 * which checks the two required children and throws naming the first one missing. The root fills
 * both rootView and constraintRoot.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class PopupColorPickerBinding implements ViewBinding {
    @NonNull
    public final CardView cardBg;
    /**
     * Alias of the root view: bind passes the cast root for this parameter as well as for
     * rootView.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;
    @NonNull
    public final ViewPager2 viewpagerColor;
    @NonNull
    private final ConstraintLayout rootView;

    private PopupColorPickerBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg, @NonNull ConstraintLayout constraintRoot, @NonNull ViewPager2 viewpagerColor) {
        this.rootView = rootView;
        this.cardBg = cardBg;
        this.constraintRoot = constraintRoot;
        this.viewpagerColor = viewpagerColor;
    }

    @NonNull
    public static PopupColorPickerBinding bind(@NonNull View view) {
        int id = R.id.card_bg;
        CardView cardBg = (CardView) ViewBindings.findChildViewById(view, R.id.card_bg);
        if (cardBg != null) {
            // The cast comes after card_bg is found, so a non-ConstraintLayout root throws
            // ClassCastException only if that first lookup succeeded.
            ConstraintLayout rootLayout = (ConstraintLayout) view;
            id = R.id.viewpager_color;
            ViewPager2 viewpagerColor = (ViewPager2) ViewBindings.findChildViewById(view, R.id.viewpager_color);
            if (viewpagerColor != null) {
                // rootLayout appears twice, as rootView and as constraintRoot.
                return new PopupColorPickerBinding(rootLayout, cardBg, rootLayout, viewpagerColor);
            }
        }
        // id names card_bg or viewpager_color, whichever lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopupColorPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_color_picker, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
