/*
 * Binds the fragment_search_file layout to sixteen typed fields: three cards with title texts and
 * select views, a filter row with its expandable section and background, a tab strip and a view
 * pager for the file lists. inflate builds the tree from the resource and passes it to bind. bind
 * finds each field's view by id in a fixed order and throws a NullPointerException naming the
 * first id with no match, so a returned binding holds no null view. The root is not one of the
 * public fields; only getRoot exposes it.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.tab.DachshundTabLayout;

/**
 * Typed view references for the fragment_search_file layout.
 */
public final class FragmentSearchFileBinding implements ViewBinding {
    /**
     * Reachable only through getRoot; bind casts the passed root to ConstraintLayout when
     * constructing the binding.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardAll;

    @NonNull
    public final CardView cardCloudFile;

    @NonNull
    public final CardView cardCollaborationFile;

    @NonNull
    public final ExpandableLayout expandableFilter;

    @NonNull
    public final LinearLayout linearFileType;

    @NonNull
    public final LinearLayout linearFilter;

    @NonNull
    public final DachshundTabLayout tabSearch;

    @NonNull
    public final TextView tvFilter;

    @NonNull
    public final TextView tvTitleAll;

    @NonNull
    public final TextView tvTitleCloudFile;

    @NonNull
    public final TextView tvTitleCollaborationFile;

    /**
     * The four View-typed fields accept a view of any class carrying their id, because no narrower
     * cast is applied.
     */
    @NonNull
    public final View viewFilterBg;

    @NonNull
    public final View viewSelectAll;

    @NonNull
    public final View viewSelectCloudFile;

    @NonNull
    public final View viewSelectCollaborationFile;

    /**
     * Typed NoScrollViewPager, so the view with id viewpager_file_list must be that class or a
     * subclass, or bind throws ClassCastException on assignment.
     */
    @NonNull
    public final NoScrollViewPager viewpagerFileList;

    /**
     * Private; bind is its only caller and passes sixteen views it has already checked for null.
     */
    private FragmentSearchFileBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardAll, @NonNull CardView cardCloudFile,
            @NonNull CardView cardCollaborationFile,
            @NonNull ExpandableLayout expandableFilter, @NonNull LinearLayout linearFileType,
            @NonNull LinearLayout linearFilter, @NonNull DachshundTabLayout tabSearch,
            @NonNull TextView tvFilter, @NonNull TextView tvTitleAll,
            @NonNull TextView tvTitleCloudFile, @NonNull TextView tvTitleCollaborationFile,
            @NonNull View viewFilterBg, @NonNull View viewSelectAll,
            @NonNull View viewSelectCloudFile, @NonNull View viewSelectCollaborationFile,
            @NonNull NoScrollViewPager viewpagerFileList) {
        this.rootView = rootView;
        this.cardAll = cardAll;
        this.cardCloudFile = cardCloudFile;
        this.cardCollaborationFile = cardCollaborationFile;
        this.expandableFilter = expandableFilter;
        this.linearFileType = linearFileType;
        this.linearFilter = linearFilter;
        this.tabSearch = tabSearch;
        this.tvFilter = tvFilter;
        this.tvTitleAll = tvTitleAll;
        this.tvTitleCloudFile = tvTitleCloudFile;
        this.tvTitleCollaborationFile = tvTitleCollaborationFile;
        this.viewFilterBg = viewFilterBg;
        this.viewSelectAll = viewSelectAll;
        this.viewSelectCloudFile = viewSelectCloudFile;
        this.viewSelectCollaborationFile = viewSelectCollaborationFile;
        this.viewpagerFileList = viewpagerFileList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, a given parent only selects the type of layout params,
        // and inflate returns the layout's root, which is what bind expects.
        View root = inflater.inflate(R.layout.fragment_search_file, parent, false);
        // With this flag set, parent must be non-null; the root joins the parent before bind
        // checks it, so a failed bind leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchFileBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress so the code after the labelled block can report
        // which view was absent.
        int id;
        // Every lookup that finds nothing breaks out here; falling through to the return means all
        // sixteen views were found.
        missingId: {
            id = R.id.card_all;
            // findChildViewById searches below rootView without matching rootView itself and
            // returns null if no descendant has the id.
            CardView cardAll = ViewBindings.findChildViewById(rootView, id);
            if (cardAll == null) {
                break missingId;
            }

            id = R.id.card_cloud_file;
            CardView cardCloudFile = ViewBindings.findChildViewById(rootView, id);
            if (cardCloudFile == null) {
                break missingId;
            }

            id = R.id.card_collaboration_file;
            CardView cardCollaborationFile = ViewBindings.findChildViewById(rootView, id);
            if (cardCollaborationFile == null) {
                break missingId;
            }

            id = R.id.expandable_filter;
            ExpandableLayout expandableFilter = ViewBindings.findChildViewById(rootView, id);
            if (expandableFilter == null) {
                break missingId;
            }

            id = R.id.linear_file_type;
            LinearLayout linearFileType = ViewBindings.findChildViewById(rootView, id);
            if (linearFileType == null) {
                break missingId;
            }

            id = R.id.linear_filter;
            LinearLayout linearFilter = ViewBindings.findChildViewById(rootView, id);
            if (linearFilter == null) {
                break missingId;
            }

            id = R.id.tab_search;
            // Lookups follow the field order, so when several views are missing, the one reported
            // is the earliest in this sequence, not necessarily the first in the layout.
            DachshundTabLayout tabSearch = ViewBindings.findChildViewById(rootView, id);
            if (tabSearch == null) {
                break missingId;
            }

            id = R.id.tv_filter;
            TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
            if (tvFilter == null) {
                break missingId;
            }

            id = R.id.tv_title_all;
            TextView tvTitleAll = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleAll == null) {
                break missingId;
            }

            id = R.id.tv_title_cloud_file;
            TextView tvTitleCloudFile = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleCloudFile == null) {
                break missingId;
            }

            id = R.id.tv_title_collaboration_file;
            TextView tvTitleCollaborationFile = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleCollaborationFile == null) {
                break missingId;
            }

            id = R.id.view_filter_bg;
            View viewFilterBg = ViewBindings.findChildViewById(rootView, id);
            if (viewFilterBg == null) {
                break missingId;
            }

            id = R.id.view_select_all;
            View viewSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectAll == null) {
                break missingId;
            }

            id = R.id.view_select_cloud_file;
            View viewSelectCloudFile = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectCloudFile == null) {
                break missingId;
            }

            id = R.id.view_select_collaboration_file;
            View viewSelectCollaborationFile = ViewBindings.findChildViewById(rootView, id);
            if (viewSelectCollaborationFile == null) {
                break missingId;
            }

            id = R.id.viewpager_file_list;
            NoScrollViewPager viewpagerFileList = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerFileList == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups, so a root that is not a
            // ConstraintLayout still runs all sixteen lookups before failing with
            // ClassCastException.
            return new FragmentSearchFileBinding((ConstraintLayout) rootView, cardAll,
                    cardCloudFile, cardCollaborationFile, expandableFilter, linearFileType,
                    linearFilter, tabSearch, tvFilter, tvTitleAll, tvTitleCloudFile,
                    tvTitleCollaborationFile, viewFilterBg, viewSelectAll, viewSelectCloudFile,
                    viewSelectCollaborationFile, viewpagerFileList);
        }
        // Example: if card_cloud_file is absent, card_all is found, the second lookup breaks with
        // id = R.id.card_cloud_file, and the message reads "Missing required view with ID: "
        // followed by a name of the form package:id/card_cloud_file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
