/*
 * Binds the views of the fragment_ai_assistant layout to typed, final fields so callers avoid
 * repeated lookups. inflate builds the view tree from that layout and hands its root to bind. bind
 * looks up each required child by id in a fixed order, fails on the first one that is absent, and
 * otherwise passes every reference to the private constructor. The root itself fills both rootView
 * and constraintRoot, and the view_dot_tip child is wrapped in its own LayoutDotTipBinding rather
 * than kept as a plain view. Once built, an instance never changes.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbase.common.ShadowLinearLayout;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.CustomDotLoadingView;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

/**
 * Instances come only from bind or inflate, because the constructor is private; each field is
 * assigned once, and after bind succeeds none of them is null.
 */
public final class FragmentAiAssistantBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores this same object in constraintRoot as
   * well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAiTitlebar;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ConstraintLayout clStartAiAction;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintDot;

  @NonNull
  public final ConstraintLayout constraintOutput;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same object
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ConstraintLayout constraintTipGeneratedError;

  @NonNull
  public final AppCompatEditText etAiInput;

  @NonNull
  public final AppCompatEditText etAiOutput;

  @NonNull
  public final ConstraintLayout frameOutput;

  @NonNull
  public final AppCompatImageView ivAiHead;

  @NonNull
  public final AppCompatImageView ivAiHelp;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivChooseLang;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivMoreDot;

  @NonNull
  public final AppCompatImageView ivRobot;

  @NonNull
  public final LinearLayout llChooseLang;

  @NonNull
  public final RecyclerView rvAiLang;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final NestedScrollView scrollEdit;

  @NonNull
  public final ShadowLinearLayout slAiLang;

  @NonNull
  public final View statusBarPlaceholder;

  @NonNull
  public final EDStateViewStub stubEmptyState;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final TextView tvChooseLang;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final AppCompatTextView tvFinish;

  @NonNull
  public final TextView tvGeneratedStart;

  @NonNull
  public final TextView tvGeneratedState;

  @NonNull
  public final TextView tvMoreDot;

  @NonNull
  public final TextView tvReportAiContent;

  @NonNull
  public final TextView tvTextCountLimit;

  @NonNull
  public final TextView tvToastError;

  @NonNull
  public final View viewAiLangHolder;

  /**
   * Holds a nested binding built from the view with id view_dot_tip, not that view itself, so code
   * that needs the tip's views goes through this binding.
   */
  @NonNull
  public final LayoutDotTipBinding viewDotTip;

  @NonNull
  public final CustomDotLoadingView viewLoading;

  @NonNull
  public final View viewSpace;

  /**
   * Only stores references that bind has already resolved and null-checked. The argument order
   * must match the call at the end of bind, since many parameters share a type such as
   * ConstraintLayout or TextView and a swap would still compile.
   */
  private FragmentAiAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAiTitlebar, @NonNull ConstraintLayout clEdit,
      @NonNull ConstraintLayout clStartAiAction, @NonNull ConstraintLayout constraintContent,
      @NonNull ConstraintLayout constraintDot, @NonNull ConstraintLayout constraintOutput,
      @NonNull ConstraintLayout constraintRoot,
      @NonNull ConstraintLayout constraintTipGeneratedError, @NonNull AppCompatEditText etAiInput,
      @NonNull AppCompatEditText etAiOutput, @NonNull ConstraintLayout frameOutput,
      @NonNull AppCompatImageView ivAiHead, @NonNull AppCompatImageView ivAiHelp,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivChooseLang,
      @NonNull AppCompatImageView ivCopy, @NonNull AppCompatImageView ivMoreDot,
      @NonNull AppCompatImageView ivRobot, @NonNull LinearLayout llChooseLang,
      @NonNull RecyclerView rvAiLang, @NonNull ScrollView scrollContent,
      @NonNull NestedScrollView scrollEdit, @NonNull ShadowLinearLayout slAiLang,
      @NonNull View statusBarPlaceholder, @NonNull EDStateViewStub stubEmptyState,
      @NonNull TextView tvAiTitle, @NonNull TextView tvChooseLang, @NonNull TextView tvDot,
      @NonNull AppCompatTextView tvFinish, @NonNull TextView tvGeneratedStart,
      @NonNull TextView tvGeneratedState, @NonNull TextView tvMoreDot,
      @NonNull TextView tvReportAiContent, @NonNull TextView tvTextCountLimit,
      @NonNull TextView tvToastError, @NonNull View viewAiLangHolder,
      @NonNull LayoutDotTipBinding viewDotTip, @NonNull CustomDotLoadingView viewLoading,
      @NonNull View viewSpace) {
    // Fields are final, so these assignments are the only writes they ever get.
    this.rootView = rootView;
    this.clAiTitlebar = clAiTitlebar;
    this.clEdit = clEdit;
    this.clStartAiAction = clStartAiAction;
    this.constraintContent = constraintContent;
    this.constraintDot = constraintDot;
    this.constraintOutput = constraintOutput;
    this.constraintRoot = constraintRoot;
    this.constraintTipGeneratedError = constraintTipGeneratedError;
    this.etAiInput = etAiInput;
    this.etAiOutput = etAiOutput;
    this.frameOutput = frameOutput;
    this.ivAiHead = ivAiHead;
    this.ivAiHelp = ivAiHelp;
    this.ivBack = ivBack;
    this.ivChooseLang = ivChooseLang;
    this.ivCopy = ivCopy;
    this.ivMoreDot = ivMoreDot;
    this.ivRobot = ivRobot;
    this.llChooseLang = llChooseLang;
    this.rvAiLang = rvAiLang;
    this.scrollContent = scrollContent;
    this.scrollEdit = scrollEdit;
    this.slAiLang = slAiLang;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.stubEmptyState = stubEmptyState;
    this.tvAiTitle = tvAiTitle;
    this.tvChooseLang = tvChooseLang;
    this.tvDot = tvDot;
    this.tvFinish = tvFinish;
    this.tvGeneratedStart = tvGeneratedStart;
    this.tvGeneratedState = tvGeneratedState;
    this.tvMoreDot = tvMoreDot;
    this.tvReportAiContent = tvReportAiContent;
    this.tvTextCountLimit = tvTextCountLimit;
    this.tvToastError = tvToastError;
    this.viewAiLangHolder = viewAiLangHolder;
    this.viewDotTip = viewDotTip;
    this.viewLoading = viewLoading;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the inflater still uses parent to
   * build the root's layout params, and then adds the root by hand. parent may be null only when
   * attachToParent is false, since addView would otherwise be called on null.
   */
  @NonNull
  public static FragmentAiAssistantBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ai_assistant, parent, false);
    if (attachToParent) {
      // The root carries the layout params the inflater derived from parent, so it is added with
      // them.
      parent.addView(root);
    }
    // A freshly inflated tree goes through the same lookups as any other root, so a layout lacking
    // one of the ids fails here with bind's NullPointerException.
    return bind(root);
  }

  /**
   * Requires rootView to be the root of a fragment_ai_assistant tree. A missing id ends in
   * NullPointerException, while a view of the wrong type, or a root that is not a
   * ConstraintLayout, ends in ClassCastException instead.
   */
  @NonNull
  public static FragmentAiAssistantBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every lookup leaves this block on null, so only a complete set of views reaches the return
    // inside it; the code after the block runs only on failure.
    missingId: {
      // The lookups run in this order, so when several views are missing only the first in this
      // sequence is named, cl_ai_titlebar before cl_edit and so on.
      id = R.id.cl_ai_titlebar;
      // findChildViewById returns a generic type inferred from the variable, so a view with this
      // id but another class throws ClassCastException at this assignment rather than later.
      ConstraintLayout clAiTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (clAiTitlebar == null) {
        break missingId;
      }

      id = R.id.cl_edit;
      ConstraintLayout clEdit = ViewBindings.findChildViewById(rootView, id);
      if (clEdit == null) {
        break missingId;
      }

      id = R.id.cl_start_ai_action;
      ConstraintLayout clStartAiAction = ViewBindings.findChildViewById(rootView, id);
      if (clStartAiAction == null) {
        break missingId;
      }

      id = R.id.constraint_content;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraint_dot;
      ConstraintLayout constraintDot = ViewBindings.findChildViewById(rootView, id);
      if (constraintDot == null) {
        break missingId;
      }

      id = R.id.constraint_output;
      ConstraintLayout constraintOutput = ViewBindings.findChildViewById(rootView, id);
      if (constraintOutput == null) {
        break missingId;
      }

      // The root itself fills this field instead of a lookup. If any of the six views looked up
      // before it is missing, that NullPointerException is thrown before this cast is reached.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.constraint_tip_generated_error;
      ConstraintLayout constraintTipGeneratedError = ViewBindings.findChildViewById(rootView, id);
      if (constraintTipGeneratedError == null) {
        break missingId;
      }

      id = R.id.et_ai_input;
      AppCompatEditText etAiInput = ViewBindings.findChildViewById(rootView, id);
      if (etAiInput == null) {
        break missingId;
      }

      id = R.id.et_ai_output;
      AppCompatEditText etAiOutput = ViewBindings.findChildViewById(rootView, id);
      if (etAiOutput == null) {
        break missingId;
      }

      id = R.id.frame_output;
      ConstraintLayout frameOutput = ViewBindings.findChildViewById(rootView, id);
      if (frameOutput == null) {
        break missingId;
      }

      id = R.id.iv_ai_head;
      AppCompatImageView ivAiHead = ViewBindings.findChildViewById(rootView, id);
      if (ivAiHead == null) {
        break missingId;
      }

      id = R.id.iv_ai_help;
      AppCompatImageView ivAiHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivAiHelp == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_choose_lang;
      AppCompatImageView ivChooseLang = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseLang == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_more_dot;
      AppCompatImageView ivMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreDot == null) {
        break missingId;
      }

      id = R.id.iv_robot;
      AppCompatImageView ivRobot = ViewBindings.findChildViewById(rootView, id);
      if (ivRobot == null) {
        break missingId;
      }

      id = R.id.ll_choose_lang;
      LinearLayout llChooseLang = ViewBindings.findChildViewById(rootView, id);
      if (llChooseLang == null) {
        break missingId;
      }

      id = R.id.rv_ai_lang;
      RecyclerView rvAiLang = ViewBindings.findChildViewById(rootView, id);
      if (rvAiLang == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.scroll_edit;
      NestedScrollView scrollEdit = ViewBindings.findChildViewById(rootView, id);
      if (scrollEdit == null) {
        break missingId;
      }

      id = R.id.sl_ai_lang;
      ShadowLinearLayout slAiLang = ViewBindings.findChildViewById(rootView, id);
      if (slAiLang == null) {
        break missingId;
      }

      id = R.id.status_bar_placeholder;
      View statusBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.stub_empty_state;
      EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyState == null) {
        break missingId;
      }

      id = R.id.tv_ai_title;
      TextView tvAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTitle == null) {
        break missingId;
      }

      id = R.id.tv_choose_lang;
      TextView tvChooseLang = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseLang == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      AppCompatTextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_generated_start;
      TextView tvGeneratedStart = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratedStart == null) {
        break missingId;
      }

      id = R.id.tv_generated_state;
      TextView tvGeneratedState = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratedState == null) {
        break missingId;
      }

      id = R.id.tv_more_dot;
      TextView tvMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDot == null) {
        break missingId;
      }

      id = R.id.tv_report_ai_content;
      TextView tvReportAiContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReportAiContent == null) {
        break missingId;
      }

      id = R.id.tv_text_count_limit;
      TextView tvTextCountLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCountLimit == null) {
        break missingId;
      }

      id = R.id.tv_toast_error;
      TextView tvToastError = ViewBindings.findChildViewById(rootView, id);
      if (tvToastError == null) {
        break missingId;
      }

      id = R.id.view_ai_lang_holder;
      View viewAiLangHolder = ViewBindings.findChildViewById(rootView, id);
      if (viewAiLangHolder == null) {
        break missingId;
      }

      id = R.id.view_dot_tip;
      // Looked up as a plain View because only the nested binding built on the next step depends
      // on what it contains.
      View viewDotTip = ViewBindings.findChildViewById(rootView, id);
      if (viewDotTip == null) {
        break missingId;
      }
      // The wrap happens only after the null check, so LayoutDotTipBinding.bind is never handed
      // null; anything it throws passes out of this bind unchanged, since nothing here catches it.
      LayoutDotTipBinding binding_viewDotTip = LayoutDotTipBinding.bind(viewDotTip);

      id = R.id.view_loading;
      CustomDotLoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; the earlier cast of the same object has
      // already succeeded, so this one cannot fail.
      return new FragmentAiAssistantBinding((ConstraintLayout) rootView, clAiTitlebar, clEdit,
          clStartAiAction, constraintContent, constraintDot, constraintOutput, constraintRoot,
          constraintTipGeneratedError, etAiInput, etAiOutput, frameOutput, ivAiHead, ivAiHelp,
          ivBack, ivChooseLang, ivCopy, ivMoreDot, ivRobot, llChooseLang, rvAiLang, scrollContent,
          scrollEdit, slAiLang, statusBarPlaceholder, stubEmptyState, tvAiTitle, tvChooseLang,
          tvDot, tvFinish, tvGeneratedStart, tvGeneratedState, tvMoreDot, tvReportAiContent,
          tvTextCountLimit, tvToastError, viewAiLangHolder, binding_viewDotTip, viewLoading,
          viewSpace);
    }
    // Reached only through a break, so id names the first view that was not found, giving a name
    // such as "com.melnoro.mindmaster:id/iv_copy". getResourceName itself throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Each missing view whose id resolves to a name is reported as a NullPointerException carrying
    // that name, so callers see a single exception type for an incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
