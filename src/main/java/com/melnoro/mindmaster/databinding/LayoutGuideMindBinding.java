/*
 * Gives typed access to one layout whose root is a ConstraintLayout. The static bind looks up six
 * ConstraintLayout and fifteen AppCompatImageView views below the root by resource id, in the same
 * order as the fields. It stops at the first id it cannot find and throws a NullPointerException
 * naming that id, so a returned binding always holds all twenty-one views. Only bind can build an
 * instance, because the constructor is private. Callers then read the public final fields and
 * getRoot, and nothing changes these fields afterwards.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

/**
 * An instance comes only from bind and never changes; every view field refers to a view inside the
 * tree that getRoot returns.
 */
public final class LayoutGuideMindBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it, and every other field
   * was looked up beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six ConstraintLayout fields come first, in the same order as the constructor parameters
   * and the lookups in bind.
   */
  @NonNull
  public final ConstraintLayout constraintGuideAddSubTopic;

  @NonNull
  public final ConstraintLayout constraintGuideAddTopic;

  @NonNull
  public final ConstraintLayout constraintGuideInsertNew;

  @NonNull
  public final ConstraintLayout constraintGuideInsertTopic;

  @NonNull
  public final ConstraintLayout constraintGuideMoreElement;

  @NonNull
  public final ConstraintLayout constraintGuideStartUp;

  /**
   * The fifteen AppCompatImageView fields follow in that same order; adding, renaming or removing
   * one of these ids in the layout has to be mirrored in the field, the constructor and bind
   * together.
   */
  @NonNull
  public final AppCompatImageView ivGuideAddSubTopic;

  @NonNull
  public final AppCompatImageView ivGuideAddTopic;

  @NonNull
  public final AppCompatImageView ivGuideInsertAttachment;

  @NonNull
  public final AppCompatImageView ivGuideInsertAttachmentArrow;

  @NonNull
  public final AppCompatImageView ivGuideInsertAttachmentContent;

  @NonNull
  public final AppCompatImageView ivGuideInsertNew;

  @NonNull
  public final AppCompatImageView ivGuideInsertTopicArrow;

  @NonNull
  public final AppCompatImageView ivGuideInsertTopicContent;

  @NonNull
  public final AppCompatImageView ivGuideMoreElement;

  @NonNull
  public final AppCompatImageView ivGuideStyle;

  @NonNull
  public final AppCompatImageView ivGuideStyleArrow;

  @NonNull
  public final AppCompatImageView ivGuideStyleContent;

  @NonNull
  public final AppCompatImageView ivGuideTopMenu;

  @NonNull
  public final AppCompatImageView ivGuideTopMenuArrow;

  @NonNull
  public final AppCompatImageView ivGuideTopMenuContent;

  private LayoutGuideMindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintGuideAddSubTopic,
      @NonNull ConstraintLayout constraintGuideAddTopic,
      @NonNull ConstraintLayout constraintGuideInsertNew,
      @NonNull ConstraintLayout constraintGuideInsertTopic,
      @NonNull ConstraintLayout constraintGuideMoreElement,
      @NonNull ConstraintLayout constraintGuideStartUp,
      @NonNull AppCompatImageView ivGuideAddSubTopic, @NonNull AppCompatImageView ivGuideAddTopic,
      @NonNull AppCompatImageView ivGuideInsertAttachment,
      @NonNull AppCompatImageView ivGuideInsertAttachmentArrow,
      @NonNull AppCompatImageView ivGuideInsertAttachmentContent,
      @NonNull AppCompatImageView ivGuideInsertNew,
      @NonNull AppCompatImageView ivGuideInsertTopicArrow,
      @NonNull AppCompatImageView ivGuideInsertTopicContent,
      @NonNull AppCompatImageView ivGuideMoreElement, @NonNull AppCompatImageView ivGuideStyle,
      @NonNull AppCompatImageView ivGuideStyleArrow,
      @NonNull AppCompatImageView ivGuideStyleContent, @NonNull AppCompatImageView ivGuideTopMenu,
      @NonNull AppCompatImageView ivGuideTopMenuArrow,
      @NonNull AppCompatImageView ivGuideTopMenuContent) {
    this.rootView = rootView;
    this.constraintGuideAddSubTopic = constraintGuideAddSubTopic;
    this.constraintGuideAddTopic = constraintGuideAddTopic;
    this.constraintGuideInsertNew = constraintGuideInsertNew;
    this.constraintGuideInsertTopic = constraintGuideInsertTopic;
    this.constraintGuideMoreElement = constraintGuideMoreElement;
    this.constraintGuideStartUp = constraintGuideStartUp;
    this.ivGuideAddSubTopic = ivGuideAddSubTopic;
    this.ivGuideAddTopic = ivGuideAddTopic;
    this.ivGuideInsertAttachment = ivGuideInsertAttachment;
    this.ivGuideInsertAttachmentArrow = ivGuideInsertAttachmentArrow;
    this.ivGuideInsertAttachmentContent = ivGuideInsertAttachmentContent;
    this.ivGuideInsertNew = ivGuideInsertNew;
    this.ivGuideInsertTopicArrow = ivGuideInsertTopicArrow;
    this.ivGuideInsertTopicContent = ivGuideInsertTopicContent;
    this.ivGuideMoreElement = ivGuideMoreElement;
    this.ivGuideStyle = ivGuideStyle;
    this.ivGuideStyleArrow = ivGuideStyleArrow;
    this.ivGuideStyleContent = ivGuideStyleContent;
    this.ivGuideTopMenu = ivGuideTopMenu;
    this.ivGuideTopMenuArrow = ivGuideTopMenuArrow;
    this.ivGuideTopMenuContent = ivGuideTopMenuContent;
  }

  /**
   * Returns the root as its concrete ConstraintLayout type, narrowing the View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view must be a ConstraintLayout whose subtree holds every id below; otherwise this throws
   * instead of returning a partial binding.
   */
  @NonNull
  public static LayoutGuideMindBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress and is declared outside the labelled block, so after
    // a break it still names the view that was missing.
    int id;
    // Any break leaves this block before the return, so control reaches the error path only when
    // some lookup yielded null.
    missingId: {
      id = R.id.constraint_guide_add_sub_topic;
      // findChildViewById searches the views below rootView, and its generic result is cast on
      // assignment; a view with this id but of another type throws ClassCastException instead of
      // being reported as missing.
      ConstraintLayout constraintGuideAddSubTopic = ViewBindings.findChildViewById(rootView, id);
      // A null here skips every later lookup, so only the first missing id is reported even when
      // several are absent.
      if (constraintGuideAddSubTopic == null) {
        break missingId;
      }

      id = R.id.constraint_guide_add_topic;
      ConstraintLayout constraintGuideAddTopic = ViewBindings.findChildViewById(rootView, id);
      if (constraintGuideAddTopic == null) {
        break missingId;
      }

      id = R.id.constraint_guide_insert_new;
      ConstraintLayout constraintGuideInsertNew = ViewBindings.findChildViewById(rootView, id);
      if (constraintGuideInsertNew == null) {
        break missingId;
      }

      id = R.id.constraint_guide_insert_topic;
      ConstraintLayout constraintGuideInsertTopic = ViewBindings.findChildViewById(rootView, id);
      if (constraintGuideInsertTopic == null) {
        break missingId;
      }

      id = R.id.constraint_guide_more_element;
      ConstraintLayout constraintGuideMoreElement = ViewBindings.findChildViewById(rootView, id);
      if (constraintGuideMoreElement == null) {
        break missingId;
      }

      id = R.id.constraint_guide_start_up;
      ConstraintLayout constraintGuideStartUp = ViewBindings.findChildViewById(rootView, id);
      if (constraintGuideStartUp == null) {
        break missingId;
      }

      // The image view lookups start here, each with the same find, check and break steps as the
      // layouts above.
      id = R.id.iv_guide_add_sub_topic;
      AppCompatImageView ivGuideAddSubTopic = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideAddSubTopic == null) {
        break missingId;
      }

      id = R.id.iv_guide_add_topic;
      AppCompatImageView ivGuideAddTopic = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideAddTopic == null) {
        break missingId;
      }

      id = R.id.iv_guide_insert_attachment;
      AppCompatImageView ivGuideInsertAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideInsertAttachment == null) {
        break missingId;
      }

      id = R.id.iv_guide_insert_attachment_arrow;
      AppCompatImageView ivGuideInsertAttachmentArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideInsertAttachmentArrow == null) {
        break missingId;
      }

      id = R.id.iv_guide_insert_attachment_content;
      AppCompatImageView ivGuideInsertAttachmentContent = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideInsertAttachmentContent == null) {
        break missingId;
      }

      id = R.id.iv_guide_insert_new;
      AppCompatImageView ivGuideInsertNew = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideInsertNew == null) {
        break missingId;
      }

      id = R.id.iv_guide_insert_topic_arrow;
      AppCompatImageView ivGuideInsertTopicArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideInsertTopicArrow == null) {
        break missingId;
      }

      id = R.id.iv_guide_insert_topic_content;
      AppCompatImageView ivGuideInsertTopicContent = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideInsertTopicContent == null) {
        break missingId;
      }

      id = R.id.iv_guide_more_element;
      AppCompatImageView ivGuideMoreElement = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideMoreElement == null) {
        break missingId;
      }

      // Example: if iv_guide_style were absent, the first fifteen lookups succeed, id is left as
      // R.id.iv_guide_style, and the break skips the remaining five lookups.
      id = R.id.iv_guide_style;
      AppCompatImageView ivGuideStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideStyle == null) {
        break missingId;
      }

      id = R.id.iv_guide_style_arrow;
      AppCompatImageView ivGuideStyleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideStyleArrow == null) {
        break missingId;
      }

      id = R.id.iv_guide_style_content;
      AppCompatImageView ivGuideStyleContent = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideStyleContent == null) {
        break missingId;
      }

      id = R.id.iv_guide_top_menu;
      AppCompatImageView ivGuideTopMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideTopMenu == null) {
        break missingId;
      }

      id = R.id.iv_guide_top_menu_arrow;
      AppCompatImageView ivGuideTopMenuArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideTopMenuArrow == null) {
        break missingId;
      }

      id = R.id.iv_guide_top_menu_content;
      AppCompatImageView ivGuideTopMenuContent = ViewBindings.findChildViewById(rootView, id);
      if (ivGuideTopMenuContent == null) {
        break missingId;
      }

      // Reached only when all twenty-one views were found; the cast of rootView can still throw
      // ClassCastException if the root is not a ConstraintLayout. The arguments are positional, so
      // swapping two views of the same type here would compile and bind the wrong fields.
      return new LayoutGuideMindBinding((ConstraintLayout) rootView, constraintGuideAddSubTopic,
          constraintGuideAddTopic, constraintGuideInsertNew, constraintGuideInsertTopic,
          constraintGuideMoreElement, constraintGuideStartUp, ivGuideAddSubTopic, ivGuideAddTopic,
          ivGuideInsertAttachment, ivGuideInsertAttachmentArrow, ivGuideInsertAttachmentContent,
          ivGuideInsertNew, ivGuideInsertTopicArrow, ivGuideInsertTopicContent, ivGuideMoreElement,
          ivGuideStyle, ivGuideStyleArrow, ivGuideStyleContent, ivGuideTopMenu, ivGuideTopMenuArrow,
          ivGuideTopMenuContent);
    }
    // Turns the numeric id into its full resource name, so the error names the view instead of
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing-view case surfaces as a NullPointerException, so any caller that handles it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
