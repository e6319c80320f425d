/*
 * Binds a ConstraintLayout-rooted bar that holds a background icon, a second icon and a text view,
 * each found by ID under the root in bind and kept in a final field. constraintExportToUnlock is
 * not looked up, because bind sets it to the root, so it and getRoot return the same object.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutToUnlockBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintExportToUnlock;

  @NonNull
  public final AppCompatImageView ivToUnlockBg;

  @NonNull
  public final AppCompatImageView ivUnlockVip;

  @NonNull
  public final TextView tvExportToUnlock;

  private LayoutToUnlockBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintExportToUnlock, @NonNull AppCompatImageView ivToUnlockBg,
      @NonNull AppCompatImageView ivUnlockVip, @NonNull TextView tvExportToUnlock) {
    this.rootView = rootView;
    this.constraintExportToUnlock = constraintExportToUnlock;
    this.ivToUnlockBg = ivToUnlockBg;
    this.ivUnlockVip = ivUnlockVip;
    this.tvExportToUnlock = tvExportToUnlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToUnlockBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails at once with
      // ClassCastException and never reaches the missing-ID path.
      ConstraintLayout constraintExportToUnlock = (ConstraintLayout) rootView;

      // Each ID is stored before its lookup. A null result breaks out with id naming that view,
      // for example R.id.iv_unlock_vip when only that icon is absent.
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

      id = R.id.tv_export_to_unlock;
      TextView tvExportToUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvExportToUnlock == null) {
        break missingId;
      }

      return new LayoutToUnlockBarBinding((ConstraintLayout) rootView, constraintExportToUnlock,
          ivToUnlockBg, ivUnlockVip, tvExportToUnlock);
    }
    // Reached only through a break; the failed ID's resource name becomes the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
