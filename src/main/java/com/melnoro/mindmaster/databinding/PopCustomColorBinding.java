/*
 * Binds a popup layout whose root must be a ConstraintLayout, with a CardView and a FrameLayout
 * container. inflate creates the view tree and then calls bind, and bind finds the children by id
 * in a fixed order. bind either returns a binding with every field set or throws naming the
 * missing id. The root is stored twice, as rootView and as constraintRoot.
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

public final class PopCustomColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardGeneratedTextBg;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final FrameLayout fraContainer;

  private PopCustomColorBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Inflates the popup layout and binds it. When attachToParent is true, parent must not be null,
   * because the root is added to it by hand.
   */
  @NonNull
  public static PopCustomColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new layout root instead of the parent, which bind
    // needs; the parent is still used to build the root's layout params. Attaching is then done
    // separately below.
    View root = inflater.inflate(R.layout.pop_custom_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes an inflated popup view that must be a ConstraintLayout and contain both child ids.
   */
  @NonNull
  public static PopCustomColorBinding bind(@NonNull View rootView) {
    // Holds the most recent id looked up, so a failed lookup can be reported by name.
    int id;
    missingId: {
      id = R.id.card_generated_text_bg;
      CardView cardGeneratedTextBg = ViewBindings.findChildViewById(rootView, id);
      if (cardGeneratedTextBg == null) {
        break missingId;
      }

      // The cast runs after the card lookup, so a root of the wrong type is only detected once the
      // card has been found.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.fraContainer;
      FrameLayout fraContainer = ViewBindings.findChildViewById(rootView, id);
      if (fraContainer == null) {
        break missingId;
      }

      // The root fills both rootView and constraintRoot, so the two fields refer to the same view.
      return new PopCustomColorBinding((ConstraintLayout) rootView, cardGeneratedTextBg,
          constraintRoot, fraContainer);
    }
    // Resolves the failed id to its resource name for the exception message. For example, a
    // missing fraContainer yields a message ending in that id's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
