/*
 * Binds an already built bottom menu view tree to typed, final fields, so callers can reach each
 * control without looking it up by id. The static bind method walks a fixed list of ids under a
 * given root and checks every lookup. Only when all of them are found does it pass the results to
 * the private constructor, which stores them unchanged. The root itself becomes both the value
 * returned by getRoot and the constraintMenuBottom field. If any id is absent, the lookup sequence
 * stops at that id and bind throws, so an instance never holds a null view.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.mindmaster.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Every field is final and assigned once in the constructor, and nothing in the class changes them
 * afterwards. The object holds strong references to the views, so the views stay reachable as long
 * as the binding does, and the views themselves remain mutable.
 */
public final class LayoutShowPageMenuBottomBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as constraintMenuBottom,
   * because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardTextStyleSmallScreen;

  /**
   * Like every view field except constraintMenuBottom, this one is found by searching the root's
   * descendants for its id, so the view may sit at any depth under the root, not only as a direct
   * child.
   */
  @NonNull
  public final ConstraintLayout constraintFunction;

  @NonNull
  public final ConstraintLayout constraintMenu;

  /**
   * Not searched for by id. bind sets it to the root itself, so whatever id the root carries is
   * never checked, and this field always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout constraintMenuBottom;

  @NonNull
  public final ConstraintLayout constraintRadio;

  @NonNull
  public final ConstraintLayout constraintSubtopic;

  @NonNull
  public final ConstraintLayout constraintTextStyle;

  @NonNull
  public final ConstraintLayout constraintTextStyleSmallScreen;

  @NonNull
  public final ConstraintLayout constraintTopic;

  /**
   * ExpandableLayout is a project class. The view carrying expandable_style must be of that class
   * or a subclass, otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ExpandableLayout expandableStyle;

  @NonNull
  public final ExpandableLayout expandableStyleSmallScreenHorizontal;

  @NonNull
  public final ExpandableLayout expandableStyleSmallScreenVertical;

  /**
   * Fields with a SmallScreen suffix are looked up exactly like their unsuffixed counterparts such
   * as ivMenuBold. bind demands every one of them, so the layout must contain both sets of ids.
   * findViewById also matches invisible and gone views, so visibility does not matter to the
   * lookup.
   */
  @NonNull
  public final AppCompatImageView ivAddTextSizeSmallScreen;

  @NonNull
  public final AppCompatImageView ivBackSmallScreen;

  @NonNull
  public final AppCompatImageView ivBoldSmallScreen;

  @NonNull
  public final AppCompatImageView ivForeSmallScreen;

  @NonNull
  public final AppCompatImageView ivInsertAttachmentSmallScreen;

  @NonNull
  public final AppCompatImageView ivItalicSmallScreen;

  /**
   * An AppCompatImageView field needs the object under its id to be an AppCompatImageView or a
   * subclass. An object of the plain ImageView class carrying that id would fail the cast in bind.
   */
  @NonNull
  public final AppCompatImageView ivMenuAddTextSize;

  @NonNull
  public final AppCompatImageView ivMenuBold;

  @NonNull
  public final AppCompatImageView ivMenuBoundary;

  @NonNull
  public final AppCompatImageView ivMenuCallout;

  @NonNull
  public final AppCompatImageView ivMenuConnect;

  @NonNull
  public final AppCompatImageView ivMenuInsertAttachment;

  @NonNull
  public final AppCompatImageView ivMenuItalic;

  @NonNull
  public final AppCompatImageView ivMenuStrikethrough;

  @NonNull
  public final AppCompatImageView ivMenuSubTextSize;

  @NonNull
  public final AppCompatImageView ivMenuSummary;

  @NonNull
  public final AppCompatImageView ivMenuTextColorBg;

  @NonNull
  public final AppCompatImageView ivMenuTextColorFore;

  @NonNull
  public final AppCompatImageView ivMenuTextSubscript;

  @NonNull
  public final AppCompatImageView ivMenuTextSuperscript;

  @NonNull
  public final AppCompatImageView ivMenuToggleStyle;

  @NonNull
  public final AppCompatImageView ivMenuToggleStyleSmallScreen;

  @NonNull
  public final AppCompatImageView ivMenuTopicStyle;

  @NonNull
  public final AppCompatImageView ivMenuUnderline;

  @NonNull
  public final AppCompatImageView ivPageRadio;

  @NonNull
  public final AppCompatImageView ivPageSubtopic;

  @NonNull
  public final AppCompatImageView ivPageTopic;

  @NonNull
  public final AppCompatImageView ivStrikeSmallScreen;

  @NonNull
  public final AppCompatImageView ivSubTextSizeSmallScreen;

  @NonNull
  public final AppCompatImageView ivSubscriptSmallScreen;

  @NonNull
  public final AppCompatImageView ivSuperscriptSmallScreen;

  @NonNull
  public final AppCompatImageView ivTopicStyleSmallScreen;

  @NonNull
  public final AppCompatImageView ivUnderlineSmallScreen;

  /**
   * Views nested inside this scroll view are still reachable by the other lookups, because each
   * search descends into every child subtree of the root.
   */
  @NonNull
  public final HorizontalScrollView scrollMenu;

  /**
   * Fields typed as plain View accept any view class under their id. Their lookups can therefore
   * fail only when the id is absent, never through a class mismatch.
   */
  @NonNull
  public final View viewBackBgSmallScreen;

  @NonNull
  public final View viewBoldBg;

  @NonNull
  public final View viewBoldBgSmallScreen;

  @NonNull
  public final View viewForeBgSmallScreen;

  @NonNull
  public final View viewInsertAttachmentSmallScreen;

  @NonNull
  public final View viewItalicBg;

  @NonNull
  public final View viewItalicBgSmallScreen;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineSmallScreen;

  @NonNull
  public final View viewSelectInsertAttachment;

  @NonNull
  public final View viewSelectStyle;

  @NonNull
  public final View viewSelectStyleSmallScreen;

  @NonNull
  public final View viewStrikeBgSmallScreen;

  @NonNull
  public final View viewStrikethroughBg;

  @NonNull
  public final View viewSubscriptBgSmallScreen;

  @NonNull
  public final View viewSuperscriptBgSmallScreen;

  @NonNull
  public final View viewTextColorBg;

  @NonNull
  public final View viewTextColorFore;

  @NonNull
  public final View viewTextSubscriptBg;

  @NonNull
  public final View viewTextSuperscriptBg;

  @NonNull
  public final View viewTopic;

  @NonNull
  public final View viewUnderlineBg;

  @NonNull
  public final View viewUnderlineBgSmallScreen;

  /**
   * Private, so bind is the only way to obtain an instance. The constructor performs no checks of
   * its own and relies on bind to pass non-null views in declared field order.
   */
  private LayoutShowPageMenuBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardTextStyleSmallScreen,
      @NonNull ConstraintLayout constraintFunction, @NonNull ConstraintLayout constraintMenu,
      @NonNull ConstraintLayout constraintMenuBottom, @NonNull ConstraintLayout constraintRadio,
      @NonNull ConstraintLayout constraintSubtopic, @NonNull ConstraintLayout constraintTextStyle,
      @NonNull ConstraintLayout constraintTextStyleSmallScreen,
      @NonNull ConstraintLayout constraintTopic, @NonNull ExpandableLayout expandableStyle,
      @NonNull ExpandableLayout expandableStyleSmallScreenHorizontal,
      @NonNull ExpandableLayout expandableStyleSmallScreenVertical,
      @NonNull AppCompatImageView ivAddTextSizeSmallScreen,
      @NonNull AppCompatImageView ivBackSmallScreen, @NonNull AppCompatImageView ivBoldSmallScreen,
      @NonNull AppCompatImageView ivForeSmallScreen,
      @NonNull AppCompatImageView ivInsertAttachmentSmallScreen,
      @NonNull AppCompatImageView ivItalicSmallScreen,
      @NonNull AppCompatImageView ivMenuAddTextSize, @NonNull AppCompatImageView ivMenuBold,
      @NonNull AppCompatImageView ivMenuBoundary, @NonNull AppCompatImageView ivMenuCallout,
      @NonNull AppCompatImageView ivMenuConnect,
      @NonNull AppCompatImageView ivMenuInsertAttachment, @NonNull AppCompatImageView ivMenuItalic,
      @NonNull AppCompatImageView ivMenuStrikethrough,
      @NonNull AppCompatImageView ivMenuSubTextSize, @NonNull AppCompatImageView ivMenuSummary,
      @NonNull AppCompatImageView ivMenuTextColorBg,
      @NonNull AppCompatImageView ivMenuTextColorFore,
      @NonNull AppCompatImageView ivMenuTextSubscript,
      @NonNull AppCompatImageView ivMenuTextSuperscript,
      @NonNull AppCompatImageView ivMenuToggleStyle,
      @NonNull AppCompatImageView ivMenuToggleStyleSmallScreen,
      @NonNull AppCompatImageView ivMenuTopicStyle, @NonNull AppCompatImageView ivMenuUnderline,
      @NonNull AppCompatImageView ivPageRadio, @NonNull AppCompatImageView ivPageSubtopic,
      @NonNull AppCompatImageView ivPageTopic, @NonNull AppCompatImageView ivStrikeSmallScreen,
      @NonNull AppCompatImageView ivSubTextSizeSmallScreen,
      @NonNull AppCompatImageView ivSubscriptSmallScreen,
      @NonNull AppCompatImageView ivSuperscriptSmallScreen,
      @NonNull AppCompatImageView ivTopicStyleSmallScreen,
      @NonNull AppCompatImageView ivUnderlineSmallScreen,
      @NonNull HorizontalScrollView scrollMenu, @NonNull View viewBackBgSmallScreen,
      @NonNull View viewBoldBg, @NonNull View viewBoldBgSmallScreen,
      @NonNull View viewForeBgSmallScreen, @NonNull View viewInsertAttachmentSmallScreen,
      @NonNull View viewItalicBg, @NonNull View viewItalicBgSmallScreen, @NonNull View viewLine,
      @NonNull View viewLineSmallScreen, @NonNull View viewSelectInsertAttachment,
      @NonNull View viewSelectStyle, @NonNull View viewSelectStyleSmallScreen,
      @NonNull View viewStrikeBgSmallScreen, @NonNull View viewStrikethroughBg,
      @NonNull View viewSubscriptBgSmallScreen, @NonNull View viewSuperscriptBgSmallScreen,
      @NonNull View viewTextColorBg, @NonNull View viewTextColorFore,
      @NonNull View viewTextSubscriptBg, @NonNull View viewTextSuperscriptBg,
      @NonNull View viewTopic, @NonNull View viewUnderlineBg,
      @NonNull View viewUnderlineBgSmallScreen) {
    // rootView and constraintMenuBottom, assigned just below, receive the same reference.
    this.rootView = rootView;
    this.cardTextStyleSmallScreen = cardTextStyleSmallScreen;
    this.constraintFunction = constraintFunction;
    this.constraintMenu = constraintMenu;
    this.constraintMenuBottom = constraintMenuBottom;
    this.constraintRadio = constraintRadio;
    this.constraintSubtopic = constraintSubtopic;
    this.constraintTextStyle = constraintTextStyle;
    this.constraintTextStyleSmallScreen = constraintTextStyleSmallScreen;
    this.constraintTopic = constraintTopic;
    this.expandableStyle = expandableStyle;
    this.expandableStyleSmallScreenHorizontal = expandableStyleSmallScreenHorizontal;
    this.expandableStyleSmallScreenVertical = expandableStyleSmallScreenVertical;
    this.ivAddTextSizeSmallScreen = ivAddTextSizeSmallScreen;
    this.ivBackSmallScreen = ivBackSmallScreen;
    this.ivBoldSmallScreen = ivBoldSmallScreen;
    this.ivForeSmallScreen = ivForeSmallScreen;
    this.ivInsertAttachmentSmallScreen = ivInsertAttachmentSmallScreen;
    this.ivItalicSmallScreen = ivItalicSmallScreen;
    this.ivMenuAddTextSize = ivMenuAddTextSize;
    this.ivMenuBold = ivMenuBold;
    this.ivMenuBoundary = ivMenuBoundary;
    this.ivMenuCallout = ivMenuCallout;
    this.ivMenuConnect = ivMenuConnect;
    this.ivMenuInsertAttachment = ivMenuInsertAttachment;
    this.ivMenuItalic = ivMenuItalic;
    this.ivMenuStrikethrough = ivMenuStrikethrough;
    this.ivMenuSubTextSize = ivMenuSubTextSize;
    this.ivMenuSummary = ivMenuSummary;
    this.ivMenuTextColorBg = ivMenuTextColorBg;
    this.ivMenuTextColorFore = ivMenuTextColorFore;
    this.ivMenuTextSubscript = ivMenuTextSubscript;
    this.ivMenuTextSuperscript = ivMenuTextSuperscript;
    this.ivMenuToggleStyle = ivMenuToggleStyle;
    this.ivMenuToggleStyleSmallScreen = ivMenuToggleStyleSmallScreen;
    this.ivMenuTopicStyle = ivMenuTopicStyle;
    this.ivMenuUnderline = ivMenuUnderline;
    this.ivPageRadio = ivPageRadio;
    this.ivPageSubtopic = ivPageSubtopic;
    this.ivPageTopic = ivPageTopic;
    this.ivStrikeSmallScreen = ivStrikeSmallScreen;
    this.ivSubTextSizeSmallScreen = ivSubTextSizeSmallScreen;
    this.ivSubscriptSmallScreen = ivSubscriptSmallScreen;
    this.ivSuperscriptSmallScreen = ivSuperscriptSmallScreen;
    this.ivTopicStyleSmallScreen = ivTopicStyleSmallScreen;
    this.ivUnderlineSmallScreen = ivUnderlineSmallScreen;
    this.scrollMenu = scrollMenu;
    this.viewBackBgSmallScreen = viewBackBgSmallScreen;
    this.viewBoldBg = viewBoldBg;
    this.viewBoldBgSmallScreen = viewBoldBgSmallScreen;
    this.viewForeBgSmallScreen = viewForeBgSmallScreen;
    this.viewInsertAttachmentSmallScreen = viewInsertAttachmentSmallScreen;
    this.viewItalicBg = viewItalicBg;
    this.viewItalicBgSmallScreen = viewItalicBgSmallScreen;
    this.viewLine = viewLine;
    this.viewLineSmallScreen = viewLineSmallScreen;
    this.viewSelectInsertAttachment = viewSelectInsertAttachment;
    this.viewSelectStyle = viewSelectStyle;
    this.viewSelectStyleSmallScreen = viewSelectStyleSmallScreen;
    this.viewStrikeBgSmallScreen = viewStrikeBgSmallScreen;
    this.viewStrikethroughBg = viewStrikethroughBg;
    this.viewSubscriptBgSmallScreen = viewSubscriptBgSmallScreen;
    this.viewSuperscriptBgSmallScreen = viewSuperscriptBgSmallScreen;
    this.viewTextColorBg = viewTextColorBg;
    this.viewTextColorFore = viewTextColorFore;
    this.viewTextSubscriptBg = viewTextSubscriptBg;
    this.viewTextSuperscriptBg = viewTextSuperscriptBg;
    this.viewTopic = viewTopic;
    this.viewUnderlineBg = viewUnderlineBg;
    // Assignments follow the parameter order. Most parameters share a type, so swapping two
    // arguments in bind would still compile and would silently bind the wrong view to a field.
    this.viewUnderlineBgSmallScreen = viewUnderlineBgSmallScreen;
  }

  /**
   * Satisfies the ViewBinding contract with a narrower ConstraintLayout return type, so callers
   * get the layout class without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored reference; repeated calls return the same object and never search the
    // tree again.
    return rootView;
  }

  /**
   * Requires rootView to be a ConstraintLayout whose descendants carry every id listed below. The
   * method does no inflation and never attaches or detaches views. Each lookup searches the
   * children afresh, so the cost grows with the number of ids times the size of the tree.
   */
  @NonNull
  public static LayoutShowPageMenuBottomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported below.
    int id;
    // Any failed lookup leaves this labeled block with a plain break, jumping past the return to
    // the error path with id still holding the failing id. The block's last statement returns, so
    // leaving it by falling through is impossible.
    missingId: {
      // findChildViewById checks only the root's children and their subtrees, never the root
      // itself. If an id appears more than once, it returns the first match in child order. A root
      // that is not a ViewGroup yields null here, so bind throws naming
      // card_text_style_small_screen.
      id = R.id.card_text_style_small_screen;
      // The generic return type is inferred from the declared variable. If the view found has the
      // wrong class, this assignment throws a ClassCastException before the null check runs.
      MaterialCardView cardTextStyleSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (cardTextStyleSmallScreen == null) {
        break missingId;
      }

      id = R.id.constraint_function;
      ConstraintLayout constraintFunction = ViewBindings.findChildViewById(rootView, id);
      if (constraintFunction == null) {
        break missingId;
      }

      id = R.id.constraint_menu;
      ConstraintLayout constraintMenu = ViewBindings.findChildViewById(rootView, id);
      if (constraintMenu == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById never matches the root
      // itself. A root that is a ViewGroup but not a ConstraintLayout throws a ClassCastException
      // here, after the first three lookups have already succeeded.
      ConstraintLayout constraintMenuBottom = (ConstraintLayout) rootView;

      // The cast above assigned no id, so id still held constraint_menu until this line. That is
      // harmless, because the cast cannot break to the error path.
      id = R.id.constraint_radio;
      ConstraintLayout constraintRadio = ViewBindings.findChildViewById(rootView, id);
      if (constraintRadio == null) {
        break missingId;
      }

      id = R.id.constraint_subtopic;
      ConstraintLayout constraintSubtopic = ViewBindings.findChildViewById(rootView, id);
      if (constraintSubtopic == null) {
        break missingId;
      }

      id = R.id.constraint_text_style;
      ConstraintLayout constraintTextStyle = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextStyle == null) {
        break missingId;
      }

      id = R.id.constraint_text_style_small_screen;
      ConstraintLayout constraintTextStyleSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (constraintTextStyleSmallScreen == null) {
        break missingId;
      }

      id = R.id.constraint_topic;
      ConstraintLayout constraintTopic = ViewBindings.findChildViewById(rootView, id);
      if (constraintTopic == null) {
        break missingId;
      }

      id = R.id.expandable_style;
      ExpandableLayout expandableStyle = ViewBindings.findChildViewById(rootView, id);
      if (expandableStyle == null) {
        break missingId;
      }

      // The horizontal and vertical variants are separate ids and both must exist. A layout
      // holding only one of them makes bind throw, naming whichever is missing first in this
      // order.
      id = R.id.expandable_style_small_screen_horizontal;
      ExpandableLayout expandableStyleSmallScreenHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (expandableStyleSmallScreenHorizontal == null) {
        break missingId;
      }

      id = R.id.expandable_style_small_screen_vertical;
      ExpandableLayout expandableStyleSmallScreenVertical = ViewBindings.findChildViewById(rootView, id);
      if (expandableStyleSmallScreenVertical == null) {
        break missingId;
      }

      // From here the small-screen and regular icon lookups run in alphabetical order of field
      // name rather than being grouped by screen size. For example, if iv_bold_small_screen and
      // iv_menu_bold are both absent, the message names iv_bold_small_screen, since it comes
      // first.
      id = R.id.iv_add_text_size_small_screen;
      AppCompatImageView ivAddTextSizeSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivAddTextSizeSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_back_small_screen;
      AppCompatImageView ivBackSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivBackSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_bold_small_screen;
      AppCompatImageView ivBoldSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivBoldSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_fore_small_screen;
      AppCompatImageView ivForeSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivForeSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_insert_attachment_small_screen;
      AppCompatImageView ivInsertAttachmentSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivInsertAttachmentSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_italic_small_screen;
      AppCompatImageView ivItalicSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivItalicSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_menu_add_text_size;
      AppCompatImageView ivMenuAddTextSize = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuAddTextSize == null) {
        break missingId;
      }

      id = R.id.iv_menu_bold;
      AppCompatImageView ivMenuBold = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuBold == null) {
        break missingId;
      }

      id = R.id.iv_menu_boundary;
      AppCompatImageView ivMenuBoundary = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuBoundary == null) {
        break missingId;
      }

      id = R.id.iv_menu_callout;
      AppCompatImageView ivMenuCallout = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuCallout == null) {
        break missingId;
      }

      id = R.id.iv_menu_connect;
      AppCompatImageView ivMenuConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuConnect == null) {
        break missingId;
      }

      id = R.id.iv_menu_insert_attachment;
      AppCompatImageView ivMenuInsertAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuInsertAttachment == null) {
        break missingId;
      }

      id = R.id.iv_menu_italic;
      AppCompatImageView ivMenuItalic = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuItalic == null) {
        break missingId;
      }

      id = R.id.iv_menu_strikethrough;
      AppCompatImageView ivMenuStrikethrough = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuStrikethrough == null) {
        break missingId;
      }

      id = R.id.iv_menu_sub_text_size;
      AppCompatImageView ivMenuSubTextSize = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSubTextSize == null) {
        break missingId;
      }

      id = R.id.iv_menu_summary;
      AppCompatImageView ivMenuSummary = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuSummary == null) {
        break missingId;
      }

      id = R.id.iv_menu_text_color_bg;
      AppCompatImageView ivMenuTextColorBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTextColorBg == null) {
        break missingId;
      }

      id = R.id.iv_menu_text_color_fore;
      AppCompatImageView ivMenuTextColorFore = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTextColorFore == null) {
        break missingId;
      }

      id = R.id.iv_menu_text_subscript;
      AppCompatImageView ivMenuTextSubscript = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTextSubscript == null) {
        break missingId;
      }

      id = R.id.iv_menu_text_superscript;
      AppCompatImageView ivMenuTextSuperscript = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTextSuperscript == null) {
        break missingId;
      }

      id = R.id.iv_menu_toggle_style;
      AppCompatImageView ivMenuToggleStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuToggleStyle == null) {
        break missingId;
      }

      id = R.id.iv_menu_toggle_style_small_screen;
      AppCompatImageView ivMenuToggleStyleSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuToggleStyleSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_menu_topic_style;
      AppCompatImageView ivMenuTopicStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuTopicStyle == null) {
        break missingId;
      }

      id = R.id.iv_menu_underline;
      AppCompatImageView ivMenuUnderline = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuUnderline == null) {
        break missingId;
      }

      id = R.id.iv_page_radio;
      AppCompatImageView ivPageRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivPageRadio == null) {
        break missingId;
      }

      id = R.id.iv_page_subtopic;
      AppCompatImageView ivPageSubtopic = ViewBindings.findChildViewById(rootView, id);
      if (ivPageSubtopic == null) {
        break missingId;
      }

      id = R.id.iv_page_topic;
      AppCompatImageView ivPageTopic = ViewBindings.findChildViewById(rootView, id);
      if (ivPageTopic == null) {
        break missingId;
      }

      id = R.id.iv_strike_small_screen;
      AppCompatImageView ivStrikeSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivStrikeSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_sub_text_size_small_screen;
      AppCompatImageView ivSubTextSizeSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivSubTextSizeSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_subscript_small_screen;
      AppCompatImageView ivSubscriptSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscriptSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_superscript_small_screen;
      AppCompatImageView ivSuperscriptSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivSuperscriptSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_topic_style_small_screen;
      AppCompatImageView ivTopicStyleSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicStyleSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_underline_small_screen;
      AppCompatImageView ivUnderlineSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivUnderlineSmallScreen == null) {
        break missingId;
      }

      id = R.id.scroll_menu;
      HorizontalScrollView scrollMenu = ViewBindings.findChildViewById(rootView, id);
      if (scrollMenu == null) {
        break missingId;
      }

      // Several of these ids pair with an icon above, for instance view_bold_bg with iv_menu_bold.
      // bind checks each id on its own and never verifies that a pair sits together in the tree.
      id = R.id.view_back_bg_small_screen;
      View viewBackBgSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewBackBgSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_bold_bg;
      View viewBoldBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBoldBg == null) {
        break missingId;
      }

      id = R.id.view_bold_bg_small_screen;
      View viewBoldBgSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewBoldBgSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_fore_bg_small_screen;
      View viewForeBgSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewForeBgSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_insert_attachment_small_screen;
      View viewInsertAttachmentSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewInsertAttachmentSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_italic_bg;
      View viewItalicBg = ViewBindings.findChildViewById(rootView, id);
      if (viewItalicBg == null) {
        break missingId;
      }

      id = R.id.view_italic_bg_small_screen;
      View viewItalicBgSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewItalicBgSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line_small_screen;
      View viewLineSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewLineSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_select_insert_attachment;
      View viewSelectInsertAttachment = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectInsertAttachment == null) {
        break missingId;
      }

      id = R.id.view_select_style;
      View viewSelectStyle = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectStyle == null) {
        break missingId;
      }

      id = R.id.view_select_style_small_screen;
      View viewSelectStyleSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectStyleSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_strike_bg_small_screen;
      View viewStrikeBgSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewStrikeBgSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_strikethrough_bg;
      View viewStrikethroughBg = ViewBindings.findChildViewById(rootView, id);
      if (viewStrikethroughBg == null) {
        break missingId;
      }

      id = R.id.view_subscript_bg_small_screen;
      View viewSubscriptBgSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewSubscriptBgSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_superscript_bg_small_screen;
      View viewSuperscriptBgSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewSuperscriptBgSmallScreen == null) {
        break missingId;
      }

      id = R.id.view_text_color_bg;
      View viewTextColorBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTextColorBg == null) {
        break missingId;
      }

      id = R.id.view_text_color_fore;
      View viewTextColorFore = ViewBindings.findChildViewById(rootView, id);
      if (viewTextColorFore == null) {
        break missingId;
      }

      id = R.id.view_text_subscript_bg;
      View viewTextSubscriptBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTextSubscriptBg == null) {
        break missingId;
      }

      id = R.id.view_text_superscript_bg;
      View viewTextSuperscriptBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTextSuperscriptBg == null) {
        break missingId;
      }

      id = R.id.view_topic;
      View viewTopic = ViewBindings.findChildViewById(rootView, id);
      if (viewTopic == null) {
        break missingId;
      }

      id = R.id.view_underline_bg;
      View viewUnderlineBg = ViewBindings.findChildViewById(rootView, id);
      if (viewUnderlineBg == null) {
        break missingId;
      }

      // Last required id. Reaching the return below means all 68 id lookups succeeded, in addition
      // to the cast of the root.
      id = R.id.view_underline_bg_small_screen;
      View viewUnderlineBgSmallScreen = ViewBindings.findChildViewById(rootView, id);
      if (viewUnderlineBgSmallScreen == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter. This cast cannot fail, because
      // the same cast already succeeded above.
      return new LayoutShowPageMenuBottomBinding((ConstraintLayout) rootView,
          cardTextStyleSmallScreen, constraintFunction, constraintMenu, constraintMenuBottom,
          constraintRadio, constraintSubtopic, constraintTextStyle, constraintTextStyleSmallScreen,
          constraintTopic, expandableStyle, expandableStyleSmallScreenHorizontal,
          expandableStyleSmallScreenVertical, ivAddTextSizeSmallScreen, ivBackSmallScreen,
          ivBoldSmallScreen, ivForeSmallScreen, ivInsertAttachmentSmallScreen,
          ivItalicSmallScreen, ivMenuAddTextSize, ivMenuBold, ivMenuBoundary, ivMenuCallout,
          ivMenuConnect, ivMenuInsertAttachment, ivMenuItalic, ivMenuStrikethrough,
          ivMenuSubTextSize, ivMenuSummary, ivMenuTextColorBg, ivMenuTextColorFore,
          ivMenuTextSubscript, ivMenuTextSuperscript, ivMenuToggleStyle,
          ivMenuToggleStyleSmallScreen, ivMenuTopicStyle, ivMenuUnderline, ivPageRadio,
          ivPageSubtopic, ivPageTopic, ivStrikeSmallScreen, ivSubTextSizeSmallScreen,
          ivSubscriptSmallScreen, ivSuperscriptSmallScreen, ivTopicStyleSmallScreen,
          ivUnderlineSmallScreen, scrollMenu, viewBackBgSmallScreen, viewBoldBg,
          viewBoldBgSmallScreen, viewForeBgSmallScreen, viewInsertAttachmentSmallScreen,
          viewItalicBg, viewItalicBgSmallScreen, viewLine, viewLineSmallScreen,
          viewSelectInsertAttachment, viewSelectStyle, viewSelectStyleSmallScreen,
          viewStrikeBgSmallScreen, viewStrikethroughBg, viewSubscriptBgSmallScreen,
          viewSuperscriptBgSmallScreen, viewTextColorBg, viewTextColorFore,
          viewTextSubscriptBg, viewTextSuperscriptBg, viewTopic, viewUnderlineBg,
          viewUnderlineBgSmallScreen);
    }
    // Reached only through a break, so id names the first failed lookup. getResourceName returns a
    // package:type/entry string. For example, when every lookup before view_bold_bg succeeds and
    // that one fails, the message ends with id/view_bold_bg.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it. No binding is left half
    // filled, because the constructor has not run yet.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
