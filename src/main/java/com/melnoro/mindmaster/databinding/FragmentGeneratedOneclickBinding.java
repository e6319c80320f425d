/*
 * Wraps one inflated layout in an object that exposes each of its required child views as a typed
 * final field. inflate turns the layout resource into a view and hands it to bind. bind looks up
 * every child by id, stops at the first one that is absent and throws; otherwise it passes all of
 * them to the private constructor. The only shared state is the root view, which getRoot returns
 * and which also backs constraintRoot. Callers must go through inflate or bind, since the
 * constructor is private.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the view tree
 * it was built from and must be rebuilt for a new inflation.
 */
public final class FragmentGeneratedOneclickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintDotText;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than searching
   * for it.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ConstraintLayout constraintTipGeneratedError;

  @NonNull
  public final AppCompatEditText etAiInput;

  @NonNull
  public final AppCompatImageView ivAiHelp;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivMoreDot;

  @NonNull
  public final AppCompatImageView ivRobot;

  @NonNull
  public final LinearLayout linearDot;

  @NonNull
  public final TextView tvAiTip;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvGeneratedStart;

  @NonNull
  public final TextView tvMoreDot;

  @NonNull
  public final TextView tvTextCountLimit;

  @NonNull
  public final TextView tvTipInput;

  @NonNull
  public final TextView tvToastError;

  /**
   * An included sub-layout kept as its own binding object instead of a plain View, so its children
   * are reached through this field.
   */
  @NonNull
  public final LayoutDotTipBinding viewDotTip;

  @NonNull
  public final View viewLine;

  private FragmentGeneratedOneclickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintDotText,
      @NonNull ConstraintLayout constraintRoot,
      @NonNull ConstraintLayout constraintTipGeneratedError, @NonNull AppCompatEditText etAiInput,
      @NonNull AppCompatImageView ivAiHelp, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivMoreDot, @NonNull AppCompatImageView ivRobot,
      @NonNull LinearLayout linearDot, @NonNull TextView tvAiTip, @NonNull TextView tvAiTitle,
      @NonNull TextView tvDot, @NonNull TextView tvGeneratedStart, @NonNull TextView tvMoreDot,
      @NonNull TextView tvTextCountLimit, @NonNull TextView tvTipInput,
      @NonNull TextView tvToastError, @NonNull LayoutDotTipBinding viewDotTip,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.constraintDotText = constraintDotText;
    this.constraintRoot = constraintRoot;
    this.constraintTipGeneratedError = constraintTipGeneratedError;
    this.etAiInput = etAiInput;
    this.ivAiHelp = ivAiHelp;
    this.ivClose = ivClose;
    this.ivMoreDot = ivMoreDot;
    this.ivRobot = ivRobot;
    this.linearDot = linearDot;
    this.tvAiTip = tvAiTip;
    this.tvAiTitle = tvAiTitle;
    this.tvDot = tvDot;
    this.tvGeneratedStart = tvGeneratedStart;
    this.tvMoreDot = tvMoreDot;
    this.tvTextCountLimit = tvTextCountLimit;
    this.tvTipInput = tvTipInput;
    this.tvToastError = tvToastError;
    this.viewDotTip = viewDotTip;
    this.viewLine = viewLine;
  }

  /**
   * Returns the root passed to the constructor, which inflate and bind always set to the view they
   * were given or created.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and then adds the view itself, so the layout still gets
   * layout parameters from parent but the returned view is always the new root, never the parent.
   * parent may be null only when attachToParent is false; with true and a null parent the addView
   * call throws a NullPointerException.
   */
  @NonNull
  public static FragmentGeneratedOneclickBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_generated_oneclick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so when several ids are absent only the first one in this order is
   * reported. ViewBindings.findChildViewById searches rootView's children, never rootView itself,
   * which is why the root is taken by cast rather than by lookup.
   */
  @NonNull
  public static FragmentGeneratedOneclickBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Any break leaves this block with id still set to the lookup that failed; only a full pass
    // reaches the return inside it.
    missingId: {
      id = R.id.constraint_content;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraint_dot_text;
      ConstraintLayout constraintDotText = ViewBindings.findChildViewById(rootView, id);
      if (constraintDotText == null) {
        break missingId;
      }

      // The root needs no null check, but a root that is not a ConstraintLayout fails here with a
      // ClassCastException instead of the missing-view message.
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

      id = R.id.iv_ai_help;
      AppCompatImageView ivAiHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivAiHelp == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.linear_dot;
      LinearLayout linearDot = ViewBindings.findChildViewById(rootView, id);
      if (linearDot == null) {
        break missingId;
      }

      id = R.id.tvAiTip;
      TextView tvAiTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTip == null) {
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

      id = R.id.tv_generated_start;
      TextView tvGeneratedStart = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratedStart == null) {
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

      id = R.id.tv_tip_input;
      TextView tvTipInput = ViewBindings.findChildViewById(rootView, id);
      if (tvTipInput == null) {
        break missingId;
      }

      id = R.id.tv_toast_error;
      TextView tvToastError = ViewBindings.findChildViewById(rootView, id);
      if (tvToastError == null) {
        break missingId;
      }

      id = R.id.view_dot_tip;
      View viewDotTip = ViewBindings.findChildViewById(rootView, id);
      if (viewDotTip == null) {
        break missingId;
      }
      // The included view is bound right after it is found, so any failure inside
      // LayoutDotTipBinding.bind surfaces before view_line is checked.
      LayoutDotTipBinding binding_viewDotTip = LayoutDotTipBinding.bind(viewDotTip);

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new FragmentGeneratedOneclickBinding((ConstraintLayout) rootView, constraintContent,
          constraintDotText, constraintRoot, constraintTipGeneratedError, etAiInput, ivAiHelp,
          ivClose, ivMoreDot, ivRobot, linearDot, tvAiTip, tvAiTitle, tvDot, tvGeneratedStart,
          tvMoreDot, tvTextCountLimit, tvTipInput, tvToastError, binding_viewDotTip, viewLine);
    }
    // getResourceName turns the numeric id into its full resource name; for example a missing
    // iv_close yields a message ending in the app package followed by ":id/iv_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
