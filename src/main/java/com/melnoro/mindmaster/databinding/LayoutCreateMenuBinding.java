/*
 * Binds a menu layout whose root is a ShadowLayout and which holds three LinearLayout buttons.
 * bind looks up the three buttons by id and throws naming the first absent one. If all three are
 * found, it casts the root and stores it twice: as the private rootView_ that getRoot returns and
 * as the public rootView field.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.ShadowLayout;

public final class LayoutCreateMenuBinding implements ViewBinding {
    @NonNull
    private final ShadowLayout rootView_;

    @NonNull
    public final LinearLayout btnAWord;

    @NonNull
    public final LinearLayout btnCamera;

    @NonNull
    public final LinearLayout btnMore;

    /**
     * Same ShadowLayout instance as rootView_; callers can reach the root through this field or
     * through getRoot.
     */
    @NonNull
    public final ShadowLayout rootView;

    private LayoutCreateMenuBinding(@NonNull ShadowLayout rootView_, @NonNull LinearLayout btnAWord,
            @NonNull LinearLayout btnCamera, @NonNull LinearLayout btnMore,
            @NonNull ShadowLayout rootView) {
        this.rootView_ = rootView_;
        this.btnAWord = btnAWord;
        this.btnCamera = btnCamera;
        this.btnMore = btnMore;
        // The constructor parameter named rootView shadows this field, so this. is needed to store
        // it in the field instead of assigning the parameter to itself.
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static LayoutCreateMenuBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btnAWord;
            LinearLayout btnAWord = ViewBindings.findChildViewById(rootView, id);
            if (btnAWord == null) {
                break missingId;
            }

            id = R.id.btnCamera;
            LinearLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
            if (btnCamera == null) {
                break missingId;
            }

            id = R.id.btnMore;
            LinearLayout btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            // The root is cast only after all three buttons were found, so a missing button is
            // reported before a root of the wrong type fails with ClassCastException; both casts
            // yield the same object.
            ShadowLayout rootView_ = (ShadowLayout) rootView;

            ShadowLayout rootLayout = (ShadowLayout) rootView;

            return new LayoutCreateMenuBinding(rootView_, btnAWord, btnCamera, btnMore, rootLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
