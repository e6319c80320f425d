/*
 * Wires up the views of the dialog_export_multiformat layout. Its ConstraintLayout root holds a
 * diversion banner, an unlock strip, close and settings images, a RecyclerView of formats and
 * several TextViews. inflate creates the tree and delegates to bind. bind resolves thirteen
 * children by id in field order, reuses the root itself as clExportDialogRoot, and constructs the
 * holder only when all of them are present. A lookup that returns null ends the labeled block and
 * becomes a NullPointerException naming that view's resource id.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogExportMultiformatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDesktopDiversionBanner;

  /**
   * Same object as the private root; bind fills it by casting rootView, not by finding an id.
   */
  @NonNull
  public final ConstraintLayout clExportDialogRoot;

  @NonNull
  public final ConstraintLayout constraintExportToUnlock;

  @NonNull
  public final View dividerExport;

  /**
   * Declared as a plain ImageView, while the other four image fields are AppCompatImageView, so
   * code holding it gets only the ImageView API.
   */
  @NonNull
  public final ImageView ivDiversionBannerClose;

  @NonNull
  public final AppCompatImageView ivExportMultiformatClose;

  @NonNull
  public final AppCompatImageView ivExportSet;

  @NonNull
  public final AppCompatImageView ivToUnlockBg;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  @NonNull
  public final RecyclerView recycleFormats;

  @NonNull
  public final TextView tvDiversionBannerBtn;

  @NonNull
  public final TextView tvDiversionBannerText;

  @NonNull
  public final TextView tvExportMultiformatTitle;

  @NonNull
  public final TextView tvExportToUnlock;

  private DialogExportMultiformatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDesktopDiversionBanner,
      @NonNull ConstraintLayout clExportDialogRoot,
      @NonNull ConstraintLayout constraintExportToUnlock, @NonNull View dividerExport,
      @NonNull ImageView ivDiversionBannerClose,
      @NonNull AppCompatImageView ivExportMultiformatClose, @NonNull AppCompatImageView ivExportSet,
      @NonNull AppCompatImageView ivToUnlockBg, @NonNull AppCompatImageView ivUnlockVip,
      @NonNull RecyclerView recycleFormats, @NonNull TextView tvDiversionBannerBtn,
      @NonNull TextView tvDiversionBannerText, @NonNull TextView tvExportMultiformatTitle,
      @NonNull TextView tvExportToUnlock) {
    this.rootView = rootView;
    this.clDesktopDiversionBanner = clDesktopDiversionBanner;
    this.clExportDialogRoot = clExportDialogRoot;
    this.constraintExportToUnlock = constraintExportToUnlock;
    this.dividerExport = dividerExport;
    this.ivDiversionBannerClose = ivDiversionBannerClose;
    this.ivExportMultiformatClose = ivExportMultiformatClose;
    this.ivExportSet = ivExportSet;
    this.ivToUnlockBg = ivToUnlockBg;
    this.ivUnlockVip = ivUnlockVip;
    this.recycleFormats = recycleFormats;
    this.tvDiversionBannerBtn = tvDiversionBannerBtn;
    this.tvDiversionBannerText = tvDiversionBannerText;
    this.tvExportMultiformatTitle = tvExportMultiformatTitle;
    this.tvExportToUnlock = tvExportToUnlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportMultiformatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; because attachToRoot is false, bind gets the
    // inflated root itself. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_export_multiformat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportMultiformatBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump past the constructor call with id still
    // holding the id that failed. Control leaves the block normally only through the return at its
    // end.
    missingId: {
      id = R.id.cl_desktop_diversion_banner;
      ConstraintLayout clDesktopDiversionBanner = ViewBindings.findChildViewById(rootView, id);
      if (clDesktopDiversionBanner == null) {
        break missingId;
      }

      // This cast sits between the first and second lookups, so a missing
      // cl_desktop_diversion_banner is reported before a wrong root type is noticed. A root that
      // is not a ConstraintLayout throws ClassCastException here, not the missing-view error.
      ConstraintLayout clExportDialogRoot = (ConstraintLayout) rootView;

      id = R.id.constraint_export_to_unlock;
      ConstraintLayout constraintExportToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (constraintExportToUnlock == null) {
        break missingId;
      }

      id = R.id.divider_export;
      View dividerExport = ViewBindings.findChildViewById(rootView, id);
      if (dividerExport == null) {
        break missingId;
      }

      id = R.id.iv_diversion_banner_close;
      ImageView ivDiversionBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDiversionBannerClose == null) {
        break missingId;
      }

      id = R.id.iv_export_multiformat_close;
      AppCompatImageView ivExportMultiformatClose = ViewBindings.findChildViewById(rootView, id);
      if (ivExportMultiformatClose == null) {
        break missingId;
      }

      // This id is camelCase while its neighbours are snake_case; the R.id name has to match the
      // layout's id exactly, or the lookup returns null and bind throws.
      id = R.id.ivExportSet;
      AppCompatImageView ivExportSet = ViewBindings.findChildViewById(rootView, id);
      if (ivExportSet == null) {
        break missingId;
      }

      id = R.id.iv_to_unlock_bg;
      AppCompatImageView ivToUnlockBg = ViewBindings.findChildViewById(rootView, id);
      if (ivToUnlockBg == null) {
        break missingId;
      }

      id = R.id.iv_unlock_vip;
      AppCompatImageView ivUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockVip == null) {
        break missingId;
      }

      id = R.id.recycle_formats;
      RecyclerView recycleFormats = ViewBindings.findChildViewById(rootView, id);
      if (recycleFormats == null) {
        break missingId;
      }

      id = R.id.tv_diversion_banner_btn;
      TextView tvDiversionBannerBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDiversionBannerBtn == null) {
        break missingId;
      }

      id = R.id.tv_diversion_banner_text;
      TextView tvDiversionBannerText = ViewBindings.findChildViewById(rootView, id);
      if (tvDiversionBannerText == null) {
        break missingId;
      }

      id = R.id.tv_export_multiformat_title;
      TextView tvExportMultiformatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExportMultiformatTitle == null) {
        break missingId;
      }

      id = R.id.tv_export_to_unlock;
      TextView tvExportToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvExportToUnlock == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so the root field and
      // clExportDialogRoot hold the same instance.
      return new DialogExportMultiformatBinding((ConstraintLayout) rootView,
          clDesktopDiversionBanner, clExportDialogRoot, constraintExportToUnlock, dividerExport,
          ivDiversionBannerClose, ivExportMultiformatClose, ivExportSet, ivToUnlockBg, ivUnlockVip,
          recycleFormats, tvDiversionBannerBtn, tvDiversionBannerText, tvExportMultiformatTitle,
          tvExportToUnlock);
    }
    // Example: if only iv_unlock_vip is absent, the seven earlier lookups succeed, id still holds
    // R.id.iv_unlock_vip, and the message ends with id/iv_unlock_vip after the package prefix.
    // getResourceName throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
