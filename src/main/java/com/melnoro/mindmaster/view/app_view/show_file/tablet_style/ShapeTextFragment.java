/*
 * Shows and edits the text formatting of the shapes selected in the active document: font size,
 * bold, italic, underline, strikeout, horizontal alignment, fore and back colour, and a read-only
 * line height. Button clicks reach onClick, which calls a change or toggle method. Each of these
 * gets the selection through getSelectedShape, pushes one TextFormatAction on the active page's
 * undo stack, writes the value to the format default and to every character or paragraph of each
 * text block, updates its own button, then calls completeItemAsync. Colour changes arrive through
 * PageMenuViewModel observers instead of clicks, and changes of active shape, page or line height
 * redraw every control through refreshTextControls. The view model fields set in onFragmentCreated
 * and the binding set in onCreateView are used by initListeners and every handler, so those two
 * must run first.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.action.EDOpeAction;
import com.melnoro.edbean.edobject.geometry.GeometryConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.TextFormatAction;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.view.StyleUtil;
import com.melnoro.mindmaster.databinding.FragmentTopicTextBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;
import com.example.livedata_bus.LiveDataBus;

import java.util.Vector;

/**
 * The fragment is the single click listener for all buttons wired in onCreateView, and onClick
 * tells them apart by view id.
 */
public class ShapeTextFragment extends EDBaseFragment implements View.OnClickListener {

	/**
	 * Both view models come from the activity's ViewModelProvider, so other fragments of the same
	 * activity share these instances.
	 */
	ShowMindFileViewModel showMindFileViewModel;
	PageMenuViewModel pageMenuViewModel;
	/**
	 * Stays null until onCreateView inflates it, and every handler writes through it.
	 */
	FragmentTopicTextBinding binding;

	/**
	 * Touches views, so it must run on the main thread; refreshSelectedItem posts it there.
	 */
	private void refreshItem(EDItem item) {
		refreshTextControls(item);
	}

	/**
	 * Runs on a pool thread after the reset button. StyleUtil.resetTextFormat does its work on
	 * that thread and returns the item it handled; a null result leaves the controls as they were.
	 */
	private void refreshSelectedItem() {
		EDItem item = StyleUtil.resetTextFormat();
		if (item != null) {
			runOnMainThread(() -> {
				refreshItem(item);
			});
		}
	}

