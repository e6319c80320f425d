/*
 * Binds the views of the dialog_pdf_options layout: inflate builds the tree, bind finds three
 * required children by id and the private constructor stores them with the root. A missing child
 * ends bind with a NullPointerException that names the first absent id. getRoot and constraintRoot
 * both give the same root ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbase.common.ShadowLinearLayout;
import com.melnoro.mindmaster.R;

public final class DialogPdfOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBar;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ShadowLinearLayout frameOptions;

  @NonNull
  public final RecyclerView recyclerGeneratedOptions;

  /**
   * Only stores its arguments; the non-null promise on each field comes from the checks in bind.
   */
  private DialogPdfOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBar,
      @NonNull ConstraintLayout constraintRoot, @NonNull ShadowLinearLayout frameOptions,
      @NonNull RecyclerView recyclerGeneratedOptions) {
    this.rootView = rootView;
    this.cardBar = cardBar;
    this.constraintRoot = constraintRoot;
    this.frameOptions = frameOptions;
    this.recyclerGeneratedOptions = recyclerGeneratedOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToRoot false the inflater still uses parent for layout params but returns the
   * layout root, which bind needs; attachToParent set to true requires a non-null parent.
   */
  @NonNull
  public static DialogPdfOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pdf_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPdfOptionsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id that could not be found.
    int id;
    missingId: {
      id = R.id.card_bar;
      CardView cardBar = ViewBindings.findChildViewById(rootView, id);
      if (cardBar == null) {
        break missingId;
      }

      // The cast comes after the card_bar lookup, so a missing card_bar is reported before a wrong
      // root type would raise ClassCastException.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.frame_options;
      ShadowLinearLayout frameOptions = ViewBindings.findChildViewById(rootView, id);
      if (frameOptions == null) {
        break missingId;
      }

      id = R.id.recycler_generated_options;
      RecyclerView recyclerGeneratedOptions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGeneratedOptions == null) {
        break missingId;
      }

      // Both the first and third arguments are the same root object.
      return new DialogPdfOptionsBinding((ConstraintLayout) rootView, cardBar, constraintRoot,
          frameOptions, recyclerGeneratedOptions);
    }
    // Example: if recycler_generated_options is absent, the earlier lookups succeed, id equals
    // R.id.recycler_generated_options, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
