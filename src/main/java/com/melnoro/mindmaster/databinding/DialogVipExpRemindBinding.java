/*
 * Binds the dialog_vip_exp_remind layout. inflate builds the view tree and passes its root to
 * bind, which looks up each of ten required children by ID and only then calls the private
 * constructor. Control always runs inflate, then bind, then the constructor, so a binding exists
 * only when every child was found; otherwise bind throws before any object is made. The fields are
 * final, so a binding keeps reflecting the tree it was built from.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogVipExpRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomPlaceholder;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llDays;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDayTens;

  @NonNull
  public final TextView tvDayUnits;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWait;

  private DialogVipExpRemindBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomPlaceholder, @NonNull LinearLayout llClose, @NonNull LinearLayout llDays,
      @NonNull TextView tvContent, @NonNull TextView tvDayTens, @NonNull TextView tvDayUnits,
      @NonNull TextView tvDesc, @NonNull TextView tvPay, @NonNull TextView tvTitle,
      @NonNull TextView tvWait) {
    this.rootView = rootView;
    this.bottomPlaceholder = bottomPlaceholder;
    this.llClose = llClose;
    this.llDays = llDays;
    this.tvContent = tvContent;
    this.tvDayTens = tvDayTens;
    this.tvDayUnits = tvDayUnits;
    this.tvDesc = tvDesc;
    this.tvPay = tvPay;
    this.tvTitle = tvTitle;
    this.tvWait = tvWait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with the attach flag forced to false, so LayoutInflater uses parent only to create
   * layout params for the root, then adds the view itself when asked; with attachToParent true,
   * parent must be non-null because addView is called on it.
   */
  @NonNull
  public static DialogVipExpRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_vip_exp_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipExpRemindBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump straight to the error code below; id is
    // assigned before each lookup, so after a break it still holds the ID of the first view not
    // found, in the order checked here.
    missingId: {
      id = R.id.bottom_placeholder;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none has this ID.
      View bottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.ll_close;
      // The generic result is cast at this assignment, so a view with this ID that is not a
      // LinearLayout throws ClassCastException instead of reaching the null check.
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_days;
      LinearLayout llDays = ViewBindings.findChildViewById(rootView, id);
      if (llDays == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_day_tens;
      TextView tvDayTens = ViewBindings.findChildViewById(rootView, id);
      if (tvDayTens == null) {
        break missingId;
      }

      id = R.id.tv_day_units;
      TextView tvDayUnits = ViewBindings.findChildViewById(rootView, id);
      if (tvDayUnits == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wait;
      TextView tvWait = ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException even
      // when all ten children exist.
      return new DialogVipExpRemindBinding((LinearLayout) rootView, bottomPlaceholder, llClose,
          llDays, tvContent, tvDayTens, tvDayUnits, tvDesc, tvPay, tvTitle, tvWait);
    }
    // Example: if only tv_pay is missing, id still holds R.id.tv_pay and, since getResourceName
    // gives package:type/entry form, the message ends in id/tv_pay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
