/*
 * Gives typed, non-null access to the views of the tablet page layout. inflate builds the tree
 * from fragment_tablet_page_ope, optionally attaches it, and passes the root to bind. bind fetches
 * thirteen child views by id in a fixed order and casts the root to ConstraintLayout, which fills
 * both rootView and constraintPage. The first missing id ends bind with a NullPointerException
 * naming that resource, and no partly built binding is returned.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Only bind constructs instances, and every field is final. A binding therefore always refers to
 * the one view tree it was built from.
 */
public final class FragmentTabletPageOpeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintExportToUnlock;

  /**
   * Points at the same ConstraintLayout as rootView, not at a child view.
   */
  @NonNull
  public final ConstraintLayout constraintPage;

  @NonNull
  public final EditText etPageEdit;

  @NonNull
  public final AppCompatImageView ivBackToMenu;

  @NonNull
  public final AppCompatImageView ivExportToUnlockBg;

  @NonNull
  public final AppCompatImageView ivPageNew;

  @NonNull
  public final AppCompatImageView ivPageRedo;

  @NonNull
  public final AppCompatImageView ivPageUndo;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  @NonNull
  public final RecyclerView recycleviewPageEdit;

  @NonNull
  public final TextView tvExportToUnlock;

  @NonNull
  public final TextView tvPageFinish;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final View viewLinePage;

  /**
   * Parameter order must match the call in bind. Six AppCompatImageView and three TextView
   * parameters sit side by side, so a swap compiles but ties a field to the wrong view.
   */
  private FragmentTabletPageOpeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintExportToUnlock,
      @NonNull ConstraintLayout constraintPage, @NonNull EditText etPageEdit,
      @NonNull AppCompatImageView ivBackToMenu, @NonNull AppCompatImageView ivExportToUnlockBg,
      @NonNull AppCompatImageView ivPageNew, @NonNull AppCompatImageView ivPageRedo,
      @NonNull AppCompatImageView ivPageUndo, @NonNull AppCompatImageView ivUnlockVip,
      @NonNull RecyclerView recycleviewPageEdit, @NonNull TextView tvExportToUnlock,
      @NonNull TextView tvPageFinish, @NonNull TextView tvPageTitle, @NonNull View viewLinePage) {
    this.rootView = rootView;
    this.constraintExportToUnlock = constraintExportToUnlock;
    this.constraintPage = constraintPage;
    this.etPageEdit = etPageEdit;
    this.ivBackToMenu = ivBackToMenu;
    this.ivExportToUnlockBg = ivExportToUnlockBg;
    this.ivPageNew = ivPageNew;
    this.ivPageRedo = ivPageRedo;
    this.ivPageUndo = ivPageUndo;
    this.ivUnlockVip = ivUnlockVip;
    this.recycleviewPageEdit = recycleviewPageEdit;
    this.tvExportToUnlock = tvExportToUnlock;
    this.tvPageFinish = tvPageFinish;
    this.tvPageTitle = tvPageTitle;
    this.viewLinePage = viewLinePage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabletPageOpeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only informs layout parameters. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_tablet_page_ope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. A missing id therefore throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTabletPageOpeBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the id that was not found.
    int id;
    missingId: {
      // The first lookup in the block. If it fails, id already names it for the message after the
      // block.
      id = R.id.constraint_export_to_unlock;
      ConstraintLayout constraintExportToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (constraintExportToUnlock == null) {
        break missingId;
      }

      // The root itself fills this field, so it has no lookup and no break. This cast checks the
      // root's type early, after just one lookup, and throws ClassCastException for any other
      // type.
      ConstraintLayout constraintPage = (ConstraintLayout) rootView;

      id = R.id.et_page_edit;
      EditText etPageEdit = ViewBindings.findChildViewById(rootView, id);
      if (etPageEdit == null) {
        break missingId;
      }

      id = R.id.iv_back_to_menu;
      AppCompatImageView ivBackToMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivBackToMenu == null) {
        break missingId;
      }

      id = R.id.iv_export_to_unlock_bg;
      AppCompatImageView ivExportToUnlockBg = ViewBindings.findChildViewById(rootView, id);
      if (ivExportToUnlockBg == null) {
        break missingId;
      }

      id = R.id.iv_page_new;
      AppCompatImageView ivPageNew = ViewBindings.findChildViewById(rootView, id);
      if (ivPageNew == null) {
        break missingId;
      }

      id = R.id.iv_page_redo;
      AppCompatImageView ivPageRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivPageRedo == null) {
        break missingId;
      }

      id = R.id.iv_page_undo;
      AppCompatImageView ivPageUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivPageUndo == null) {
        break missingId;
      }

      id = R.id.iv_unlock_vip;
      AppCompatImageView ivUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockVip == null) {
        break missingId;
      }

      id = R.id.recycleview_page_edit;
      RecyclerView recycleviewPageEdit = ViewBindings.findChildViewById(rootView, id);
      if (recycleviewPageEdit == null) {
        break missingId;
      }

      id = R.id.tv_export_to_unlock;
      TextView tvExportToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvExportToUnlock == null) {
        break missingId;
      }

      id = R.id.tv_page_finish;
      TextView tvPageFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvPageFinish == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.view_line_page;
      View viewLinePage = ViewBindings.findChildViewById(rootView, id);
      if (viewLinePage == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups found a view. The earlier cast for constraintPage
      // has already checked the root's type, so this cast cannot fail.
      return new FragmentTabletPageOpeBinding((ConstraintLayout) rootView, constraintExportToUnlock,
          constraintPage, etPageEdit, ivBackToMenu, ivExportToUnlockBg, ivPageNew, ivPageRedo,
          ivPageUndo, ivUnlockVip, recycleviewPageEdit, tvExportToUnlock, tvPageFinish, tvPageTitle,
          viewLinePage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and passes through inflate to its caller. The message uses the
    // resource name looked up for id rather than the raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