	/**
	 * The arguments bundle is empty; the fragment reads all its state from the view models and
	 * DocManager.
	 */
	public static ShapeTextFragment newInstance() {
		Bundle args = new Bundle();
		ShapeTextFragment fragment = new ShapeTextFragment();
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * onClick passes +1 or -1 as the step. The new size is the first selected shape's default font
	 * size plus the step, and it is written as one absolute value to every selected shape.
	 * Example: a default of 12 with step +1 gives 13 for all of them, even a shape that was at 20.
	 */
	public final void changeTextSize(int size) {
		Vector<EDItem> selectShapes = new Vector<>();
		EDShape shape = getSelectedShape(selectShapes);
		// getSelectedShape fills selectShapes; with no shape or an empty list nothing is changed
		// and no undo entry is pushed.
		if (shape == null || selectShapes.size() == 0) {
			return;
		}
		EDDocument document = DocManager.getActiveDocument();
		EDPage page = document.getDocAider().getActivePage();
		EDCharacter topElement = shape.getText().getTextBlock().getTextFormat().getDefaultChar();
		float topTextSize = topElement.getFontSize() + size;
		// Only the bound in the step's direction is checked. A step of 0 checks neither bound.
		if (size > 0 && (topTextSize > EDText.MaxTextSize)) {
			topTextSize = EDText.MaxTextSize;
		}
		if (size < 0 && (topTextSize < EDText.MinTextSize)) {
			topTextSize = EDText.MinTextSize;
		}

		// The action is pushed before the loop changes anything, so whatever it reads from
		// selectShapes when it is built is the state from before the change.
		TextFormatAction action = new TextFormatAction(selectShapes, GeometryConst.TFM_FontSize, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
		page.getActionManager().pushUndo(action);

		for (int i = 0; i < selectShapes.size(); ++i) {
			EDText text = selectShapes.get(i).getText();
			EDCharacter character = text.getTextBlock().getTextFormat().getDefaultChar();
			// The mask marks font size as set on this text. Both the default character and each
			// stored character are overwritten, so a character with its own size does not keep it.
			text.getTextFormat().addMask(GeometryConst.TFM_FontSize);
			character.setFontSize(topTextSize);
			for (int j = 0; j < text.getTextBlock().getCharacters().size(); j++) {
				EDCharacter char2 = text.getTextBlock().getCharacters().valueAt(j);
				char2.setFontSize(topTextSize);
			}
		}
		// The label is read from the first shape's default character after the loop has changed
		// it.
		binding.tvShapeTextSize.setText(topElement.getFontSizeText());
		// Calling subscribe with no arguments starts the async completion and ignores its result.
		document.getDocAider().completeItemAsync().subscribe();
	}

	/**
	 * Returns null without touching the vector when there is no active document or no doc aider;
	 * otherwise the doc aider fills the raw vector with the selected items.
	 */
	public EDShape getSelectedShape(Vector vector) {
		EDDocument document = DocManager.getActiveDocument();
		return document == null || document.getDocAider() == null ? null : document.getDocAider().getSelectedShape(vector);
	}

	/**
	 * The new state is the opposite of the first selected shape's default bold flag, applied to
	 * every selected shape. Example: the first shape is not bold and the second is, so both end up
	 * bold.
	 */
	public final void toggleBold() {
		Vector<EDItem> selectShapes = new Vector<>();
		EDShape shape = getSelectedShape(selectShapes);
		if (shape == null || selectShapes.size() == 0) {
			return;
		}
		EDDocument document = DocManager.getActiveDocument();
		EDPage page = document.getDocAider().getActivePage();
		boolean state = !shape.getText().getTextBlock().getTextFormat().getDefaultChar().isBold();
		TextFormatAction action = new TextFormatAction(selectShapes, GeometryConst.TFM_Bold, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
		page.getActionManager().pushUndo(action);
		for (int i = 0; i < selectShapes.size(); ++i) {
			EDText text = selectShapes.get(i).getText();
			text.getTextFormat().addMask(GeometryConst.TFM_Bold);
			text.getTextFormat().getDefaultChar().setBold(state);
			for (int j = 0; j < text.getTextBlock().getCharacters().size(); j++) {
				EDCharacter char2 = text.getTextBlock().getCharacters().valueAt(j);
				char2.setBold(state);
			}
		}
		// The icon tint is fill_color_ffffff when the style is on or dark mode is active,
		// otherwise fill_color_333333.
		binding.ivShapeTextBold.setSelected(state);
		binding.ivShapeTextBold.setColorFilter(AppConfig.getColor(state || DarkConst.isDarkMode() ? R.color.fill_color_ffffff :
				R.color.fill_color_333333));
		document.getDocAider().completeItemAsync().subscribe();
	}

	/**
	 * Works like toggleBold but on the italic flag: the first shape's default decides the new
	 * state for all shapes.
	 */
	public final void toggleItalic() {
		Vector<EDItem> selectShapes = new Vector<>();
		EDShape shape = getSelectedShape(selectShapes);
		if (shape == null || selectShapes.size() == 0) {
			return;
		}
		EDDocument document = DocManager.getActiveDocument();
		EDPage page = document.getDocAider().getActivePage();
		boolean state = !shape.getText().getTextBlock().getTextFormat().getDefaultChar().isItalic();
		TextFormatAction action = new TextFormatAction(selectShapes, GeometryConst.TFM_Italic, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
		page.getActionManager().pushUndo(action);
		for (int i = 0; i < selectShapes.size(); ++i) {
			EDText text = selectShapes.get(i).getText();
			text.getTextFormat().addMask(GeometryConst.TFM_Italic);
			text.getTextFormat().getDefaultChar().setItalic(state);
			for (int j = 0; j < text.getTextBlock().getCharacters().size(); j++) {
				EDCharacter char2 = text.getTextBlock().getCharacters().valueAt(j);
				char2.setItalic(state);
			}
		}
		// The button state and tint follow the same rule as the bold button.
		binding.ivShapeTextItalic.setSelected(state);
		binding.ivShapeTextItalic.setColorFilter(AppConfig.getColor(state || DarkConst.isDarkMode() ? R.color.fill_color_ffffff :
				R.color.fill_color_333333));
		document.getDocAider().completeItemAsync().subscribe();
	}

	/**
	 * Works like toggleBold but on underline, with TFM_Underline as the undo mask.
	 */
	public final void toggleUnderline() {
		Vector<EDItem> selectShapes = new Vector<>();
		EDShape shape = getSelectedShape(selectShapes);
		if (shape == null || selectShapes.size() == 0) {
			return;
		}
		EDDocument document = DocManager.getActiveDocument();
		EDPage page = document.getDocAider().getActivePage();
		boolean state = !shape.getText().getTextBlock().getTextFormat().getDefaultChar().isUnderline();
		TextFormatAction action = new TextFormatAction(selectShapes, GeometryConst.TFM_Underline, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
		page.getActionManager().pushUndo(action);
		for (int i = 0; i < selectShapes.size(); ++i) {
			EDText text = selectShapes.get(i).getText();
			text.getTextFormat().addMask(GeometryConst.TFM_Underline);
			text.getTextFormat().getDefaultChar().setUnderline(state);
			for (int j = 0; j < text.getTextBlock().getCharacters().size(); j++) {
				EDCharacter char2 = text.getTextBlock().getCharacters().valueAt(j);
				char2.setUnderline(state);
			}
		}
		binding.ivShapeTextUnderline.setSelected(state);
		binding.ivShapeTextUnderline.setColorFilter(AppConfig.getColor(state || DarkConst.isDarkMode() ? R.color.fill_color_ffffff :
				R.color.fill_color_333333));
		document.getDocAider().completeItemAsync().subscribe();
	}

	/**
	 * Works like toggleBold but on strikeout, with the TFM_StrikeOut mask and the
	 * isStrikeOut/setStrikeOut pair.
	 */
	public final void toggleStrikethrough() {
		Vector<EDItem> selectShapes = new Vector<>();
		EDShape shape = getSelectedShape(selectShapes);
		if (shape == null || selectShapes.size() == 0) {
			return;
		}
		EDDocument document = DocManager.getActiveDocument();
		EDPage page = document.getDocAider().getActivePage();
		boolean state = !shape.getText().getTextBlock().getTextFormat().getDefaultChar().isStrikeOut();
		TextFormatAction action = new TextFormatAction(selectShapes, GeometryConst.TFM_StrikeOut, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
		page.getActionManager().pushUndo(action);
		for (int i = 0; i < selectShapes.size(); ++i) {
			EDText text = selectShapes.get(i).getText();
			text.getTextFormat().addMask(GeometryConst.TFM_StrikeOut);
			text.getTextFormat().getDefaultChar().setStrikeOut(state);
			for (int j = 0; j < text.getTextBlock().getCharacters().size(); j++) {
				EDCharacter char2 = text.getTextBlock().getCharacters().valueAt(j);
				char2.setStrikeOut(state);
			}
		}
		binding.ivShapeTextStrikethrough.setSelected(state);
		binding.ivShapeTextStrikethrough.setColorFilter(AppConfig.getColor(state || DarkConst.isDarkMode() ? R.color.fill_color_ffffff :
				R.color.fill_color_333333));
		document.getDocAider().completeItemAsync().subscribe();
	}


	/**
	 * Receives the value onClick passes for each button: 1 for left, 132 for center, 2 for right,
	 * 8 for justify. Any exception in the body is posted on LiveDataBus and printed, not thrown to
	 * the click handler.
	 */
	public final void changeAlignment(int alignment) {
		try {
			Vector<EDItem> selectShapes = new Vector<>();
			EDShape shape = getSelectedShape(selectShapes);
			if (shape == null || selectShapes.size() == 0) {
				return;
			}
			EDDocument document = DocManager.getActiveDocument();
			EDPage page = document.getDocAider().getActivePage();
			EDItem edine = document.getDocAider().getActiveItem();
			// Leaves everything unchanged, with no undo entry, when the active item is attached to
			// a shape whose layout owner does not allow text editing.
			if (edine.isAttachedToShape() && !edine.getLayoutOwner().isTextEditable()) {
				return;
			}

			// Alignment is a paragraph setting, so it goes to the default paragraph and to each
			// paragraph of the block, not to the characters.
			TextFormatAction action = new TextFormatAction(selectShapes, GeometryConst.TFM_HAlign, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
			page.getActionManager().pushUndo(action);
			for (int i = 0; i < selectShapes.size(); ++i) {
				EDText text = selectShapes.get(i).getText();
				text.getTextFormat().addMask(GeometryConst.TFM_HAlign);
				text.getTextFormat().getDefaultParagraph().setTextAlign(alignment);
				for (int j = 0; j < text.getTextBlock().getParagraphs().size(); j++) {
					EDParagraph paragraph = text.getTextBlock().getParagraphs().valueAt(j);
					paragraph.setTextAlign(alignment);
				}
			}
			// Exactly one of the four buttons is selected when alignment is one of the four values
			// above; any other value deselects all four.
			binding.ivShapeTextAlignLeft.setSelected(alignment == 1);
			binding.ivShapeTextAlignRight.setSelected(alignment == 2);
			binding.ivShapeTextAlignCenter.setSelected(alignment == 132);
			binding.ivShapeTextAlignJustify.setSelected(alignment == 8);

			binding.ivShapeTextAlignLeft.setColorFilter(AppConfig.getColor((alignment == 1) || DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
			binding.ivShapeTextAlignRight.setColorFilter(AppConfig.getColor((alignment == 2) || DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
			binding.ivShapeTextAlignCenter.setColorFilter(AppConfig.getColor((alignment == 132) || DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
			binding.ivShapeTextAlignJustify.setColorFilter(AppConfig.getColor((alignment == 8 || DarkConst.isDarkMode()) ? R.color.fill_color_ffffff : R.color.fill_color_333333));

			document.getDocAider().completeItemAsync().subscribe();
		}
		catch (Exception ex) {
			// Other code can observe the "bus_key_exception" key to learn of the failure, since
			// the exception does not leave this method.
			LiveDataBus.get().with("bus_key_exception", Exception.class).post(ex);
			ex.printStackTrace();
		}
	}


	/**
	 * Shows String.valueOf of the block's line height; this panel only displays it, and the
	 * line-height menu changes it.
	 */
	public final void showLineHeight(EDText text) {
		String lineHeight = String.valueOf(text.getTextBlock().getLineHeight());
		binding.tvContentTextLineHeight.setText(lineHeight);
	}

	// Shows the selected character's style if it belongs to a text piece, else the first character or the format default
	public final void refreshTextControls(EDItem item) {
		// Redraws every control from one item; an item without text leaves the panel unchanged.
		if (item == null || item.getText() == null) {
			return;
		}
		// For a group, the group's primary item supplies the text shown.
		EDItem page_item = item.asGroup() != null ? item.asGroup().getPrimaryItem() : item;
		EDText text = page_item.getText();
		TextBlock block = text.getTextBlock();
		boolean is_selected_piece = false;
		// The flag becomes true when the default character's index equals the getIndent value of
		// any run. The break leaves only the inner loop, but once set the flag stays true.
		for (int i = 0; i < block.getParagraphList().size(); i++) {
			for (int j = 0; j < block.getParagraphList().get(i).getTextRuns().size(); j++) {
				if (block.getTextFormat().getDefaultChar().getIndex() == block.getParagraphList().get(i).getTextRuns().get(j).getIndent()) {
					is_selected_piece = true;
					break;
				}
			}
		}
		EDCharacter character = null;
		if (is_selected_piece) {
			character = block.getTextFormat().getDefaultChar();
		} else {
			// valueAt(0) gives the stored character with the smallest key. If the block holds
			// none, the text format's default character is used instead.
			if (block.getCharacters().size() > 0) {
				character = block.getCharacters().valueAt(0);
			}
			if (character == null) {
				character = text.getTextFormat().getDefaultChar();
			}
		}

		// Alignment comes from the text format's default paragraph. When there is none, align
		// stays 0, which matches no button, so all four are shown off.
		EDParagraph paragraph = text.getTextFormat().getDefaultParagraph();
		int align = 0;
		if (paragraph != null) {
			align = paragraph.getAlignment();
		}

		binding.ivShapeTextBold.setSelected(character.isBold());
		binding.ivShapeTextItalic.setSelected(character.isItalic());
		binding.ivShapeTextUnderline.setSelected(character.isUnderline());
		binding.ivShapeTextStrikethrough.setSelected(character.isStrikeOut());
		binding.tvShapeTextSize.setText(character.getFontSizeText());
		binding.ivShapeTextAlignLeft.setSelected(align == 1);
		binding.ivShapeTextAlignRight.setSelected(align == 2);
		binding.ivShapeTextAlignCenter.setSelected(align == 132);
		binding.ivShapeTextAlignJustify.setSelected(align == 8);

		binding.ivShapeTextBold.setColorFilter(AppConfig.getColor((character.isBold() || DarkConst.isDarkMode()) ? R.color.fill_color_ffffff : R.color.fill_color_333333));
		binding.ivShapeTextItalic.setColorFilter(AppConfig.getColor((character.isItalic() || DarkConst.isDarkMode()) ? R.color.fill_color_ffffff : R.color.fill_color_333333));
		binding.ivShapeTextUnderline.setColorFilter(AppConfig.getColor((character.isUnderline() || DarkConst.isDarkMode()) ? R.color.fill_color_ffffff : R.color.fill_color_333333));
		binding.ivShapeTextStrikethrough.setColorFilter(AppConfig.getColor((character.isStrikeOut() || DarkConst.isDarkMode()) ? R.color.fill_color_ffffff : R.color.fill_color_333333));
		binding.ivShapeTextAlignLeft.setColorFilter(AppConfig.getColor((align == 1) || DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
		binding.ivShapeTextAlignRight.setColorFilter(AppConfig.getColor((align == 2) || DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
		binding.ivShapeTextAlignCenter.setColorFilter(AppConfig.getColor((align == 132) || DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
		binding.ivShapeTextAlignJustify.setColorFilter(AppConfig.getColor((align == 8 || DarkConst.isDarkMode()) ? R.color.fill_color_ffffff : R.color.fill_color_333333));
		binding.tvShapeTextSize.setText(character.getFontSizeText());
		// The colour swatches and the line-height label are also refreshed from the same character
		// and text.
		updateCardColors(character);
		showLineHeight(text);
	}

	/**
	 * pos 0 sets the fore colour and pos 1 the back colour. Any other pos pushes no undo entry and
	 * changes no text, but still refreshes the swatches and runs completeItemAsync.
	 */
	public final void applyTextColor(int pos, String color) {
		EDDocument document = DocManager.getActiveDocument();
		// Without an active document, page, or text item, the colour is dropped without effect.
		if (document == null || document.getDocAider().getActivePage() == null) {
			return;
		}

		EDPage page = document.getDocAider().getActivePage();
		EDItem item = document.getDocAider().getActiveItem();
		if (item == null || item.getText() == null) {
			return;
		}
		Vector<EDItem> list = new Vector<>();
		EDItem page_item;
		// Text inside a shape whose group has a parent is edited through the group's first shape
		// alone. Otherwise the selection is expanded with collectSelf.
		boolean isBoundarySubShape = item.isChildOfShape() && item.getContainerShape() != null && item.getContainerShape().getParent() != null;
		// The group's first shape is the only target, so the undo action covers just that one
		// item.
		if (isBoundarySubShape) {
			page_item = item.getContainerShape().getFirstShape();
			list.add(page_item);
		} else {
			// collectSelf puts the item, and whatever else it collects, into list. The swatch
			// source is then the group's primary item or the first shape of the first listed item.
			item.collectSelf(list);
			if (item.asGroup() != null) {
				page_item = item.asGroup().getPrimaryItem();
			} else {
				page_item = list.get(0).getFirstShape();
			}
		}

		if (page_item == null || list.size() == 0) {
			return;
		}

		// One undo entry covers the whole list and is pushed before any item changes.
		if (pos == 0) {
			TextFormatAction action = new TextFormatAction(list, GeometryConst.TFM_Color, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
			page.getActionManager().pushUndo(action);
		} else if (pos == 1) {
			TextFormatAction action = new TextFormatAction(list, GeometryConst.TFM_BackColor, ActionManager.getUndoString(EDOpeAction.UndoTextFormat));
			page.getActionManager().pushUndo(action);
		}

		// Parsed once before the loop. With an empty colour the fore branch overwrites it for each
		// item, so no item keeps the previous item's default.
		int argb = ColorUtil.toColorInt(color);
		for (int i = 0; i < list.size(); ++i) {
			EDItem textitem = list.get(i);
			EDText text = textitem.getText();
			EDTextFormat format = text.getTextFormat();
			EDCharacter character = format.getDefaultChar();
			if (pos == 0) {
				format.addMask(GeometryConst.TFM_Color);
				// An empty fore colour falls back to the editor's default for the item, so each
				// item in the list takes its own default.
				String itemColor = color;
				if (TextUtils.isEmpty(color)) {
					argb = document.getDocAider().getItemBorderColor(textitem);
					itemColor = ColorUtil.toColorString(argb);
				}
				// Both the format's colour int and the default character's colour string are set,
				// so the two stay in agreement.
				format.getColor().setColor(argb);
				character.setForeColor(itemColor);

				SparseArray<EDCharacter> char2s = text.getTextBlock().getCharacters();
				for (int j = 0; j < char2s.size(); j++) {
					EDCharacter char2 = char2s.valueAt(j);
					if (char2 != null) {
						char2.setForeColor(itemColor);
					}
				}
			} else if (pos == 1) {
				text.getTextFormat().addMask(GeometryConst.TFM_BackColor);
				// A fully transparent colour (alpha 0) clears the back colour through resetBkColor
				// instead of storing a transparent value; the same test runs for each character.
				if (Color.alpha(argb) == 0) {
					character.resetBkColor();//无色
				} else {
					character.setBkColor(color);
				}
				SparseArray<EDCharacter> char2s = text.getTextBlock().getCharacters();
				for (int j = 0; j < char2s.size(); j++) {
					EDCharacter char2 = char2s.valueAt(j);
					if (char2 != null) {
						if (Color.alpha(argb) == 0) {
							char2.resetBkColor();//无色
						} else {
							char2.setBkColor(color);
						}
					}
				}
			}
		}
		// The swatches show only page_item's default character, even when the list holds several
		// items.
		updateCardColors(page_item.getText().getTextBlock().getTextFormat().getDefaultChar());
		document.getDocAider().completeItemAsync().subscribe();
	}

	/**
	 * Switches titles, labels, drawables, card backgrounds and divider lines between their dark
	 * and light forms. It does not touch the tints of the style and alignment buttons, which the
	 * toggle methods and refreshTextControls set from DarkConst.isDarkMode().
	 */
	public final void applyTheme(Boolean isDarkMode) {
		binding.tvTitleTextSize.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
		binding.tvTitleTextFore.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
		binding.tvTitleTextBack.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
		binding.tvTitleTextLineHeight.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
		binding.tvContentTextLineHeight.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
		binding.tvShapeTextSize.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));


		// The size step buttons use their own selector pair, separate from the style buttons.
		binding.ivShapeTextAdd.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
		binding.ivShapeTextSub.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_effect_dark2 : com.melnoro.mindmaster.R.drawable.selector_shape_effect);
		binding.ivShapeTextAdd.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
		binding.ivShapeTextSub.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));

		// Both cards take the same background, parsed from a fixed hex string for each mode.
		binding.cardCharacter.setCardBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#F8F8F8"));
		binding.cardParagraph.setCardBackgroundColor(Color.parseColor(isDarkMode ? "#333333" : "#F8F8F8"));

		// Each style and alignment button switches between the dark and light text-style
		// selectors; the selected state set elsewhere chooses the look inside that selector.
		binding.ivShapeTextBold.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_text_style_dark : com.melnoro.mindmaster.R.drawable.selector_shape_text_style);
		binding.ivShapeTextItalic.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_text_style_dark : com.melnoro.mindmaster.R.drawable.selector_shape_text_style);
		binding.ivShapeTextUnderline.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_text_style_dark : com.melnoro.mindmaster.R.drawable.selector_shape_text_style);
		binding.ivShapeTextStrikethrough.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_text_style_dark : com.melnoro.mindmaster.R.drawable.selector_shape_text_style);
		binding.ivShapeTextAlignLeft.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_text_style_dark : com.melnoro.mindmaster.R.drawable.selector_shape_text_style);
		binding.ivShapeTextAlignRight.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_text_style_dark : com.melnoro.mindmaster.R.drawable.selector_shape_text_style);
		binding.ivShapeTextAlignCenter.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_text_style_dark : com.melnoro.mindmaster.R.drawable.selector_shape_text_style);
		binding.ivShapeTextAlignJustify.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.selector_shape_text_style_dark : com.melnoro.mindmaster.R.drawable.selector_shape_text_style);

		// The reset button gets a rounded background and text colour to match the mode.
		binding.tvResetFormat.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_36_505256 : com.melnoro.mindmaster.R.drawable.bg_round_36_f3f3f3);
		binding.tvResetFormat.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
		//分割线
		binding.viewLine1.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
		binding.viewLine2.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
		binding.viewLine3.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
		binding.viewLine4.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
	}

	/**
	 * An empty colour string, or one with alpha 0 or below, shows as white in its swatch. Each
	 * outer frame is the swatch colour with HSV value lowered by 0.2. Example: white has value
	 * 1.0, which gives 0.8, or #CCCCCC.
	 */
	public final void updateCardColors(EDCharacter character) {
		String tfore = character.getForeColor();
		String tback = character.getBkColor();
		int forecolor = ColorUtil.toColorInt(tfore);
		int backcolor = ColorUtil.toColorInt(tback);
		if (TextUtils.isEmpty(tfore) || Color.alpha(forecolor) <= 0) {
			forecolor = Color.WHITE;
		}
		if (TextUtils.isEmpty(tback) || Color.alpha(backcolor) <= 0) {
			backcolor = Color.WHITE;
		}

		float[] hsv = new float[3];///convert RGB to HSV
		Color.colorToHSV(forecolor, hsv);
		hsv[2] -= 0.2F;///darker
		int colorLighter = Color.HSVToColor(hsv);
		binding.cardviewShapeTextFore.setCardBackgroundColor(forecolor);//底色
		binding.cardviewShapeTextForeBg.setCardBackgroundColor(colorLighter);//外框


		float[] hsv2 = new float[3];///convert RGB to HSV
		Color.colorToHSV(backcolor, hsv2);
		hsv2[2] -= 0.2F;///darker
		int colorLighter2 = Color.HSVToColor(hsv2);
		binding.cardviewShapeTextBack.setCardBackgroundColor(backcolor);//底色
		binding.cardviewShapeTextBackBg.setCardBackgroundColor(colorLighter2);//外框
	}

	/**
	 * Each static helper just forwards to the instance method of the given fragment; the anonymous
	 * observers call these.
	 */
	public static void refreshItemOf(ShapeTextFragment fragment, EDItem item) {
		fragment.refreshTextControls(item);
	}

	public static void applyTextColorOf(ShapeTextFragment fragment, int pos, String color) {
		fragment.applyTextColor(pos, color);
	}

	public static void applyThemeOf(ShapeTextFragment fragment, Boolean isDarkMode) {
		fragment.applyTheme(isDarkMode);
	}

	/**
	 * All observers are bound to getViewLifecycleOwner, so they stop with the view and start again
	 * when it is recreated.
	 */
	@Override
	public void initListeners() {
		// A new active shape with text redraws every control; a null item or one without text
		// leaves the panel as it is.
		showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
			@Override
			public void onChanged(EDItem item) {
				if (item != null && item.getText() != null) {
					refreshItemOf(ShapeTextFragment.this, item);
				}
			}
		});

		// The colour menu publishes the chosen fore colour here, and pos 0 selects the fore
		// branch. LiveData delivers its current value to a newly active observer, so a stored
		// colour is applied again when the view is recreated.
		pageMenuViewModel.getTextForeColor().observe(getViewLifecycleOwner(), new Observer<String>() {
			@Override
			public void onChanged(String color) {
				applyTextColorOf(ShapeTextFragment.this, 0, color);
			}
		});

		// Same path as the fore colour, with pos 1 for the back colour.
		pageMenuViewModel.getTextBgColor().observe(getViewLifecycleOwner(), new Observer<String>() {
			@Override
			public void onChanged(String color) {
				applyTextColorOf(ShapeTextFragment.this, 1, color);
			}
		});

		// The Boolean is auto-unboxed by applyTheme.
		showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean isDarkMode) {
				applyThemeOf(ShapeTextFragment.this, isDarkMode);
			}
		});

		// The index value itself is not read; the item comes from the active document's doc aider
		// after the page changes.
		showMindFileViewModel.getActivePageIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
			@Override
			public void onChanged(Integer index) {
				EDDocument document = DocManager.getActiveDocument();
				if (document == null || document.getPageList().isEmpty()) {
					return;
				}
				EDItem item = DocManager.getActiveDocument().getDocAider().getActiveItem();
				if (item == null || item.getText() == null) {
					return;
				}
				refreshItemOf(ShapeTextFragment.this, item);
			}
		});

