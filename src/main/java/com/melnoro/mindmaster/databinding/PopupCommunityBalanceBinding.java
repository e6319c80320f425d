/*
 * Binds a small layout holding one TextView under a LinearLayout root. bind requires the tvContent
 * child and throws with its resource name if absent. inflate builds the tree unattached,
 * optionally adds it to the parent, then binds it.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class PopupCommunityBalanceBinding implements ViewBinding {
    @NonNull
    public final TextView tvContent;
    @NonNull
    private final LinearLayout rootView;

    private PopupCommunityBalanceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @NonNull
    public static PopupCommunityBalanceBinding bind(@NonNull View view) {
        // The only required child, so id never changes; it exists so the throw can name the
        // missing view.
        int id = R.id.tvContent;
        TextView tvContent = (TextView) ViewBindings.findChildViewById(view, R.id.tvContent);
        if (tvContent != null) {
            // The root is cast only after tvContent is found; a root that is not a LinearLayout
            // throws ClassCastException.
            return new PopupCommunityBalanceBinding((LinearLayout) view, tvContent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PopupCommunityBalanceBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand that inflates without a parent, so the root gets no layout params from a
        // container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupCommunityBalanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value; attaching, if requested, happens in
        // the next step.
        View root = inflater.inflate(R.layout.popup_community_balance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after addView, so a missing tvContent leaves the root attached when the exception
        // is thrown.
        return bind(root);
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
