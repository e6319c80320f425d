/*
 * Drives an in-place rich-text editor for the text of a plain item or a table cell in the active
 * document. showEditView loads the item's text into the EDShapeEditView as spans, sized by page
 * zoom. Formatting commands go through applyEditFormat to span helpers that split older spans and
 * lay new ones over the selection. A toggle made at a collapsed caret is kept in currState and
 * applied to the next inserted text by the TextWatcher, while selection changes post the style
 * under the caret on a LiveData bus. Ending an edit copies the text on the main thread, commits it
 * into the model on an io thread with undo and relayout, and then continues on the main thread.
 */
package com.melnoro.edbean.view.edview2.editview;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.FontManager;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.TextFormatAction;
import com.melnoro.edbean.edobject.draw.EDDrawCacheManager;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.CustomScriptSpan;
import com.melnoro.edbean.edobject.text.CustomSubscriptSpan;
import com.melnoro.edbean.edobject.text.CustomSuperscriptSpan;
import com.melnoro.edbean.edobject.text.EDAbsoluteSizeSpan;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.EDTypefaceSpan;
import com.melnoro.edbean.edobject.text.ScriptSpanValue;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.view.StyleFollowUtil;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.BusEvent.EditCursorState;
import com.example.livedata_bus.BusEvent.EditState;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Vector;

public class EDShapeEditControllerImpl implements IEDShapeEditController {
    private static final String TAG = EDShapeEditControllerImpl.class.getSimpleName();
    private IEDView edView;
    private EDShapeEditView edShapeEditView;
    /**
     * Item currently being edited, or null when idle. Most commands return early when it is null.
     * Commits capture it before it is cleared, so clearing it right after starting a commit is
     * allowed.
     */
    private EditItem editItem;
    /**
     * Fallback background stored by moveCursor. resolveEditColor uses it only when a plain item
     * yields no fill color.
     */
    private Integer currentMenuBackgroundColor;
    /**
     * Page zoom divided by screen density, set when editing starts. It is the scale used both to
     * build the view's spans and to write them back in commitEditText, so sizes round-trip.
     * resetEditState resets it to 1, and so does a finished copyText commit.
     */
    private float initialScale = 1;
    /**
     * View scale relative to initialScale. It is applied to scaleX and scaleY when the page zoom
     * changes during an edit.
     */
    private float scaleRate = 1;
    /**
     * Set by any formatting change, so commitEditText records undo even when the plain string is
     * unchanged. It is cleared at the end of a commit and by startEditing.
     */
    private boolean hasChangeEdit;
    /**
     * Static, so every controller instance shares it. When true, a style chosen at an empty or
     * emptied text is held in currState and applied to the first characters inserted.
     */
    public static boolean isPreSettingMode = true;
    /**
     * Undo action built in showEditView for the plain item and its children that carry text.
     * commitEditText pushes it only when something changed.
     */
    TextFormatAction textAction;
    /**
     * Clone of the edited item kept by applyStyledText when asked to restart. getEditItem returns
     * it and startEditing clears it.
     */
    private EditItem restartEditItem = null;
    /**
     * The commit started by copyText; setEditItem starts the next edit once it has completed.
     */
    private Completable copyTextCommit = Completable.complete();
    /**
     * Item-change subscription taken in setCursorIndex. The previous one is disposed before a new
     * one is made, so at most one made there is live.
     */
    private Disposable itemChangesSubscription;
    /**
     * Latched by shouldSelectAllText and cleared near the end of showEditView.
     */
    private boolean shouldSelectAll = false;
    /**
     * True from just before showEditView's setText until the onTextChanged it causes has finished.
     * This keeps the loading of the item's own text from marking the item dirty.
     */
    private boolean isFirstTextChange = false;
    /**
     * Pending-style flag. While set, the next pure insertion seen by onTextChanged receives
     * currState's styles, and then the flag is cleared.
     */
    private boolean needSetStyle = false;
    /**
     * Style at the caret. It is read from the character before the caret, loaded from a block's
     * default character, or changed by toggles at a collapsed selection. changeSelection holds the
     * caret offset of a pending toggle, or -1.
     */
    private EditState currState = new EditState();
    /**
     * Plain string as loaded when editing started. commitEditText compares the final text with it
     * to decide whether undo is recorded.
     */
    String nodeTextContent = "";
    /**
     * True only inside onTextChanged. handleSelectionChanged ignores the selection callbacks that
     * a text change fires by itself.
     */
    private boolean isTextChanging = false;
    /**
     * Line-height multiplier used at construction and for table cells. Plain items use their
     * block's own line height instead.
     */
    private float lineSpacing = 0.9f;

    /**
     * Sets up the edit view as a borderless, top-start aligned, focusable field without
     * full-screen IME. It then wires the focus, selection, text, layout and input-filter listeners
     * that feed this controller.
     */
    public EDShapeEditControllerImpl(IEDView edView, EDShapeEditView edShapeEditView) {
        this.edView = edView;
        this.edShapeEditView = edShapeEditView;
        edShapeEditView.setBackground(null);
        edShapeEditView.setPadding(0, 0, 0, 0);
        edShapeEditView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        edShapeEditView.setIncludeFontPadding(false);
        edShapeEditView.setFocusable(true);
        edShapeEditView.setFocusableInTouchMode(true);
        setLineSpacingCompat(edShapeEditView, 0.0f, lineSpacing);
        edShapeEditView.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        edShapeEditView.setGravity(Gravity.TOP | Gravity.START);
        edShapeEditView.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(edShapeEditView, v, hasFocus));
        edShapeEditView.setOnSelectionChangedListener((content, selStart, selEnd) -> handleSelectionChanged(edShapeEditView, content, selStart, selEnd));

        edShapeEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Cleared here and in afterTextChanged so the flag is true only for the length of
                // onTextChanged.
                isTextChanging = false;
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                isTextChanging = true;
                // The typeface span is INCLUSIVE_EXCLUSIVE, so text added at the very end falls
                // outside it. It is therefore rebuilt over the whole text on every change.
                applyFontToText((Spannable) text);
                LogUtils.logDebug(TAG, "onTextChanged text=" + text + ";start：" + start + ";before=" + before + ";count=" + count);
                if (edShapeEditView.isEditing() && editItem != null) {
                    if (editItem.isPlainItem()) {
                        // The first change after showEditView is the loading of the item's own
                        // text, which must not mark the item dirty.
                        if (!isFirstTextChange) {
                            LogUtils.logDebug(TAG, "onTextChanged 非第一次进入编辑变化");
                            editItem.getEditItem().setDirty(true);
                        }
                        if (text.length() > 0) {
                            if (needSetStyle) {
                                // A change with equal removed and added lengths, such as an IME
                                // replacing composing text, keeps the pending style for a later
                                // real insertion. This return also skips resetting changeSelection
                                // and isFirstTextChange.
                                if (before == count) {
                                    LogUtils.logDebug(TAG, "onTextChanged end 2");
                                    isTextChanging = false;
                                    return;
                                }
                                needSetStyle = false;
                                // Only a pure insertion gets the pending style. Typing "a" at
                                // offset 3 gives start 3, before 0 and count 1, so currState is
                                // applied to [3, 4). A replacement clears the flag without styling
                                // anything.
                                if (before == 0 && count > 0) {
                                    applyStateToText((Spannable) text, currState, start, start + count);
                                }
                            }
                        } else {
                            // The text is now empty. In pre-setting mode a deletion (before > 0
                            // and different from count) arms the pending flag. Whatever is typed
                            // next is then styled from the block defaults loaded just below.
                            if (isPreSettingMode) {
                                if (before != count) {
                                    if (before > 0) {
                                        needSetStyle = true;
                                    }
                                }
                            }
                            // If no block is found, loadEditState leaves currState as it was.
                            TextBlock block = DocManager.getActiveDocument().getDocAider()
                                    .findTextBlock(editItem.getEditItem().getObjectId(), false);
                            loadEditState(block);
                        }
                    }
                    // Any real change clears the pending-caret marker, so handleSelectionChanged
                    // goes back to reading styles from the text.
                    currState.changeSelection = -1;
                    isFirstTextChange = false;
                }
                LogUtils.logDebug(TAG, "onTextChanged end");
            }

            @Override
            public void afterTextChanged(Editable s) {
                isTextChanging = false;
            }
        });

        // After each layout change the caret position is posted, so bus listeners can follow the
        // caret as lines wrap or the view resizes.
        edShapeEditView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> publishCursorState(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        edShapeEditView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each tab is replaced by one space in a spannable copy, which keeps the length
                // and the span positions of the inserted text the same. Text without tabs passes
                // through as given.
                if (source != null && source.toString().contains("\t")) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(source);
                    for (int i = 0; i < sb.length(); i++) {
                        if (sb.charAt(i) == '\t') {
                            sb.replace(i, i + 1, " ");
                        }
                    }
                    return sb;
                }
                return source;
            }
        }});
    }

    /**
     * Handler for the subscription made in setCursorIndex. It refreshes the edit view including
     * its bounds and ignores the item it receives.
     */
    private void onDocumentChanged(EDItem edItem) {
        refreshEditViewState(true);
    }

    /**
     * Returns the controller to idle after a commit: both scales go back to 1, and the text,
     * padding, pending style and current item are cleared. It is run on the main thread once the
     * commit has completed.
     */
    private void resetEditState() {
        initialScale = 1;
        scaleRate = 1;
        edShapeEditView.setActiveShape(null);
        edShapeEditView.setText("");
        edShapeEditView.setPadding(0, 0, 0, 0);
        needSetStyle = false;
        editItem = null;
    }

    /**
     * Shows the keyboard only when the edit view itself gains focus while visible. Losing focus
     * does nothing here.
     */
    public static void onFocusChanged(EDShapeEditView edShapeEditView, View v, boolean hasFocus) {
        if (v == edShapeEditView) {
            if (edShapeEditView.getVisibility() == View.VISIBLE && hasFocus) {
                EDViewUtils.showKeyboard(edShapeEditView);
            }
        }
    }

    /**
     * Works out the style at the caret or selection from the spans, stores it in currState, and
     * posts it on the span-state bus. Text typed next then continues that style.
     */
    private void handleSelectionChanged(EDShapeEditView edShapeEditView, Spannable content, int selStart, int selEnd) {
        LogUtils.logDebug(TAG, "onSelectionChanged content=" + content + ";selStart：" + selStart + ";selEnd=" + selEnd);

        if (editItem != null) {
            // Table cells are skipped, and so are callbacks caused by a text change and any call
            // while the view is not editing.
            if (editItem.isTableCellEdit()) {
                return;
            }
            if (isTextChanging) {
                return;
            }
            if (!edShapeEditView.isEditing() || editItem == null) {
                return;
            }
            if (selStart == selEnd) {
                // A toggle made at a collapsed caret is still waiting for the next insertion.
                // Reading styles from the text now would overwrite it.
                if (needSetStyle && currState.changeSelection > -1) {
                    return;
                }

                // At the start of the text there is no character before the caret, so the block's
                // default character supplies the style. The copy is posted only after currState
                // has been reloaded.
                if (selStart <= 0) {
                    EditState editState = new EditState();
                    TextBlock block = DocManager.getActiveDocument().getDocAider()
                            .findTextBlock(editItem.getEditItem().getObjectId(), false);
                    loadEditState(block);
                    editState.copyFrom(currState);
                    // In pre-setting mode, moving the caret to the start (after the first change)
                    // arms the pending style, so text typed there gets the defaults.
                    if (EDShapeEditControllerImpl.isPreSettingMode && !isFirstTextChange) {
                        needSetStyle = true;
                    }
                    LiveDataBus.getInstance().with("bus_key_mindmap_span_state").post(editState);
                    return;
                } else {
                    // Steps back one so getSpans covers the character before the caret. A caret at
                    // 5 queries [4, 5), which is the style the next typed character would
                    // continue.
                    selStart--;
                }
            }
            var spans = content.getSpans(selStart, selEnd, CharacterStyle.class);
            boolean isBold = false;
            boolean isItalic = false;
            boolean isUnderline = false;
            boolean isStrikeThrough = false;
            String forColor = "";
            String backColor = "";
            // Starts from the block's font size. Any EDAbsoluteSizeSpan in range overrides it,
            // even a zero-length one, because the size is read before the empty-span check.
            float textSize = editItem.getEditItem().getText().getTextBlock().getFontSize();
            boolean isSuperScript = false;
            boolean isSubScript = false;

            for (var span : spans) {
                int start = content.getSpanStart(span);
                int end = content.getSpanEnd(span);
                if (span instanceof EDAbsoluteSizeSpan) {
                    textSize = ((EDAbsoluteSizeSpan) span).getSize();
                }
                // Zero-length spans left behind by earlier edits are removed, and their styles are
                // not counted.
                if (start == end) {
                    content.removeSpan(span);
                } else {
                    if (span instanceof StyleSpan) {
                        int style = ((StyleSpan) span).getStyle();
                        // The flags accumulate over all overlapping spans, so one bold span
                        // anywhere in the queried range makes the state bold.
                        isItalic = isItalic || (style & Typeface.ITALIC) > 0;
                        isBold = isBold || (style & Typeface.BOLD) > 0;
                    } else if (span instanceof UnderlineSpan) {
                        int flag = content.getSpanFlags(span);
                        // An underline carrying SPAN_COMPOSING is the IME's composing marker, not
                        // user formatting.
                        if ((flag & Spanned.SPAN_COMPOSING) == 0) {
                            isUnderline = true;
                        }
                    } else if (span instanceof StrikethroughSpan) {
                        isStrikeThrough = true;
                    } else if (span instanceof ForegroundColorSpan) {
                        int c = ((ForegroundColorSpan) span).getForegroundColor();
                        // Colors are not combined: the last matching span returned by getSpans
                        // wins.
                        forColor = ColorUtil.toHex(c);
                    } else if (span instanceof BackgroundColorSpan) {
                        var c = ((BackgroundColorSpan) span).getBackgroundColor();
                        backColor = ColorUtil.toHex(c);
                    }
                    if (span instanceof CustomSuperscriptSpan) {
                        isSuperScript = true;
                    }
                    if (span instanceof CustomSubscriptSpan) {
                        isSubScript = true;
                    }
                }
            }

            // The size is clamped to [MinTextSize, MaxTextSize] before it is stored and published.
            if (textSize <= EDText.MinTextSize) {
                textSize = EDText.MinTextSize;
            } else if (textSize > EDText.MaxTextSize) {
                textSize = EDText.MaxTextSize;
            }
            EditState editState = new EditState(isBold, isItalic, isUnderline, isStrikeThrough, forColor, backColor,
                    isSuperScript, isSubScript, textSize);
            currState.copyFrom(editState);
            LiveDataBus.getInstance().with("bus_key_mindmap_span_state").post(editState);
        }
    }

    private void publishCursorState(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Null unless the caret is collapsed and laid out, so a range selection posts nothing.
        EditCursorState cursorState = getCursorState();
        if (cursorState != null) {
            LiveDataBus.getInstance().with("bus_key_mindmap_edit_cursor_state").post(cursorState);
        }
    }

    /**
     * Writes the edited spans back into the model. It runs on an io scheduler thread through
     * saveTextAsync, using content that was copied on the main thread. initialScale and
     * hasChangeEdit are read from the fields when it runs.
     */
    private void commitEditText(EditItem editItem, Spannable content) {
        // The edit-shape marker is cleared first, so it resets even when one of the checks below
        // returns early.
        EditModeConst.currEditShapeId.set(0);

        if (editItem == null) {
            return;
        }
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        EDPage edPage = document.getDocAider().getActivePage();
        if (edPage == null) {
            hasChangeEdit = false;
            return;
        }
        EDItem edItem = edPage.getItem(editItem.getEditItem().getId());
        if (edItem == null) {
            return;
        }

        // Non-zero when the string differs from the one loaded in showEditView, or when formatting
        // changed. Bolding one word, for example, leaves the string equal but hasChangeEdit true,
        // so undo is still recorded.
        int needRecord = !nodeTextContent.equals(content.toString()) || hasChangeEdit ? 1 : 0;

        // Table cells write nothing back when unchanged. Otherwise the cell text is set at
        // initialScale, the table is laid out and handed back to the image item, and the page and
        // view are refreshed.
        if (editItem.isTableCellEdit()) {
            EDImage edImage = edItem.asImage();
            if (needRecord == 0 || editItem.getEditTableCell() == null) {
                return;
            }
            editItem.getEditTable().flushActions();
            editItem.getEditTableCell().setSpannableText(content, initialScale);
            editItem.getEditTable().refreshLayout();
            edImage.setTable(editItem.getEditTable());
            edImage.refreshFromTable();
            edPage.refreshView();

            editItem.getEditItem().refresh();
            document.markModified(true);
            edPage.refreshView();
            edView.scheduleRefresh(10L);
            edView.undo();
        } else {
            if (editItem.getEditItem() != null) {
                if (needRecord != 0) {
                    // The undo action prepared in showEditView is pushed before the item's text is
                    // replaced below.
                    edShapeEditView.notifyDeletedLinks();
                    edPage.getActionManager().pushUndo(textAction);
                }

                // A new EDText, filled from the item's current text, is built and swapped in with
                // setText instead of editing the item's text in place. When nothing changed, the
                // text format is copied over explicitly as well.
                EDText edText = new EDText(edItem.getText().getContext(), edItem);
                edText.copyFrom(edItem.getText());
                if (needRecord == 0) {
                    edText.getTextFormat().copyFrom(edItem.getText().getTextFormat());
                }

                EDTextFormat format = new EDTextFormat();
                // The theme's text style for this item type, level and rainbow index forms the
                // base format that the spans are merged over. Items that are not mind-map shapes
                // use level 0 and index 0.
                int textbox = edItem.asMMShape() != null ? edItem.asMMShape().getLevel() : 0;
                int flag = edItem.asMMShape() != null
                        ? edItem.asMMShape().getLevelIndex(edPage.getTheme().getRainbow()) : 0;
                edPage.getTheme().applyTextStyle(document.getThemeManager(), format, edItem.getType(), textbox, flag, true);
                edText.getTextBlock().setSpannableWithFormat(content, document.getMediaPath(), format, initialScale, document, null);
                edText.relayout();
                LogUtils.logDebug(TAG, "text = " + content);

                edItem.setText(edText);
                edItem.refresh();
                edPage.refreshView();

                // A container shape triggers a relayout of the whole document, and a mind-map
                // shape a relayout of its page. Other items get only the refreshes above.
                if (edItem.getContainerShape() != null) {
                    edItem.getContainerShape().refresh();
                    document.getDocAider().relayout();
                } else if (edItem.asMMShape() != null) {
                    edItem.asMMShape().refreshLayout();
                    EDLayoutMindmap.relayoutPage(edPage);
                    edPage.updateLayout();
                }

                document.markModified(true);
                edPage.refreshView();
                edView.scheduleRefresh(10L);
                edView.undo();
                StyleFollowUtil.recordLastId(edItem);
            }
        }

        // Reached on both paths unless a check above returned early. Of those early returns, only
        // the missing-page case clears the flag.
        hasChangeEdit = false;
    }

    /**
     * Posted from showEditView. Gaining focus calls onFocusChanged, which shows the keyboard.
     */
    private void requestEditFocus() {
        edShapeEditView.requestFocus();
    }

    /**
     * Completion callback of a commit, running on the main thread.
     */
    private void startEditingAfterCommit(EditItem editItem) {
        startEditing(editItem);
    }

    /**
     * Changes the mode for every controller, since the field is static.
     */
    public static void setPreSettingMode(boolean isPreSettingMode) {
        EDShapeEditControllerImpl.isPreSettingMode = isPreSettingMode;
    }

    /**
     * On API level 35 and above, turns off the locale-preferred minimum line height and changes
     * any multiplier between 0.95 and 1.05 to 0.95. For example, 1.0 becomes 0.95, while 0.9 and
     * 1.2 pass through unchanged. Lower levels apply add and mult as given.
     */
    public static void setLineSpacingCompat(
            TextView textView,
            float add,
            float mult
    ) {
        if (Build.VERSION.SDK_INT >= 35) {
            try {
                textView.setLocalePreferredLineHeightForMinimumUsed(false);
            } catch (Exception e) {
                // A failure is only logged, and the line spacing below is still applied.
                LogUtils.logError(TAG, "setLocalePreferredLineHeightForMinimumUsed failed: " + e.getMessage());
            }

            float adjustedMult = mult;
            if (mult >= 0.95f && mult <= 1.05f) {
                adjustedMult = 0.95f;
            }

            textView.setLineSpacing(add, adjustedMult);
        } else {
            textView.setLineSpacing(add, mult);
        }
    }

    /**
     * Replaces every EDTypefaceSpan with one that covers the whole text in the current font.
     * Nothing changes when there is no current typeface, and any exception is swallowed.
     */
    public final void applyFontToText(Spannable sp) {
        try {
            Typeface tf = FontManager.getInstance().getCurrentTypeface();
            if (tf != null && sp != null) {
                EDTypefaceSpan[] oldSpans = sp.getSpans(0, sp.length(), EDTypefaceSpan.class);
                if (oldSpans != null) {
                    for (EDTypefaceSpan span : oldSpans) {
                        sp.removeSpan(span);
                    }
                }
                sp.setSpan(new EDTypefaceSpan(tf, FontManager.getInstance().getCurrentFontName()), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Background color for the edit view, taken from the item or cell it covers. White is used for
     * a null item, for other item kinds and when nothing else applies.
     */
    public final int resolveEditColor(EditItem edItem) {
        if (edItem == null) {
            return Color.WHITE;
        }
        if (edItem.isPlainItem()) {
            // A plain item without a fill shows the page's first fill color when the page has one;
            // otherwise the item's own first fill color is used. The menu color is used only if
            // that result is null.
            EDColor color = edItem.getEditItem().getFill().isNone() && edItem.getEditItem().getPage().getFill().getFirstColor() != null
                    ? edItem.getEditItem().getPage().getFill().getFirstColor().clone()
                    : edItem.getEditItem().getFill().getColor(0).clone();
            if (color != null) {
                return color.getColorValue();
            } else if (currentMenuBackgroundColor != null) {
                return currentMenuBackgroundColor;
            }
        } else if (edItem.isTableCellEdit()) {
            // A cell without its own fill color takes the table's. White is used when neither is
            // set.
            String color = edItem.getEditTableCell().getFillColor();
            if (TextUtils.isEmpty(color)) {
                color = edItem.getEditTable().getFillColor();
            }
            if (TextUtils.isEmpty(color)) {
                return Color.WHITE;
            }
            return ColorUtil.parseColor(color);
        }
        return Color.WHITE;
    }

    /**
     * Returns a new span of the same kind as the argument: subscript for a CustomSubscriptSpan,
     * superscript for anything else. The value is cloned, so split pieces do not share a value
     * object.
     */
    public final CustomScriptSpan toggleScriptSpan(CustomScriptSpan span) {
        if (span instanceof CustomSubscriptSpan) {
            return new CustomSubscriptSpan(span.getScriptSpanValue().clone());
        } else {
            return new CustomSuperscriptSpan(span.getScriptSpanValue().clone());
        }
    }

    /**
     * True when the text equals the item's type name. The result latches in shouldSelectAll until
     * showEditView clears it. It needs a non-null editItem.
     */
    public final boolean shouldSelectAllText(Spannable span) {
        if (span == null) {
            return false;
        }

        if (span.toString().equals(editItem.getEditItem().getTypeName())) {
            shouldSelectAll = true;
        }
        return shouldSelectAll;
    }

    @Override
    public void reset() {
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "橡皮擦");
        if (editItem == null || editItem.isTableCellEdit()) {
            return;
        }
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        TextBlock block = document.getDocAider().findTextBlock(editItem.getEditItem().getObjectId(), true);
        if (block == null) {
            return;
        }

        setLineSpacingCompat(edShapeEditView, 0.0f, block.getLineHeight());

        Editable editable = edShapeEditView.getText();
        String text = editable != null ? editable.toString() : "";
        int selectionStart = edShapeEditView.getSelectionStart();
        int selectionEnd = edShapeEditView.getSelectionEnd();
        // Only the string is passed in, so every span in the view is replaced by those the block
        // format produces.
        SpannableStringBuilder newText = block.buildSpannableWithFormat(text, initialScale);
        edShapeEditView.setText(newText);
        edShapeEditView.setSelection(selectionStart, selectionEnd);
        // Marks a change so the commit records undo even though the string itself is the same.
        hasChangeEdit = true;
    }

    @Override
    public void moveCursor(int color) {
        currentMenuBackgroundColor = color;
    }

    @Override
    public boolean isEditing() {
        return edShapeEditView.isEditing();
    }

    public final void refreshEditViewState(boolean refreshBounds) {
        // Does nothing while idle, so document changes arriving after an edit ends are ignored.
        if (!edShapeEditView.isEditing() || editItem == null) {
            return;
        }
        edShapeEditView.updateLayout(refreshBounds);
    }

    @Override
    public EditCursorState getCursorState() {
        if (edShapeEditView == null || !edShapeEditView.isEditing()) {
            return null;
        }
        int start = edShapeEditView.getSelectionStart();
        int end = edShapeEditView.getSelectionEnd();
        Layout layout = edShapeEditView.getLayout();
        if (end != start || layout == null) {
            return null;
        }
        Rect lineBounds = new Rect();
        int lineIndex = layout.getLineForOffset(start);
        layout.getLineBounds(lineIndex, lineBounds);
        float x = layout.getPrimaryHorizontal(start);

        return new EditCursorState(x, lineBounds.bottom);
    }

    /**
     * Builds the commit of the current text without starting it; nothing runs until it is
     * subscribed. The item is captured now, so clearing editItem afterwards does not change what
     * is committed. Completion arrives on the main thread.
     */
    public final Completable saveTextAsync(SpannableString updatedText) {
        Spannable text = null;
        try {
            text = edShapeEditView.getText();
            // A missing or empty text, or a failure while reading it, leads to committing an empty
            // string.
            if (text == null || text.length() == 0) {
                text = new SpannableString("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            text = new SpannableString("");
        }
        EditItem currentEditItem = editItem;
        // A copy taken here on the main thread: the edit view's own text can still change its spans
        // there while the commit reads it on the io thread.
        Spannable content = new SpannableString(text);
        return Completable.fromAction(() -> commitEditText(currentEditItem, content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void confirmEdit() {
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "上下标");
        applyEditFormat(null, 65536, 1);
    }

    /**
     * Replaces currState with a new state built from the block's default character; a null block
     * keeps the current state. Anyone holding the old state object does not see the change.
     */
    public final void loadEditState(TextBlock block) {
        if (block != null) {
            EDCharacter character = block.getTextFormat().getDefaultChar();
            currState = new EditState(
                    character.isBold(), character.isItalic(), character.isUnderline(),
                    character.isStrikeOut(), character.getForeColor(), character.getBkColor(),
                    character.isSuperscript(), character.isSubscript(), character.getFontSize()
            );
        }
    }

    @Override
    public void undo() {
        if (editItem == null || edShapeEditView == null) {
            return;
        }
        edShapeEditView.selectAll();
    }

    @Override
    public void redo() {
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "加粗");
        applyEditFormat(null, 64, 1);
    }

    @Override
    public void setCursorIndex(int delta) {
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "调整字号");
        Spannable editable = applyEditFormat(null, 16, delta);
        int start = edShapeEditView.getSelectionStart();
        int end = edShapeEditView.getSelectionEnd();
        if (start == end) {
            return;
        }
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }

        EDPage lastPage = document.getDocAider().getActivePage();
        if (lastPage == null) {
            return;
        }

        EDItem currItem = document.getDocAider().getActiveItem();
        if (currItem == null) {
            return;
        }

        EDText edText = currItem.getText();
        if (edText == null) {
            return;
        }
        var block = edText.getTextBlock().getTextFormat().getDefaultChar();
        float textSize = block.getFontSize();
        // Stops when the block's default size plus delta goes above MaxTextSize or below
        // MinTextSize. By then the span change above has already been made in the view.
        if (textSize + delta > EDText.MaxTextSize || block.getFontSize() + delta < EDText.MinTextSize) {
            return;
        }

        Vector<EDItem> itemList = new Vector<>();
        itemList.add(currItem);

        // Records the size change for undo, then adds the size mask and writes the view's spans
        // into the item's text block at initialScale.
        TextFormatAction formatAction = new TextFormatAction(itemList, 16, ActionManager.getUndoString(44));
        lastPage.getActionManager().pushUndo(formatAction);
        edText.getTextFormat().addMask(16);

        edText.getTextBlock().setSpannableWithFormat(new SpannableString(editable), document.getMediaPath(), edText.getTextFormat(), initialScale, document, null);

        // The earlier subscription is disposed first, so repeated size changes do not pile up
        // listeners.
        if (itemChangesSubscription != null) {
            itemChangesSubscription.dispose();
        }
        itemChangesSubscription = document.getDocAider().observeItemChanges().subscribe(editItem -> onDocumentChanged(editItem));
    }

    /**
     * Sets script and size on [start, end). Existing superscript and subscript spans are cut so
     * only their parts outside the range remain. Then the requested script span, carrying
     * currState's styles, is added with a size span marked as script. With neither flag set, only
     * a clamped plain size span is set.
     */
    public final Spannable applyScriptSpans(Spannable content, int start,
                                            int end, boolean isSuperscript, boolean isSubscript, float fontSize) {
        CustomSuperscriptSpan[] superRemove = content.getSpans(start, end, CustomSuperscriptSpan.class);
        CustomSubscriptSpan[] subRemove = content.getSpans(start, end, CustomSubscriptSpan.class);
        for (CustomScriptSpan span : superRemove) {
            int spanStart = content.getSpanStart(span);
            int spanEnd = content.getSpanEnd(span);
            // This is the split step used by all span helpers here. A span on [2, 10) with range
            // [4, 7) leaves copies on [2, 4) and [7, 10) and loses the original, so the range is
            // cleared while the outside keeps its style.
            if (spanStart < start && spanStart >= 0) {
                CustomSuperscriptSpan newSpan = new CustomSuperscriptSpan(span.getScriptSpanValue().clone());
                content.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > end && spanEnd <= content.length()) {
                CustomSuperscriptSpan newSpan = new CustomSuperscriptSpan(span.getScriptSpanValue().clone());
                content.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            content.removeSpan(span);

        }
        for (CustomScriptSpan span : subRemove) {
            int spanStart = content.getSpanStart(span);
            int spanEnd = content.getSpanEnd(span);
            if (spanStart < start && spanStart >= 0) {
                CustomSubscriptSpan newSpan = new CustomSubscriptSpan(span.getScriptSpanValue().clone());
                content.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > end && spanEnd <= content.length()) {
                CustomSubscriptSpan newSpan = new CustomSubscriptSpan(span.getScriptSpanValue().clone());
                content.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            content.removeSpan(span);
        }
        // When both flags are true, both script spans are added to the range.
        if (isSuperscript) {
            ScriptSpanValue scriptSpanValue = new ScriptSpanValue(fontSize,
                    currState.isBold, currState.isItalic, currState.isUnderline, currState.isStrikeThrough,
                    currState.mForeColor, currState.mBackColor, initialScale);
            content.setSpan(new CustomSuperscriptSpan(scriptSpanValue), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            applyTextSize(content, start, end, fontSize, true);
        }
        if (isSubscript) {
            ScriptSpanValue scriptSpanValue = new ScriptSpanValue(fontSize,
                    currState.isBold, currState.isItalic, currState.isUnderline, currState.isStrikeThrough,
                    currState.mForeColor, currState.mBackColor, initialScale);
            content.setSpan(new CustomSubscriptSpan(scriptSpanValue), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            applyTextSize(content, start, end, fontSize, true);
        }
        if (!isSuperscript && !isSubscript) {
            applyTextSize(content, start, end, fontSize, false);
        }

        return content;
    }


    @Override
    public void setScale(float scale) {
        if (!edShapeEditView.isEditing()) {
            return;
        }
        if (initialScale != 0) {
            scaleRate = scale / initialScale;
            edShapeEditView.setScaleX(scaleRate);
            edShapeEditView.setScaleY(scaleRate);
            refreshEditViewState(false);
        }


    }

    /**
     * Marks the size spans in [start, end) as script or not. Each overlapping span is split, and
     * its middle part is re-added with the same size and scale but with isSuperOP as its script
     * flag. When no size span is in range, a span of size 14.0 at initialScale is added.
     */
    public final Spannable applyAbsoluteSizeExclusive(Spannable content, int start, int end, boolean isSuperOP) {
        EDAbsoluteSizeSpan[] oldAbsSpanArray = content.getSpans(start, end, EDAbsoluteSizeSpan.class);
        boolean isOverlap = oldAbsSpanArray != null && oldAbsSpanArray.length > 0;
        if (isOverlap) {
            for (EDAbsoluteSizeSpan oldSpan : oldAbsSpanArray) {
                int oldSpanStart = content.getSpanStart(oldSpan);
                int oldSpanEnd = content.getSpanEnd(oldSpan);
                if (oldSpanStart < start && oldSpanStart >= 0) {
                    EDAbsoluteSizeSpan newLeftSpan = new EDAbsoluteSizeSpan(oldSpan.getSize(), oldSpan.getScale(), oldSpan.isScript());
                    content.setSpan(newLeftSpan, oldSpanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (oldSpanEnd > end && oldSpanEnd <= content.length()) {
                    EDAbsoluteSizeSpan newRightSpan = new EDAbsoluteSizeSpan(oldSpan.getSize(), oldSpan.getScale(), oldSpan.isScript());
                    content.setSpan(newRightSpan, end, oldSpanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                content.removeSpan(oldSpan);

                EDAbsoluteSizeSpan replaceSpan = new EDAbsoluteSizeSpan(oldSpan.getSize(), oldSpan.getScale(), isSuperOP);
                content.setSpan(replaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else {
            content.setSpan(new EDAbsoluteSizeSpan(14.0f, initialScale, isSuperOP), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return content;
    }

    @Override
    public void deleteSelection() {
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "下划线");
        applyEditFormat(null, 256, -1);
    }

    /**
     * Sets one background color on [start, end), keeping the parts of older background spans that
     * lie outside the range.
     */
    public final Spannable applyBackgroundColor(Spannable editable, int start, int end, int bgColor) {
        BackgroundColorSpan[] spans = editable.getSpans(start, end, BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            int spanColor = span.getBackgroundColor();
            if (spanStart < start && spanStart >= 0) {
                BackgroundColorSpan newSpan = new BackgroundColorSpan(spanColor);
                // EXCLUSIVE_INCLUSIVE lets text typed at a span's end take its style, but not text
                // typed at its start.
                editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > end && spanEnd <= editable.length()) {
                BackgroundColorSpan newSpan = new BackgroundColorSpan(spanColor);
                editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            editable.removeSpan(span);
        }
        editable.setSpan(new BackgroundColorSpan(bgColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return editable;
    }

    @Override
    public void setTextStyle(int index) {
        applyEditFormat(null, 2048, index);
    }

    /**
     * Sets one foreground color on [start, end), keeping the outside parts of older color spans.
     */
    public final Spannable applyForegroundColor(Spannable editable, TextBlock block, int start, int end, int foreColor) {
        ForegroundColorSpan[] spans = editable.getSpans(start, end, ForegroundColorSpan.class);
        // When the block's format lacks mask 1024, split pieces whose color equals the parsed
        // "#303030" value get the block's default foreground color instead of keeping that value.
        boolean hasCommonForegroundColor = block != null && block.getTextFormat().hasMask(1024);
        for (ForegroundColorSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            int spanColor = span.getForegroundColor();

            int fontBaseColor = ColorUtil.parseColor("#303030");
            if (block != null && !hasCommonForegroundColor) {
                if (spanColor == fontBaseColor) {
                    double[] hslArray = new double[3];
                    ColorUtil.toHsl(spanColor, hslArray);
                    spanColor = ColorUtil.parseColor(block.getTextFormat().getDefaultChar().getForeColor());
                }
            }
            if (spanStart < start && spanStart >= 0) {
                ForegroundColorSpan newSpan = new ForegroundColorSpan(spanColor);
                editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > end && spanEnd <= editable.length()) {
                ForegroundColorSpan newSpan = new ForegroundColorSpan(spanColor);
                editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            editable.removeSpan(span);
        }
        editable.setSpan(new ForegroundColorSpan(foreColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return editable;
    }


    @Override
    public void applyStyledText(boolean restartEdit, SpannableString text) {
        // Without an active edit there is nothing to commit, only state to clear and the view's
        // edit state to turn off.
        if (editItem == null) {
            needSetStyle = false;
            editItem = null;
            edShapeEditView.setEditState(false);
            return;
        }
        if (!edShapeEditView.isEditing()) {
            needSetStyle = false;
            editItem = null;
            edShapeEditView.setEditState(false);
            return;
        }
        edShapeEditView.setEditState(false);
        EDViewUtils.hideKeyboard(edShapeEditView);
        edShapeEditView.setVisibility(View.GONE);
        edShapeEditView.clearFocus();
        edShapeEditView.setScaleX(scaleRate);
        edShapeEditView.setScaleY(scaleRate);

        // The clone is taken before editItem is cleared by resetEditState.
        restartEditItem = restartEdit ? editItem.clone() : null;
        // resetEditState runs only after the commit. The commit already holds the copy of the text
        // made in saveTextAsync.
        saveTextAsync(text).subscribe(() -> resetEditState());
    }

    /**
     * Adds deltaSize to each size span that overlaps the selection, clamped to the allowed range;
     * 12 with a delta of 2 gives 14. Parts outside the selection keep the old size. Characters
     * without any size span are left alone.
     */
    public final Spannable applyFontSize(Spannable editable, int selectStart, int selectEnd, int deltaSize) {
        CustomScriptSpan[] scriptSpans = editable.getSpans(selectStart, selectEnd, CustomScriptSpan.class);
        EDAbsoluteSizeSpan[] absSpans = editable.getSpans(selectStart, selectEnd, EDAbsoluteSizeSpan.class);
        if (absSpans.length > 0) {
            for (EDAbsoluteSizeSpan absSpan : absSpans) {
                float curSize = absSpan.getSize();
                float scriptSize = curSize + deltaSize;
                if (scriptSize > EDText.MaxTextSize) {
                    scriptSize = EDText.MaxTextSize;
                } else if (scriptSize < EDText.MinTextSize) {
                    scriptSize = EDText.MinTextSize;
                }
                int spanStart = editable.getSpanStart(absSpan);
                int spanEnd = editable.getSpanEnd(absSpan);

                CustomScriptSpan searchSpan = null;
                for (CustomScriptSpan scriptSpan : scriptSpans) {
                    int scriptStart = editable.getSpanStart(scriptSpan);
                    int scriptEnd = editable.getSpanEnd(scriptSpan);
                    // A script span that fully covers the size span marks it as a script size, and
                    // that script span is then rebuilt with the new size too.
                    if (scriptStart <= spanStart && scriptEnd >= spanEnd) {
                        absSpan.setScript(true);
                        searchSpan = scriptSpan;
                        break;
                    }
                }

                if (spanStart < selectStart && spanStart >= 0) {
                    EDAbsoluteSizeSpan newSpan = new EDAbsoluteSizeSpan(curSize, absSpan.getScale(), absSpan.isScript());
                    editable.setSpan(newSpan, spanStart, selectStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > selectEnd && spanEnd <= editable.length()) {
                    EDAbsoluteSizeSpan newSpan = new EDAbsoluteSizeSpan(curSize, absSpan.getScale(), absSpan.isScript());
                    editable.setSpan(newSpan, selectEnd, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                editable.removeSpan(absSpan);
                // The script span is split like the size span: its outside pieces are new spans of
                // the same kind, and its middle part gets a new value holding the new size.
                if (searchSpan != null && absSpan.isScript()) {
                    if (spanStart < selectStart && spanStart >= 0) {
                        editable.setSpan(toggleScriptSpan(searchSpan), spanStart, selectStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (spanEnd > selectEnd && spanEnd <= editable.length()) {
                        editable.setSpan(toggleScriptSpan(searchSpan), selectEnd, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    int scriptStart = editable.getSpanStart(searchSpan);
                    int scriptEnd = editable.getSpanEnd(searchSpan);
                    // The middle part is where the script span and the selection overlap. A script
                    // span on [3, 9) with a selection on [5, 12) gives [5, 9).
                    int insertStart = Math.max(scriptStart, selectStart);
                    int insertEnd = Math.min(scriptEnd, selectEnd);
                    editable.removeSpan(searchSpan);

                    CustomScriptSpan newScriptSpan = toggleScriptSpan(searchSpan);
                    newScriptSpan.getScriptSpanValue().setTextSize(scriptSize);
                    editable.setSpan(newScriptSpan, insertStart, insertEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    EDAbsoluteSizeSpan newSpan = new EDAbsoluteSizeSpan(scriptSize, absSpan.getScale(), absSpan.isScript());
                    editable.setSpan(newSpan, insertStart, insertEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                } else {
                    int insertStart = Math.max(spanStart, selectStart);
                    int insertEnd = Math.min(spanEnd, selectEnd);
                    // Only a non-empty overlap receives the new size.
                    if (insertEnd > insertStart) {
                        EDAbsoluteSizeSpan newSpan = new EDAbsoluteSizeSpan(scriptSize, absSpan.getScale(), absSpan.isScript());
                        editable.setSpan(newSpan, insertStart, insertEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        return editable;
    }

    @Override
    public EditItem getEditItem() {
        return restartEditItem;
    }


    /**
     * Sets fontSize on [start, end). check marks the span as script and skips clamping, while
     * plain sizes are clamped. Overlapping spans keep their size outside the range and pass their
     * scale to the new span. Without one, initialScale is used.
     */
    public final Spannable applyTextSize(Spannable editable, int start, int end, float fontSize, boolean check) {
        EDAbsoluteSizeSpan[] spans = editable.getSpans(start, end, EDAbsoluteSizeSpan.class);
        boolean isOverlap = spans.length > 0;
        if (isOverlap) {
            for (EDAbsoluteSizeSpan span : spans) {
                if (!check) {
                    if (fontSize > EDText.MaxTextSize) {
                        fontSize = EDText.MaxTextSize;
                    } else if (fontSize < EDText.MinTextSize) {
                        fontSize = EDText.MinTextSize;
                    }
                }

                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < start && spanStart >= 0) {
                    EDAbsoluteSizeSpan newSpan = new EDAbsoluteSizeSpan(span.getSize(), span.getScale(), span.isScript());
                    editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end && spanEnd <= editable.length()) {
                    EDAbsoluteSizeSpan newSpan = new EDAbsoluteSizeSpan(span.getSize(), span.getScale(), span.isScript());
                    editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                editable.removeSpan(span);
                EDAbsoluteSizeSpan setSpan = new EDAbsoluteSizeSpan(fontSize, span.getScale(), check);
                editable.setSpan(setSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else {
            EDAbsoluteSizeSpan newSpan = new EDAbsoluteSizeSpan(fontSize, initialScale, check);
            editable.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return editable;
    }

    @Override
    public void commitEdit() {
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "删除线");
        applyEditFormat(null, 512, -1);
    }

    /**
     * The first selected character decides the toggle. If [start, start + 1) is struck,
     * strikethrough is removed from the whole range. Otherwise it is added over the whole range,
     * even where part of it is already struck.
     */
    public final Spannable applyStrikethrough(Spannable editable, int start, int end) {
        StrikethroughSpan[] spans = editable.getSpans(start, start + 1, StrikethroughSpan.class);
        if (spans.length > 0) {
            spans = editable.getSpans(start, end, StrikethroughSpan.class);
            for (StrikethroughSpan span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < start && spanStart >= 0) {
                    StrikethroughSpan newSpan = new StrikethroughSpan();
                    editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end && spanEnd <= editable.length()) {
                    StrikethroughSpan newSpan = new StrikethroughSpan();
                    editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                editable.removeSpan(span);
            }
        } else {
            editable.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return editable;
    }


    @Override
    public void setEditItem(EditItem selectItem) {
        if (selectItem != null && edShapeEditView.isEditing()) {
            saveTextAsync(null).subscribe(() -> startEditingAfterCommit(selectItem));
        } else {
            // copyTextCommit is cached, so this subscription replays its completion instead of
            // running the commit again.
            copyTextCommit.subscribe(() -> startEditingAfterCommit(selectItem));
        }
    }

    /**
     * Writes every style of state onto [start, end). Bold and italic are set or cleared, underline
     * and strikethrough set or cleared, and colors applied only when given, followed by script and
     * size. Empty text returns null. An exception stops it partway and is ignored.
     */
    public final Spannable applyStateToText(Spannable editable, EditState state, int start, int end) {
        try {
            if (editable == null || editable.length() == 0) {
                return null;
            }
            applyStyleSpan(editable, start, end, Typeface.BOLD, state.isBold);
            applyStyleSpan(editable, start, end, Typeface.ITALIC, state.isItalic);

            applySpanClass(editable, UnderlineSpan.class, start, end, state.isUnderline);
            applySpanClass(editable, StrikethroughSpan.class, start, end, state.isStrikeThrough);
            if (!StringUtils.isEmpty(state.mForeColor)) {
                applyForegroundColor(editable, editItem.getEditItem().getText().getTextBlock(), start, end, ColorUtil.parseColor(state.mForeColor));
            }
            if (!StringUtils.isEmpty(state.mBackColor)) {
                applyBackgroundColor(editable, start, end, ColorUtil.parseColor(state.mBackColor));
            }
            applyScriptSpans(editable, start, end, state.isSuperScript, state.isSubScript, state.textSize);
            hasChangeEdit = true;
        } catch (Exception ignored) {
        }
        return editable;
    }

    @Override
    public void stopEditing() {
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "上下标");
        applyEditFormat(null, 65536, 2);
    }

    /**
     * Central dispatcher for the formatting codes, with value as each code's argument. 64 and 128
     * toggle bold and italic with value as the style bits. 256 is underline, 512 strikethrough,
     * 1024 foreground color, 2048 background color, 65536 superscript (value 1) or subscript
     * (value 2), and 16 a font size delta. block is used only for foreground color.
     */
    public final Spannable applyEditFormat(TextBlock block, int editFormatManage, int value) {
        Editable editable = edShapeEditView.getText();
        if (editable == null) {
            return new SpannableString("");
        }
        try {
            int selectionStart = edShapeEditView.getSelectionStart();
            int selectionEnd = edShapeEditView.getSelectionEnd();
            // Selection ends outside [0, length] fall back to 0.
            int start = selectionStart >= 0 && selectionStart <= editable.length() ? selectionStart : 0;
            int end = selectionEnd >= 0 && selectionEnd <= editable.length() ? selectionEnd : 0;
            if (start > editable.length()) {
                return editable;
            }
            if (start == end) {
                // Collapsed selection: remember the style for the next typed text
                needSetStyle = true;
                if (currState == null) {
                    currState = new EditState();
                }
                if (editFormatManage == 64) {
                    currState.isBold = !currState.isBold;
                } else if (editFormatManage == 128) {
                    currState.isItalic = !currState.isItalic;
                } else if (editFormatManage == 256) {
                    currState.isUnderline = !currState.isUnderline;
                } else if (editFormatManage == 512) {
                    currState.isStrikeThrough = !currState.isStrikeThrough;
                } else if (editFormatManage == 1024) {
                    currState.mForeColor = ColorUtil.toHex(value);
                } else if (editFormatManage == 2048) {
                    currState.mBackColor = ColorUtil.toHex(value);
                } else if (editFormatManage == 65536) {
                    if (value == 1) {
                        currState.isSuperScript = !currState.isSuperScript;
                        currState.isSubScript = false;
                    } else if (value == 2) {
                        currState.isSubScript = !currState.isSubScript;
                        currState.isSuperScript = false;
                    }
                } else if (editFormatManage == 16) {
                    currState.textSize += value;
                }
                // The caret offset marks the pending toggle so handleSelectionChanged leaves it
                // alone. A clone is posted so listeners never share the live state.
                currState.changeSelection = start;
                LiveDataBus.getInstance().with("bus_key_mindmap_span_state").post(currState.clone());
                return editable;
            } else {
                currState.changeSelection = -1;
            }
            Spannable result = null;
            if (editFormatManage == 64 ||
                    editFormatManage == 128) {
                result = toggleStyleSpan(editable, start, end, value);
            } else if (editFormatManage == 256) {
                result = applyUnderlineSpan(editable, start, end);
            } else if (editFormatManage == 512) {
                result = applyStrikethrough(editable, start, end);
            } else if (editFormatManage == 1024) {
                result = applyForegroundColor(editable, block, start, end, value);
            } else if (editFormatManage == 2048) {
                result = applyBackgroundColor(editable, start, end, value);
            } else if (editFormatManage == 65536) {
                if (value == 1) {
                    result = applySuperscriptSpan(editable, start, end);
                } else if (value == 2) {
                    result = applySubscriptSpan(editable, start, end);
                }
            } else if (editFormatManage == 16) {
                result = applyFontSize(editable, start, end, value);
            }
            if (result != null) {
                // The view's text is replaced with the edited spannable. The old selection is
                // restored only when both ends still fit within the result.
                edShapeEditView.setText(result);
                if (selectionStart > -1 && selectionStart <= result.length() && selectionEnd > -1 && selectionEnd <= result.length()) {
                    edShapeEditView.setSelection(selectionStart, selectionEnd);
                }
            }
            // Any ranged command counts as a change for the next commit.
            hasChangeEdit = true;
            return result;
        } catch (Exception ignored) {
        }
        return editable;

    }

    @Override
    public RectF getEditBounds() {
        if (editItem == null) {
            return null;
        }
        RectF bounds = null;
        if (editItem.isPlainItem()) {
            PointF pointF = editItem.getItemPoint();
            float[] bSize = editItem.getEditItem().getText().getEditSize();
            bounds = new RectF(pointF.x, pointF.y, pointF.x + bSize[0], pointF.y + bSize[1]);

        } else if (editItem.isTableCellEdit()) {
            PointF pointF = editItem.getItemPoint();
            pointF.x += editItem.getEditTableCell().getTopLeft().x;
            pointF.y += editItem.getEditTableCell().getTopLeft().y;
            bounds = new RectF(pointF.x, pointF.y, pointF.x + editItem.getEditTableCell().getCellWidth(), pointF.y + editItem.getEditTableCell().getCellHeight());
        }
        return bounds;
    }


    /**
     * Toggles one style bit (value 1 for bold, 2 for italic) over [start, end). Whether the first
     * selected character already carries the bit decides between removing and adding it.
     */
    public final Spannable toggleStyleSpan(Spannable editable, int start, int end, int style) {
        boolean hasStyle = false;
        StyleSpan[] spans = editable.getSpans(start, start + 1, StyleSpan.class);
        for (StyleSpan span : spans) {
            int check = span.getStyle() & style;
            if (check > 0) {
                hasStyle = true;
                break;
            }
        }
        spans = editable.getSpans(start, end, StyleSpan.class);
        // Removing: each span with the bit is cut out of the range. Its outside parts keep only
        // the toggled bit, and its other bits are re-added over its whole original range. A
        // bold-italic span on [0, 10) unbolded at [3, 6) yields bold on [0, 3) and [6, 10) plus
        // italic on [0, 10).
        if (hasStyle) {
            for (StyleSpan span : spans) {
                int check = span.getStyle() & style;
                if (check > 0) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    if (spanStart < start && spanStart >= 0) {
                        StyleSpan newSpan = new StyleSpan(style);
                        editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (spanEnd > end && spanEnd <= editable.length()) {
                        StyleSpan newSpan = new StyleSpan(style);
                        editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    editable.removeSpan(span);
                    if (span.getStyle() != style) {
                        int newStyle = span.getStyle() & (~style);
                        StyleSpan newSpan = new StyleSpan(newStyle);
                        editable.setSpan(newSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        } else {
            // Adding: spans without the bit are merged with it. boldStart and boldEnd track how
            // much of the range got the bit, starting empty at MAX_VALUE and 0.
            int boldStart = Integer.MAX_VALUE;
            int boldEnd = 0;
            for (StyleSpan span : spans) {
                int check = span.getStyle() & style;
                if (check == 0) {
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    editable.removeSpan(span);
                    // A span lying strictly inside the range gets the bit over its own range. A
                    // span reaching a range edge has its outside parts re-added unchanged, and the
                    // combined style is set over the whole range.
                    boolean isInside = spanStart > start && spanEnd < end;
                    if (spanStart < start) {
                        StyleSpan newSpan = new StyleSpan(span.getStyle());
                        editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (spanEnd > end) {
                        StyleSpan newSpan = new StyleSpan(span.getStyle());
                        editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (isInside) {
                        boldStart = Math.min(boldStart, spanStart);
                        boldEnd = Math.max(boldEnd, spanEnd);
                        StyleSpan newSpan = new StyleSpan(style | span.getStyle());
                        editable.setSpan(newSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        StyleSpan newSpan = new StyleSpan(style | span.getStyle());
                        editable.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        boldStart = start;
                        boldEnd = end;
                    }
                }
            }
            // When no merge covered the whole range, a span holding only the bit is laid over it.
            // With no spans at all, boldEnd 0 < boldStart MAX_VALUE triggers this.
            if (boldEnd < boldStart || boldStart > start || boldEnd < end) {
                StyleSpan newSpan = new StyleSpan(style);
                editable.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return editable;
    }

    /**
     * Sets or clears one style bit on [start, end) without toggling. The bit is first removed from
     * every overlapping span, splitting as in toggleStyleSpan, then added over the range when
     * change is true.
     */
    public final Spannable applyStyleSpan(Spannable editable, int start, int end, int style, boolean change) {
        StyleSpan[] spans = editable.getSpans(start, end, StyleSpan.class);
        for (StyleSpan span : spans) {
            int check = span.getStyle() & style;
            if (check > 0) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < start && spanStart >= 0) {
                    StyleSpan newSpan = new StyleSpan(style);
                    editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end && spanEnd <= editable.length()) {
                    StyleSpan newSpan = new StyleSpan(style);
                    editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                editable.removeSpan(span);
                if (span.getStyle() != style) {
                    int newStyle = span.getStyle() & (~style);
                    StyleSpan newSpan = new StyleSpan(newStyle);
                    editable.setSpan(newSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }

        if (change) {
            StyleSpan newSpan = new StyleSpan(style);
            editable.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return editable;
    }


    @Override
    public void insertText(CharSequence insertChar) {
        Editable editable = edShapeEditView.getText();
        if (!isEditing() || editable == null) {
            return;
        }
        int start = edShapeEditView.getSelectionStart();
        int end = edShapeEditView.getSelectionEnd();
        if (start < 0) {
            start = editable.length();
            end = start;
        }
        editable.replace(start, end, insertChar);
        edShapeEditView.setText(editable);
        edShapeEditView.setSelection(Math.max(start + insertChar.length(), 0));
    }

    @Override
    public void cancelEdit() {
        edShapeEditView.clearFocus();
    }


    /**
     * Generic set-or-clear for span classes that have a public no-argument constructor;
     * UnderlineSpan and StrikethroughSpan are used here. New spans are created by reflection. Any
     * failure is swallowed and can leave the range only partly changed.
     */
    public final Spannable applySpanClass(Spannable editable, Class<? extends CharacterStyle> spanClass, int start, int end, boolean has) {
        try {
            CharacterStyle[] spans = editable.getSpans(start, end, spanClass);
            for (CharacterStyle span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < start && spanStart >= 0) {
                    CharacterStyle underlineSpan = spanClass.newInstance();
                    editable.setSpan(underlineSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end && spanEnd <= editable.length()) {
                    CharacterStyle newSpan = spanClass.newInstance();
                    editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                editable.removeSpan(span);
            }

            if (has) {
                CharacterStyle underlineSpan = spanClass.newInstance();
                editable.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception ignored) {

        }
        return editable;
    }

    @Override
    public void pasteText() {
        BaseStatisticsUtils.reportEventWithParam("content_edit_click", "edit_type_click", "斜体");
        applyEditFormat(null, 128, 2);
    }

    /**
     * Superscript in the range is cut out first. Then any subscript in the range is cut out too,
     * which toggles it off. If there was none, a subscript span with currState's styles is added
     * and the range's size spans are marked as script.
     */
    public final Spannable applySubscriptSpan(Spannable editable, int start, int end) {
        CustomSubscriptSpan[] subSpans = editable.getSpans(start, end, CustomSubscriptSpan.class);
        CustomSuperscriptSpan[] superSpans = editable.getSpans(start, end, CustomSuperscriptSpan.class);
        for (CustomScriptSpan span : superSpans) {
            // Runs once per span found, and each call clears the script mark on the size spans of
            // the whole range.
            applyAbsoluteSizeExclusive(editable, start, end, false);
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (spanStart < start && spanStart >= 0) {
                CustomSuperscriptSpan newSpan = new CustomSuperscriptSpan(span.getScriptSpanValue().clone());
                editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > end && spanEnd <= editable.length()) {
                CustomSuperscriptSpan newSpan = new CustomSuperscriptSpan(span.getScriptSpanValue().clone());
                editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            editable.removeSpan(span);
        }
        if (subSpans.length > 0) {
            for (CustomScriptSpan span : subSpans) {
                applyAbsoluteSizeExclusive(editable, start, end, false);
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < start && spanStart >= 0) {
                    CustomSubscriptSpan newSpan = new CustomSubscriptSpan(span.getScriptSpanValue().clone());
                    editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end && spanEnd <= editable.length()) {
                    CustomSubscriptSpan newSpan = new CustomSubscriptSpan(span.getScriptSpanValue().clone());
                    editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                editable.removeSpan(span);
            }
        } else {
            ScriptSpanValue spanValue = new ScriptSpanValue(currState.textSize,
                    currState.isBold, currState.isItalic, currState.isUnderline, currState.isStrikeThrough,
                    currState.mForeColor, currState.mBackColor, initialScale);
            CustomSubscriptSpan subScript = new CustomSubscriptSpan(spanValue);
            editable.setSpan(subScript, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            applyAbsoluteSizeExclusive(editable, start, end, true);
        }
        return editable;
    }

    @Override
    public void copyText() {
        // Commits without a restart item, then hides the view through alpha 0 and resets the
        // scale. The next edit waits for the commit in setEditItem.
        if (editItem != null && edShapeEditView.isEditing()) {
            needSetStyle = false;
            // cache() runs the commit once, on the first subscription, and replays the result to
            // later subscribers such as setEditItem.
            copyTextCommit = saveTextAsync(null).cache();
            // The commit reads initialScale when it runs, so the field is reset to 1 only after it
            // has completed.
            copyTextCommit.subscribe(() -> initialScale = 1);
            scaleRate = 1;
            edShapeEditView.setAlpha(0);
            edShapeEditView.setScaleX(scaleRate);
            edShapeEditView.setScaleY(scaleRate);
        }
        // Cleared whether or not a commit was started, since the commit already holds its own copy
        // of the item.
        editItem = null;
        edShapeEditView.setEditState(false);
    }

    /**
     * Mirror of applySubscriptSpan with superscript and subscript swapped.
     */
    public final Spannable applySuperscriptSpan(Spannable editable, int start, int end) {
        CustomSuperscriptSpan[] superSpans = editable.getSpans(start, end, CustomSuperscriptSpan.class);
        CustomSubscriptSpan[] subSpans = editable.getSpans(start, end, CustomSubscriptSpan.class);
        for (CustomScriptSpan span : subSpans) {
            applyAbsoluteSizeExclusive(editable, start, end, false);
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (spanStart < start && spanStart >= 0) {
                CustomSubscriptSpan newSpan = new CustomSubscriptSpan(span.getScriptSpanValue().clone());
                editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (spanEnd > end && spanEnd <= editable.length()) {
                CustomSubscriptSpan newSpan = new CustomSubscriptSpan(span.getScriptSpanValue().clone());
                editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            editable.removeSpan(span);
        }
        if (superSpans.length > 0) {
            for (CustomScriptSpan span : superSpans) {
                applyAbsoluteSizeExclusive(editable, start, end, false);
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < start && spanStart >= 0) {
                    CustomSuperscriptSpan newSpan = new CustomSuperscriptSpan(span.getScriptSpanValue().clone());
                    editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end && spanEnd <= editable.length()) {
                    CustomSuperscriptSpan newSpan = new CustomSuperscriptSpan(span.getScriptSpanValue().clone());
                    editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                editable.removeSpan(span);
            }
        } else {
            ScriptSpanValue spanValue = new ScriptSpanValue(currState.textSize,
                    currState.isBold, currState.isItalic, currState.isUnderline, currState.isStrikeThrough,
                    currState.mForeColor, currState.mBackColor, initialScale);
            CustomSuperscriptSpan superScript = new CustomSuperscriptSpan(spanValue);
            editable.setSpan(superScript, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            applyAbsoluteSizeExclusive(editable, start, end, true);
        }
        return editable;
    }

    @Override
    public void setEditPoint(float x, float y) {
        refreshEditViewState(false);
    }


    /**
     * Same first-character toggle as applyStrikethrough, applied to underline.
     */
    public final Spannable applyUnderlineSpan(Spannable editable, int start, int end) {
        UnderlineSpan[] spans = editable.getSpans(start, start + 1, UnderlineSpan.class);
        if (spans.length > 0) {
            spans = editable.getSpans(start, end, UnderlineSpan.class);
            for (UnderlineSpan span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart < start && spanStart >= 0) {
                    UnderlineSpan newSpan = new UnderlineSpan();
                    editable.setSpan(newSpan, spanStart, start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (spanEnd > end && spanEnd <= editable.length()) {
                    UnderlineSpan newSpan = new UnderlineSpan();
                    editable.setSpan(newSpan, end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                editable.removeSpan(span);
            }
        } else {
            editable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return editable;
    }

    @Override
    public void setEditMode(int mode) {
        if (editItem == null) return;
        if (editItem.isPlainItem() && editItem.getEditItem().getText() != null) {
            applyEditFormat(editItem.getEditItem().getText().getTextBlock(), 1024, mode);
        }
    }

    /**
     * Loads the current item into the edit view and makes it visible. It sets sizes from the page
     * zoom, fills the text and pending style, picks the background, schedules focus, and prepares
     * undo recording. It returns without effect when no item is set.
     */
    public final void showEditView() {
        if (editItem == null) {
            return;
        }
        edShapeEditView.setActiveShape(editItem);
        edShapeEditView.setEditState(true);
        // The item's id marks it as the one under edit until commitEditText resets the marker to
        // 0.
        EditModeConst.currEditShapeId.set(editItem.getEditItem().getId());
        EDDrawCacheManager.getInstance().clearCaches();
        EDDocument document = editItem.getEditItem().getPage().getDocument();
        float scale = document.getDocAider().getActivePage().getZoom();
        edShapeEditView.updateLayout(true);
        // Zoom divided by density; zoom 3 on density 2 gives 1.5. The styled text below is built
        // with this same value, and commitEditText reuses it, so span sizes convert back
        // consistently.
        initialScale = scale / UnitUtil.getDensity();
        scaleRate = 1;
        edShapeEditView.setScaleX(scaleRate);
        edShapeEditView.setScaleY(scaleRate);
        edShapeEditView.setVisibility(View.VISIBLE);

        if (editItem.isPlainItem()) {
            TextBlock textBlock = editItem.getEditItem().getText().getTextBlock();
            if (textBlock != null) {
                float noteTextSize = textBlock.getFontSize();
                // Font size times zoom, in pixels.
                edShapeEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, noteTextSize * scale);
                Spannable editableContent = textBlock.buildStyledText(document, scale / UnitUtil.getDensity(), true);
                // Baseline for the change test in commitEditText.
                nodeTextContent = editableContent.toString();
                // In pre-setting mode, defaults are loaded and armed only for empty text, so the
                // first typed characters take them. Otherwise defaults are always loaded, and
                // their foreground color becomes the view's text color.
                if (EDShapeEditControllerImpl.isPreSettingMode) {
                    if (editableContent.length() <= 0) {
                        needSetStyle = true;
                        loadEditState(textBlock);
                    }
                } else {
                    loadEditState(textBlock);
                    edShapeEditView.setTextColor(ColorUtil.parseColor(currState.mForeColor));
                }
                // Must be set before setText, because the onTextChanged that setText causes would
                // otherwise mark the item dirty.
                isFirstTextChange = true;
                applyFontToText(editableContent);
                setLineSpacingCompat(edShapeEditView, 0.0f,  textBlock.getLineHeight());
                edShapeEditView.setText(editableContent);

                // Text equal to the item's type name is fully selected so typing replaces it.
                // Otherwise the caret goes to the end.
                if (shouldSelectAllText(editableContent)) {
                    edShapeEditView.setSelection(0, editableContent.length());
                } else {
                    edShapeEditView.setSelection(editableContent.length());
                }
            }
        } else if (editItem.isTableCellEdit()) {
            float textSize = editItem.getEditTable().getTableTextSize();
            edShapeEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
            CharSequence textBlock = editItem.getEditTableCell().buildText(scale / UnitUtil.getDensity());
            nodeTextContent = textBlock.toString();
            edShapeEditView.setTextColor(ColorUtil.parseColor(editItem.getEditTable().getTableTextColor()));
            // Table cells use the controller's fixed multiplier instead of a block line height.
            setLineSpacingCompat(edShapeEditView, 0.0f, lineSpacing);
            edShapeEditView.setText(textBlock);
            edShapeEditView.setSelection(textBlock.length());
        }
        shouldSelectAll = false;
        int color = resolveEditColor(editItem);
        edShapeEditView.setBackgroundColor(color);

        // Reverses the alpha 0 set by copyText.
        edShapeEditView.setAlpha(1);
        // Focus is requested after a 1 ms post. Gaining it shows the keyboard through
        // onFocusChanged.
        edShapeEditView.postDelayed(this::requestEditFocus, 1);

        if (editItem.isPlainItem()) {
            // The undo action covers the item and every child that carries text. commitEditText
            // pushes it only when the edit changed something.
            Vector<EDItem> eItem = new Vector<>();
            eItem.add(editItem.getEditItem());
            for (int i = 0; i < editItem.getEditItem().getChildCount(); i++) {
                EDItem item = ((EDObject) editItem.getEditItem().getChildren().get(i)).asItem();
                if (item != null && item.hasText()) {
                    eItem.add(item);
                }
            }

            textAction = new TextFormatAction(eItem, 1048560, ActionManager.getUndoString(44));
            for (EDItem item : eItem) {
                if (item.getContainerShape() != null) {
                    item.getContainerShape().prepareTextEdit();
                }
            }
        } else if (editItem.isTableCellEdit()) {
            editItem.getEditTable().recordEditAction(editItem.getEditItem().getPage(), editItem.getEditItem());
        }
    }

    /**
     * Only plain items and table cells can be edited. It clears the restart item and change flags,
     * then shows the view. An exception while showing is printed and swallowed, and editItem stays
     * set.
     */
    public final void startEditing(EditItem edItem) {
        if (edItem == null) {
            return;
        }
        if (!edItem.isPlainItem() && !edItem.isTableCellEdit()) {
            return;
        }

        this.editItem = edItem;
        this.restartEditItem = null;
        hasChangeEdit = false;
        needSetStyle = false;
        try {
            showEditView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
