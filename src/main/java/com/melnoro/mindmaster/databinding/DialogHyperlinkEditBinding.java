/*
 * Holds final references to a ConstraintLayout root and seven child views and returns the root
 * through getRoot to satisfy ViewBinding. Its only constructor is private, so instances can be
 * created only from inside this class.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DialogHyperlinkEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintHyperlink;

  @NonNull
  public final EditText etHyperlinkEdit;

  @NonNull
  public final AppCompatImageView ivHyperlinkNew;

  @NonNull
  public final RecyclerView recycleviewHyperlinkEdit;

  @NonNull
  public final TextView tvHyperlinkFinish;

  @NonNull
  public final TextView tvHyperlinkTitle;

  /**
   * Typed as plain View, so the field accepts any view class.
   */
  @NonNull
  public final View viewLineHyperlink;

  private DialogHyperlinkEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintHyperlink, @NonNull EditText etHyperlinkEdit,
      @NonNull AppCompatImageView ivHyperlinkNew, @NonNull RecyclerView recycleviewHyperlinkEdit,
      @NonNull TextView tvHyperlinkFinish, @NonNull TextView tvHyperlinkTitle,
      @NonNull View viewLineHyperlink) {
    this.rootView = rootView;
    this.constraintHyperlink = constraintHyperlink;
    this.etHyperlinkEdit = etHyperlinkEdit;
    this.ivHyperlinkNew = ivHyperlinkNew;
    this.recycleviewHyperlinkEdit = recycleviewHyperlinkEdit;
    this.tvHyperlinkFinish = tvHyperlinkFinish;
    this.tvHyperlinkTitle = tvHyperlinkTitle;
    this.viewLineHyperlink = viewLineHyperlink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
