/*
 * Holds typed references to the twenty child views of the dialog_desktop_diversion layout under a
 * LinearLayout root and builds them from a view tree. inflate creates the tree, adds it to a
 * parent if asked, and passes it to bind. bind looks up each child by id in a fixed order, then
 * either calls the private constructor or throws, naming the first id it could not find.
 * tvMethod1Label and tvMethod2Label are typed and looked up as LinearLayout, not TextView, so code
 * using them gets containers.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class DialogDesktopDiversionBinding implements ViewBinding {
  /**
   * Not one of the looked-up children: bind takes it by casting the view it is given, and getRoot
   * exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clButton;

  @NonNull
  public final ConstraintLayout clRewardCard;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPc;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llCardTitle;

  @NonNull
  public final LinearLayout llSearchBox;

  @NonNull
  public final TextView tvCardHint;

  @NonNull
  public final TextView tvCardSubtitle;

  @NonNull
  public final TextView tvCardTitlePoints;

  @NonNull
  public final TextView tvCardTitlePrefix;

  @NonNull
  public final TextView tvCardTitleSuffix;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvDownloadUrl;

  /**
   * Declared as LinearLayout; in bind, the generic lookup result is cast to this type, so any
   * other view class under tv_method1_label fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout tvMethod1Label;

  @NonNull
  public final LinearLayout tvMethod2Label;

  @NonNull
  public final TextView tvShareLink;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores all twenty references unchanged, in the order of the parameter list. Adding or removing
   * a view means changing the fields, this signature and the constructor call in bind together.
   */
  private DialogDesktopDiversionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clButton, @NonNull ConstraintLayout clRewardCard,
      @NonNull ImageView ivAppIcon, @NonNull ImageView ivClose, @NonNull ImageView ivPc,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llCardTitle,
      @NonNull LinearLayout llSearchBox, @NonNull TextView tvCardHint,
      @NonNull TextView tvCardSubtitle, @NonNull TextView tvCardTitlePoints,
      @NonNull TextView tvCardTitlePrefix, @NonNull TextView tvCardTitleSuffix,
      @NonNull TextView tvCopyLink, @NonNull TextView tvDownloadUrl,
      @NonNull LinearLayout tvMethod1Label, @NonNull LinearLayout tvMethod2Label,
      @NonNull TextView tvShareLink, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clButton = clButton;
    this.clRewardCard = clRewardCard;
    this.ivAppIcon = ivAppIcon;
    this.ivClose = ivClose;
    this.ivPc = ivPc;
    this.llButtons = llButtons;
    this.llCardTitle = llCardTitle;
    this.llSearchBox = llSearchBox;
    this.tvCardHint = tvCardHint;
    this.tvCardSubtitle = tvCardSubtitle;
    this.tvCardTitlePoints = tvCardTitlePoints;
    this.tvCardTitlePrefix = tvCardTitlePrefix;
    this.tvCardTitleSuffix = tvCardTitleSuffix;
    this.tvCopyLink = tvCopyLink;
    this.tvDownloadUrl = tvDownloadUrl;
    this.tvMethod1Label = tvMethod1Label;
    this.tvMethod2Label = tvMethod2Label;
    this.tvShareLink = tvShareLink;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDesktopDiversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root while still letting parent supply
    // its LayoutParams; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_desktop_diversion, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDesktopDiversionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if the first seventeen lookups succeed but tv_share_link is absent, id still
    // holds R.id.tv_share_link when the break jumps past the return, and that id is what gets
    // reported.
    missingId: {
      // This id is in camel case, unlike the others here; the R.id constant must match the id in
      // the layout exactly, so renaming either side breaks this line at compile time.
      id = R.id.clButton;
      // Searches only the descendants of rootView, and returns the match cast to the type of the
      // local variable.
      ConstraintLayout clButton = ViewBindings.findChildViewById(rootView, id);
      if (clButton == null) {
        break missingId;
      }

      id = R.id.cl_reward_card;
      ConstraintLayout clRewardCard = ViewBindings.findChildViewById(rootView, id);
      if (clRewardCard == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_pc;
      ImageView ivPc = ViewBindings.findChildViewById(rootView, id);
      if (ivPc == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_card_title;
      LinearLayout llCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (llCardTitle == null) {
        break missingId;
      }

      id = R.id.ll_search_box;
      LinearLayout llSearchBox = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBox == null) {
        break missingId;
      }

      id = R.id.tv_card_hint;
      TextView tvCardHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCardHint == null) {
        break missingId;
      }

      id = R.id.tv_card_subtitle;
      TextView tvCardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_card_title_points;
      TextView tvCardTitlePoints = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitlePoints == null) {
        break missingId;
      }

      id = R.id.tv_card_title_prefix;
      TextView tvCardTitlePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitlePrefix == null) {
        break missingId;
      }

      id = R.id.tv_card_title_suffix;
      TextView tvCardTitleSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitleSuffix == null) {
        break missingId;
      }

      id = R.id.tv_copy_link;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tv_download_url;
      TextView tvDownloadUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadUrl == null) {
        break missingId;
      }

      id = R.id.tv_method1_label;
      LinearLayout tvMethod1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvMethod1Label == null) {
        break missingId;
      }

      id = R.id.tv_method2_label;
      LinearLayout tvMethod2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvMethod2Label == null) {
        break missingId;
      }

      id = R.id.tv_share_link;
      TextView tvShareLink = ViewBindings.findChildViewById(rootView, id);
      if (tvShareLink == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned views; casting the root to LinearLayout
      // throws ClassCastException for any other root type.
      return new DialogDesktopDiversionBinding((LinearLayout) rootView, clButton, clRewardCard,
          ivAppIcon, ivClose, ivPc, llButtons, llCardTitle, llSearchBox, tvCardHint, tvCardSubtitle,
          tvCardTitlePoints, tvCardTitlePrefix, tvCardTitleSuffix, tvCopyLink, tvDownloadUrl,
          tvMethod1Label, tvMethod2Label, tvShareLink, tvSubtitle, tvTitle);
    }
    // The resource name comes back in package:type/entry form, such as id/tv_title, which is more
    // readable than the raw id number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view in lookup order; views after it are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
