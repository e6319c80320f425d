/*
 * Gives typed access to the views of the fragment_recycle_bin layout. inflate builds that view
 * tree and passes its root to bind. bind finds five descendant views by resource ID in a fixed
 * order, casts the root itself to ConstraintLayout, and hands everything to the private
 * constructor. Any missing ID makes bind throw instead, so a constructed binding never holds a
 * null field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

public final class FragmentRecycleBinBinding implements ViewBinding {
    @NonNull
    public final FrameLayout framelayoutRecyclebinLoading;
    @NonNull
    public final ProgressBar loadingRecyclebin;

    /**
     * Same object as recycleRootView: bind passes the root view for both, and getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout recycleRootView;
    @NonNull
    public final RecyclerView recycleviewRecycleBinList;
    /**
     * The layout view with this ID must be an EDStateViewStub, or the cast in bind throws
     * ClassCastException.
     */
    @NonNull
    public final EDStateViewStub stubEmptyState;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshRecycleBin;

    /**
     * Stores its arguments without checking them. Only bind calls it, and only after every lookup
     * has succeeded.
     */
    private FragmentRecycleBinBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout framelayoutRecyclebinLoading, @NonNull ProgressBar loadingRecyclebin, @NonNull ConstraintLayout recycleRootView, @NonNull RecyclerView recycleviewRecycleBinList, @NonNull EDStateViewStub stubEmptyState, @NonNull SwipeRefreshLayout swipeRefreshRecycleBin) {
        this.rootView = rootView;
        this.framelayoutRecyclebinLoading = framelayoutRecyclebinLoading;
        this.loadingRecyclebin = loadingRecyclebin;
        this.recycleRootView = recycleRootView;
        this.recycleviewRecycleBinList = recycleviewRecycleBinList;
        this.stubEmptyState = stubEmptyState;
        this.swipeRefreshRecycleBin = swipeRefreshRecycleBin;
    }

    @NonNull
    public static FragmentRecycleBinBinding bind(@NonNull View rootView) {
        // id2 always holds the ID being looked up. When a lookup returns null and the nested ifs
        // fall through, it still names the view that was missing.
        int id2 = R.id.framelayout_recyclebin_loading;
        FrameLayout framelayoutRecyclebinLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id2);
        if (framelayoutRecyclebinLoading != null) {
            id2 = R.id.loading_recyclebin;
            ProgressBar loadingRecyclebin = (ProgressBar) ViewBindings.findChildViewById(rootView, id2);
            if (loadingRecyclebin != null) {
                // The root is cast rather than looked up, so it never triggers the missing-ID
                // error. A root that is not a ConstraintLayout throws ClassCastException here.
                ConstraintLayout recycleRootView = (ConstraintLayout) rootView;
                id2 = R.id.recycleview_recycle_bin_list;
                RecyclerView recycleviewRecycleBinList = (RecyclerView) ViewBindings.findChildViewById(rootView, id2);
                if (recycleviewRecycleBinList != null) {
                    id2 = R.id.stub_empty_state;
                    EDStateViewStub stubEmptyState = (EDStateViewStub) ViewBindings.findChildViewById(rootView, id2);
                    if (stubEmptyState != null) {
                        id2 = R.id.swipe_refresh_recycle_bin;
                        SwipeRefreshLayout swipeRefreshRecycleBin = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id2);
                        if (swipeRefreshRecycleBin != null) {
                            return new FragmentRecycleBinBinding(recycleRootView, framelayoutRecyclebinLoading, loadingRecyclebin, recycleRootView, recycleviewRecycleBinList, stubEmptyState, swipeRefreshRecycleBin);
                        }
                    }
                }
            }
        }
        // For example, if loading_recyclebin is absent, id2 still equals R.id.loading_recyclebin,
        // and the message ends with its full resource name in the package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id2);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentRecycleBinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets a non-null parent supply layout parameters
        // without adding the view. Adding happens below, and only when asked.
        View root = inflater.inflate(R.layout.fragment_recycle_bin, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
