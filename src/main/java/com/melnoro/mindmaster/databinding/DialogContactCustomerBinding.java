/*
 * Holds typed references to the views of the dialog_contact_customer layout, so callers can reach
 * them without repeated lookups. inflate builds the view tree from that layout and hands its root
 * to bind. bind finds each required child by id and passes them all to the private constructor.
 * bind can also wrap a tree that was inflated elsewhere. Once built, every field is final, and
 * getRoot returns the same top-level view that was bound.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogContactCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBg;

  @NonNull
  public final ConstraintLayout constraintMemberBg;

  /**
   * bind does not look this up as a child. It fills it with the root view itself, so this field
   * and getRoot point to the same object.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivCustomerQrcode;

  @NonNull
  public final TextView tvIknow;

  @NonNull
  public final TextView tvTipContactCustomer;

  @NonNull
  public final TextView tvTipToViewTemplate;

  @NonNull
  public final TextView tvTitle;

  private DialogContactCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardBg, @NonNull ConstraintLayout constraintMemberBg,
      @NonNull ConstraintLayout constraintRoot, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivCustomerQrcode, @NonNull TextView tvIknow,
      @NonNull TextView tvTipContactCustomer, @NonNull TextView tvTipToViewTemplate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardBg = cardBg;
    this.constraintMemberBg = constraintMemberBg;
    this.constraintRoot = constraintRoot;
    this.ivClose = ivClose;
    this.ivCustomerQrcode = ivCustomerQrcode;
    this.tvIknow = tvIknow;
    this.tvTipContactCustomer = tvTipContactCustomer;
    this.tvTipToViewTemplate = tvTipToViewTemplate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactCustomerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this labeled block therefore
    // leaves id naming the first view that was not found, and control skips the return to reach
    // the throw below. Lookups run in field order, and once one is missing the rest are not tried.
    missingId: {
      id = R.id.card_bg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.constraint_member_bg;
      ConstraintLayout constraintMemberBg = ViewBindings.findChildViewById(rootView, id);
      if (constraintMemberBg == null) {
        break missingId;
      }

      // The root is cast, not searched. A root that is not a ConstraintLayout fails here with
      // ClassCastException rather than the missing-view exception, once card_bg and
      // constraint_member_bg have been found.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_customer_qrcode;
      AppCompatImageView ivCustomerQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomerQrcode == null) {
        break missingId;
      }

      id = R.id.tv_iknow;
      TextView tvIknow = ViewBindings.findChildViewById(rootView, id);
      if (tvIknow == null) {
        break missingId;
      }

      id = R.id.tv_tip_contact_customer;
      TextView tvTipContactCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvTipContactCustomer == null) {
        break missingId;
      }

      id = R.id.tv_tip_to_view_template;
      TextView tvTipToViewTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTipToViewTemplate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; both casts yield the same object.
      return new DialogContactCustomerBinding((ConstraintLayout) rootView, cardBg,
          constraintMemberBg, constraintRoot, ivClose, ivCustomerQrcode, tvIknow,
          tvTipContactCustomer, tvTipToViewTemplate, tvTitle);
    }
    // getResourceName turns the integer id into its package:type/entry form. For example, a
    // missing tv_iknow yields a message ending in ":id/tv_iknow".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogContactCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can give the root layout params suited to that parent.
    // Attaching stays false here because with true the inflater would return parent instead of the
    // new view, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.dialog_contact_customer, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly. The view is added before bind runs, which leaves the lookups unchanged because
      // they search beneath root.
      parent.addView(root);
    }
    return bind(root);
  }
}
