/*
 * Binds the shape-layout option item R.layout.item_shape_layout: inflate creates the tree, and
 * bind resolves seven required children, then wraps them with the ConstraintLayout root. Among the
 * children are a card background, a content container, a selection image and a label. Lookups stop
 * at the first missing child, whose stored ID becomes the resource name in a NullPointerException
 * message, so a returned binding has every field set.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ItemShapeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBg;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final AppCompatImageView ivShapeLayout;

  @NonNull
  public final LinearLayout linearBg;

  @NonNull
  public final TextView tvShapeLayout;

  @NonNull
  public final View viewLine;

  /**
   * Private and called only from bind after every lookup has succeeded; it stores the references
   * without checks.
   */
  private ItemShapeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg,
      @NonNull ConstraintLayout constraintContent, @NonNull AppCompatImageView ivSelect,
      @NonNull AppCompatImageView ivShapeLayout, @NonNull LinearLayout linearBg,
      @NonNull TextView tvShapeLayout, @NonNull View viewLine) {
    this.rootView = rootView;
    this.cardBg = cardBg;
    this.constraintContent = constraintContent;
    this.ivSelect = ivSelect;
    this.ivShapeLayout = ivShapeLayout;
    this.linearBg = linearBg;
    this.tvShapeLayout = tvShapeLayout;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent but not attached, so the root takes parent-derived LayoutParams. It is
   * added by hand only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ItemShapeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shape_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go in field order, so the reported ID is the first absent one. With card_bg and
   * constraint_content found but iv_select absent, id is R.id.iv_select at the break.
   */
  @NonNull
  public static ItemShapeLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.card_bg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.constraint_content;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_shape_layout;
      AppCompatImageView ivShapeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivShapeLayout == null) {
        break missingId;
      }

      id = R.id.linear_bg;
      LinearLayout linearBg = ViewBindings.findChildViewById(rootView, id);
      if (linearBg == null) {
        break missingId;
      }

      id = R.id.tv_shape_layout;
      TextView tvShapeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvShapeLayout == null) {
        break missingId;
      }

      // view_line is looked up last, so it is reported only when every other child exists.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type shows up as ClassCastException only after
      // all seven children were found.
      return new ItemShapeLayoutBinding((ConstraintLayout) rootView, cardBg, constraintContent,
          ivSelect, ivShapeLayout, linearBg, tvShapeLayout, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
