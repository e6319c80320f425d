/*
 * Wraps an inflated dialog_generated_options layout and exposes its ConstraintLayout root, a
 * CardView, a ShadowLinearLayout and a ViewPager2. Inflate builds the tree and passes it to bind.
 * Bind finds the three children by ID, reuses the root as constraintRoot, and throws a
 * NullPointerException naming the first ID it cannot find.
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

import com.melnoro.edbase.common.ShadowLinearLayout;
import com.melnoro.mindmaster.R;

public final class DialogGeneratedOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBar;

  @NonNull
  public final ConstraintLayout constraintRoot;

  /**
   * Must be a ShadowLinearLayout: when bind assigns the lookup result, a view of another class
   * under frame_options throws ClassCastException.
   */
  @NonNull
  public final ShadowLinearLayout frameOptions;

  @NonNull
  public final ViewPager2 viewpagerGeneratedOptions;

  private DialogGeneratedOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardBar, @NonNull ConstraintLayout constraintRoot,
      @NonNull ShadowLinearLayout frameOptions, @NonNull ViewPager2 viewpagerGeneratedOptions) {
    this.rootView = rootView;
    this.cardBar = cardBar;
    this.constraintRoot = constraintRoot;
    this.frameOptions = frameOptions;
    this.viewpagerGeneratedOptions = viewpagerGeneratedOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGeneratedOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated top view, which is what bind needs;
    // the optional addView afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_generated_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGeneratedOptionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // For example, with card_bar and frame_options present but viewpager_generated_options absent,
    // id ends as R.id.viewpager_generated_options and the message reports that resource.
    missingId: {
      id = R.id.card_bar;
      CardView cardBar = ViewBindings.findChildViewById(rootView, id);
      if (cardBar == null) {
        break missingId;
      }

      // The root is cast, not searched for, so this step can only fail with ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.frame_options;
      ShadowLinearLayout frameOptions = ViewBindings.findChildViewById(rootView, id);
      if (frameOptions == null) {
        break missingId;
      }

      id = R.id.viewpager_generated_options;
      ViewPager2 viewpagerGeneratedOptions = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerGeneratedOptions == null) {
        break missingId;
      }

      return new DialogGeneratedOptionsBinding((ConstraintLayout) rootView, cardBar, constraintRoot,
          frameOptions, viewpagerGeneratedOptions);
    }
    // Runs only after a break; getResourceName converts the numeric ID into a readable name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
