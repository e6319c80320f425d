/*
 * Holds typed references to a LinearLayout root and the two TextView children of
 * layout_apply_note_window_size, so callers use fields instead of repeated id lookups. inflate
 * builds the view tree and hands its root to bind. bind resolves each required child by id and
 * builds the holder, or throws naming the first id it could not find.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutApplyNoteWindowSizeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvNoteWindowSizeLarge;

    @NonNull
    public final TextView tvNoteWindowSizeSmall;

    private LayoutApplyNoteWindowSizeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNoteWindowSizeLarge, @NonNull TextView tvNoteWindowSizeSmall) {
        this.rootView = rootView;
        this.tvNoteWindowSizeLarge = tvNoteWindowSizeLarge;
        this.tvNoteWindowSizeSmall = tvNoteWindowSizeSmall;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with attachToRoot false, so the parent only supplies layout params,
     * and the root is added by hand when asked. The parent must be non-null whenever
     * attachToParent is true, because addView is called on it.
     */
    public static LayoutApplyNoteWindowSizeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_apply_note_window_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutApplyNoteWindowSizeBinding bind(View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path with id still
        // holding the id just tried. For example, if the large view is found but the small one is
        // not, the message names tv_note_window_size_small.
        missingId: {
            id = R.id.tv_note_window_size_large;
            TextView tvNoteWindowSizeLarge = ViewBindings.findChildViewById(rootView, id);
            if (tvNoteWindowSizeLarge == null) {
                break missingId;
            }

            id = R.id.tv_note_window_size_small;
            TextView tvNoteWindowSizeSmall = ViewBindings.findChildViewById(rootView, id);
            if (tvNoteWindowSizeSmall == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with ClassCastException.
            return new LayoutApplyNoteWindowSizeBinding((LinearLayout) rootView, tvNoteWindowSizeLarge,
                    tvNoteWindowSizeSmall);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
