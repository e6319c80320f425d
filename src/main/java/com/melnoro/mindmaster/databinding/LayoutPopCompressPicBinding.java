/*
 * Binds a popup layout with three text options under a LinearLayout root. inflate builds the view
 * tree from R.layout.layout_pop_compress_pic and hands it to bind. bind finds each TextView by ID
 * in a fixed order and throws a NullPointerException naming the first one missing.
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

public final class LayoutPopCompressPicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvCompressAlways;
    @NonNull
    public final TextView tvEveryTimes;
    @NonNull
    public final TextView tvOriginAlways;

    private LayoutPopCompressPicBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCompressAlways, @NonNull TextView tvEveryTimes, @NonNull TextView tvOriginAlways) {
        this.rootView = rootView;
        this.tvCompressAlways = tvCompressAlways;
        this.tvEveryTimes = tvEveryTimes;
        this.tvOriginAlways = tvOriginAlways;
    }

    @NonNull
    public static LayoutPopCompressPicBinding bind(@NonNull View view) {
        // id is updated before each lookup so the throw below reports the ID that failed. For
        // example, with tvEveryTimes absent, the chain stops at the second check and the message
        // names R.id.tvEveryTimes.
        int id = R.id.tvCompressAlways;
        TextView tvCompressAlways = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvCompressAlways != null) {
            id = R.id.tvEveryTimes;
            TextView tvEveryTimes = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvEveryTimes != null) {
                id = R.id.tvOriginAlways;
                TextView tvOriginAlways = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvOriginAlways != null) {
                    // The root is cast rather than looked up, so bind requires the given view
                    // itself to be a LinearLayout.
                    return new LayoutPopCompressPicBinding((LinearLayout) view, tvCompressAlways, tvEveryTimes, tvOriginAlways);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static LayoutPopCompressPicBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attachToParent false so the parent's layout params apply without adding
        // the view. It is added by hand below only when asked, and bound either way.
        View root = layoutInflater.inflate(R.layout.layout_pop_compress_pic, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
