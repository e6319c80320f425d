/*
 * Gives typed access to a LinearLayout-rooted layout holding two TextViews and a ViewPager2.
 * inflate creates the tree from fragment_page_background_container and bind fetches the three
 * children by id, throwing a NullPointerException that names the first one absent, so an instance
 * never holds a null field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class FragmentPageBackgroundContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCheckMindmap;

    @NonNull
    public final TextView tvCheckOutline;

    @NonNull
    public final ViewPager2 viewpagerContainer;

    /**
     * Private so instances come only from bind after every child has been found.
     */
    private FragmentPageBackgroundContainerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvCheckMindmap, @NonNull TextView tvCheckOutline,
            @NonNull ViewPager2 viewpagerContainer) {
        this.rootView = rootView;
        this.tvCheckMindmap = tvCheckMindmap;
        this.tvCheckOutline = tvCheckOutline;
        this.viewpagerContainer = viewpagerContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPageBackgroundContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens separately below.
        View root = inflater.inflate(R.layout.fragment_page_background_container, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPageBackgroundContainerBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing child view.
        int id;
        // Checked in the order tv_check_mindmap, tv_check_outline, viewpager_container; with both
        // TextViews present but no pager, the error names viewpager_container.
        missingId: {
            id = R.id.tv_check_mindmap;
            TextView tvCheckMindmap = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckMindmap == null) {
                break missingId;
            }

            id = R.id.tv_check_outline;
            TextView tvCheckOutline = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckOutline == null) {
                break missingId;
            }

            id = R.id.viewpager_container;
            ViewPager2 viewpagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerContainer == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new FragmentPageBackgroundContainerBinding((LinearLayout) rootView, tvCheckMindmap, tvCheckOutline, viewpagerContainer);
        }
        // Converts the numeric id into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
