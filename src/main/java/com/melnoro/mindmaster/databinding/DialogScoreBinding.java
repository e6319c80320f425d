/*
 * Binds the rating dialog layout and keeps its root ConstraintLayout, a NiceRatingBar, three text
 * views and three plain views as final fields. inflate creates the view tree and forwards it to
 * bind. bind casts the root and then checks each of the seven children in a fixed order. The first
 * child that is missing stops the process with a NullPointerException carrying that view's
 * resource name. Instances come only from bind, since the constructor is private.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.rating.NiceRatingBar;

/**
 * Binding wrapper for "dialog_score" layout.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class DialogScoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    // This is the same object as rootView, because bind passes the cast root for both parameters.
    @NonNull
    public final ConstraintLayout constraintScoreRoot;

    // The custom rating view is looked up by ID like any other child. If the layout has a view
    // with this ID but of a different class, the typed assignment fails at runtime.
    @NonNull
    public final NiceRatingBar ratingScore;

    @NonNull
    public final TextView tvReject;

    @NonNull
    public final TextView tvScoreAppScore;

    @NonNull
    public final TextView tvScoreTitle;

    @NonNull
    public final View viewBg;

    @NonNull
    public final View viewLine1;

    @NonNull
    public final View viewLine2;

    private DialogScoreBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintScoreRoot,
            @NonNull NiceRatingBar ratingScore,
            @NonNull TextView tvReject,
            @NonNull TextView tvScoreAppScore,
            @NonNull TextView tvScoreTitle,
            @NonNull View viewBg,
            @NonNull View viewLine1,
            @NonNull View viewLine2) {
        this.rootView = rootView;
        this.constraintScoreRoot = constraintScoreRoot;
        this.ratingScore = ratingScore;
        this.tvReject = tvReject;
        this.tvScoreAppScore = tvScoreAppScore;
        this.tvScoreTitle = tvScoreTitle;
        this.viewBg = viewBg;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    // The cast comes first, so a root that is not a ConstraintLayout causes ClassCastException
    // before any ID is checked.
    @NonNull
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static DialogScoreBinding bind(@NonNull View root) {
        ConstraintLayout constraintScoreRoot = (ConstraintLayout) root;
        // Lookups run in this order: rating_score, tv_reject, tv_score_app_score, tv_score_title,
        // view_bg, view_line1, view_line2. id is updated before each one so that it names the view
        // being searched for.
        int id = R.id.rating_score;
        NiceRatingBar ratingScore = ViewBindings.findChildViewById(root, id);
        if (ratingScore != null) {
            id = R.id.tv_reject;
            TextView tvReject = ViewBindings.findChildViewById(root, id);
            if (tvReject != null) {
                id = R.id.tv_score_app_score;
                TextView tvScoreAppScore = ViewBindings.findChildViewById(root, id);
                if (tvScoreAppScore != null) {
                    id = R.id.tv_score_title;
                    TextView tvScoreTitle = ViewBindings.findChildViewById(root, id);
                    if (tvScoreTitle != null) {
                        id = R.id.view_bg;
                        View viewBg = ViewBindings.findChildViewById(root, id);
                        if (viewBg != null) {
                            id = R.id.view_line1;
                            View viewLine1 = ViewBindings.findChildViewById(root, id);
                            if (viewLine1 != null) {
                                id = R.id.view_line2;
                                View viewLine2 = ViewBindings.findChildViewById(root, id);
                                if (viewLine2 != null) {
                                    return new DialogScoreBinding(
                                            constraintScoreRoot,
                                            constraintScoreRoot,
                                            ratingScore,
                                            tvReject,
                                            tvScoreAppScore,
                                            tvScoreTitle,
                                            viewBg,
                                            viewLine1,
                                            viewLine2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when some lookup returns null. For example, if view_bg is
        // missing, the first four lookups succeed, id is R.id.view_bg, and the message ends with
        // its resource name.
        String name = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static DialogScoreBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is given only so the root gets layout params. With attachToRoot false, the
        // inflated root is returned instead of parent.
        View root = inflater.inflate(R.layout.dialog_score, parent, false);
        // A null parent together with attachToParent true would call addView on null, so callers
        // must supply a parent whenever they ask to attach.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
