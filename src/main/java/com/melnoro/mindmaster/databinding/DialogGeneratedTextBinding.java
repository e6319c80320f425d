/*
 * Wraps an inflated dialog_generated_text layout and exposes its ConstraintLayout root, a
 * CardView, a plain View and a ViewPager2 as final fields. Inflate builds the tree and delegates
 * to bind. Bind finds the three children by ID in a fixed order, reuses the root as
 * constraintRoot, and throws a NullPointerException carrying the resource name of the first absent
 * child.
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

public final class DialogGeneratedTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardGeneratedTextBg;

  /**
   * Same object as rootView; bind does not look it up as a child.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final ViewPager2 viewpagerGeneratedText;

  private DialogGeneratedTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardGeneratedTextBg, @NonNull ConstraintLayout constraintRoot,
      @NonNull View viewSpace, @NonNull ViewPager2 viewpagerGeneratedText) {
    this.rootView = rootView;
    this.cardGeneratedTextBg = cardGeneratedTextBg;
    this.constraintRoot = constraintRoot;
    this.viewSpace = viewSpace;
    this.viewpagerGeneratedText = viewpagerGeneratedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeneratedTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's top view, which bind requires; the parent, if any,
    // only supplies layout parameters until addView runs on request.
    View root = inflater.inflate(R.layout.dialog_generated_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeneratedTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // Lookups run card, space, pager. For example, if the card is absent, id stays
    // R.id.card_generated_text_bg and the break skips both later searches.
    missingId: {
      id = R.id.card_generated_text_bg;
      CardView cardGeneratedTextBg = ViewBindings.findChildViewById(rootView, id);
      if (cardGeneratedTextBg == null) {
        break missingId;
      }

      // A cast rather than a search: a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.viewpager_generated_text;
      // Assigning to ViewPager2 means a view of another class with this ID throws
      // ClassCastException.
      ViewPager2 viewpagerGeneratedText = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerGeneratedText == null) {
        break missingId;
      }

      return new DialogGeneratedTextBinding((ConstraintLayout) rootView, cardGeneratedTextBg,
          constraintRoot, viewSpace, viewpagerGeneratedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
