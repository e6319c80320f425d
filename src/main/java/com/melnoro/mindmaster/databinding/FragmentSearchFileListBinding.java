/*
 * Binds the fragment_search_file_list layout: its root ConstraintLayout, a RecyclerView and an
 * EDStateViewStub. inflate builds the tree and passes it to bind, which casts the root, finds the
 * two children by id and throws a NullPointerException naming the first one it cannot find.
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
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

/**
 * Typed view references for the fragment_search_file_list layout.
 */
public final class FragmentSearchFileListBinding implements ViewBinding {
    /**
     * Same object as constraintFileList; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintFileList;

    @NonNull
    public final RecyclerView recyclerviewFileList;

    @NonNull
    public final EDStateViewStub stubEmptyState;

    private FragmentSearchFileListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintFileList,
            @NonNull RecyclerView recyclerviewFileList, @NonNull EDStateViewStub stubEmptyState) {
        this.rootView = rootView;
        this.constraintFileList = constraintFileList;
        this.recyclerviewFileList = recyclerviewFileList;
        this.stubEmptyState = stubEmptyState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchFileListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout's root rather than parent, and
        // parent only informs its layout params.
        View root = inflater.inflate(R.layout.fragment_search_file_list, parent, false);
        // Requires a non-null parent when true; the root is attached before bind, so a bind
        // failure leaves it in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchFileListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A root of any other class fails here with ClassCastException, before either lookup.
            ConstraintLayout constraintFileList = (ConstraintLayout) rootView;

            id = R.id.recyclerview_file_list;
            RecyclerView recyclerviewFileList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerviewFileList == null) {
                break missingId;
            }

            // Reached only after the RecyclerView was found; if both views are missing, the
            // message names recyclerview_file_list.
            id = R.id.stub_empty_state;
            EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
            if (stubEmptyState == null) {
                break missingId;
            }

            return new FragmentSearchFileListBinding((ConstraintLayout) rootView,
                    constraintFileList, recyclerviewFileList, stubEmptyState);
        }
        // id still holds the failed lookup's id, for example R.id.stub_empty_state, which becomes
        // a resource name of the form package:id/stub_empty_state in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
