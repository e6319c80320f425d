/*
 * Gives typed access to a small layout whose root is a ConstraintLayout holding a progress bar.
 * inflate builds the tree and passes it to bind. bind treats the root itself as constraintLogin
 * and searches by id only for progress_loading. If progress_loading is absent, bind throws with
 * that id's resource name.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class FragmentOneKeyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLogin;

    @NonNull
    public final ProgressBar progressLoading;

    private FragmentOneKeyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintLogin, @NonNull ProgressBar progressLoading) {
        this.rootView = rootView;
        this.constraintLogin = constraintLogin;
        this.progressLoading = progressLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated unattached and then added to the parent by hand when asked, so bind
     * receives the inflated root. A null parent with attachToParent true throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentOneKeyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_one_key, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOneKeyBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            // The root is not looked up: this cast fails with ClassCastException, before any id is
            // checked, if the root is some other view type.
            ConstraintLayout constraintLogin = (ConstraintLayout) rootView;

            id = R.id.progress_loading;
            // This is the only lookup in this method, so id can hold just this one value when the
            // block is left.
            ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            return new FragmentOneKeyBinding((ConstraintLayout) rootView, constraintLogin,
                    progressLoading);
        }
        // For an absent progress_loading, the message carries the full resource name ending in
        // id/progress_loading.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
