/*
 * Collects typed references to the views with ids in a bottom menu layout whose root is a
 * ConstraintLayout, so callers can reach its image views, background views and containers without
 * repeated lookups. The static bind method takes a root view that is already inflated and looks up
 * each required child by resource id in a fixed order. It builds an instance only when every
 * lookup succeeds, and otherwise throws a NullPointerException naming the first id it could not
 * find. Every reference is final and set once in the private constructor, and getRoot hands back
 * the root given to bind.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.mindmaster.R;

/**
 * Implements ViewBinding, which asks only for getRoot. An instance cannot change after
 * construction because every field is final and the class has no setters.
 */
public final class LayoutShowPageMenuBottomOutlineBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout constraintIndentTopic;

    @NonNull
    public final ConstraintLayout constraintMenu;

    /**
     * This one is not looked up as a child. bind assigns the root view itself here, so this field
     * and rootView refer to the same object, and getRoot() returns exactly this reference.
     */
    @NonNull
    public final ConstraintLayout constraintMenuBottom;

    @NonNull
    public final ConstraintLayout constraintMenuTodo;

    @NonNull
    public final ConstraintLayout constraintPromoteTopic;

    /**
     * constraintTextStyle and constraintTextStyle2 are bound to two different ids,
     * constraint_text_style and constraint_text_style2. They are therefore two separate
     * containers, and changing the visibility of one has no effect on the other.
     */
    @NonNull
    public final ConstraintLayout constraintTextStyle;

    @NonNull
    public final ConstraintLayout constraintTextStyle2;

    /**
     * ExpandableLayout comes from the com.melnoro.custom_view package. bind only casts the found
     * view to it, so the view with this id in the layout must be that class or a subclass, or bind
     * fails with ClassCastException instead of the missing-view message.
     */
    @NonNull
    public final ExpandableLayout expandableStyle;

    /**
     * Image views whose names end in 2 are bound to their own ids, such as iv_menu_bold2 against
     * iv_menu_bold. Each pair is two distinct view objects, so code that updates the state or
     * listener of one must also update the other if both are meant to match.
     */
    @NonNull
    public final AppCompatImageView ivIndentTopic;

    /**
     * The spelling differs between pairs. ivMenuAddTextSize maps to iv_menu_add_text_size, but
     * ivMenuAddTextsize2 maps to iv_menu_add_textsize2. The field name follows the underscores of
     * its id, so searching the code for one spelling misses the other.
     */
    @NonNull
    public final AppCompatImageView ivMenuAddTextSize;

    @NonNull
    public final AppCompatImageView ivMenuAddTextsize2;

    @NonNull
    public final AppCompatImageView ivMenuBold;

    @NonNull
    public final AppCompatImageView ivMenuBold2;

    @NonNull
    public final AppCompatImageView ivMenuCopyTopic;

    @NonNull
    public final AppCompatImageView ivMenuDeleteTopic;

    @NonNull
    public final AppCompatImageView ivMenuInsertImg;

    @NonNull
    public final AppCompatImageView ivMenuInsertMark;

    @NonNull
    public final AppCompatImageView ivMenuInsertNote;

    @NonNull
    public final AppCompatImageView ivMenuItalic;

    @NonNull
    public final AppCompatImageView ivMenuItalic2;

    @NonNull
    public final AppCompatImageView ivMenuNewline;

    @NonNull
    public final AppCompatImageView ivMenuStrikethrough;

    @NonNull
    public final AppCompatImageView ivMenuStrikethrough2;

    /**
     * The same spelling split as the add pair: iv_menu_sub_text_size gives ivMenuSubTextSize,
     * while iv_menu_sub_textsize2 gives ivMenuSubTextsize2 with a lower-case s.
     */
    @NonNull
    public final AppCompatImageView ivMenuSubTextSize;

    @NonNull
    public final AppCompatImageView ivMenuSubTextsize2;

    @NonNull
    public final AppCompatImageView ivMenuTextColorBg;

    @NonNull
    public final AppCompatImageView ivMenuTextColorFore;

    @NonNull
    public final AppCompatImageView ivMenuTextStyle;

    @NonNull
    public final AppCompatImageView ivMenuTodo;

    @NonNull
    public final AppCompatImageView ivMenuToggleStyle;

    @NonNull
    public final AppCompatImageView ivMenuUnderline;

    @NonNull
    public final AppCompatImageView ivMenuUnderline2;

    @NonNull
    public final AppCompatImageView ivPromoteTopic;

    @NonNull
    public final AppCompatImageView ivSubscriptTodo;

    /**
     * llMenu and scrollMenu are found by id among all descendants of the root, not only its direct
     * children. Moving either into another container in the layout needs no change here, as long
     * as the id and the class stay the same.
     */
    @NonNull
    public final LinearLayout llMenu;

    @NonNull
    public final HorizontalScrollView scrollMenu;

    /**
     * These fields are typed as plain View because bind applies no cast to them. Any view class in
     * the layout with these ids is accepted, and their lookups can only fail by returning null.
     */
    @NonNull
    public final View viewBoldBg;

    @NonNull
    public final View viewBoldBg2;

    @NonNull
    public final View viewItalicBg;

    @NonNull
    public final View viewItalicBg2;

    @NonNull
    public final View viewLine;

    @NonNull
    public final View viewLineText;

    @NonNull
    public final View viewSelectInsertImg;

    @NonNull
    public final View viewSelectInsertMark;

    @NonNull
    public final View viewStrikethroughBg;

    @NonNull
    public final View viewStrikethroughBg2;

    /**
     * viewTextColorBg and viewTextColorFore are separate from ivMenuTextColorBg and
     * ivMenuTextColorFore. Each of the four is looked up by its own id, so a background view and
     * the image with the matching name are never the same object.
     */
    @NonNull
    public final View viewTextColorBg;

    @NonNull
    public final View viewTextColorFore;

    @NonNull
    public final View viewTextStyleBg;

    @NonNull
    public final View viewUnderlineBg;

    @NonNull
    public final View viewUnderlineBg2;

    /**
     * This field is private and reached only through getRoot. It holds the same instance as
     * constraintMenuBottom, because bind passes the same root view cast twice.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The constructor is private, so within this class an instance comes only from bind, which has
     * checked every argument for null. The parameter order must match the argument order at the
     * return in bind exactly. Most neighbouring parameters share a type, so swapping two of them
     * still compiles but binds fields to the wrong views.
     */
    private LayoutShowPageMenuBottomOutlineBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull ConstraintLayout constraintIndentTopic,
                                                   @NonNull ConstraintLayout constraintMenu,
                                                   @NonNull ConstraintLayout constraintMenuBottom,
                                                   @NonNull ConstraintLayout constraintMenuTodo,
                                                   @NonNull ConstraintLayout constraintPromoteTopic,
                                                   @NonNull ConstraintLayout constraintTextStyle,
                                                   @NonNull ConstraintLayout constraintTextStyle2,
                                                   @NonNull ExpandableLayout expandableStyle,
                                                   @NonNull AppCompatImageView ivIndentTopic,
                                                   @NonNull AppCompatImageView ivMenuAddTextSize,
                                                   @NonNull AppCompatImageView ivMenuAddTextsize2,
                                                   @NonNull AppCompatImageView ivMenuBold,
                                                   @NonNull AppCompatImageView ivMenuBold2,
                                                   @NonNull AppCompatImageView ivMenuCopyTopic,
                                                   @NonNull AppCompatImageView ivMenuDeleteTopic,
                                                   @NonNull AppCompatImageView ivMenuInsertImg,
                                                   @NonNull AppCompatImageView ivMenuInsertMark,
                                                   @NonNull AppCompatImageView ivMenuInsertNote,
                                                   @NonNull AppCompatImageView ivMenuItalic,
                                                   @NonNull AppCompatImageView ivMenuItalic2,
                                                   @NonNull AppCompatImageView ivMenuNewline,
                                                   @NonNull AppCompatImageView ivMenuStrikethrough,
                                                   @NonNull AppCompatImageView ivMenuStrikethrough2,
                                                   @NonNull AppCompatImageView ivMenuSubTextSize,
                                                   @NonNull AppCompatImageView ivMenuSubTextsize2,
                                                   @NonNull AppCompatImageView ivMenuTextColorBg,
                                                   @NonNull AppCompatImageView ivMenuTextColorFore,
                                                   @NonNull AppCompatImageView ivMenuTextStyle,
                                                   @NonNull AppCompatImageView ivMenuTodo,
                                                   @NonNull AppCompatImageView ivMenuToggleStyle,
                                                   @NonNull AppCompatImageView ivMenuUnderline,
                                                   @NonNull AppCompatImageView ivMenuUnderline2,
                                                   @NonNull AppCompatImageView ivPromoteTopic,
                                                   @NonNull AppCompatImageView ivSubscriptTodo,
                                                   @NonNull LinearLayout llMenu,
                                                   @NonNull HorizontalScrollView scrollMenu,
                                                   @NonNull View viewBoldBg, @NonNull View viewBoldBg2, @NonNull View viewItalicBg,
                                                   @NonNull View viewItalicBg2, @NonNull View viewLine, @NonNull View viewLineText,
                                                   @NonNull View viewSelectInsertImg, @NonNull View viewSelectInsertMark,
                                                   @NonNull View viewStrikethroughBg, @NonNull View viewStrikethroughBg2,
                                                   @NonNull View viewTextColorBg, @NonNull View viewTextColorFore,
                                                   @NonNull View viewTextStyleBg, @NonNull View viewUnderlineBg,
                                                   @NonNull View viewUnderlineBg2) {
        // Each final field must be assigned exactly once here or the class does not compile. The
        // order of the assignments has no effect, since they only copy references.
        this.rootView = rootView;
        this.constraintIndentTopic = constraintIndentTopic;
        this.constraintMenu = constraintMenu;
        this.constraintMenuBottom = constraintMenuBottom;
        this.constraintMenuTodo = constraintMenuTodo;
        this.constraintPromoteTopic = constraintPromoteTopic;
        this.constraintTextStyle = constraintTextStyle;
        this.constraintTextStyle2 = constraintTextStyle2;
        this.expandableStyle = expandableStyle;
        this.ivIndentTopic = ivIndentTopic;
        this.ivMenuAddTextSize = ivMenuAddTextSize;
        this.ivMenuAddTextsize2 = ivMenuAddTextsize2;
        this.ivMenuBold = ivMenuBold;
        this.ivMenuBold2 = ivMenuBold2;
        this.ivMenuCopyTopic = ivMenuCopyTopic;
        this.ivMenuDeleteTopic = ivMenuDeleteTopic;
        this.ivMenuInsertImg = ivMenuInsertImg;
        this.ivMenuInsertMark = ivMenuInsertMark;
        this.ivMenuInsertNote = ivMenuInsertNote;
        this.ivMenuItalic = ivMenuItalic;
        this.ivMenuItalic2 = ivMenuItalic2;
        this.ivMenuNewline = ivMenuNewline;
        this.ivMenuStrikethrough = ivMenuStrikethrough;
        this.ivMenuStrikethrough2 = ivMenuStrikethrough2;
        this.ivMenuSubTextSize = ivMenuSubTextSize;
        this.ivMenuSubTextsize2 = ivMenuSubTextsize2;
        this.ivMenuTextColorBg = ivMenuTextColorBg;
        this.ivMenuTextColorFore = ivMenuTextColorFore;
        this.ivMenuTextStyle = ivMenuTextStyle;
        this.ivMenuTodo = ivMenuTodo;
        this.ivMenuToggleStyle = ivMenuToggleStyle;
        this.ivMenuUnderline = ivMenuUnderline;
        this.ivMenuUnderline2 = ivMenuUnderline2;
        this.ivPromoteTopic = ivPromoteTopic;
        this.ivSubscriptTodo = ivSubscriptTodo;
        this.llMenu = llMenu;
        this.scrollMenu = scrollMenu;
        this.viewBoldBg = viewBoldBg;
        this.viewBoldBg2 = viewBoldBg2;
        this.viewItalicBg = viewItalicBg;
        this.viewItalicBg2 = viewItalicBg2;
        this.viewLine = viewLine;
        this.viewLineText = viewLineText;
        this.viewSelectInsertImg = viewSelectInsertImg;
        this.viewSelectInsertMark = viewSelectInsertMark;
        this.viewStrikethroughBg = viewStrikethroughBg;
        this.viewStrikethroughBg2 = viewStrikethroughBg2;
        this.viewTextColorBg = viewTextColorBg;
        this.viewTextColorFore = viewTextColorFore;
        this.viewTextStyleBg = viewTextStyleBg;
        this.viewUnderlineBg = viewUnderlineBg;
        this.viewUnderlineBg2 = viewUnderlineBg2;
    }

    /**
     * bind needs a root that is already inflated and is itself a ConstraintLayout. Each required
     * id is searched for among the root's descendants, and the next lookup runs only when the
     * previous one returned non-null, so the nesting depth equals the number of required children.
     * Success reaches the single return. Any miss falls out of every open block straight to the
     * throw at the end, with i still holding the id that failed.
     */
    @NonNull
    
    public static LayoutShowPageMenuBottomOutlineBinding bind(@NonNull View view) {
        // i is reused for every lookup and set just before each one, so a failed lookup leaves its
        // own id in i. Lookups run in field order. If both iv_menu_bold and view_line are absent,
        // iv_menu_bold is checked first, fails, and is the id named in the exception, while
        // view_line is never checked.
        int i = R.id.constraint_indent_topic;
        // findChildViewById returns null when no descendant carries the id, and casting null is
        // allowed. If a view with this id exists but is another class, the cast throws
        // ClassCastException at once, and the missing-view path is never reached.
        ConstraintLayout constraintIndentTopic = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        // No branch has an else. Every block closes only after the return, so failing any check
        // leads directly to the code after all the closing braces.
        if (constraintIndentTopic != null) {
            i = R.id.constraint_menu;
            ConstraintLayout constraintMenu = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (constraintMenu != null) {
                // The root itself becomes constraintMenuBottom, with no lookup and no null check.
                // i is left at constraint_menu here, which is harmless because this step has no
                // failure branch. The cast runs only after the first two lookups succeed, so a
                // root of the wrong class fails with ClassCastException partway through the chain.
                ConstraintLayout constraintMenuBottom = (ConstraintLayout) view;
                i = R.id.constraint_menu_todo;
                ConstraintLayout constraintMenuTodo = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (constraintMenuTodo != null) {
                    i = R.id.constraint_promote_topic;
                    ConstraintLayout constraintPromoteTopic = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                    if (constraintPromoteTopic != null) {
                        i = R.id.constraint_text_style;
                        ConstraintLayout constraintTextStyle = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                        if (constraintTextStyle != null) {
                            i = R.id.constraint_text_style2;
                            ConstraintLayout constraintTextStyle2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                            if (constraintTextStyle2 != null) {
                                i = R.id.expandable_style;
                                // The result is cast to the custom ExpandableLayout type. A view
                                // with this id but a different class throws ClassCastException
                                // instead of being reported as missing.
                                ExpandableLayout expandableStyle = (ExpandableLayout) ViewBindings.findChildViewById(view, i);
                                if (expandableStyle != null) {
                                    i = R.id.iv_indent_topic;
                                    // From here through iv_subscript_todo every step follows the
                                    // same pattern: set i, look up, cast to AppCompatImageView,
                                    // and continue only on non-null. Adding a new image view means
                                    // adding one more such step at the matching place in the
                                    // nesting, a field and a constructor parameter.
                                    AppCompatImageView ivIndentTopic = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                    if (ivIndentTopic != null) {
                                        i = R.id.iv_menu_add_text_size;
                                        AppCompatImageView ivMenuAddTextSize = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                        if (ivMenuAddTextSize != null) {
                                            i = R.id.iv_menu_add_textsize2;
                                            AppCompatImageView ivMenuAddTextsize2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                            if (ivMenuAddTextsize2 != null) {
                                                i = R.id.iv_menu_bold;
                                                AppCompatImageView ivMenuBold = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                if (ivMenuBold != null) {
                                                    i = R.id.iv_menu_bold2;
                                                    AppCompatImageView ivMenuBold2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                    if (ivMenuBold2 != null) {
                                                        i = R.id.iv_menu_copy_topic;
                                                        AppCompatImageView ivMenuCopyTopic = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                        if (ivMenuCopyTopic != null) {
                                                            i = R.id.iv_menu_delete_topic;
                                                            AppCompatImageView ivMenuDeleteTopic = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                            if (ivMenuDeleteTopic != null) {
                                                                i = R.id.iv_menu_insert_img;
                                                                AppCompatImageView ivMenuInsertImg = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                if (ivMenuInsertImg != null) {
                                                                    i = R.id.iv_menu_insert_mark;
                                                                    AppCompatImageView ivMenuInsertMark = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                    if (ivMenuInsertMark != null) {
                                                                        i = R.id.iv_menu_insert_note;
                                                                        AppCompatImageView ivMenuInsertNote = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                        if (ivMenuInsertNote != null) {
                                                                            i = R.id.iv_menu_italic;
                                                                            AppCompatImageView ivMenuItalic = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                            if (ivMenuItalic != null) {
                                                                                i = R.id.iv_menu_italic2;
                                                                                AppCompatImageView ivMenuItalic2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                if (ivMenuItalic2 != null) {
                                                                                    i = R.id.iv_menu_newline;
                                                                                    AppCompatImageView ivMenuNewline = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                    if (ivMenuNewline != null) {
                                                                                        i = R.id.iv_menu_strikethrough;
                                                                                        AppCompatImageView ivMenuStrikethrough = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                        if (ivMenuStrikethrough != null) {
                                                                                            i = R.id.iv_menu_strikethrough2;
                                                                                            AppCompatImageView ivMenuStrikethrough2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                            if (ivMenuStrikethrough2 != null) {
                                                                                                i = R.id.iv_menu_sub_text_size;
                                                                                                AppCompatImageView ivMenuSubTextSize = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                if (ivMenuSubTextSize != null) {
                                                                                                    i = R.id.iv_menu_sub_textsize2;
                                                                                                    AppCompatImageView ivMenuSubTextsize2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                    if (ivMenuSubTextsize2 != null) {
                                                                                                        i = R.id.iv_menu_text_color_bg;
                                                                                                        AppCompatImageView ivMenuTextColorBg = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                        if (ivMenuTextColorBg != null) {
                                                                                                            i = R.id.iv_menu_text_color_fore;
                                                                                                            AppCompatImageView ivMenuTextColorFore = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                            if (ivMenuTextColorFore != null) {
                                                                                                                i = R.id.iv_menu_text_style;
                                                                                                                AppCompatImageView ivMenuTextStyle = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                if (ivMenuTextStyle != null) {
                                                                                                                    i = R.id.iv_menu_todo;
                                                                                                                    AppCompatImageView ivMenuTodo = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                    if (ivMenuTodo != null) {
                                                                                                                        i = R.id.iv_menu_toggle_style;
                                                                                                                        AppCompatImageView ivMenuToggleStyle = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                        if (ivMenuToggleStyle != null) {
                                                                                                                            i = R.id.iv_menu_underline;
                                                                                                                            AppCompatImageView ivMenuUnderline = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                            if (ivMenuUnderline != null) {
                                                                                                                                i = R.id.iv_menu_underline2;
                                                                                                                                AppCompatImageView ivMenuUnderline2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                                if (ivMenuUnderline2 != null) {
                                                                                                                                    i = R.id.iv_promote_topic;
                                                                                                                                    AppCompatImageView ivPromoteTopic = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (ivPromoteTopic != null) {
                                                                                                                                        i = R.id.iv_subscript_todo;
                                                                                                                                        // This is the last AppCompatImageView lookup. Every
                                                                                                                                        // image view has been confirmed present and of the
                                                                                                                                        // right class before any container or plain View is
                                                                                                                                        // checked.
                                                                                                                                        AppCompatImageView ivSubscriptTodo = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                                                                                                                        if (ivSubscriptTodo != null) {
                                                                                                                                            i = R.id.ll_menu;
                                                                                                                                            LinearLayout llMenu = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (llMenu != null) {
                                                                                                                                                i = R.id.scroll_menu;
                                                                                                                                                // The HorizontalScrollView cast fails with
                                                                                                                                                // ClassCastException if the view with id scroll_menu
                                                                                                                                                // in the layout is any other class, including a
                                                                                                                                                // plain ScrollView.
                                                                                                                                                HorizontalScrollView scrollMenu = (HorizontalScrollView) ViewBindings.findChildViewById(view, i);
                                                                                                                                                if (scrollMenu != null) {
                                                                                                                                                    i = R.id.view_bold_bg;
                                                                                                                                                    // The plain View lookups need no cast, so from here
                                                                                                                                                    // on the only way to fail is a null result that
                                                                                                                                                    // leads to the exception below.
                                                                                                                                                    View viewBoldBg = ViewBindings.findChildViewById(view, i);
                                                                                                                                                    if (viewBoldBg != null) {
                                                                                                                                                        i = R.id.view_bold_bg2;
                                                                                                                                                        View viewBoldBg2 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                        if (viewBoldBg2 != null) {
                                                                                                                                                            i = R.id.view_italic_bg;
                                                                                                                                                            View viewItalicBg = ViewBindings.findChildViewById(view, i);
                                                                                                                                                            if (viewItalicBg != null) {
                                                                                                                                                                i = R.id.view_italic_bg2;
                                                                                                                                                                View viewItalicBg2 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                if (viewItalicBg2 != null) {
                                                                                                                                                                    i = R.id.view_line;
                                                                                                                                                                    View viewLine = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                    if (viewLine != null) {
                                                                                                                                                                        i = R.id.view_line_text;
                                                                                                                                                                        View viewLineText = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                        if (viewLineText != null) {
                                                                                                                                                                            i = R.id.view_select_insert_img;
                                                                                                                                                                            View viewSelectInsertImg = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                            if (viewSelectInsertImg != null) {
                                                                                                                                                                                i = R.id.view_select_insert_mark;
                                                                                                                                                                                View viewSelectInsertMark = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                if (viewSelectInsertMark != null) {
                                                                                                                                                                                    i = R.id.view_strikethrough_bg;
                                                                                                                                                                                    View viewStrikethroughBg = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                    if (viewStrikethroughBg != null) {
                                                                                                                                                                                        i = R.id.view_strikethrough_bg2;
                                                                                                                                                                                        View viewStrikethroughBg2 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                        if (viewStrikethroughBg2 != null) {
                                                                                                                                                                                            i = R.id.view_text_color_bg;
                                                                                                                                                                                            View viewTextColorBg = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                            if (viewTextColorBg != null) {
                                                                                                                                                                                                i = R.id.view_text_color_fore;
                                                                                                                                                                                                View viewTextColorFore = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                if (viewTextColorFore != null) {
                                                                                                                                                                                                    i = R.id.view_text_style_bg;
                                                                                                                                                                                                    View viewTextStyleBg = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                    if (viewTextStyleBg != null) {
                                                                                                                                                                                                        i = R.id.view_underline_bg;
                                                                                                                                                                                                        View viewUnderlineBg = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                        if (viewUnderlineBg != null) {
                                                                                                                                                                                                            i = R.id.view_underline_bg2;
                                                                                                                                                                                                            // This is the final lookup. If only
                                                                                                                                                                                                            // view_underline_bg2 is missing, all forty-nine
                                                                                                                                                                                                            // earlier lookups still run before the throw, so the
                                                                                                                                                                                                            // work done before a failure grows with how late the
                                                                                                                                                                                                            // missing id comes in the order.
                                                                                                                                                                                                            View viewUnderlineBg2 = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                            if (viewUnderlineBg2 != null) {
                                                                                                                                                                                                                // Reached only when all fifty child lookups returned
                                                                                                                                                                                                                // non-null. The root is cast to ConstraintLayout a
                                                                                                                                                                                                                // second time for rootView, which cannot fail here
                                                                                                                                                                                                                // because the same cast already succeeded for
                                                                                                                                                                                                                // constraintMenuBottom. The arguments are positional
                                                                                                                                                                                                                // and must stay aligned with the constructor's
                                                                                                                                                                                                                // parameter list.
                                                                                                                                                                                                                return new LayoutShowPageMenuBottomOutlineBinding((ConstraintLayout) view, constraintIndentTopic, constraintMenu, constraintMenuBottom, constraintMenuTodo, constraintPromoteTopic, constraintTextStyle, constraintTextStyle2, expandableStyle, ivIndentTopic, ivMenuAddTextSize, ivMenuAddTextsize2, ivMenuBold, ivMenuBold2, ivMenuCopyTopic, ivMenuDeleteTopic, ivMenuInsertImg, ivMenuInsertMark, ivMenuInsertNote, ivMenuItalic, ivMenuItalic2, ivMenuNewline, ivMenuStrikethrough, ivMenuStrikethrough2, ivMenuSubTextSize, ivMenuSubTextsize2, ivMenuTextColorBg, ivMenuTextColorFore, ivMenuTextStyle, ivMenuTodo, ivMenuToggleStyle, ivMenuUnderline, ivMenuUnderline2, ivPromoteTopic, ivSubscriptTodo, llMenu, scrollMenu, viewBoldBg, viewBoldBg2, viewItalicBg, viewItalicBg2, viewLine, viewLineText, viewSelectInsertImg, viewSelectInsertMark, viewStrikethroughBg, viewStrikethroughBg2, viewTextColorBg, viewTextColorFore, viewTextStyleBg, viewUnderlineBg, viewUnderlineBg2);
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the first view that was not found
        String resourceName = view.getResources().getResourceName(i);
        // getResourceName turns the numeric id into its full package:type/name form. If
        // iv_menu_bold is absent, for example, the message ends in id/iv_menu_bold instead of
        // showing a bare number. The exception type is NullPointerException even though nothing
        // null was dereferenced, so a caller handling missing views must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the root that bind received, which is the same object as constraintMenuBottom. It is
     * never null, because an instance is only built from the non-null view passed to bind.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
