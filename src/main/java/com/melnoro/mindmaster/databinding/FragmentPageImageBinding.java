/*
 * Binds the fragment_page_image layout, whose root is a ConstraintLayout, to a holder exposing its
 * single RecyclerView. inflate builds the layout without attaching it, optionally adds it to the
 * parent, and then calls bind. bind throws an exception naming the resource ID if the list is
 * absent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentPageImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerPageImage;

    private FragmentPageImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerPageImage) {
        this.rootView = rootView;
        this.recyclerPageImage = recyclerPageImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPageImageBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so that after the break the exception can name it.
        int id;
        missingId: {
            id = R.id.recycler_page_image;
            RecyclerView recyclerPageImage = ViewBindings.findChildViewById(rootView, id);
            if (recyclerPageImage == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root class
            // throws ClassCastException.
            return new FragmentPageImageBinding((ConstraintLayout) rootView, recyclerPageImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentPageImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the call returns this layout's root instead of the parent, which
        // bind needs.
        View root = inflater.inflate(R.layout.fragment_page_image, parent, false);
        // When attachToParent is true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
