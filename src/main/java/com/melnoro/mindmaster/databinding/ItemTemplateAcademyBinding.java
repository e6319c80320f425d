/*
 * Binds the item_template_academy layout, whose root ConstraintLayout also serves as
 * constraintItemRoot, together with one banner image of type CustomRoundImageView. inflate creates
 * the tree and calls bind. bind casts the root, looks up the single child by id, then either
 * returns the instance or throws naming the missing id.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbase.common.CustomRoundImageView;
import com.melnoro.mindmaster.R;

public final class ItemTemplateAcademyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintItemRoot;

  @NonNull
  public final CustomRoundImageView ivAcademyBanner;

  private ItemTemplateAcademyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintItemRoot, @NonNull CustomRoundImageView ivAcademyBanner) {
    this.rootView = rootView;
    this.constraintItemRoot = constraintItemRoot;
    this.ivAcademyBanner = ivAcademyBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateAcademyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the explicit addView below does, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_template_academy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateAcademyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taking constraintItemRoot from the root itself needs no id lookup, but a root that is not
      // a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout constraintItemRoot = (ConstraintLayout) rootView;

      id = R.id.iv_academy_banner;
      CustomRoundImageView ivAcademyBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivAcademyBanner == null) {
        break missingId;
      }

      return new ItemTemplateAcademyBinding((ConstraintLayout) rootView, constraintItemRoot,
          ivAcademyBanner);
    }
    // Only the iv_academy_banner lookup can break out of the block, so this message always carries
    // that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
