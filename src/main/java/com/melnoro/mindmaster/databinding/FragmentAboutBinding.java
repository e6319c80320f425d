/*
 * Binds the fragment_about layout, a ConstraintLayout root holding twenty-three required child
 * views: two ConstraintLayouts, four image views, a SlideSwitch, fifteen TextViews and a spacer
 * view. inflate builds the tree and hands its root to bind. bind resolves every child by ID in a
 * fixed order and calls the private constructor only when all were found; otherwise it throws a
 * NullPointerException naming the first missing ID. Every field is final and set once, so the
 * binding keeps pointing at the same views.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clConsultHotline;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatImageView ivAppLogo;

  @NonNull
  public final AppCompatImageView ivConsultHotline;

  @NonNull
  public final AppCompatImageView ivTaskBack;

  @NonNull
  public final AppCompatImageView ivVersionName;

  /**
   * SlideSwitch is an app-specific view class; bind requires the view found under
   * switch_send_report_error to be an instance of it.
   */
  @NonNull
  public final SlideSwitch switchSendReportError;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppVersionName;

  @NonNull
  public final TextView tvAuthorization;

  @NonNull
  public final TextView tvCaseNumber;

  @NonNull
  public final TextView tvCheckUpdate;

  @NonNull
  public final TextView tvConsultHotline;

  @NonNull
  public final TextView tvConsultHotlineNumber;

  @NonNull
  public final TextView tvOfficialWebsite;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSendReport;

  @NonNull
  public final TextView tvSensorDid;

  @NonNull
  public final TextView tvTaskTitle;

  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final TextView tvTpnsPush;

  /**
   * Declared as plain View, so the layout may use any view class under view_space without breaking
   * the binding.
   */
  @NonNull
  public final View viewSpace;

  /**
   * Takes the root plus the twenty-three children in the same order bind passes them; many
   * parameters share a type, so the compiler cannot catch two swapped arguments.
   */
  private FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clConsultHotline, @NonNull ConstraintLayout constraintTitle,
      @NonNull AppCompatImageView ivAppLogo, @NonNull AppCompatImageView ivConsultHotline,
      @NonNull AppCompatImageView ivTaskBack, @NonNull AppCompatImageView ivVersionName,
      @NonNull SlideSwitch switchSendReportError, @NonNull TextView tvAppName,
      @NonNull TextView tvAppVersionName, @NonNull TextView tvAuthorization,
      @NonNull TextView tvCaseNumber, @NonNull TextView tvCheckUpdate,
      @NonNull TextView tvConsultHotline, @NonNull TextView tvConsultHotlineNumber,
      @NonNull TextView tvOfficialWebsite, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvScore, @NonNull TextView tvSendReport, @NonNull TextView tvSensorDid,
      @NonNull TextView tvTaskTitle, @NonNull TextView tvTermsOfService,
      @NonNull TextView tvTpnsPush, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.clConsultHotline = clConsultHotline;
    this.constraintTitle = constraintTitle;
    this.ivAppLogo = ivAppLogo;
    this.ivConsultHotline = ivConsultHotline;
    this.ivTaskBack = ivTaskBack;
    this.ivVersionName = ivVersionName;
    this.switchSendReportError = switchSendReportError;
    this.tvAppName = tvAppName;
    this.tvAppVersionName = tvAppVersionName;
    this.tvAuthorization = tvAuthorization;
    this.tvCaseNumber = tvCaseNumber;
    this.tvCheckUpdate = tvCheckUpdate;
    this.tvConsultHotline = tvConsultHotline;
    this.tvConsultHotlineNumber = tvConsultHotlineNumber;
    this.tvOfficialWebsite = tvOfficialWebsite;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvScore = tvScore;
    this.tvSendReport = tvSendReport;
    this.tvSensorDid = tvSensorDid;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTermsOfService = tvTermsOfService;
    this.tvTpnsPush = tvTpnsPush;
    this.viewSpace = viewSpace;
  }

  /**
   * Returns the same ConstraintLayout handed to bind, so the root and every field view belong to
   * one tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_about with parent used only for layout params, adds the root to parent when
   * attachToParent is true (parent must then be non-null), and validates the result through bind,
   * so an incomplete layout fails here with the missing-view exception.
   */
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere, as long as it is a ConstraintLayout containing all
   * twenty-three IDs; the same checks apply as after inflate.
   */
  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks to the code after this block, skipping construction; id
    // is written before each search, so at that point it holds the ID that failed.
    missingId: {
      // Lookups run in field order, starting with cl_consult_hotline, so when several views are
      // missing only the first is reported, and fixing it may surface the next one on a later run.
      id = R.id.cl_consult_hotline;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when no descendant has this ID.
      ConstraintLayout clConsultHotline = ViewBindings.findChildViewById(rootView, id);
      if (clConsultHotline == null) {
        break missingId;
      }

      id = R.id.constraint_title;
      ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitle == null) {
        break missingId;
      }

      id = R.id.iv_app_logo;
      AppCompatImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.iv_consult_hotline;
      AppCompatImageView ivConsultHotline = ViewBindings.findChildViewById(rootView, id);
      if (ivConsultHotline == null) {
        break missingId;
      }

      id = R.id.iv_task_back;
      AppCompatImageView ivTaskBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskBack == null) {
        break missingId;
      }

      id = R.id.iv_version_name;
      AppCompatImageView ivVersionName = ViewBindings.findChildViewById(rootView, id);
      if (ivVersionName == null) {
        break missingId;
      }

      id = R.id.switch_send_report_error;
      // The generic result is cast at this assignment, so a view with this ID that is not a
      // SlideSwitch throws ClassCastException here rather than the missing-view error.
      SlideSwitch switchSendReportError = ViewBindings.findChildViewById(rootView, id);
      if (switchSendReportError == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_app_version_name;
      TextView tvAppVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersionName == null) {
        break missingId;
      }

      id = R.id.tv_authorization;
      TextView tvAuthorization = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorization == null) {
        break missingId;
      }

      id = R.id.tv_case_number;
      TextView tvCaseNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCaseNumber == null) {
        break missingId;
      }

      id = R.id.tv_check_update;
      TextView tvCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpdate == null) {
        break missingId;
      }

      id = R.id.tv_consult_hotline;
      TextView tvConsultHotline = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultHotline == null) {
        break missingId;
      }

      id = R.id.tv_consult_hotline_number;
      TextView tvConsultHotlineNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultHotlineNumber == null) {
        break missingId;
      }

      id = R.id.tv_official_website;
      TextView tvOfficialWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialWebsite == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_send_report;
      TextView tvSendReport = ViewBindings.findChildViewById(rootView, id);
      if (tvSendReport == null) {
        break missingId;
      }

      id = R.id.tv_sensor_did;
      TextView tvSensorDid = ViewBindings.findChildViewById(rootView, id);
      if (tvSensorDid == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_service;
      TextView tvTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsOfService == null) {
        break missingId;
      }

      id = R.id.tv_tpns_push;
      TextView tvTpnsPush = ViewBindings.findChildViewById(rootView, id);
      if (tvTpnsPush == null) {
        break missingId;
      }

      id = R.id.view_space;
      // Since the variable is plain View, no cast can fail here; only the absence of view_space
      // stops the binding.
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // The final cast requires the root to be a ConstraintLayout; reaching this line means all
      // twenty-three lookups returned non-null views.
      return new FragmentAboutBinding((ConstraintLayout) rootView, clConsultHotline,
          constraintTitle, ivAppLogo, ivConsultHotline, ivTaskBack, ivVersionName,
          switchSendReportError, tvAppName, tvAppVersionName, tvAuthorization, tvCaseNumber,
          tvCheckUpdate, tvConsultHotline, tvConsultHotlineNumber, tvOfficialWebsite,
          tvPrivacyPolicy, tvScore, tvSendReport, tvSensorDid, tvTaskTitle, tvTermsOfService,
          tvTpnsPush, viewSpace);
    }
    // getResourceName turns the numeric id into package:type/entry form; for example, a layout
    // without tv_score reaches here with id equal to R.id.tv_score, and the message ends in
    // id/tv_score.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and inflate never hand back a binding with
    // absent views; both propagate this exception to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
