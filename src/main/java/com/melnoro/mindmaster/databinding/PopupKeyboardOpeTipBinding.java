/*
 * Bundles final references to the views of a scrolling tip popup so callers can reach each one
 * directly without id lookups. The root is a ScrollView rather than a ConstraintLayout, and a
 * second ScrollView field, layoutKeyboardOpeTip, sits beside it. Most children are TextViews; six
 * are AppCompatImageViews, including four whose names start with text. Every field is @NonNull and
 * assigned exactly once by the private constructor, and getRoot returns the root ScrollView.
 */
package com.melnoro.mindmaster.databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class PopupKeyboardOpeTipBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; the constructor does not check whether it is the
   * same object as layoutKeyboardOpeTip.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView insertPic;

  /**
   * An AppCompatImageView like ivArrowUp, so it takes drawables rather than text.
   */
  @NonNull
  public final AppCompatImageView ivArrowDown;

  @NonNull
  public final AppCompatImageView ivArrowUp;

  /**
   * Several keycode fields share a suffix with a text field, such as keycodeCopy and textCopy; the
   * class stores them as unrelated references.
   */
  @NonNull
  public final TextView keycodeCopy;

  @NonNull
  public final TextView keycodeEnter;

  @NonNull
  public final TextView keycodeExitEditing;

  @NonNull
  public final TextView keycodePaste;

  @NonNull
  public final TextView keycodeRedo;

  @NonNull
  public final TextView keycodeSave;

  @NonNull
  public final TextView keycodeTab;

  @NonNull
  public final TextView keycodeUndo;

  @NonNull
  public final TextView keycodeZoomIn;

  @NonNull
  public final TextView keycodeZoomOut;

  /**
   * Also a ScrollView, distinct as a field from rootView; nothing here ties the two together.
   */
  @NonNull
  public final ScrollView layoutKeyboardOpeTip;

  @NonNull
  public final TextView nextPage;

  @NonNull
  public final TextView shapeToggle;

  @NonNull
  public final TextView textBold;

  @NonNull
  public final TextView textCopy;

  /**
   * Differs from textDeleteTopics by one trailing letter; both are separate TextViews, so check
   * which one a change targets.
   */
  @NonNull
  public final TextView textDeleteTopic;

  @NonNull
  public final TextView textDeleteTopics;

  @NonNull
  public final TextView textExitEditing;

  @NonNull
  public final TextView textInsertParentTopic;

  @NonNull
  public final TextView textInsertPeerTopic;

  @NonNull
  public final TextView textInsertSupTopic;

  @NonNull
  public final TextView textItalic;

  @NonNull
  public final TextView textKeycodeCtrl;

  @NonNull
  public final TextView textKeycodeDelete;

  /**
   * Despite the text prefix, this and the other three textKeycode arrow fields are
   * AppCompatImageViews, so TextView calls such as setText will not compile on them.
   */
  @NonNull
  public final AppCompatImageView textKeycodeDown;

  @NonNull
  public final AppCompatImageView textKeycodeLeft;

  @NonNull
  public final AppCompatImageView textKeycodeRight;

  @NonNull
  public final TextView textKeycodeSpace;

  @NonNull
  public final AppCompatImageView textKeycodeUp;

  @NonNull
  public final TextView textLineBreak;

  @NonNull
  public final TextView textMoveToAboveTopic;

  @NonNull
  public final TextView textMoveToBelowTopic;

  @NonNull
  public final TextView textMoveToLeftTopic;

  @NonNull
  public final TextView textMoveToRightTopic;

  @NonNull
  public final TextView textPaste;

  @NonNull
  public final TextView textRedo;

  @NonNull
  public final TextView textSave;

  @NonNull
  public final TextView textStartEditing;

  @NonNull
  public final TextView textUnderline;

  @NonNull
  public final TextView textUndo;

  @NonNull
  public final TextView textZoomIn;

  @NonNull
  public final TextView textZoomOut;

  /**
   * A TextView like tvTraversalFromCurrent below; the two names differ only by the Keycode
   * segment.
   */
  @NonNull
  public final TextView tvKeycodeTraversalFromCurrent;

  @NonNull
  public final TextView tvTraversalFromCenter;

  @NonNull
  public final TextView tvTraversalFromCurrent;

  /**
   * Parameters follow the same alphabetical order as the fields. Many neighbours share the
   * TextView type, so a swapped pair of arguments, such as textRedo and textSave, compiles without
   * error yet wires each field to the other's view; keep parameter, field and assignment order in
   * step when adding a view.
   */
  private PopupKeyboardOpeTipBinding(@NonNull ScrollView rootView, @NonNull TextView insertPic,
      @NonNull AppCompatImageView ivArrowDown, @NonNull AppCompatImageView ivArrowUp,
      @NonNull TextView keycodeCopy, @NonNull TextView keycodeEnter,
      @NonNull TextView keycodeExitEditing, @NonNull TextView keycodePaste,
      @NonNull TextView keycodeRedo, @NonNull TextView keycodeSave, @NonNull TextView keycodeTab,
      @NonNull TextView keycodeUndo, @NonNull TextView keycodeZoomIn,
      @NonNull TextView keycodeZoomOut, @NonNull ScrollView layoutKeyboardOpeTip,
      @NonNull TextView nextPage, @NonNull TextView shapeToggle, @NonNull TextView textBold,
      @NonNull TextView textCopy, @NonNull TextView textDeleteTopic,
      @NonNull TextView textDeleteTopics, @NonNull TextView textExitEditing,
      @NonNull TextView textInsertParentTopic, @NonNull TextView textInsertPeerTopic,
      @NonNull TextView textInsertSupTopic, @NonNull TextView textItalic,
      @NonNull TextView textKeycodeCtrl, @NonNull TextView textKeycodeDelete,
      @NonNull AppCompatImageView textKeycodeDown, @NonNull AppCompatImageView textKeycodeLeft,
      @NonNull AppCompatImageView textKeycodeRight, @NonNull TextView textKeycodeSpace,
      @NonNull AppCompatImageView textKeycodeUp, @NonNull TextView textLineBreak,
      @NonNull TextView textMoveToAboveTopic, @NonNull TextView textMoveToBelowTopic,
      @NonNull TextView textMoveToLeftTopic, @NonNull TextView textMoveToRightTopic,
      @NonNull TextView textPaste, @NonNull TextView textRedo, @NonNull TextView textSave,
      @NonNull TextView textStartEditing, @NonNull TextView textUnderline,
      @NonNull TextView textUndo, @NonNull TextView textZoomIn, @NonNull TextView textZoomOut,
      @NonNull TextView tvKeycodeTraversalFromCurrent, @NonNull TextView tvTraversalFromCenter,
      @NonNull TextView tvTraversalFromCurrent) {
    // Each field is final, so leaving out any assignment is a compile error; the order of
    // assignments does not matter, only which parameter feeds which field.
    this.rootView = rootView;
    this.insertPic = insertPic;
    this.ivArrowDown = ivArrowDown;
    this.ivArrowUp = ivArrowUp;
    this.keycodeCopy = keycodeCopy;
    this.keycodeEnter = keycodeEnter;
    this.keycodeExitEditing = keycodeExitEditing;
    this.keycodePaste = keycodePaste;
    this.keycodeRedo = keycodeRedo;
    this.keycodeSave = keycodeSave;
    this.keycodeTab = keycodeTab;
    this.keycodeUndo = keycodeUndo;
    this.keycodeZoomIn = keycodeZoomIn;
    this.keycodeZoomOut = keycodeZoomOut;
    this.layoutKeyboardOpeTip = layoutKeyboardOpeTip;
    this.nextPage = nextPage;
    this.shapeToggle = shapeToggle;
    this.textBold = textBold;
    this.textCopy = textCopy;
    this.textDeleteTopic = textDeleteTopic;
    this.textDeleteTopics = textDeleteTopics;
    this.textExitEditing = textExitEditing;
    this.textInsertParentTopic = textInsertParentTopic;
    this.textInsertPeerTopic = textInsertPeerTopic;
    this.textInsertSupTopic = textInsertSupTopic;
    this.textItalic = textItalic;
    this.textKeycodeCtrl = textKeycodeCtrl;
    this.textKeycodeDelete = textKeycodeDelete;
    this.textKeycodeDown = textKeycodeDown;
    this.textKeycodeLeft = textKeycodeLeft;
    this.textKeycodeRight = textKeycodeRight;
    this.textKeycodeSpace = textKeycodeSpace;
    this.textKeycodeUp = textKeycodeUp;
    this.textLineBreak = textLineBreak;
    this.textMoveToAboveTopic = textMoveToAboveTopic;
    this.textMoveToBelowTopic = textMoveToBelowTopic;
    this.textMoveToLeftTopic = textMoveToLeftTopic;
    this.textMoveToRightTopic = textMoveToRightTopic;
    this.textPaste = textPaste;
    this.textRedo = textRedo;
    this.textSave = textSave;
    this.textStartEditing = textStartEditing;
    this.textUnderline = textUnderline;
    this.textUndo = textUndo;
    this.textZoomIn = textZoomIn;
    this.textZoomOut = textZoomOut;
    this.tvKeycodeTraversalFromCurrent = tvKeycodeTraversalFromCurrent;
    this.tvTraversalFromCenter = tvTraversalFromCenter;
    this.tvTraversalFromCurrent = tvTraversalFromCurrent;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, which Java allows for overrides, so callers
   * get methods such as smoothScrollTo without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
