/*
 * Wraps an inflated dialog_generated_tarot layout whose root is a RelativeLayout, and exposes that
 * root together with a CardView, a plain View and a ViewPager2. Either inflate overload ends in
 * bind. Bind finds the three children by ID, reuses the root as constraintRoot, and throws a
 * NullPointerException naming the first child it cannot find.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class DialogGeneratedTarotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardGeneratedTextBg;

  /**
   * Despite its name, this holds the RelativeLayout root itself, the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout constraintRoot;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final ViewPager2 viewpagerGeneratedText;

  private DialogGeneratedTarotBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardGeneratedTextBg, @NonNull RelativeLayout constraintRoot,
      @NonNull View viewSpace, @NonNull ViewPager2 viewpagerGeneratedText) {
    this.rootView = rootView;
    this.cardGeneratedTextBg = cardGeneratedTextBg;
    this.constraintRoot = constraintRoot;
    this.viewSpace = viewSpace;
    this.viewpagerGeneratedText = viewpagerGeneratedText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeneratedTarotBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so nothing is added to a hierarchy; with a null
    // parent, LayoutInflater generates no layout parameters from the root's XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGeneratedTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag returns the layout's own top view; attaching happens afterwards only if
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_generated_tarot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeneratedTarotBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // For example, if only viewpager_generated_text is absent, the card and space lookups succeed,
    // id ends as that pager's ID, and the exception names it.
    missingId: {
      id = R.id.card_generated_text_bg;
      CardView cardGeneratedTextBg = ViewBindings.findChildViewById(rootView, id);
      if (cardGeneratedTextBg == null) {
        break missingId;
      }

      // Cast to RelativeLayout, not ConstraintLayout; any other root class throws
      // ClassCastException here.
      RelativeLayout constraintRoot = (RelativeLayout) rootView;

      id = R.id.view_space;
      // Typed as plain View, so whatever class carries view_space is accepted.
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.viewpager_generated_text;
      ViewPager2 viewpagerGeneratedText = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerGeneratedText == null) {
        break missingId;
      }

      return new DialogGeneratedTarotBinding((RelativeLayout) rootView, cardGeneratedTextBg,
          constraintRoot, viewSpace, viewpagerGeneratedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
