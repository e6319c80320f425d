/*
 * Binds the layout_canvas_scaling tree: a LinearLayout root plus three TextViews whose field names
 * carry 200, 300 and 500. inflate builds the tree from resources and passes the root to bind. bind
 * resolves the three children in that order and returns the holder, or throws a
 * NullPointerException naming the first id not found. The fields are final, so a binding always
 * reflects the tree it was built from.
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

public final class LayoutCanvasScalingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCanvasScaling200;

    @NonNull
    public final TextView tvCanvasScaling300;

    @NonNull
    public final TextView tvCanvasScaling500;

    private LayoutCanvasScalingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCanvasScaling200, @NonNull TextView tvCanvasScaling300, @NonNull TextView tvCanvasScaling500) {
        this.rootView = rootView;
        this.tvCanvasScaling200 = tvCanvasScaling200;
        this.tvCanvasScaling300 = tvCanvasScaling300;
        this.tvCanvasScaling500 = tvCanvasScaling500;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutCanvasScalingBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false means the returned view is the layout's own root
        // rather than the parent. This matters because bind casts that view to LinearLayout; the
        // root is then added by hand, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_canvas_scaling, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutCanvasScalingBinding bind(View rootView) {
        int id;
        // For example, if only tv_canvas_scaling_500 is absent, the first two lookups succeed and
        // id is set to the 500 id. The break then carries that id to the error message below.
        missingId: {
            id = R.id.tv_canvas_scaling_200;
            TextView tvCanvasScaling200 = ViewBindings.findChildViewById(rootView, id);
            if (tvCanvasScaling200 == null) {
                break missingId;
            }

            id = R.id.tv_canvas_scaling_300;
            TextView tvCanvasScaling300 = ViewBindings.findChildViewById(rootView, id);
            if (tvCanvasScaling300 == null) {
                break missingId;
            }

            id = R.id.tv_canvas_scaling_500;
            TextView tvCanvasScaling500 = ViewBindings.findChildViewById(rootView, id);
            if (tvCanvasScaling500 == null) {
                break missingId;
            }

            return new LayoutCanvasScalingBinding((LinearLayout) rootView, tvCanvasScaling200,
                    tvCanvasScaling300, tvCanvasScaling500);
        }
        // getResourceName maps the failing id to its "package:type/name" form; an id unknown to
        // the resources would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
