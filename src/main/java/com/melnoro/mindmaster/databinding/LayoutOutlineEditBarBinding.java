/*
 * Wraps a ConstraintLayout root whose required children are eleven image views, an inner
 * ConstraintLayout and a plain View. bind looks up thirteen IDs under the root in a fixed order
 * and stops at the first absent one with a NullPointerException that names it; otherwise it builds
 * an instance. The llEditBar field is never looked up: it is the root itself, cast again, so it
 * and getRoot return the same object.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutOutlineEditBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintTextStyle;

  @NonNull
  public final AppCompatImageView ivIndent;

  @NonNull
  public final AppCompatImageView ivMenuClone;

  @NonNull
  public final AppCompatImageView ivMenuDeleteTopic;

  @NonNull
  public final AppCompatImageView ivMenuMark;

  @NonNull
  public final AppCompatImageView ivMenuNote;

  @NonNull
  public final AppCompatImageView ivMenuPicture;

  @NonNull
  public final AppCompatImageView ivMenuTextEnter;

  @NonNull
  public final AppCompatImageView ivMenuTextStyle;

  @NonNull
  public final AppCompatImageView ivMenuTodo;

  @NonNull
  public final AppCompatImageView ivPromote;

  @NonNull
  public final AppCompatImageView ivSubscriptTodo;

  /**
   * Refers to the same object as rootView, not to a separate child, so changes made through either
   * field affect one view.
   */
  @NonNull
  public final ConstraintLayout llEditBar;

  /**
   * Declared as a plain View, so any view class found under this ID is accepted without a cast
   * failure.
   */
  @NonNull
  public final View viewSeparator;

  /**
   * The constructor is private and stores the fifteen references as given, including the root
   * twice (as rootView and as llEditBar).
   */
  private LayoutOutlineEditBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintTextStyle, @NonNull AppCompatImageView ivIndent,
      @NonNull AppCompatImageView ivMenuClone, @NonNull AppCompatImageView ivMenuDeleteTopic,
      @NonNull AppCompatImageView ivMenuMark, @NonNull AppCompatImageView ivMenuNote,
      @NonNull AppCompatImageView ivMenuPicture, @NonNull AppCompatImageView ivMenuTextEnter,
      @NonNull AppCompatImageView ivMenuTextStyle, @NonNull AppCompatImageView ivMenuTodo,
      @NonNull AppCompatImageView ivPromote, @NonNull AppCompatImageView ivSubscriptTodo,
      @NonNull ConstraintLayout llEditBar, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.constraintTextStyle = constraintTextStyle;
    this.ivIndent = ivIndent;
    this.ivMenuClone = ivMenuClone;
    this.ivMenuDeleteTopic = ivMenuDeleteTopic;
    this.ivMenuMark = ivMenuMark;
    this.ivMenuNote = ivMenuNote;
    this.ivMenuPicture = ivMenuPicture;
    this.ivMenuTextEnter = ivMenuTextEnter;
    this.ivMenuTextStyle = ivMenuTextStyle;
    this.ivMenuTodo = ivMenuTodo;
    this.ivPromote = ivPromote;
    this.ivSubscriptTodo = ivSubscriptTodo;
    this.llEditBar = llEditBar;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, because both llEditBar and the constructor argument cast
   * it; otherwise ClassCastException is thrown even when every child is present. Every other
   * lookup takes its class from its variable, so a wrong-class view under a listed ID also throws
   * ClassCastException instead of the missing-ID error.
   */
  @NonNull
  public static LayoutOutlineEditBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so a break leaves it naming the failed view. For example,
    // if iv_menu_note is missing, five lookups succeed, the sixth breaks out, and the exception
    // names iv_menu_note.
    missingId: {
      id = R.id.constraint_text_style;
      ConstraintLayout constraintTextStyle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextStyle == null) {
        break missingId;
      }

      id = R.id.iv_indent;
      AppCompatImageView ivIndent = ViewBindings.findChildViewById(rootView, id);
      if (ivIndent == null) {
        break missingId;
      }

      id = R.id.iv_menu_clone;
      AppCompatImageView ivMenuClone = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuClone == null) {
        break missingId;
      }

      id = R.id.iv_menu_delete_topic;
      AppCompatImageView ivMenuDeleteTopic = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuDeleteTopic == null) {
        break missingId;
      }

      id = R.id.iv_menu_mark;
      AppCompatImageView ivMenuMark = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuMark == null) {
        break missingId;
      }

      id = R.id.iv_menu_note;
      AppCompatImageView ivMenuNote = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuNote == null) {
        break missingId;
      }

      id = R.id.iv_menu_picture;
      AppCompatImageView ivMenuPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuPicture == null) {
        break missingId;
      }

      id = R.id.iv_menu_text_enter;
      AppCompatImageView ivMenuTextEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTextEnter == null) {
        break missingId;
      }

      id = R.id.iv_menu_text_style;
      AppCompatImageView ivMenuTextStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTextStyle == null) {
        break missingId;
      }

      id = R.id.iv_menu_todo;
      AppCompatImageView ivMenuTodo = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTodo == null) {
        break missingId;
      }

      id = R.id.iv_promote;
      AppCompatImageView ivPromote = ViewBindings.findChildViewById(rootView, id);
      if (ivPromote == null) {
        break missingId;
      }

      id = R.id.iv_subscript_todo;
      AppCompatImageView ivSubscriptTodo = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscriptTodo == null) {
        break missingId;
      }

      ConstraintLayout llEditBar = (ConstraintLayout) rootView;

      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      return new LayoutOutlineEditBarBinding((ConstraintLayout) rootView, constraintTextStyle,
          ivIndent, ivMenuClone, ivMenuDeleteTopic, ivMenuMark, ivMenuNote, ivMenuPicture,
          ivMenuTextEnter, ivMenuTextStyle, ivMenuTodo, ivPromote, ivSubscriptTodo, llEditBar,
          viewSeparator);
    }
    // Reached only through a break; getResourceName gives the package:type/entry form of the
    // numeric ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
