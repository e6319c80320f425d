/*
 * Wraps the fragment_self_template layout, whose root is a LinearLayout, and exposes three of its
 * descendants as typed final fields. inflate creates the tree and delegates to bind. bind resolves
 * the children by id in declaration order and throws on the first one not found, so a returned
 * instance always holds every view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;

public final class FragmentSelfTemplateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NestedScrollView nextedscrollviewMainpage;

    @NonNull
    public final DachshundTabLayout tabMainpage;

    @NonNull
    public final NoScrollViewPager viewpageHomepage;

    private FragmentSelfTemplateBinding(@NonNull LinearLayout rootView,
                                        @NonNull NestedScrollView nextedscrollviewMainpage,
                                        @NonNull DachshundTabLayout tabMainpage,
                                        @NonNull NoScrollViewPager viewpageHomepage) {
        this.rootView = rootView;
        this.nextedscrollviewMainpage = nextedscrollviewMainpage;
        this.tabMainpage = tabMainpage;
        this.viewpageHomepage = viewpageHomepage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelfTemplateBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false keeps the returned view as the layout root, not
        // parent; attaching is done separately below, so bind always gets that root.
        View root = inflater.inflate(R.layout.fragment_self_template, parent, false);
        // A true flag with a null parent fails at addView with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSelfTemplateBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.nextedscrollview_mainpage;
            // The generic result of findChildViewById is cast to the variable's type, so a view
            // with this id but another class fails with ClassCastException rather than returning
            // null.
            NestedScrollView nextedscrollviewMainpage = ViewBindings.findChildViewById(rootView, id);
            if (nextedscrollviewMainpage == null) {
                break missingId;
            }

            id = R.id.tab_mainpage;
            DachshundTabLayout tabMainpage = ViewBindings.findChildViewById(rootView, id);
            if (tabMainpage == null) {
                break missingId;
            }

            id = R.id.viewpage_homepage;
            NoScrollViewPager viewpageHomepage = ViewBindings.findChildViewById(rootView, id);
            if (viewpageHomepage == null) {
                break missingId;
            }

            // The LinearLayout cast applies to the root only; a root of another class throws
            // ClassCastException after all three lookups have passed.
            return new FragmentSelfTemplateBinding((LinearLayout) rootView, nextedscrollviewMainpage,
                    tabMainpage, viewpageHomepage);
        }
        // Turns the numeric id of the first missing view into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
