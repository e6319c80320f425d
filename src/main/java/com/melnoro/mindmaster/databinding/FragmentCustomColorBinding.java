/*
 * Binds the views of the fragment_custom_color layout to typed final fields so callers reach each
 * child without repeated lookups. A caller either calls inflate, which builds the layout and
 * passes its root to bind, or calls bind on a root it already holds. bind looks up every required
 * child by id in a fixed order and stops at the first one that is absent, throwing with that id's
 * resource name. Only when all lookups succeed does it construct the object. The private
 * constructor sets each field once, so an instance reflects the single view tree it was bound
 * from.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView3;
import com.melnoro.mindmaster.view.custom_view.RoundImageView;

/**
 * Exposes nineteen public views: eighteen found by id under the root, plus llRoot, which is the
 * root itself.
 */
public final class FragmentCustomColorBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns it already typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnSave;

    @NonNull
    public final RoundImageView colorPreview;

    @NonNull
    public final ColorPickerView3 cpvBlue;

    @NonNull
    public final ColorPickerView3 cpvGreen;

    @NonNull
    public final ColorPickerView3 cpvRed;

    /**
     * Declared as TextView, as are etBlue and etRed, because bind requests that type; only
     * etColorHex is typed as EditText.
     */
    @NonNull
    public final TextView eTGreen;

    @NonNull
    public final TextView etBlue;

    @NonNull
    public final EditText etColorHex;

    @NonNull
    public final TextView etRed;

    @NonNull
    public final ImageView ivBack;

    /**
     * Holds the same object as rootView rather than a separate child, so llRoot and getRoot() are
     * interchangeable.
     */
    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final RecyclerView recyclerDynamicColor;

    @NonNull
    public final RecyclerView recyclerDynamicColor1;

    @NonNull
    public final RecyclerView recyclerDynamicColor2;

    @NonNull
    public final TextView tvBlue;

    @NonNull
    public final TextView tvGreen;

    @NonNull
    public final TextView tvRed;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewLine;

    /**
     * Only bind calls this constructor, and only after every lookup has returned non-null, so no
     * field is ever null.
     */
    private FragmentCustomColorBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnSave, @NonNull RoundImageView colorPreview,
            @NonNull ColorPickerView3 cpvBlue, @NonNull ColorPickerView3 cpvGreen,
            @NonNull ColorPickerView3 cpvRed, @NonNull TextView eTGreen,
            @NonNull TextView etBlue, @NonNull EditText etColorHex, @NonNull TextView etRed,
            @NonNull ImageView ivBack, @NonNull LinearLayout llRoot,
            @NonNull RecyclerView recyclerDynamicColor, @NonNull RecyclerView recyclerDynamicColor1,
            @NonNull RecyclerView recyclerDynamicColor2, @NonNull TextView tvBlue,
            @NonNull TextView tvGreen, @NonNull TextView tvRed, @NonNull TextView tvTitle,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.colorPreview = colorPreview;
        this.cpvBlue = cpvBlue;
        this.cpvGreen = cpvGreen;
        this.cpvRed = cpvRed;
        this.eTGreen = eTGreen;
        this.etBlue = etBlue;
        this.etColorHex = etColorHex;
        this.etRed = etRed;
        this.ivBack = ivBack;
        this.llRoot = llRoot;
        this.recyclerDynamicColor = recyclerDynamicColor;
        this.recyclerDynamicColor1 = recyclerDynamicColor1;
        this.recyclerDynamicColor2 = recyclerDynamicColor2;
        this.tvBlue = tvBlue;
        this.tvGreen = tvGreen;
        this.tvRed = tvRed;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    /**
     * Returns the object that bind received, cast once to LinearLayout at construction.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent to the inflater lets the layout's params resolve against it, while
     * attach=false keeps the tree detached until the explicit addView below; either way the tree
     * goes through bind.
     */
    @NonNull
    public static FragmentCustomColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_custom_color, parent, false);
        // With attachToParent true, the caller must supply a parent, because addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomColorBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break from anywhere in this block skips the return and lands on the throw, with id
        // still holding the lookup that failed; the block never ends normally because its last
        // statement returns.
        missingId: {
            id = R.id.btnSave;
            AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.colorPreview;
            RoundImageView colorPreview = ViewBindings.findChildViewById(rootView, id);
            if (colorPreview == null) {
                break missingId;
            }

            id = R.id.cpvBlue;
            ColorPickerView3 cpvBlue = ViewBindings.findChildViewById(rootView, id);
            if (cpvBlue == null) {
                break missingId;
            }

            id = R.id.cpvGreen;
            ColorPickerView3 cpvGreen = ViewBindings.findChildViewById(rootView, id);
            if (cpvGreen == null) {
                break missingId;
            }

            id = R.id.cpvRed;
            ColorPickerView3 cpvRed = ViewBindings.findChildViewById(rootView, id);
            if (cpvRed == null) {
                break missingId;
            }

            id = R.id.eTGreen;
            TextView eTGreen = ViewBindings.findChildViewById(rootView, id);
            if (eTGreen == null) {
                break missingId;
            }

            id = R.id.etBlue;
            TextView etBlue = ViewBindings.findChildViewById(rootView, id);
            if (etBlue == null) {
                break missingId;
            }

            id = R.id.etColorHex;
            EditText etColorHex = ViewBindings.findChildViewById(rootView, id);
            if (etColorHex == null) {
                break missingId;
            }

            id = R.id.etRed;
            TextView etRed = ViewBindings.findChildViewById(rootView, id);
            if (etRed == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // Not looked up: the root itself is reused, so a root that is not a LinearLayout fails
            // with ClassCastException here, after the ten lookups above have passed.
            LinearLayout llRoot = (LinearLayout) rootView;

            id = R.id.recycler_dynamic_color;
            RecyclerView recyclerDynamicColor = ViewBindings.findChildViewById(rootView, id);
            if (recyclerDynamicColor == null) {
                break missingId;
            }

            id = R.id.recycler_dynamic_color1;
            RecyclerView recyclerDynamicColor1 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerDynamicColor1 == null) {
                break missingId;
            }

            id = R.id.recycler_dynamic_color2;
            RecyclerView recyclerDynamicColor2 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerDynamicColor2 == null) {
                break missingId;
            }

            id = R.id.tvBlue;
            TextView tvBlue = ViewBindings.findChildViewById(rootView, id);
            if (tvBlue == null) {
                break missingId;
            }

            id = R.id.tvGreen;
            TextView tvGreen = ViewBindings.findChildViewById(rootView, id);
            if (tvGreen == null) {
                break missingId;
            }

            id = R.id.tvRed;
            TextView tvRed = ViewBindings.findChildViewById(rootView, id);
            if (tvRed == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as llRoot, since both fields
            // refer to the same view.
            return new FragmentCustomColorBinding((LinearLayout) rootView, btnSave, colorPreview,
                    cpvBlue, cpvGreen, cpvRed, eTGreen, etBlue, etColorHex, etRed, ivBack, llRoot,
                    recyclerDynamicColor, recyclerDynamicColor1, recyclerDynamicColor2, tvBlue,
                    tvGreen, tvRed, tvTitle, viewLine);
        }
        // For example, if cpvGreen is absent, id is R.id.cpvGreen and the message ends with the
        // package-qualified name in the form package:id/cpvGreen.
        String missingId = rootView.getResources().getResourceName(id);
        // Being unchecked, this exception needs no try at call sites, but it aborts the binding
        // entirely; no partial instance is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
