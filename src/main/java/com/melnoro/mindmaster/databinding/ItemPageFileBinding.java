/*
 * Inflates the page file layout and binds its views into typed final fields. inflate() builds the
 * view tree, optionally adds it to a parent, then passes the root to bind(). bind() looks up each
 * required child by id and throws if any is absent, so a binding that comes back has every field
 * set. The root view itself also serves as constraintItemInsert.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemPageFileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintItemInsert;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final AppCompatImageView ivSubscript;

    @NonNull
    public final TextView tvText;

    private ItemPageFileBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ConstraintLayout constraintItemInsert, @NonNull AppCompatImageView ivIcon,
                                @NonNull AppCompatImageView ivSubscript, @NonNull TextView tvText) {
        this.rootView = rootView;
        this.constraintItemInsert = constraintItemInsert;
        this.ivIcon = ivIcon;
        this.ivSubscript = ivSubscript;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPageFileBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here makes inflate return the layout's own root, which bind needs; the
        // parent is still used to make layout params. The view is attached by hand below when
        // asked.
        View root = inflater.inflate(R.layout.item_page_file, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPageFileBinding bind(@NonNull View rootView) {
        // This holds the id of the latest lookup, so after a break it names the first view that
        // was not found.
        int id;
        // A labeled block: any break jumps past the return straight to the throw below.
        missingId:
        {
            // The root itself is this container. The cast throws ClassCastException if the
            // layout's root is not a ConstraintLayout.
            ConstraintLayout constraintItemInsert = (ConstraintLayout) rootView;

            id = R.id.iv_icon;
            // Only the root's descendants are searched, and the lookups run in the order iv_icon,
            // iv_subscript, tv_text. If both iv_icon and tv_text are absent, for example, the
            // error names iv_icon.
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_subscript;
            AppCompatImageView ivSubscript = ViewBindings.findChildViewById(rootView, id);
            if (ivSubscript == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // rootView is passed twice, so both rootView and constraintItemInsert refer to the
            // same object.
            return new ItemPageFileBinding((ConstraintLayout) rootView, constraintItemInsert, ivIcon,
                    ivSubscript, tvText);
        }
        // Gives the full resource name for the message, e.g. com.melnoro.mindmaster:id/tv_text.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, not as a null return, so callers
        // never get a half-filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