		// The line-height menu publishes the item it changed, and the refresh shows its new value
		// through showLineHeight.
		pageMenuViewModel.textLineHeight.observe(getViewLifecycleOwner(), new Observer<EDItem>() {
			@Override
			public void onChanged(EDItem item) {
				if (item == null || item.getText() == null) {
					return;
				}
				refreshItemOf(ShapeTextFragment.this, item);
			}
		});
	}

	@Override
	public void onFragmentCreated() {
		// requireActivity throws if the fragment is not attached, so this must run while it is
		// attached.
		showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
		pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fragmentName is a base class field, set here to the localized shape_text string.
		fragmentName = AppConfig.getLocalizedString(R.string.shape_text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned root view to the
		// container itself.
		binding = FragmentTopicTextBinding.inflate(inflater, container, false);
		binding.ivShapeTextAdd.setOnClickListener(this);
		binding.ivShapeTextSub.setOnClickListener(this);


		binding.constraintTextFore.setOnClickListener(this);
		binding.constraintTextBack.setOnClickListener(this);
		binding.constraintTextLineheight.setOnClickListener(this);
		binding.ivShapeTextBold.setOnClickListener(this);
		binding.ivShapeTextItalic.setOnClickListener(this);
		binding.ivShapeTextUnderline.setOnClickListener(this);
		binding.ivShapeTextStrikethrough.setOnClickListener(this);
		binding.ivShapeTextAlignLeft.setOnClickListener(this);
		binding.ivShapeTextAlignCenter.setOnClickListener(this);
		binding.ivShapeTextAlignRight.setOnClickListener(this);
		binding.ivShapeTextAlignJustify.setOnClickListener(this);
		binding.tvResetFormat.setOnClickListener(this);
		// On small screens the character and paragraph cards are stacked vertically at full width.
		// The paragraph card gets a top margin and loses its left margin. The params are changed
		// in place before the root is returned.
		if (Device.getInstance().isSmallScreen()) {
			binding.linearTextChar.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams charParams = (LinearLayout.LayoutParams) binding.cardCharacter.getLayoutParams();
			charParams.weight = 1;
			charParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			LinearLayout.LayoutParams paramParams = (LinearLayout.LayoutParams) binding.cardParagraph.getLayoutParams();
			paramParams.weight = 1;
			paramParams.topMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
			paramParams.leftMargin = 0;
			paramParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		return binding.getRoot();
	}

	@Override
	public void onClick(View v) {
		// Size buttons step by exactly 1. The fore and back colour rows open the shape colour menu
		// with the matching target, and the line-height row opens its menu. The four alignment
		// buttons pass the values changeAlignment compares against.
		if (v.getId() == binding.ivShapeTextAdd.getId()) {
			changeTextSize(1);
		} else if (v.getId() == binding.ivShapeTextSub.getId()) {
			changeTextSize(-1);
		} else if (v.getId() == binding.ivShapeTextBold.getId()) {
			toggleBold();
		} else if (v.getId() == binding.ivShapeTextItalic.getId()) {
			toggleItalic();
		} else if (v.getId() == binding.ivShapeTextUnderline.getId()) {
			toggleUnderline();
		} else if (v.getId() == binding.ivShapeTextStrikethrough.getId()) {
			toggleStrikethrough();
		} else if (v.getId() == binding.constraintTextFore.getId()) {
			pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_COLOR, PageMenuViewModel.SHAPE_COLOR_TEXT_FORE);
		} else if (v.getId() == binding.constraintTextBack.getId()) {
			pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_COLOR, PageMenuViewModel.SHAPE_COLOR_TEXT_BACK);
		} else if (v.getId() == binding.constraintTextLineheight.getId()) {
			pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_TEXT_LINE_HEIGHT);
		} else if (v.getId() == binding.ivShapeTextAlignLeft.getId()) {
			changeAlignment(1);
		} else if (v.getId() == binding.ivShapeTextAlignCenter.getId()) {
			changeAlignment(132);
		} else if (v.getId() == binding.ivShapeTextAlignRight.getId()) {
			changeAlignment(2);
		} else if (v.getId() == binding.ivShapeTextAlignJustify.getId()) {
			changeAlignment(8);
		} else if (v.getId() == binding.tvResetFormat.getId()) {
			// The reset work runs on a pool thread. refreshSelectedItem posts the view updates
			// back to the main thread.
			ThreadPoolManager.getThreadPoolExecutor().submit(() -> {
				refreshSelectedItem();
			});
		}

	}
}
