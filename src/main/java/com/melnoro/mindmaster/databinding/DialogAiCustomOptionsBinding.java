/*
 * Binds the dialog_ai_custom_options layout, whose ConstraintLayout root holds one required
 * ViewPager2. inflate builds the layout without attaching it, adds it to parent when asked, and
 * hands the root to bind. bind checks the pager and fills the two final fields, and constraintRoot
 * and rootView end up as the same object.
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
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.mindmaster.R;

public final class DialogAiCustomOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ViewPager2 viewpagerGeneratedOptions;

  private DialogAiCustomOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintRoot, @NonNull ViewPager2 viewpagerGeneratedOptions) {
    this.rootView = rootView;
    this.constraintRoot = constraintRoot;
    this.viewpagerGeneratedOptions = viewpagerGeneratedOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiCustomOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new root that bind expects; if
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.dialog_ai_custom_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiCustomOptionsBinding bind(@NonNull View rootView) {
    // The root is cast up front, so a different root type fails before the pager lookup.
    ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

    // With a single lookup no labeled block is needed: a null result throws at once, naming
    // viewpager_generated_options.
    int id = R.id.viewpager_generated_options;
    ViewPager2 viewpagerGeneratedOptions = ViewBindings.findChildViewById(rootView, id);
    if (viewpagerGeneratedOptions == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogAiCustomOptionsBinding((ConstraintLayout) rootView, constraintRoot,
        viewpagerGeneratedOptions);
  }
}
