/*
 * Gives typed access to the 22 views of the activity_report_work layout: one text entry field, six
 * image views, six linear layouts, a picture list and eight text views. Several ids share a suffix
 * across the ll_, iv_ and tv_ prefixes, such as low_content, plagiarism and political, and each of
 * those is a separate view with its own field. inflate builds the layout unattached and passes the
 * root to bind. bind looks up the ids in alphabetical order and either builds the binding or
 * throws, naming the first id that is absent.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityReportWorkBinding implements ViewBinding {
  /**
   * This is the layout's own root. It is returned by getRoot and never looked up among the
   * children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the only editable view in the binding. The other fields are image views, layouts, a
   * list and plain text views.
   */
  @NonNull
  public final EditText etReportContent;

  @NonNull
  public final AppCompatImageView ivReportBack;

  @NonNull
  public final AppCompatImageView ivReportLowContent;

  @NonNull
  public final AppCompatImageView ivReportPlagiarism;

  @NonNull
  public final AppCompatImageView ivReportPolitical;

  @NonNull
  public final AppCompatImageView ivReportViolating;

  @NonNull
  public final AppCompatImageView ivShieldOther;

  @NonNull
  public final LinearLayout llPicTip;

  /**
   * This field and the image and text views with the same low_content suffix are looked up
   * independently of each other. Finding one does not guarantee the others exist.
   */
  @NonNull
  public final LinearLayout llReportLowContent;

  @NonNull
  public final LinearLayout llReportPlagiarism;

  @NonNull
  public final LinearLayout llReportPolitical;

  @NonNull
  public final LinearLayout llReportViolating;

  @NonNull
  public final LinearLayout llShieldOther;

  /**
   * The picture list is required like every other view, so its id must be present in the layout
   * even when there are no pictures to show.
   */
  @NonNull
  public final RecyclerView recyclerFeedbackPics;

  @NonNull
  public final TextView tvReportCommit;

  @NonNull
  public final TextView tvReportContentNum;

  @NonNull
  public final TextView tvReportIntro;

  @NonNull
  public final TextView tvReportLowContent;

  @NonNull
  public final TextView tvReportPicNum;

  @NonNull
  public final TextView tvReportPlagiarism;

  @NonNull
  public final TextView tvReportPolitical;

  @NonNull
  public final TextView tvReportTitle;

  private ActivityReportWorkBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etReportContent, @NonNull AppCompatImageView ivReportBack,
      @NonNull AppCompatImageView ivReportLowContent,
      @NonNull AppCompatImageView ivReportPlagiarism, @NonNull AppCompatImageView ivReportPolitical,
      @NonNull AppCompatImageView ivReportViolating, @NonNull AppCompatImageView ivShieldOther,
      @NonNull LinearLayout llPicTip, @NonNull LinearLayout llReportLowContent,
      @NonNull LinearLayout llReportPlagiarism, @NonNull LinearLayout llReportPolitical,
      @NonNull LinearLayout llReportViolating, @NonNull LinearLayout llShieldOther,
      @NonNull RecyclerView recyclerFeedbackPics, @NonNull TextView tvReportCommit,
      @NonNull TextView tvReportContentNum, @NonNull TextView tvReportIntro,
      @NonNull TextView tvReportLowContent, @NonNull TextView tvReportPicNum,
      @NonNull TextView tvReportPlagiarism, @NonNull TextView tvReportPolitical,
      @NonNull TextView tvReportTitle) {
    // The constructor only stores references and checks nothing, so it depends on bind having
    // confirmed each view is present.
    this.rootView = rootView;
    this.etReportContent = etReportContent;
    this.ivReportBack = ivReportBack;
    this.ivReportLowContent = ivReportLowContent;
    this.ivReportPlagiarism = ivReportPlagiarism;
    this.ivReportPolitical = ivReportPolitical;
    this.ivReportViolating = ivReportViolating;
    this.ivShieldOther = ivShieldOther;
    this.llPicTip = llPicTip;
    this.llReportLowContent = llReportLowContent;
    this.llReportPlagiarism = llReportPlagiarism;
    this.llReportPolitical = llReportPolitical;
    this.llReportViolating = llReportViolating;
    this.llShieldOther = llShieldOther;
    this.recyclerFeedbackPics = recyclerFeedbackPics;
    this.tvReportCommit = tvReportCommit;
    this.tvReportContentNum = tvReportContentNum;
    this.tvReportIntro = tvReportIntro;
    this.tvReportLowContent = tvReportLowContent;
    this.tvReportPicNum = tvReportPicNum;
    this.tvReportPlagiarism = tvReportPlagiarism;
    this.tvReportPolitical = tvReportPolitical;
    this.tvReportTitle = tvReportTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout params come only from its own XML, and the view
    // returned is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView does the attaching, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_report_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of an inflated activity_report_work layout. A different view either
   * lacks the ids and throws, or fails the later cast if it is not a ConstraintLayout.
   */
  @NonNull
  public static ActivityReportWorkBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id set to the view that was not found, and control goes to
    // the throw after the block.
    missingId: {
      id = R.id.et_report_content;
      // The lookups stop at the first failure. If both et_report_content and tv_report_title were
      // absent, only et_report_content would be named.
      EditText etReportContent = ViewBindings.findChildViewById(rootView, id);
      if (etReportContent == null) {
        break missingId;
      }

      id = R.id.iv_report_back;
      AppCompatImageView ivReportBack = ViewBindings.findChildViewById(rootView, id);
      if (ivReportBack == null) {
        break missingId;
      }

      id = R.id.iv_report_low_content;
      AppCompatImageView ivReportLowContent = ViewBindings.findChildViewById(rootView, id);
      if (ivReportLowContent == null) {
        break missingId;
      }

      id = R.id.iv_report_plagiarism;
      AppCompatImageView ivReportPlagiarism = ViewBindings.findChildViewById(rootView, id);
      if (ivReportPlagiarism == null) {
        break missingId;
      }

      id = R.id.iv_report_political;
      AppCompatImageView ivReportPolitical = ViewBindings.findChildViewById(rootView, id);
      if (ivReportPolitical == null) {
        break missingId;
      }

      id = R.id.iv_report_violating;
      AppCompatImageView ivReportViolating = ViewBindings.findChildViewById(rootView, id);
      if (ivReportViolating == null) {
        break missingId;
      }

      id = R.id.iv_shield_other;
      // Lookups search beneath the root's direct children, so the shield_other views may be nested
      // at any depth in the layout.
      AppCompatImageView ivShieldOther = ViewBindings.findChildViewById(rootView, id);
      if (ivShieldOther == null) {
        break missingId;
      }

      id = R.id.ll_pic_tip;
      // llPicTip is located by its own id, independently of recyclerFeedbackPics and
      // tvReportPicNum.
      LinearLayout llPicTip = ViewBindings.findChildViewById(rootView, id);
      if (llPicTip == null) {
        break missingId;
      }

      id = R.id.ll_report_low_content;
      LinearLayout llReportLowContent = ViewBindings.findChildViewById(rootView, id);
      if (llReportLowContent == null) {
        break missingId;
      }

      id = R.id.ll_report_plagiarism;
      LinearLayout llReportPlagiarism = ViewBindings.findChildViewById(rootView, id);
      if (llReportPlagiarism == null) {
        break missingId;
      }

      id = R.id.ll_report_political;
      LinearLayout llReportPolitical = ViewBindings.findChildViewById(rootView, id);
      if (llReportPolitical == null) {
        break missingId;
      }

      id = R.id.ll_report_violating;
      LinearLayout llReportViolating = ViewBindings.findChildViewById(rootView, id);
      if (llReportViolating == null) {
        break missingId;
      }

      id = R.id.ll_shield_other;
      LinearLayout llShieldOther = ViewBindings.findChildViewById(rootView, id);
      if (llShieldOther == null) {
        break missingId;
      }

      id = R.id.recycler_feedback_pics;
      RecyclerView recyclerFeedbackPics = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFeedbackPics == null) {
        break missingId;
      }

      id = R.id.tv_report_commit;
      TextView tvReportCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvReportCommit == null) {
        break missingId;
      }

      id = R.id.tv_report_content_num;
      TextView tvReportContentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvReportContentNum == null) {
        break missingId;
      }

      id = R.id.tv_report_intro;
      TextView tvReportIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvReportIntro == null) {
        break missingId;
      }

      id = R.id.tv_report_low_content;
      TextView tvReportLowContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReportLowContent == null) {
        break missingId;
      }

      id = R.id.tv_report_pic_num;
      TextView tvReportPicNum = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPicNum == null) {
        break missingId;
      }

      id = R.id.tv_report_plagiarism;
      TextView tvReportPlagiarism = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPlagiarism == null) {
        break missingId;
      }

      id = R.id.tv_report_political;
      TextView tvReportPolitical = ViewBindings.findChildViewById(rootView, id);
      if (tvReportPolitical == null) {
        break missingId;
      }

      id = R.id.tv_report_title;
      TextView tvReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTitle == null) {
        break missingId;
      }

      // The 22 arguments must follow the constructor's parameter order exactly. The cast to
      // ConstraintLayout happens only after every lookup has passed.
      return new ActivityReportWorkBinding((ConstraintLayout) rootView, etReportContent,
          ivReportBack, ivReportLowContent, ivReportPlagiarism, ivReportPolitical,
          ivReportViolating, ivShieldOther, llPicTip, llReportLowContent, llReportPlagiarism,
          llReportPolitical, llReportViolating, llShieldOther, recyclerFeedbackPics, tvReportCommit,
          tvReportContentNum, tvReportIntro, tvReportLowContent, tvReportPicNum, tvReportPlagiarism,
          tvReportPolitical, tvReportTitle);
    }
    // getResourceName turns the numeric id into its full name, for example one ending in
    // :id/tv_report_commit, and that name is added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
