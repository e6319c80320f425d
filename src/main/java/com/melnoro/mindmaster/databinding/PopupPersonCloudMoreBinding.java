/*
 * Holds typed references to every required view of the popup_person_cloud_more layout, so callers
 * reach each one without repeated lookups. inflate builds the view tree from
 * R.layout.popup_person_cloud_more and passes its root to bind, or callers can call bind on a tree
 * they already have. bind resolves twenty-one child ids in a fixed order and constructs the
 * binding only when every one is found; otherwise it throws, naming the first id it could not
 * find. After construction every field is final and non-null, and getRoot returns the
 * LinearLayoutCompat at the top of the tree.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Implementing ViewBinding lets generic code treat this like any binding and reach the layout
 * through getRoot.
 */
public final class PopupPersonCloudMoreBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it with the narrower
     * LinearLayoutCompat type.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Found by R.id.constraintSort; like every public field it is set once in the constructor and
     * cannot be null once bind has returned.
     */
    @NonNull
    public final ConstraintLayout constraintSort;

    /**
     * Each of the eight AppCompatImageView fields from here through ivSortTimeIcon holds the view
     * whose id is the snake_case form of its name; for example, ivSortNameIcon is
     * R.id.iv_sort_name_icon.
     */
    @NonNull
    public final AppCompatImageView ivCreateFolder;

    @NonNull
    public final AppCompatImageView ivImportFile;

    @NonNull
    public final AppCompatImageView ivSortName;

    @NonNull
    public final AppCompatImageView ivSortNameIcon;

    @NonNull
    public final AppCompatImageView ivSortSize;

    @NonNull
    public final AppCompatImageView ivSortSizeIcon;

    @NonNull
    public final AppCompatImageView ivSortTime;

    @NonNull
    public final AppCompatImageView ivSortTimeIcon;

    /**
     * The five popup TextViews follow the same mapping; for example, popupNewFolder is
     * R.id.popup_new_folder.
     */
    @NonNull
    public final TextView popupImportFile;

    @NonNull
    public final TextView popupNewFolder;

    @NonNull
    public final TextView popupSortName;

    @NonNull
    public final TextView popupSortSize;

    @NonNull
    public final TextView popupSortTime;

    /**
     * Resolved from R.id.tv_line_sort, and the next field from R.id.tv_line_sort_text.
     */
    @NonNull
    public final TextView tvLineSort;

    @NonNull
    public final TextView tvLineSortText;

    /**
     * These five are typed as plain View, so callers get only View methods unless they cast; they
     * map to view_create_folder through view_sort_time.
     */
    @NonNull
    public final View viewCreateFolder;

    @NonNull
    public final View viewImportFile;

    @NonNull
    public final View viewSortName;

    @NonNull
    public final View viewSortSize;

    @NonNull
    public final View viewSortTime;

    /**
     * Private, so instances come only from bind, which calls it after every lookup has succeeded;
     * the parameters follow the order of the fields.
     */
    private PopupPersonCloudMoreBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ConstraintLayout constraintSort, @NonNull AppCompatImageView ivCreateFolder,
            @NonNull AppCompatImageView ivImportFile, @NonNull AppCompatImageView ivSortName,
            @NonNull AppCompatImageView ivSortNameIcon, @NonNull AppCompatImageView ivSortSize,
            @NonNull AppCompatImageView ivSortSizeIcon, @NonNull AppCompatImageView ivSortTime,
            @NonNull AppCompatImageView ivSortTimeIcon, @NonNull TextView popupImportFile,
            @NonNull TextView popupNewFolder, @NonNull TextView popupSortName,
            @NonNull TextView popupSortSize, @NonNull TextView popupSortTime,
            @NonNull TextView tvLineSort, @NonNull TextView tvLineSortText,
            @NonNull View viewCreateFolder, @NonNull View viewImportFile,
            @NonNull View viewSortName, @NonNull View viewSortSize, @NonNull View viewSortTime) {
        this.rootView = rootView;
        this.constraintSort = constraintSort;
        this.ivCreateFolder = ivCreateFolder;
        this.ivImportFile = ivImportFile;
        this.ivSortName = ivSortName;
        this.ivSortNameIcon = ivSortNameIcon;
        this.ivSortSize = ivSortSize;
        this.ivSortSizeIcon = ivSortSizeIcon;
        this.ivSortTime = ivSortTime;
        this.ivSortTimeIcon = ivSortTimeIcon;
        this.popupImportFile = popupImportFile;
        this.popupNewFolder = popupNewFolder;
        this.popupSortName = popupSortName;
        this.popupSortSize = popupSortSize;
        this.popupSortTime = popupSortTime;
        this.tvLineSort = tvLineSort;
        this.tvLineSortText = tvLineSortText;
        this.viewCreateFolder = viewCreateFolder;
        this.viewImportFile = viewImportFile;
        this.viewSortName = viewSortName;
        this.viewSortSize = viewSortSize;
        this.viewSortTime = viewSortTime;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Shorthand for the three-argument form with no parent and no attach, so the root comes back
     * detached and without layout params taken from a container.
     */
    @NonNull
    public static PopupPersonCloudMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it; when attachToParent is true, parent must be non-null,
     * because parent.addView is called on it directly.
     */
    @NonNull
    public static PopupPersonCloudMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from the parent without
        // attaching, so the call returns the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.popup_person_cloud_more, parent, false);
        // Attaching by hand after inflation keeps root pointing at the layout's root, which bind
        // needs in order to cast it and search its children.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflated tree passes through bind, so a layout without one of the required ids
        // fails here rather than later.
        return bind(root);
    }

    /**
     * rootView must be the layout's root LinearLayoutCompat, and every required id must exist
     * under it; otherwise this throws rather than returning a partial binding.
     */
    @NonNull
    public static PopupPersonCloudMoreBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id whose
        // lookup failed, which the error message needs.
        int id;
        // Each failed lookup breaks out of this block, skipping the return, so the two statements
        // after the block run only when a required view is absent.
        missingId: {
            // Lookups run in field order, and only the first absent one is reported; if both
            // iv_sort_size and view_sort_time were missing, the message would name only
            // iv_sort_size.
            id = R.id.constraintSort;
            // findChildViewById yields null when no child has the id, and its result is cast to
            // the variable's type, so a view with the right id but another class throws
            // ClassCastException instead.
            ConstraintLayout constraintSort = ViewBindings.findChildViewById(rootView, id);
            if (constraintSort == null) {
                break missingId;
            }

            id = R.id.iv_create_folder;
            AppCompatImageView ivCreateFolder = ViewBindings.findChildViewById(rootView, id);
            if (ivCreateFolder == null) {
                break missingId;
            }

            id = R.id.iv_import_file;
            AppCompatImageView ivImportFile = ViewBindings.findChildViewById(rootView, id);
            if (ivImportFile == null) {
                break missingId;
            }

            id = R.id.iv_sort_name;
            AppCompatImageView ivSortName = ViewBindings.findChildViewById(rootView, id);
            if (ivSortName == null) {
                break missingId;
            }

            id = R.id.iv_sort_name_icon;
            AppCompatImageView ivSortNameIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSortNameIcon == null) {
                break missingId;
            }

            id = R.id.iv_sort_size;
            AppCompatImageView ivSortSize = ViewBindings.findChildViewById(rootView, id);
            if (ivSortSize == null) {
                break missingId;
            }

            id = R.id.iv_sort_size_icon;
            AppCompatImageView ivSortSizeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSortSizeIcon == null) {
                break missingId;
            }

            id = R.id.iv_sort_time;
            AppCompatImageView ivSortTime = ViewBindings.findChildViewById(rootView, id);
            if (ivSortTime == null) {
                break missingId;
            }

            id = R.id.iv_sort_time_icon;
            AppCompatImageView ivSortTimeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSortTimeIcon == null) {
                break missingId;
            }

            id = R.id.popup_import_file;
            TextView popupImportFile = ViewBindings.findChildViewById(rootView, id);
            if (popupImportFile == null) {
                break missingId;
            }

            id = R.id.popup_new_folder;
            TextView popupNewFolder = ViewBindings.findChildViewById(rootView, id);
            if (popupNewFolder == null) {
                break missingId;
            }

            id = R.id.popup_sort_name;
            TextView popupSortName = ViewBindings.findChildViewById(rootView, id);
            if (popupSortName == null) {
                break missingId;
            }

            id = R.id.popup_sort_size;
            TextView popupSortSize = ViewBindings.findChildViewById(rootView, id);
            if (popupSortSize == null) {
                break missingId;
            }

            id = R.id.popup_sort_time;
            TextView popupSortTime = ViewBindings.findChildViewById(rootView, id);
            if (popupSortTime == null) {
                break missingId;
            }

            id = R.id.tv_line_sort;
            TextView tvLineSort = ViewBindings.findChildViewById(rootView, id);
            if (tvLineSort == null) {
                break missingId;
            }

            id = R.id.tv_line_sort_text;
            TextView tvLineSortText = ViewBindings.findChildViewById(rootView, id);
            if (tvLineSortText == null) {
                break missingId;
            }

            id = R.id.view_create_folder;
            View viewCreateFolder = ViewBindings.findChildViewById(rootView, id);
            if (viewCreateFolder == null) {
                break missingId;
            }

            id = R.id.view_import_file;
            View viewImportFile = ViewBindings.findChildViewById(rootView, id);
            if (viewImportFile == null) {
                break missingId;
            }

            id = R.id.view_sort_name;
            View viewSortName = ViewBindings.findChildViewById(rootView, id);
            if (viewSortName == null) {
                break missingId;
            }

            id = R.id.view_sort_size;
            View viewSortSize = ViewBindings.findChildViewById(rootView, id);
            if (viewSortSize == null) {
                break missingId;
            }

            id = R.id.view_sort_time;
            View viewSortTime = ViewBindings.findChildViewById(rootView, id);
            if (viewSortTime == null) {
                break missingId;
            }

            // Reached only once all twenty-one views are non-null; a root that is not a
            // LinearLayoutCompat throws ClassCastException at this cast.
            return new PopupPersonCloudMoreBinding((LinearLayoutCompat) rootView, constraintSort,
                    ivCreateFolder, ivImportFile, ivSortName, ivSortNameIcon, ivSortSize,
                    ivSortSizeIcon, ivSortTime, ivSortTimeIcon, popupImportFile, popupNewFolder,
                    popupSortName, popupSortSize, popupSortTime, tvLineSort, tvLineSortText,
                    viewCreateFolder, viewImportFile, viewSortName, viewSortSize, viewSortTime);
        }
        // getResourceName turns the numeric id into a package:type/entry string, so a missing
        // view_sort_time gives a name ending in id/view_sort_time.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing view surfaces as this one NullPointerException, with the resource name
        // appended to the fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
