/*
 * Binds the views of the fragment_generated_chat layout to typed fields, so callers can reach them
 * without repeated id lookups. inflate builds the view tree and hands its root to bind. bind
 * resolves each required id under that root in a fixed order and stops at the first id it cannot
 * find, throwing with that id's resource name. On success the private constructor stores every
 * reference once and the object stays read-only. getRoot returns the same ConstraintLayout that
 * constraintRoot points at, and the nested dot tip layout is wrapped in its own
 * LayoutDotTipBinding during the same pass.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.blurview.ShapeBlurView;
import com.melnoro.mindmaster.R;

/**
 * Every field is final, so a binding stays tied to the one view tree it was built from; a new tree
 * needs a new call to bind or inflate.
 */
public final class FragmentGeneratedChatBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is non-null after construction, because bind reaches the constructor
   * only after every lookup has returned a view.
   */
  @NonNull
  public final CardView cardDotCount;

  @NonNull
  public final CardView cardGeneratedContext;

  @NonNull
  public final CardView cardGeneratedSend;

  @NonNull
  public final ConstraintLayout constraintEmpty;

  @NonNull
  public final ConstraintLayout constraintInput;

  /**
   * This field is not a looked-up child: bind fills it with the root view itself, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ConstraintLayout constraintTipGeneratedError;

  @NonNull
  public final ConstraintLayout constraintTitle;

  @NonNull
  public final AppCompatEditText etAiInput;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClearInput;

  @NonNull
  public final AppCompatImageView ivDotCount;

  @NonNull
  public final AppCompatImageView ivEmptyChat;

  @NonNull
  public final AppCompatImageView ivGeneratedContext;

  @NonNull
  public final AppCompatImageView ivGeneratedSend;

  @NonNull
  public final AppCompatImageView ivHelpTitle;

  @NonNull
  public final LinearLayout linearAiInput;

  @NonNull
  public final LinearLayout linearEmptyState;

  @NonNull
  public final RecyclerView recyclerChat;

  @NonNull
  public final TextView tvAiTitle;

  @NonNull
  public final TextView tvDotCount;

  @NonNull
  public final TextView tvTextCountLimit;

  @NonNull
  public final TextView tvToastError;

  @NonNull
  public final ShapeBlurView viewBlur;

  /**
   * Held as a nested binding rather than a View, so the views of the included dot tip layout are
   * reached through its own fields.
   */
  @NonNull
  public final LayoutDotTipBinding viewDotTip;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineInput;

  /**
   * Private so instances come only from bind, which guarantees the non-null arguments. The
   * argument order must match the call at the end of bind: many parameters share a type, so a swap
   * would still compile.
   */
  private FragmentGeneratedChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardDotCount, @NonNull CardView cardGeneratedContext,
      @NonNull CardView cardGeneratedSend, @NonNull ConstraintLayout constraintEmpty,
      @NonNull ConstraintLayout constraintInput, @NonNull ConstraintLayout constraintRoot,
      @NonNull ConstraintLayout constraintTipGeneratedError,
      @NonNull ConstraintLayout constraintTitle, @NonNull AppCompatEditText etAiInput,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivClearInput,
      @NonNull AppCompatImageView ivDotCount, @NonNull AppCompatImageView ivEmptyChat,
      @NonNull AppCompatImageView ivGeneratedContext, @NonNull AppCompatImageView ivGeneratedSend,
      @NonNull AppCompatImageView ivHelpTitle, @NonNull LinearLayout linearAiInput,
      @NonNull LinearLayout linearEmptyState, @NonNull RecyclerView recyclerChat,
      @NonNull TextView tvAiTitle, @NonNull TextView tvDotCount, @NonNull TextView tvTextCountLimit,
      @NonNull TextView tvToastError, @NonNull ShapeBlurView viewBlur,
      @NonNull LayoutDotTipBinding viewDotTip, @NonNull View viewLine,
      @NonNull View viewLineInput) {
    this.rootView = rootView;
    this.cardDotCount = cardDotCount;
    this.cardGeneratedContext = cardGeneratedContext;
    this.cardGeneratedSend = cardGeneratedSend;
    this.constraintEmpty = constraintEmpty;
    this.constraintInput = constraintInput;
    this.constraintRoot = constraintRoot;
    this.constraintTipGeneratedError = constraintTipGeneratedError;
    this.constraintTitle = constraintTitle;
    this.etAiInput = etAiInput;
    this.ivBack = ivBack;
    this.ivClearInput = ivClearInput;
    this.ivDotCount = ivDotCount;
    this.ivEmptyChat = ivEmptyChat;
    this.ivGeneratedContext = ivGeneratedContext;
    this.ivGeneratedSend = ivGeneratedSend;
    this.ivHelpTitle = ivHelpTitle;
    this.linearAiInput = linearAiInput;
    this.linearEmptyState = linearEmptyState;
    this.recyclerChat = recyclerChat;
    this.tvAiTitle = tvAiTitle;
    this.tvDotCount = tvDotCount;
    this.tvTextCountLimit = tvTextCountLimit;
    this.tvToastError = tvToastError;
    this.viewBlur = viewBlur;
    this.viewDotTip = viewDotTip;
    this.viewLine = viewLine;
    this.viewLineInput = viewLineInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout params, then adds the view by
   * hand when asked. This keeps root as the inflated layout rather than parent, which is what bind
   * needs. When attachToParent is true, parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentGeneratedChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_generated_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id not found under rootView. Throws
   * ClassCastException if rootView is not a ConstraintLayout or a found view is not the declared
   * widget type.
   */
  @NonNull
  public static FragmentGeneratedChatBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, while a full pass
    // returns from inside and never reaches it. Lookups stop at the first miss, so if two views
    // are absent only the earlier one is reported.
    missingId: {
      id = R.id.card_dot_count;
      // findChildViewById searches the views under rootView for the id and returns null when none
      // matches; the result is cast to the declared type on assignment.
      CardView cardDotCount = ViewBindings.findChildViewById(rootView, id);
      if (cardDotCount == null) {
        break missingId;
      }

      id = R.id.card_generated_context;
      CardView cardGeneratedContext = ViewBindings.findChildViewById(rootView, id);
      if (cardGeneratedContext == null) {
        break missingId;
      }

      id = R.id.card_generated_send;
      CardView cardGeneratedSend = ViewBindings.findChildViewById(rootView, id);
      if (cardGeneratedSend == null) {
        break missingId;
      }

      id = R.id.constraint_empty;
      ConstraintLayout constraintEmpty = ViewBindings.findChildViewById(rootView, id);
      if (constraintEmpty == null) {
        break missingId;
      }

      id = R.id.constraint_input;
      ConstraintLayout constraintInput = ViewBindings.findChildViewById(rootView, id);
      if (constraintInput == null) {
        break missingId;
      }

      // Cast without a lookup because this field names the root itself; a root of another type
      // fails here with ClassCastException, before the remaining lookups run.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.constraint_tip_generated_error;
      ConstraintLayout constraintTipGeneratedError = ViewBindings.findChildViewById(rootView, id);
      if (constraintTipGeneratedError == null) {
        break missingId;
      }

      id = R.id.constraint_title;
      ConstraintLayout constraintTitle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTitle == null) {
        break missingId;
      }

      id = R.id.et_ai_input;
      AppCompatEditText etAiInput = ViewBindings.findChildViewById(rootView, id);
      if (etAiInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear_input;
      AppCompatImageView ivClearInput = ViewBindings.findChildViewById(rootView, id);
      if (ivClearInput == null) {
        break missingId;
      }

      id = R.id.iv_dot_count;
      AppCompatImageView ivDotCount = ViewBindings.findChildViewById(rootView, id);
      if (ivDotCount == null) {
        break missingId;
      }

      id = R.id.iv_empty_chat;
      AppCompatImageView ivEmptyChat = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyChat == null) {
        break missingId;
      }

      id = R.id.iv_generated_context;
      AppCompatImageView ivGeneratedContext = ViewBindings.findChildViewById(rootView, id);
      if (ivGeneratedContext == null) {
        break missingId;
      }

      id = R.id.iv_generated_send;
      AppCompatImageView ivGeneratedSend = ViewBindings.findChildViewById(rootView, id);
      if (ivGeneratedSend == null) {
        break missingId;
      }

      id = R.id.iv_help_title;
      AppCompatImageView ivHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpTitle == null) {
        break missingId;
      }

      id = R.id.linear_ai_input;
      LinearLayout linearAiInput = ViewBindings.findChildViewById(rootView, id);
      if (linearAiInput == null) {
        break missingId;
      }

      id = R.id.linear_empty_state;
      LinearLayout linearEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (linearEmptyState == null) {
        break missingId;
      }

      id = R.id.recycler_chat;
      RecyclerView recyclerChat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChat == null) {
        break missingId;
      }

      id = R.id.tv_ai_title;
      TextView tvAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTitle == null) {
        break missingId;
      }

      id = R.id.tv_dot_count;
      TextView tvDotCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDotCount == null) {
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

      id = R.id.view_blur;
      ShapeBlurView viewBlur = ViewBindings.findChildViewById(rootView, id);
      if (viewBlur == null) {
        break missingId;
      }

      id = R.id.view_dot_tip;
      // Fetched as a plain View because it only serves as the root handed to the nested binding on
      // the next line.
      View viewDotTip = ViewBindings.findChildViewById(rootView, id);
      if (viewDotTip == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught here, so they leave this method before
      // view_line and view_line_input are checked.
      LayoutDotTipBinding binding_viewDotTip = LayoutDotTipBinding.bind(viewDotTip);

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line_input;
      View viewLineInput = ViewBindings.findChildViewById(rootView, id);
      if (viewLineInput == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; rootView is cast again for the private
      // root field, the same object as constraintRoot.
      return new FragmentGeneratedChatBinding((ConstraintLayout) rootView, cardDotCount,
          cardGeneratedContext, cardGeneratedSend, constraintEmpty, constraintInput, constraintRoot,
          constraintTipGeneratedError, constraintTitle, etAiInput, ivBack, ivClearInput, ivDotCount,
          ivEmptyChat, ivGeneratedContext, ivGeneratedSend, ivHelpTitle, linearAiInput,
          linearEmptyState, recyclerChat, tvAiTitle, tvDotCount, tvTextCountLimit, tvToastError,
          viewBlur, binding_viewDotTip, viewLine, viewLineInput);
    }
    // Turns the numeric id into its full package:type/entry resource name. For example, if
    // et_ai_input were the first missing view, the seven lookups before it succeed and id still
    // holds R.id.et_ai_input, so the message ends with that entry under the id type.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the readable resource name from the line above rather than the raw
    // integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
