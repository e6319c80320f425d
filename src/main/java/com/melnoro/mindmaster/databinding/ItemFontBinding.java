/*
 * Builds or wraps a font row laid out in a LinearLayout and exposes its selected icon, name text,
 * vectorFontDowanload icon and viewLine as typed fields. inflate creates the view tree and hands
 * it to bind, which looks up each child by id in a fixed order. The object is constructed only
 * once all four lookups succeed. The first id that yields no view ends binding with a
 * NullPointerException naming that id.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemFontBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivFontSelected;

    @NonNull
    public final TextView tvFontName;

    @NonNull
    public final AppCompatImageView vectorFontDowanload;

    @NonNull
    public final View viewLine;

    private ItemFontBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivFontSelected, @NonNull TextView tvFontName,
            @NonNull AppCompatImageView vectorFontDowanload, @NonNull View viewLine) {
        this.rootView = rootView;
        this.ivFontSelected = ivFontSelected;
        this.tvFontName = tvFontName;
        this.vectorFontDowanload = vectorFontDowanload;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFontBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets parent supply layout params, and it
        // returns the row itself; passing true would return parent, and bind would then search the
        // wrong tree.
        View root = inflater.inflate(R.layout.item_font, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFontBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so after a null result breaks out, id names the
        // view that failed; for example, if tvFontName is absent, the download icon and viewLine
        // are never looked up, and the message ends with tvFontName's resource name.
        missingId: {
            id = R.id.ivFontSelected;
            AppCompatImageView ivFontSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivFontSelected == null) {
                break missingId;
            }

            id = R.id.tvFontName;
            TextView tvFontName = ViewBindings.findChildViewById(rootView, id);
            if (tvFontName == null) {
                break missingId;
            }

            id = R.id.vector_font_dowanload;
            AppCompatImageView vectorFontDowanload = ViewBindings.findChildViewById(rootView, id);
            if (vectorFontDowanload == null) {
                break missingId;
            }

            id = R.id.viewLine;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The cast needs a LinearLayout root; any other root type throws ClassCastException
            // here instead of the missing-id error.
            return new ItemFontBinding((LinearLayout) rootView, ivFontSelected, tvFontName,
                    vectorFontDowanload, viewLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
