/*
 * Binds a personal cloud layout whose root is a RelativeLayout. Its children are a
 * SwipeRefreshLayout and RecyclerView, a ProgressBar, two FrameLayouts, an EDStateViewStub and an
 * included quick-create layout wrapped in its own LayoutQuickCreateBinding. inflate builds the
 * tree from R.layout.fragment_personal_cloud, and bind resolves each child by ID, throwing on the
 * first one that is absent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

public final class FragmentPersonalCloudBinding implements ViewBinding {

    @NonNull
    public final FrameLayout frameShowMsg;

    @NonNull
    public final FrameLayout framelayoutLoading;

    /**
     * A nested binding object rather than a view; callers reach the included layout's children
     * through it.
     */
    @NonNull
    public final LayoutQuickCreateBinding layoutQuickCreate;

    @NonNull
    public final ConstraintLayout personalRoot;

    @NonNull
    public final ProgressBar progressBarCloud;

    @NonNull
    public final RecyclerView recyclerviewPersonalList;

    /**
     * Declared as RelativeLayout; bind performs the cast from View only when it constructs the
     * instance.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EDStateViewStub stubEmptyState;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshPersonal;

    private FragmentPersonalCloudBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frameShowMsg, @NonNull FrameLayout framelayoutLoading, @NonNull LayoutQuickCreateBinding layoutQuickCreate, @NonNull ConstraintLayout personalRoot, @NonNull ProgressBar progressBarCloud, @NonNull RecyclerView recyclerviewPersonalList, @NonNull EDStateViewStub stubEmptyState, @NonNull SwipeRefreshLayout swipeRefreshPersonal) {
        this.rootView = rootView;
        this.frameShowMsg = frameShowMsg;
        this.framelayoutLoading = framelayoutLoading;
        this.layoutQuickCreate = layoutQuickCreate;
        this.personalRoot = personalRoot;
        this.progressBarCloud = progressBarCloud;
        this.recyclerviewPersonalList = recyclerviewPersonalList;
        this.stubEmptyState = stubEmptyState;
        this.swipeRefreshPersonal = swipeRefreshPersonal;
    }

    /**
     * Checks the eight children in field order, setting i to each ID before its lookup so the
     * thrown message can name whichever one was absent. For example, a missing progressBar_cloud
     * leaves i at R.id.progressBar_cloud.
     */
    @NonNull
    public static FragmentPersonalCloudBinding bind(@NonNull View view) {
        int i = R.id.frame_show_msg;
        FrameLayout frameShowMsg = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameShowMsg != null) {
            i = R.id.framelayout_loading;
            FrameLayout framelayoutLoading = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (framelayoutLoading != null) {
                i = R.id.layoutQuickCreate;
                // The included layout is first found as a plain View by its layoutQuickCreate ID
                // and only then passed to LayoutQuickCreateBinding.bind to build the nested
                // binding, so a missing include is reported here under that ID.
                View quickCreateView = ViewBindings.findChildViewById(view, i);
                if (quickCreateView != null) {
                    LayoutQuickCreateBinding layoutQuickCreate = LayoutQuickCreateBinding.bind(quickCreateView);
                    i = R.id.personal_root;
                    ConstraintLayout personalRoot = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                    if (personalRoot != null) {
                        i = R.id.progressBar_cloud;
                        ProgressBar progressBarCloud = (ProgressBar) ViewBindings.findChildViewById(view, i);
                        if (progressBarCloud != null) {
                            i = R.id.recyclerview_personal_list;
                            RecyclerView recyclerviewPersonalList = (RecyclerView) ViewBindings.findChildViewById(view, i);
                            if (recyclerviewPersonalList != null) {
                                i = R.id.stub_empty_state;
                                EDStateViewStub stubEmptyState = (EDStateViewStub) ViewBindings.findChildViewById(view, i);
                                if (stubEmptyState != null) {
                                    i = R.id.swipe_refresh_personal;
                                    SwipeRefreshLayout swipeRefreshPersonal = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, i);
                                    if (swipeRefreshPersonal != null) {
                                        // The root is cast to RelativeLayout only here, after
                                        // every child was found, so a root of another type fails
                                        // with ClassCastException rather than the missing-view
                                        // message.
                                        return new FragmentPersonalCloudBinding((RelativeLayout) view, frameShowMsg, framelayoutLoading, layoutQuickCreate, personalRoot, progressBarCloud, recyclerviewPersonalList, stubEmptyState, swipeRefreshPersonal);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID left in i into its package:type/entry name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentPersonalCloudBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.fragment_personal_cloud, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
