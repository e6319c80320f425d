/*
 * Holds typed references to the views of the limited-gift layout: a LinearLayout root with a flag
 * image, a gift container, a top bar and three text views. Callers pass an already inflated root
 * to bind, which resolves each child by id and throws on the first one absent. Otherwise it builds
 * an instance whose final fields never change, and getRoot returns the same root the caller
 * supplied.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutLimitedGiftBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Not looked up by id: bind assigns the root view itself here, so this field and getRoot refer
     * to one LinearLayout.
     */
    @NonNull
    public final LinearLayout llLimitedGift;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final AppCompatImageView ivFlag;
    @NonNull
    public final LinearLayout llGiftContainer;
    @NonNull
    public final TextView tvNote;
    @NonNull
    public final TextView tvSubTitle;
    @NonNull
    public final TextView tvTitle;

    private LayoutLimitedGiftBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivFlag,
            @NonNull LinearLayout llGiftContainer, @NonNull LinearLayout llLimitedGift, @NonNull LinearLayout topBar,
            @NonNull TextView tvNote, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.llLimitedGift = llLimitedGift;
        this.topBar = topBar;
        this.ivFlag = ivFlag;
        this.llGiftContainer = llGiftContainer;
        this.tvNote = tvNote;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLimitedGiftBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a null result that breaks out of this
        // labeled block leaves id naming the missing view; if only tvNote is absent, the three
        // checks before it pass and the error names R.id.tvNote.
        missingId: {
            id = R.id.ivFlag;
            AppCompatImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivFlag == null) break missingId;

            id = R.id.llGiftContainer;
            LinearLayout llGiftContainer = ViewBindings.findChildViewById(rootView, id);
            if (llGiftContainer == null) break missingId;

            // The cast assumes the root is a LinearLayout; a root of any other class makes bind
            // fail with ClassCastException rather than the missing-view error.
            LinearLayout llLimitedGift = (LinearLayout) rootView;

            id = R.id.top_bar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) break missingId;

            id = R.id.tvNote;
            TextView tvNote = ViewBindings.findChildViewById(rootView, id);
            if (tvNote == null) break missingId;

            id = R.id.tvSubTitle;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) break missingId;

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break missingId;

            return new LayoutLimitedGiftBinding((LinearLayout) rootView, ivFlag, llGiftContainer, llLimitedGift,
                    topBar, tvNote, tvSubTitle, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
