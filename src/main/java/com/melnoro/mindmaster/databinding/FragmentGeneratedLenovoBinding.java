/*
 * Binds the views of the layout inflated in inflate to typed fields, among them the custom
 * DotLoadingView and EDStateViewStub and a nested LayoutDotTipBinding. inflate creates the tree
 * and passes its root to bind. bind looks up each required id below that root one after another
 * and gives up at the first absent one, reporting its resource name in a NullPointerException.
 * When all are found, the private constructor stores them and the binding never changes
 * afterwards. getRoot and constraintRoot both refer to the root ConstraintLayout.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.DotLoadingView;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

/**
 * Built only through bind or inflate; each instance belongs to exactly one inflated view tree, and
 * its references do not change after construction.
 */
public final class FragmentGeneratedLenovoBinding implements ViewBinding {
  /**
   * Root view returned by getRoot for the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of the public fields can be null, since the constructor is called only after bind has
   * found every view.
   */
  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintDot;

  @NonNull
  public final ConstraintLayout constraintOutput;

  /**
   * Filled with the root itself instead of a child lookup, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ConstraintLayout constraintTipGeneratedError;

  @NonNull
  public final AppCompatEditText etAiInput;

  @NonNull
  public final AppCompatEditText etAiOutput;

  /**
   * Typed ConstraintLayout. If the layout puts another widget type under frame_output, the
   * assignment in bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ConstraintLayout frameOutput;

  @NonNull
  public final AppCompatImageView ivAiHead;

  @NonNull
  public final AppCompatImageView ivAiHelp;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivMoreDot;

  @NonNull
  public final AppCompatImageView ivRobot;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final EDStateViewStub stubEmptyState;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final AppCompatTextView tvFinish;

  @NonNull
  public final TextView tvGeneratedStart;

  @NonNull
  public final TextView tvGeneratedState;

  @NonNull
  public final TextView tvGeneratedTip;

  @NonNull
  public final TextView tvMoreDot;

  @NonNull
  public final TextView tvTextCountLimit;

  @NonNull
  public final TextView tvToastError;

  /**
   * The included dot tip layout, exposed as its own binding so its children are reached through
   * its fields.
   */
  @NonNull
  public final LayoutDotTipBinding viewDotTip;

  @NonNull
  public final DotLoadingView viewLoading;

  @NonNull
  public final View viewSpace;

  /**
   * Parameter order must match the call at the end of bind: many parameters share a type, so a
   * swapped pair would compile and bind the wrong views.
   */
  private FragmentGeneratedLenovoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintDot,
      @NonNull ConstraintLayout constraintOutput, @NonNull ConstraintLayout constraintRoot,
      @NonNull ConstraintLayout constraintTipGeneratedError, @NonNull AppCompatEditText etAiInput,
      @NonNull AppCompatEditText etAiOutput, @NonNull ConstraintLayout frameOutput,
      @NonNull AppCompatImageView ivAiHead, @NonNull AppCompatImageView ivAiHelp,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivCopy,
      @NonNull AppCompatImageView ivMoreDot, @NonNull AppCompatImageView ivRobot,
      @NonNull ScrollView scrollContent, @NonNull EDStateViewStub stubEmptyState,
      @NonNull TextView tvAiTitle, @NonNull TextView tvDot, @NonNull AppCompatTextView tvFinish,
      @NonNull TextView tvGeneratedStart, @NonNull TextView tvGeneratedState,
      @NonNull TextView tvGeneratedTip, @NonNull TextView tvMoreDot,
      @NonNull TextView tvTextCountLimit, @NonNull TextView tvToastError,
      @NonNull LayoutDotTipBinding viewDotTip, @NonNull DotLoadingView viewLoading,
      @NonNull View viewSpace) {
    this.rootView = rootView;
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
    this.ivCopy = ivCopy;
    this.ivMoreDot = ivMoreDot;
    this.ivRobot = ivRobot;
    this.scrollContent = scrollContent;
    this.stubEmptyState = stubEmptyState;
    this.tvAiTitle = tvAiTitle;
    this.tvDot = tvDot;
    this.tvFinish = tvFinish;
    this.tvGeneratedStart = tvGeneratedStart;
    this.tvGeneratedState = tvGeneratedState;
    this.tvGeneratedTip = tvGeneratedTip;
    this.tvMoreDot = tvMoreDot;
    this.tvTextCountLimit = tvTextCountLimit;
    this.tvToastError = tvToastError;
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
   * parent is used only for layout params during inflation, and attaching is done with addView so
   * root stays the inflated layout for bind. With attachToParent true, a null parent makes addView
   * throw NullPointerException.
   */
  @NonNull
  public static FragmentGeneratedLenovoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_generated_lenovo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException for the first absent id, or with ClassCastException when the
   * root or a found view has a different type than declared.
   */
  @NonNull
  public static FragmentGeneratedLenovoBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it identifies the view that was not found.
    int id;
    // A break from any check jumps past the return to the throw at the end; only a pass where all
    // checks succeed returns normally. Since checking stops at the first miss, several absent
    // views still produce one error naming the earliest.
    missingId: {
      id = R.id.constraint_content;
      // Returns the first view under rootView with this id, or null when there is none; the
      // generic result is cast to ConstraintLayout here.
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

      // No lookup is needed because this is the root; a root of another type throws
      // ClassCastException at this cast, after only three lookups.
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

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.stub_empty_state;
      // Bound as found; nothing in this method inflates or changes the stub.
      EDStateViewStub stubEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyState == null) {
        break missingId;
      }

      id = R.id.tv_ai_title;
      TextView tvAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTitle == null) {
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

      id = R.id.tv_generated_tip;
      TextView tvGeneratedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratedTip == null) {
        break missingId;
      }

      id = R.id.tv_more_dot;
      TextView tvMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreDot == null) {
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

      id = R.id.view_dot_tip;
      // Kept as a plain View because its only use is as the root for the nested binding.
      View viewDotTip = ViewBindings.findChildViewById(rootView, id);
      if (viewDotTip == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, so view_loading and view_space
      // are never checked in that case.
      LayoutDotTipBinding binding_viewDotTip = LayoutDotTipBinding.bind(viewDotTip);

      id = R.id.view_loading;
      DotLoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // Only reached with every lookup non-null; the root is cast again for the private rootView
      // field.
      return new FragmentGeneratedLenovoBinding((ConstraintLayout) rootView, constraintContent,
          constraintDot, constraintOutput, constraintRoot, constraintTipGeneratedError, etAiInput,
          etAiOutput, frameOutput, ivAiHead, ivAiHelp, ivBack, ivCopy, ivMoreDot, ivRobot,
          scrollContent, stubEmptyState, tvAiTitle, tvDot, tvFinish, tvGeneratedStart,
          tvGeneratedState, tvGeneratedTip, tvMoreDot, tvTextCountLimit, tvToastError,
          binding_viewDotTip, viewLoading, viewSpace);
    }
    // Converts the numeric id held in id to its package:type/entry name. For example, if tv_finish
    // were the first absent view, the seventeen lookups before it succeed and id still equals
    // R.id.tv_finish when the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    // The readable name from the line above is placed in the message instead of the raw integer
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
