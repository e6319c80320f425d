/*
 * Holds typed references to the views of a text-style layout whose root is a CoordinatorLayout, so
 * callers reach the ten ConstraintLayout rows, the image icons, the two LinearLayouts and the
 * plain View elements without their own findViewById calls. The static bind method is the only way
 * to build an instance. It looks up each child by resource ID in a fixed order and stops at the
 * first one that is absent. It then either passes every view to the private constructor or throws.
 * After that the object only holds final references and does no further lookup, and getRoot hands
 * back the same root that bind was given.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot; every field is final and set once by the private constructor.
 */
public final class LayoutTextStylePhoneBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to CoordinatorLayout; it is private and reachable only
   * through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The ten ConstraintLayout fields from here through constraintTextUnderline are each found by
   * their own ID under the root, and none of them is the root itself.
   */
  @NonNull
  public final ConstraintLayout constraintDocumentOpe;

  @NonNull
  public final ConstraintLayout constraintTextBack;

  @NonNull
  public final ConstraintLayout constraintTextBold;

  @NonNull
  public final ConstraintLayout constraintTextClean;

  @NonNull
  public final ConstraintLayout constraintTextFore;

  @NonNull
  public final ConstraintLayout constraintTextItalic;

  @NonNull
  public final ConstraintLayout constraintTextStrike;

  @NonNull
  public final ConstraintLayout constraintTextSubscript;

  @NonNull
  public final ConstraintLayout constraintTextSuperscript;

  @NonNull
  public final ConstraintLayout constraintTextUnderline;

  /**
   * Not looked up by ID: bind assigns it the root view, so this field and getRoot refer to the
   * same object.
   */
  @NonNull
  public final CoordinatorLayout coordinatorPageset;

  /**
   * The AppCompatImageView fields from here through ivMenuUnderline take the result of a generic
   * lookup, so the view under each ID must be an AppCompatImageView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivAddSame;

  @NonNull
  public final AppCompatImageView ivAddSub;

  @NonNull
  public final AppCompatImageView ivAddVoice;

  @NonNull
  public final AppCompatImageView ivMenuBack;

  @NonNull
  public final AppCompatImageView ivMenuBold;

  @NonNull
  public final AppCompatImageView ivMenuClean;

  @NonNull
  public final AppCompatImageView ivMenuFore;

  @NonNull
  public final AppCompatImageView ivMenuItelic;

  @NonNull
  public final AppCompatImageView ivMenuStrike;

  @NonNull
  public final AppCompatImageView ivMenuSubscript;

  @NonNull
  public final AppCompatImageView ivMenuSuperscript;

  @NonNull
  public final AppCompatImageView ivMenuUnderline;

  @NonNull
  public final LinearLayout linearTextStyleContent;

  @NonNull
  public final LinearLayout llEdit;

  /**
   * The plain View fields from here on accept a view of any type under their ID, since no narrower
   * cast applies to them.
   */
  @NonNull
  public final View viewBack;

  @NonNull
  public final View viewBold;

  @NonNull
  public final View viewClean;

  @NonNull
  public final View viewEditGap;

  @NonNull
  public final View viewFore;

  @NonNull
  public final View viewIntroAddTopic;

  @NonNull
  public final View viewItalic;

  @NonNull
  public final View viewStrike;

  @NonNull
  public final View viewSubscript;

  @NonNull
  public final View viewSuperscript;

  @NonNull
  public final View viewUnderline;

  /**
   * Does no checks of its own and relies on bind to pass non-null views in exactly this parameter
   * order; the root and coordinatorPageset arrive as the same object.
   */
  private LayoutTextStylePhoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraintDocumentOpe, @NonNull ConstraintLayout constraintTextBack,
      @NonNull ConstraintLayout constraintTextBold, @NonNull ConstraintLayout constraintTextClean,
      @NonNull ConstraintLayout constraintTextFore, @NonNull ConstraintLayout constraintTextItalic,
      @NonNull ConstraintLayout constraintTextStrike,
      @NonNull ConstraintLayout constraintTextSubscript,
      @NonNull ConstraintLayout constraintTextSuperscript,
      @NonNull ConstraintLayout constraintTextUnderline,
      @NonNull CoordinatorLayout coordinatorPageset, @NonNull AppCompatImageView ivAddSame,
      @NonNull AppCompatImageView ivAddSub, @NonNull AppCompatImageView ivAddVoice,
      @NonNull AppCompatImageView ivMenuBack, @NonNull AppCompatImageView ivMenuBold,
      @NonNull AppCompatImageView ivMenuClean, @NonNull AppCompatImageView ivMenuFore,
      @NonNull AppCompatImageView ivMenuItelic, @NonNull AppCompatImageView ivMenuStrike,
      @NonNull AppCompatImageView ivMenuSubscript, @NonNull AppCompatImageView ivMenuSuperscript,
      @NonNull AppCompatImageView ivMenuUnderline, @NonNull LinearLayout linearTextStyleContent,
      @NonNull LinearLayout llEdit, @NonNull View viewBack, @NonNull View viewBold,
      @NonNull View viewClean, @NonNull View viewEditGap, @NonNull View viewFore,
      @NonNull View viewIntroAddTopic, @NonNull View viewItalic, @NonNull View viewStrike,
      @NonNull View viewSubscript, @NonNull View viewSuperscript, @NonNull View viewUnderline) {
    this.rootView = rootView;
    this.constraintDocumentOpe = constraintDocumentOpe;
    this.constraintTextBack = constraintTextBack;
    this.constraintTextBold = constraintTextBold;
    this.constraintTextClean = constraintTextClean;
    this.constraintTextFore = constraintTextFore;
    this.constraintTextItalic = constraintTextItalic;
    this.constraintTextStrike = constraintTextStrike;
    this.constraintTextSubscript = constraintTextSubscript;
    this.constraintTextSuperscript = constraintTextSuperscript;
    this.constraintTextUnderline = constraintTextUnderline;
    this.coordinatorPageset = coordinatorPageset;
    this.ivAddSame = ivAddSame;
    this.ivAddSub = ivAddSub;
    this.ivAddVoice = ivAddVoice;
    this.ivMenuBack = ivMenuBack;
    this.ivMenuBold = ivMenuBold;
    this.ivMenuClean = ivMenuClean;
    this.ivMenuFore = ivMenuFore;
    this.ivMenuItelic = ivMenuItelic;
    this.ivMenuStrike = ivMenuStrike;
    this.ivMenuSubscript = ivMenuSubscript;
    this.ivMenuSuperscript = ivMenuSuperscript;
    this.ivMenuUnderline = ivMenuUnderline;
    this.linearTextStyleContent = linearTextStyleContent;
    this.llEdit = llEdit;
    this.viewBack = viewBack;
    this.viewBold = viewBold;
    this.viewClean = viewClean;
    this.viewEditGap = viewEditGap;
    this.viewFore = viewFore;
    this.viewIntroAddTopic = viewIntroAddTopic;
    this.viewItalic = viewItalic;
    this.viewStrike = viewStrike;
    this.viewSubscript = viewSubscript;
    this.viewSuperscript = viewSuperscript;
    this.viewUnderline = viewUnderline;
  }

  /**
   * Returns the stored root typed as CoordinatorLayout rather than View, a covariant return that
   * ViewBinding permits.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a view that is already inflated and inflates nothing itself. Each step stores the ID in
   * id before its lookup, so when a lookup returns null the break leaves the labeled block with id
   * still naming the missing view, and the code after the block turns that into the error message.
   */
  @NonNull
  public static LayoutTextStylePhoneBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw below, so the method ends either with a complete
    // binding or with an exception, never by returning null.
    missingId: {
      // The first lookup; if this view is absent, the message names constraint_document_ope and
      // none of the later lookups run.
      id = R.id.constraint_document_ope;
      ConstraintLayout constraintDocumentOpe = ViewBindings.findChildViewById(rootView, id);
      if (constraintDocumentOpe == null) {
        break missingId;
      }

      id = R.id.constraint_text_back;
      ConstraintLayout constraintTextBack = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextBack == null) {
        break missingId;
      }

      id = R.id.constraint_text_bold;
      ConstraintLayout constraintTextBold = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextBold == null) {
        break missingId;
      }

      id = R.id.constraint_text_clean;
      ConstraintLayout constraintTextClean = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextClean == null) {
        break missingId;
      }

      id = R.id.constraint_text_fore;
      ConstraintLayout constraintTextFore = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextFore == null) {
        break missingId;
      }

      id = R.id.constraint_text_italic;
      ConstraintLayout constraintTextItalic = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextItalic == null) {
        break missingId;
      }

      id = R.id.constraint_text_strike;
      ConstraintLayout constraintTextStrike = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextStrike == null) {
        break missingId;
      }

      id = R.id.constraint_text_subscript;
      ConstraintLayout constraintTextSubscript = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextSubscript == null) {
        break missingId;
      }

      id = R.id.constraint_text_superscript;
      ConstraintLayout constraintTextSuperscript = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextSuperscript == null) {
        break missingId;
      }

      id = R.id.constraint_text_underline;
      ConstraintLayout constraintTextUnderline = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextUnderline == null) {
        break missingId;
      }

      // This cast runs after the ten ConstraintLayout lookups. A root that is not a
      // CoordinatorLayout but has all ten rows fails here with ClassCastException, not with the
      // missing-ID error. If one of those rows is missing, the missing-ID error comes first.
      CoordinatorLayout coordinatorPageset = (CoordinatorLayout) rootView;

      // Example: if iv_add_sub were absent but every earlier view present, id would hold
      // R.id.iv_add_sub when its null check breaks out, and the thrown message would end with that
      // ID's full resource name.
      id = R.id.iv_add_same;
      AppCompatImageView ivAddSame = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSame == null) {
        break missingId;
      }

      id = R.id.iv_add_sub;
      AppCompatImageView ivAddSub = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSub == null) {
        break missingId;
      }

      id = R.id.iv_add_voice;
      AppCompatImageView ivAddVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivAddVoice == null) {
        break missingId;
      }

      id = R.id.iv_menu_back;
      AppCompatImageView ivMenuBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuBack == null) {
        break missingId;
      }

      id = R.id.iv_menu_bold;
      AppCompatImageView ivMenuBold = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuBold == null) {
        break missingId;
      }

      id = R.id.iv_menu_clean;
      AppCompatImageView ivMenuClean = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuClean == null) {
        break missingId;
      }

      id = R.id.iv_menu_fore;
      AppCompatImageView ivMenuFore = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuFore == null) {
        break missingId;
      }

      id = R.id.iv_menu_itelic;
      AppCompatImageView ivMenuItelic = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuItelic == null) {
        break missingId;
      }

      id = R.id.iv_menu_strike;
      AppCompatImageView ivMenuStrike = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuStrike == null) {
        break missingId;
      }

      id = R.id.iv_menu_subscript;
      AppCompatImageView ivMenuSubscript = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSubscript == null) {
        break missingId;
      }

      id = R.id.iv_menu_superscript;
      AppCompatImageView ivMenuSuperscript = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSuperscript == null) {
        break missingId;
      }

      id = R.id.iv_menu_underline;
      AppCompatImageView ivMenuUnderline = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuUnderline == null) {
        break missingId;
      }

      id = R.id.linear_text_style_content;
      LinearLayout linearTextStyleContent = ViewBindings.findChildViewById(rootView, id);
      if (linearTextStyleContent == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.view_back;
      View viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.view_bold;
      View viewBold = ViewBindings.findChildViewById(rootView, id);
      if (viewBold == null) {
        break missingId;
      }

      id = R.id.view_clean;
      View viewClean = ViewBindings.findChildViewById(rootView, id);
      if (viewClean == null) {
        break missingId;
      }

      id = R.id.view_edit_gap;
      View viewEditGap = ViewBindings.findChildViewById(rootView, id);
      if (viewEditGap == null) {
        break missingId;
      }

      id = R.id.view_fore;
      View viewFore = ViewBindings.findChildViewById(rootView, id);
      if (viewFore == null) {
        break missingId;
      }

      id = R.id.view_intro_add_topic;
      View viewIntroAddTopic = ViewBindings.findChildViewById(rootView, id);
      if (viewIntroAddTopic == null) {
        break missingId;
      }

      id = R.id.view_italic;
      View viewItalic = ViewBindings.findChildViewById(rootView, id);
      if (viewItalic == null) {
        break missingId;
      }

      id = R.id.view_strike;
      View viewStrike = ViewBindings.findChildViewById(rootView, id);
      if (viewStrike == null) {
        break missingId;
      }

      id = R.id.view_subscript;
      View viewSubscript = ViewBindings.findChildViewById(rootView, id);
      if (viewSubscript == null) {
        break missingId;
      }

      id = R.id.view_superscript;
      View viewSuperscript = ViewBindings.findChildViewById(rootView, id);
      if (viewSuperscript == null) {
        break missingId;
      }

      id = R.id.view_underline;
      View viewUnderline = ViewBindings.findChildViewById(rootView, id);
      if (viewUnderline == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast again for the constructor, and the argument order
      // must match the constructor's parameters exactly, because many adjacent parameters share a
      // type and a swap would compile but store the wrong view.
      return new LayoutTextStylePhoneBinding((CoordinatorLayout) rootView, constraintDocumentOpe,
          constraintTextBack, constraintTextBold, constraintTextClean, constraintTextFore,
          constraintTextItalic, constraintTextStrike, constraintTextSubscript,
          constraintTextSuperscript, constraintTextUnderline, coordinatorPageset, ivAddSame,
          ivAddSub, ivAddVoice, ivMenuBack, ivMenuBold, ivMenuClean, ivMenuFore, ivMenuItelic,
          ivMenuStrike, ivMenuSubscript, ivMenuSuperscript, ivMenuUnderline, linearTextStyleContent,
          llEdit, viewBack, viewBold, viewClean, viewEditGap, viewFore, viewIntroAddTopic,
          viewItalic, viewStrike, viewSubscript, viewSuperscript, viewUnderline);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null; getResourceName
    // turns it into the full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException whose message carries that resource
    // name, so the caller can see which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
