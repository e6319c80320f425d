/*
 * Holds typed references to the views of one screen layout: an editable input, an output text
 * view, a ScrollView, a RecyclerView, several image and text views, and two custom views. Every
 * field is final and set once in the private constructor, so instances can only be made from
 * inside this class. getRoot hands back the root container passed in.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.DotLoadingView;
import com.melnoro.mindmaster.view.custom_view.EDStateViewStub;

/**
 * Unlike the other bindings here it has no inflate or bind method, so nothing in this class looks
 * views up by id or reports a missing one.
 */
public final class FragmentGeneratedTarotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintDot;

  @NonNull
  public final ConstraintLayout constraintLoading;

  @NonNull
  public final ConstraintLayout constraintOutput;

  /**
   * Passed separately from rootView; the constructor does not check whether the two are the same
   * view.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ConstraintLayout constraintTipGeneratedError;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatEditText etAiInput;

  /**
   * Named like the input field but typed as AppCompatTextView, so code using it gets a text view,
   * not an EditText.
   */
  @NonNull
  public final AppCompatTextView etAiOutput;

  /**
   * A ConstraintLayout despite the frame prefix, so children added to it follow constraint rules.
   */
  @NonNull
  public final ConstraintLayout frameOutput;

  @NonNull
  public final AppCompatImageView ivAiHead;

  @NonNull
  public final AppCompatImageView ivAiHelp;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivMoreDot;

  @NonNull
  public final AppCompatImageView ivRobot;

  @NonNull
  public final RecyclerView recyclerTarot;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final EDStateViewStub stubEmptyState;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvGeneratedStart;

  @NonNull
  public final TextView tvMoreDot;

  @NonNull
  public final TextView tvTextCountLimit;

  @NonNull
  public final TextView tvToastError;

  /**
   * The included sub-layout is held as its own LayoutDotTipBinding, so its children are reached
   * through this field rather than as fields here.
   */
  @NonNull
  public final LayoutDotTipBinding viewDotTip;

  /**
   * A custom DotLoadingView held with its own type, so its specific methods are callable without
   * casting.
   */
  @NonNull
  public final DotLoadingView viewLoading;

  @NonNull
  public final View viewSpace;

  @NonNull
  public final View viewStroke;

  private FragmentGeneratedTarotBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintDot,
      @NonNull ConstraintLayout constraintLoading, @NonNull ConstraintLayout constraintOutput,
      @NonNull ConstraintLayout constraintRoot,
      @NonNull ConstraintLayout constraintTipGeneratedError,
      @NonNull ConstraintLayout constraintTitle, @NonNull AppCompatEditText etAiInput,
      @NonNull AppCompatTextView etAiOutput, @NonNull ConstraintLayout frameOutput,
      @NonNull AppCompatImageView ivAiHead, @NonNull AppCompatImageView ivAiHelp,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivCopy, @NonNull AppCompatImageView ivMoreDot,
      @NonNull AppCompatImageView ivRobot, @NonNull RecyclerView recyclerTarot,
      @NonNull ScrollView scrollContent, @NonNull EDStateViewStub stubEmptyState,
      @NonNull TextView tvAiTitle, @NonNull TextView tvAvatar, @NonNull TextView tvDot,
      @NonNull TextView tvGeneratedStart, @NonNull TextView tvMoreDot,
      @NonNull TextView tvTextCountLimit, @NonNull TextView tvToastError,
      @NonNull LayoutDotTipBinding viewDotTip, @NonNull DotLoadingView viewLoading,
      @NonNull View viewSpace, @NonNull View viewStroke) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintDot = constraintDot;
    this.constraintLoading = constraintLoading;
    this.constraintOutput = constraintOutput;
    this.constraintRoot = constraintRoot;
    this.constraintTipGeneratedError = constraintTipGeneratedError;
    this.constraintTitle = constraintTitle;
    this.etAiInput = etAiInput;
    this.etAiOutput = etAiOutput;
    this.frameOutput = frameOutput;
    this.ivAiHead = ivAiHead;
    this.ivAiHelp = ivAiHelp;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivCopy = ivCopy;
    this.ivMoreDot = ivMoreDot;
    this.ivRobot = ivRobot;
    this.recyclerTarot = recyclerTarot;
    this.scrollContent = scrollContent;
    this.stubEmptyState = stubEmptyState;
    this.tvAiTitle = tvAiTitle;
    this.tvAvatar = tvAvatar;
    this.tvDot = tvDot;
    this.tvGeneratedStart = tvGeneratedStart;
    this.tvMoreDot = tvMoreDot;
    this.tvTextCountLimit = tvTextCountLimit;
    this.tvToastError = tvToastError;
    this.viewDotTip = viewDotTip;
    this.viewLoading = viewLoading;
    this.viewSpace = viewSpace;
    this.viewStroke = viewStroke;
  }

  /**
   * Returns the rootView given to the constructor, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
