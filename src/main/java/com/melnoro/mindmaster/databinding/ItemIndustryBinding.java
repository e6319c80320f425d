/*
 * Binds the industry item layout: inflate builds R.layout.item_industry, and bind looks up the
 * card, title and selection view by id and wraps them with the root. The root is stored twice, as
 * the private rootView behind getRoot and as the public constraintRoot field, so both refer to one
 * object. A missing child ends binding with a NullPointerException that names it.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemIndustryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBg;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewSelect;

  private ItemIndustryBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg,
      @NonNull ConstraintLayout constraintRoot, @NonNull TextView tvTitle,
      @NonNull View viewSelect) {
    this.rootView = rootView;
    this.cardBg = cardBg;
    this.constraintRoot = constraintRoot;
    this.tvTitle = tvTitle;
    this.viewSelect = viewSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut overload: with a null parent, the root's layout_ attributes are not turned into
   * LayoutParams, and nothing is attached.
   */
  @NonNull
  public static ItemIndustryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndustryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item root; attaching, if asked, happens on the
    // next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_industry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIndustryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.card_bg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      // No lookup here: constraintRoot is the root view itself, so id stays at card_bg, which was
      // already found, and no break can happen at this step.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_select;
      View viewSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewSelect == null) {
        break missingId;
      }

      // The same object goes in as rootView and constraintRoot; the cast throws ClassCastException
      // if the layout root is of another type.
      return new ItemIndustryBinding((ConstraintLayout) rootView, cardBg, constraintRoot, tvTitle,
          viewSelect);
    }
    // id holds the last assigned lookup, so the message names card_bg, tv_title or view_select,
    // whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
