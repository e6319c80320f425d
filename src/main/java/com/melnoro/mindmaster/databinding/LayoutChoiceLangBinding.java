/*
 * Binds layout_choice_lang, whose only required child is a RecyclerView. inflate creates the tree,
 * and bind looks that child up and wraps it together with the LinearLayout root.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutChoiceLangBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerviewLanguage;

    private LayoutChoiceLangBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerviewLanguage) {
        this.rootView = rootView;
        this.recyclerviewLanguage = recyclerviewLanguage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutChoiceLangBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root itself and only borrows
        // the parent for layout params. The manual addView then requires a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_choice_lang, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single required view no labeled block is needed: a null lookup throws at once, naming
     * recyclerview_language through its resource name. The root is then cast to LinearLayout, so
     * any other root type fails with ClassCastException.
     */
    public static LayoutChoiceLangBinding bind(View rootView) {
        int id = R.id.recyclerview_language;
        RecyclerView recyclerviewLanguage = ViewBindings.findChildViewById(rootView, id);
        if (recyclerviewLanguage == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new LayoutChoiceLangBinding((LinearLayout) rootView, recyclerviewLanguage);
    }
}
