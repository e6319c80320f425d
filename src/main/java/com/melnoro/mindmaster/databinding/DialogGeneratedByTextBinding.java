/*
 * Wraps an inflated dialog_generated_by_text layout and exposes its ConstraintLayout root, a
 * CardView and a FrameLayout container. Inflate builds the tree and hands it to bind. Bind finds
 * the two children by ID, reuses the root as constraintRoot, and throws a NullPointerException
 * naming the first ID that cannot be found.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogGeneratedByTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardGeneratedTextBg;

  /**
   * Holds the same object as rootView; bind casts the root into both.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final FrameLayout fraContainer;

  private DialogGeneratedByTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardGeneratedTextBg, @NonNull ConstraintLayout constraintRoot,
      @NonNull FrameLayout fraContainer) {
    this.rootView = rootView;
    this.cardGeneratedTextBg = cardGeneratedTextBg;
    this.constraintRoot = constraintRoot;
    this.fraContainer = fraContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeneratedByTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the call return the layout's top view itself; attaching, if requested,
    // is done afterwards by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_generated_by_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeneratedByTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // Searches run card first, container second. If card_generated_text_bg is absent, the break
    // happens before fraContainer is searched, so only that first ID is reported even when both
    // are absent.
    missingId: {
      id = R.id.card_generated_text_bg;
      CardView cardGeneratedTextBg = ViewBindings.findChildViewById(rootView, id);
      if (cardGeneratedTextBg == null) {
        break missingId;
      }

      // Cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.fraContainer;
      FrameLayout fraContainer = ViewBindings.findChildViewById(rootView, id);
      if (fraContainer == null) {
        break missingId;
      }

      return new DialogGeneratedByTextBinding((ConstraintLayout) rootView, cardGeneratedTextBg,
          constraintRoot, fraContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
