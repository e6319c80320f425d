/*
 * Binds the layout item view: inflate builds R.layout.item_layout_item, and bind finds the
 * shadowed card and the shape image by id while reusing the root itself as constraintItem. A
 * missing child stops binding with a NullPointerException that names its resource. The result
 * holds the root twice, as rootView behind getRoot and as the public constraintItem.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbase.common.ShadowConstraintLayout;
import com.melnoro.mindmaster.R;

public final class ItemLayoutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShadowConstraintLayout cardItem;

  @NonNull
  public final ConstraintLayout constraintItem;

  @NonNull
  public final AppCompatImageView ivShapeLayout;

  private ItemLayoutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShadowConstraintLayout cardItem, @NonNull ConstraintLayout constraintItem,
      @NonNull AppCompatImageView ivShapeLayout) {
    this.rootView = rootView;
    this.cardItem = cardItem;
    this.constraintItem = constraintItem;
    this.ivShapeLayout = ivShapeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with false so the returned view is the item root rather than parent, while parent
   * still supplies layout params; if attachToParent is true, parent is dereferenced and must be
   * non-null.
   */
  @NonNull
  public static ItemLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks card_item first and iv_shape_layout second, so when both are missing only card_item is
   * reported.
   */
  @NonNull
  public static ItemLayoutItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.card_item;
      ShadowConstraintLayout cardItem = ViewBindings.findChildViewById(rootView, id);
      if (cardItem == null) {
        break missingId;
      }

      // No lookup: constraintItem is the root view itself, so id keeps card_item, which was
      // already found, and nothing can break here.
      ConstraintLayout constraintItem = (ConstraintLayout) rootView;

      id = R.id.iv_shape_layout;
      AppCompatImageView ivShapeLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivShapeLayout == null) {
        break missingId;
      }

      // The same root is passed as rootView and constraintItem; the cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new ItemLayoutItemBinding((ConstraintLayout) rootView, cardItem, constraintItem,
          ivShapeLayout);
    }
    // getResourceName gives the full package:type/entry name for id, so the exception names
    // card_item or iv_shape_layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
