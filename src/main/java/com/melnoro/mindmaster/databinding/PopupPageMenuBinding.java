/*
 * Gives typed access to the popup_page_menu layout: inflate builds the tree and passes it to bind,
 * which resolves a CardView, a LinearLayout and three TextViews by id in a fixed order and returns
 * a binding only when every lookup succeeds.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class PopupPageMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardPageMenu;

  @NonNull
  public final LinearLayout llPageOpe;

  @NonNull
  public final TextView tvPageCopy;

  @NonNull
  public final TextView tvPageDelete;

  @NonNull
  public final TextView tvPageEdit;

  private PopupPageMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardPageMenu, @NonNull LinearLayout llPageOpe,
      @NonNull TextView tvPageCopy, @NonNull TextView tvPageDelete, @NonNull TextView tvPageEdit) {
    this.rootView = rootView;
    this.cardPageMenu = cardPageMenu;
    this.llPageOpe = llPageOpe;
    this.tvPageCopy = tvPageCopy;
    this.tvPageDelete = tvPageDelete;
    this.tvPageEdit = tvPageEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPageMenuBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the view is added to parent afterwards only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_page_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPageMenuBinding bind(@NonNull View rootView) {
    // Leaving the block early means the child view with the current id is missing.
    int id;
    // Lookups run card, LinearLayout, then the three text views; the first null ends the search,
    // so later views are not checked.
    missingId: {
      id = R.id.card_page_menu;
      CardView cardPageMenu = ViewBindings.findChildViewById(rootView, id);
      if (cardPageMenu == null) {
        break missingId;
      }

      id = R.id.ll_page_ope;
      LinearLayout llPageOpe = ViewBindings.findChildViewById(rootView, id);
      if (llPageOpe == null) {
        break missingId;
      }

      id = R.id.tv_page_copy;
      TextView tvPageCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCopy == null) {
        break missingId;
      }

      id = R.id.tv_page_delete;
      TextView tvPageDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvPageDelete == null) {
        break missingId;
      }

      id = R.id.tv_page_edit;
      TextView tvPageEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvPageEdit == null) {
        break missingId;
      }

      // Unlike the tip binding, the root cast happens only after all children are found, so a
      // non-ConstraintLayout root with every child present throws ClassCastException here rather
      // than a missing-view error.
      return new PopupPageMenuBinding((ConstraintLayout) rootView, cardPageMenu, llPageOpe,
          tvPageCopy, tvPageDelete, tvPageEdit);
    }
    // getResourceName turns the failed id into its full resource name for the message, and itself
    // throws Resources.NotFoundException if the id has no name.
    String name = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
