/*
 * Binds the activity_note layout to typed fields for a CardView, a plain View and a ViewPager2,
 * plus the root itself. The inflate overloads inflate the layout and hand its root to bind. bind
 * looks up the three children by ID and throws, naming the ID, if any is absent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class ActivityNoteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardNoteBg;

    /**
     * Refers to the same object as rootView; bind fills it by casting the root rather than by a
     * lookup.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final View viewSpace;

    @NonNull
    public final ViewPager2 viewpagerNoteText;

    private ActivityNoteBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardNoteBg, @NonNull ConstraintLayout constraintRoot,
            @NonNull View viewSpace, @NonNull ViewPager2 viewpagerNoteText) {
        this.rootView = rootView;
        this.cardNoteBg = cardNoteBg;
        this.constraintRoot = constraintRoot;
        this.viewSpace = viewSpace;
        this.viewpagerNoteText = viewpagerNoteText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNoteBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the layout is inflated standalone and left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachment off so the returned view is the layout root, which is what bind
        // expects; attaching, if asked, happens on the next line.
        View root = inflater.inflate(R.layout.activity_note, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNoteBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to the error below.
        int id;
        missingId: {
            id = R.id.card_note_bg;
            CardView cardNoteBg = ViewBindings.findChildViewById(rootView, id);
            if (cardNoteBg == null) {
                break missingId;
            }

            // No lookup here: the root itself fills this field, so id keeps the previous value and
            // this step can never break out.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.view_space;
            View viewSpace = ViewBindings.findChildViewById(rootView, id);
            if (viewSpace == null) {
                break missingId;
            }

            id = R.id.viewpager_note_text;
            ViewPager2 viewpagerNoteText = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerNoteText == null) {
                break missingId;
            }

            // The first argument and constraintRoot are the same view.
            return new ActivityNoteBinding((ConstraintLayout) rootView, cardNoteBg, constraintRoot,
                    viewSpace, viewpagerNoteText);
        }
        // Turns the failing numeric ID into its resource name for the message; for example, a
        // missing view_space yields a message ending in that entry's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
