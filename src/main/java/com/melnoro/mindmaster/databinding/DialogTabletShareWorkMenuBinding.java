/*
 * Binds the views of the dialog_tablet_share_work_menu layout to final typed fields, so callers
 * reach its RecyclerView, rows, labels and markers without repeated lookups. inflate creates the
 * tree and passes it to bind. bind looks up 21 children in a fixed order and then calls the
 * private constructor with them plus the root in its two roles. A missing child stops bind with an
 * exception that names it, so a returned binding never has a null field. Instances keep references
 * to the views but no other state.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogTabletShareWorkMenuBinding implements ViewBinding {
  /**
   * The same object as constraintRoot; bind fills both from one cast of the passed view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id card_publish in this layout, as in the publish dialog, but its own lookup
   * still has to succeed.
   */
  @NonNull
  public final CardView cardPublish;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final FrameLayout frameShare;

  /**
   * Typed as plain View, like the other two selected markers, so any view class placed under these
   * ids will pass bind.
   */
  @NonNull
  public final View ivShareValidity30dSelected;

  @NonNull
  public final View ivShareValidity3dSelected;

  @NonNull
  public final View ivShareValidity7dSelected;

  /**
   * Declared as AppCompatImageView, so the view under this id must be that class or a subclass;
   * anything else fails when the found view is assigned to the field.
   */
  @NonNull
  public final AppCompatImageView ivShareValidityVip30d;

  @NonNull
  public final AppCompatImageView ivShareValidityVip3d;

  @NonNull
  public final AppCompatImageView ivShareValidityVip7d;

  @NonNull
  public final LinearLayout llShareValidity;

  @NonNull
  public final LinearLayout llShareValidity30d;

  @NonNull
  public final LinearLayout llShareValidity3d;

  @NonNull
  public final LinearLayout llShareValidity7d;

  /**
   * bind only locates this RecyclerView; it attaches no adapter or layout manager, so the caller
   * has to supply them before items appear.
   */
  @NonNull
  public final RecyclerView recyclerShare;

  @NonNull
  public final TextView tvMenuTitle;

  @NonNull
  public final TextView tvShareValidity30d;

  @NonNull
  public final TextView tvShareValidity3d;

  @NonNull
  public final TextView tvShareValidity7d;

  @NonNull
  public final TextView tvTipShareValidity;

  @NonNull
  public final TextView tvTipShareValidityContent;

  @NonNull
  public final View viewBgPortrait;

  /**
   * A descendant found by the id view_root, not the view returned by getRoot, because the child
   * search never matches the root.
   */
  @NonNull
  public final View viewRoot;

  /**
   * Private and given 23 views, the root plus one per public field. Only bind calls it, after
   * every lookup has passed.
   */
  private DialogTabletShareWorkMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardPublish, @NonNull ConstraintLayout constraintRoot,
      @NonNull FrameLayout frameShare, @NonNull View ivShareValidity30dSelected,
      @NonNull View ivShareValidity3dSelected, @NonNull View ivShareValidity7dSelected,
      @NonNull AppCompatImageView ivShareValidityVip30d,
      @NonNull AppCompatImageView ivShareValidityVip3d,
      @NonNull AppCompatImageView ivShareValidityVip7d, @NonNull LinearLayout llShareValidity,
      @NonNull LinearLayout llShareValidity30d, @NonNull LinearLayout llShareValidity3d,
      @NonNull LinearLayout llShareValidity7d, @NonNull RecyclerView recyclerShare,
      @NonNull TextView tvMenuTitle, @NonNull TextView tvShareValidity30d,
      @NonNull TextView tvShareValidity3d, @NonNull TextView tvShareValidity7d,
      @NonNull TextView tvTipShareValidity, @NonNull TextView tvTipShareValidityContent,
      @NonNull View viewBgPortrait, @NonNull View viewRoot) {
    this.rootView = rootView;
    this.cardPublish = cardPublish;
    this.constraintRoot = constraintRoot;
    this.frameShare = frameShare;
    this.ivShareValidity30dSelected = ivShareValidity30dSelected;
    this.ivShareValidity3dSelected = ivShareValidity3dSelected;
    this.ivShareValidity7dSelected = ivShareValidity7dSelected;
    this.ivShareValidityVip30d = ivShareValidityVip30d;
    this.ivShareValidityVip3d = ivShareValidityVip3d;
    this.ivShareValidityVip7d = ivShareValidityVip7d;
    this.llShareValidity = llShareValidity;
    this.llShareValidity30d = llShareValidity30d;
    this.llShareValidity3d = llShareValidity3d;
    this.llShareValidity7d = llShareValidity7d;
    this.recyclerShare = recyclerShare;
    this.tvMenuTitle = tvMenuTitle;
    this.tvShareValidity30d = tvShareValidity30d;
    this.tvShareValidity3d = tvShareValidity3d;
    this.tvShareValidity7d = tvShareValidity7d;
    this.tvTipShareValidity = tvTipShareValidity;
    this.tvTipShareValidityContent = tvTipShareValidityContent;
    this.viewBgPortrait = viewBgPortrait;
    this.viewRoot = viewRoot;
  }

  /**
   * Required by ViewBinding; returns the top ConstraintLayout for the dialog or fragment that
   * hosts this menu.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTabletShareWorkMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never attaches there. The optional addView
    // does that, and it throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tablet_share_work_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTabletShareWorkMenuBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the code after the block with id still holding the id that
    // failed. This gives one error path for all 21 checks.
    missingId: {
      id = R.id.card_publish;
      // findChildViewById looks only among descendants of rootView. If rootView is not a ViewGroup
      // this first lookup returns null, so the error names card_publish.
      CardView cardPublish = ViewBindings.findChildViewById(rootView, id);
      if (cardPublish == null) {
        break missingId;
      }

      // The root fills this field directly, so bind requires a ConstraintLayout root. Another type
      // throws ClassCastException here, ahead of the remaining lookups.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.frame_share;
      FrameLayout frameShare = ViewBindings.findChildViewById(rootView, id);
      if (frameShare == null) {
        break missingId;
      }

      id = R.id.iv_share_validity_30d_selected;
      // The three selected markers are checked before the other rows. If several are missing, only
      // the first in this order appears in the message.
      View ivShareValidity30dSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivShareValidity30dSelected == null) {
        break missingId;
      }

      id = R.id.iv_share_validity_3d_selected;
      View ivShareValidity3dSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivShareValidity3dSelected == null) {
        break missingId;
      }

      id = R.id.iv_share_validity_7d_selected;
      View ivShareValidity7dSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivShareValidity7dSelected == null) {
        break missingId;
      }

      id = R.id.iv_share_validity_vip_30d;
      AppCompatImageView ivShareValidityVip30d = ViewBindings.findChildViewById(rootView, id);
      if (ivShareValidityVip30d == null) {
        break missingId;
      }

      id = R.id.iv_share_validity_vip_3d;
      AppCompatImageView ivShareValidityVip3d = ViewBindings.findChildViewById(rootView, id);
      if (ivShareValidityVip3d == null) {
        break missingId;
      }

      id = R.id.iv_share_validity_vip_7d;
      AppCompatImageView ivShareValidityVip7d = ViewBindings.findChildViewById(rootView, id);
      if (ivShareValidityVip7d == null) {
        break missingId;
      }

      id = R.id.ll_share_validity;
      LinearLayout llShareValidity = ViewBindings.findChildViewById(rootView, id);
      if (llShareValidity == null) {
        break missingId;
      }

      id = R.id.ll_share_validity_30d;
      LinearLayout llShareValidity30d = ViewBindings.findChildViewById(rootView, id);
      if (llShareValidity30d == null) {
        break missingId;
      }

      id = R.id.ll_share_validity_3d;
      LinearLayout llShareValidity3d = ViewBindings.findChildViewById(rootView, id);
      if (llShareValidity3d == null) {
        break missingId;
      }

      id = R.id.ll_share_validity_7d;
      LinearLayout llShareValidity7d = ViewBindings.findChildViewById(rootView, id);
      if (llShareValidity7d == null) {
        break missingId;
      }

      id = R.id.recycler_share;
      // Only presence is checked here; the list starts empty, with nothing yet attached.
      RecyclerView recyclerShare = ViewBindings.findChildViewById(rootView, id);
      if (recyclerShare == null) {
        break missingId;
      }

      id = R.id.tv_menu_title;
      TextView tvMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTitle == null) {
        break missingId;
      }

      id = R.id.tv_share_validity_30d;
      TextView tvShareValidity30d = ViewBindings.findChildViewById(rootView, id);
      if (tvShareValidity30d == null) {
        break missingId;
      }

      id = R.id.tv_share_validity_3d;
      TextView tvShareValidity3d = ViewBindings.findChildViewById(rootView, id);
      if (tvShareValidity3d == null) {
        break missingId;
      }

      id = R.id.tv_share_validity_7d;
      TextView tvShareValidity7d = ViewBindings.findChildViewById(rootView, id);
      if (tvShareValidity7d == null) {
        break missingId;
      }

      id = R.id.tv_tip_share_validity;
      TextView tvTipShareValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvTipShareValidity == null) {
        break missingId;
      }

      id = R.id.tv_tip_share_validity_content;
      TextView tvTipShareValidityContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipShareValidityContent == null) {
        break missingId;
      }

      id = R.id.view_bg_portrait;
      View viewBgPortrait = ViewBindings.findChildViewById(rootView, id);
      if (viewBgPortrait == null) {
        break missingId;
      }

      id = R.id.view_root;
      View viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list. Several parameters share a
      // type, so a swap would still compile but would put views in the wrong fields.
      return new DialogTabletShareWorkMenuBinding((ConstraintLayout) rootView, cardPublish,
          constraintRoot, frameShare, ivShareValidity30dSelected, ivShareValidity3dSelected,
          ivShareValidity7dSelected, ivShareValidityVip30d, ivShareValidityVip3d,
          ivShareValidityVip7d, llShareValidity, llShareValidity30d, llShareValidity3d, llShareValidity7d,
          recyclerShare, tvMenuTitle, tvShareValidity30d, tvShareValidity3d, tvShareValidity7d,
          tvTipShareValidity, tvTipShareValidityContent, viewBgPortrait, viewRoot);
    }
    // getResourceName gives the full package:type/entry name of the failed id, for example one
    // ending in id/recycler_share, and that name is added to the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
