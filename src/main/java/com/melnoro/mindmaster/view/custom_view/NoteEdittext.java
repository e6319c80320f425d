/*
 * Rich-text note editor built on AppCompatEditText. It keeps a note's styled text in its Editable
 * and reports the formatting at the cursor to an OnNoteListener. Bulleted and numbered lines are a
 * placeholder character at the line start, covered by an EDBulletSpan. The TextWatcher callbacks
 * snapshot the text before each edit; a typed newline, or a one-character deletion at a
 * placeholder, posts a rebuild that edits that snapshot, renumbers bullets through
 * assignBulletIndexes and writes the result back with replaceContent. Color, font-size and
 * ordered-list actions split existing spans around the selection and mark the view as modified,
 * while the input filter and the wrapped InputConnection rebuild the note's text block when text
 * first enters an empty field.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.CustomScriptSpan;
import com.melnoro.edbean.edobject.text.CustomSubscriptSpan;
import com.melnoro.edbean.edobject.text.CustomSuperscriptSpan;
import com.melnoro.edbean.edobject.text.EDAbsoluteSizeSpan;
import com.melnoro.edbean.edobject.text.EDBullet;
import com.melnoro.edbean.edobject.text.EDBulletSpan;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextUtil;
import com.melnoro.edbean.edobject.text.ResizableImageSpan;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.BusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NoteEdittext extends AppCompatEditText implements TextWatcher {

    /**
     * Touch-down coordinates, used to hit-test image spans.
     */
    private float startX;
    private float startY;
    /**
     * Image span under the current touch. It is set on ACTION_DOWN and cleared on ACTION_UP; while
     * it is set, context-menu actions other than paste are reported as handled without running.
     */
    private ResizableImageSpan currentImageSpan;
    /**
     * Range replaced by the last newline edit, saved by handleNewlineInput for the posted
     * rebuildBulletSpan call.
     */
    private int start;
    private int end;
    boolean isModified;
    private EDNote note;
    /**
     * The first afterTextChanged call is swallowed, so the first text change after construction
     * does not set isModified.
     */
    boolean isFirst = true;
    /**
     * Copy of the text after the latest change or formatting action, returned by
     * getLastSpanString.
     */
    SpannableStringBuilder lastSpanString;
    String mediaPath;
    /**
     * While false, the input filter treats text entering an empty field as the note's first
     * content. The filter, the input connection and setCurrentAddFontSize set it to true;
     * afterTextChanged resets it to false after every later change.
     */
    boolean commitText;
    private OnNoteListener onNoteListener;
    BusEvent.EditState editState;
    /**
     * Offset added to EDText.MinTextSize and MaxTextSize to form the size bounds, and passed to
     * the note when its spanned text is built. currentBulletAddFontSize is added to the note's
     * font size for bullet spans.
     */
    int currentAddFontSize = 6;
    int currentBulletAddFontSize = 6;
    /**
     * ix values handed out by getNewIx, so that later calls skip them. setCurrentAddFontSize
     * reloads it from the note's bullet ids.
     */
    private List<Integer> ixList;
    /**
     * Text the view is about to produce itself. onTextChanged ignores a newline when the new text
     * equals it, and ignores a deletion when the pre-change text equals it. The posted rebuilds
     * set it back to null when they finish.
     */
    private String processText;
    /**
     * Spanned copy taken in beforeTextChanged. The newline and backspace handlers rebuild from
     * this pre-edit copy, not from the live text.
     */
    SpannableStringBuilder stringBuilder;
    String beforeText;

    public NoteEdittext(Context context) {
        super(context);
        ixList = new ArrayList<>();
        initListeners();
    }

    public NoteEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        ixList = new ArrayList<>();
        initListeners();
    }

    public NoteEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ixList = new ArrayList<>();
        initListeners();
    }

    /**
     * Copies the bullet type and indent from the span and stores ix, the key under which
     * assignBulletIndexes groups lines into one list.
     */
    public final EDBullet createBullet(EDBulletSpan bulletSpan, int ix) {

        EDBullet bullet = new EDBullet();
        bullet.setBullet(bulletSpan.getBullet());
        bullet.setIndent(bulletSpan.getIndent());
        bullet.setIx(ix);
        return bullet;
    }

    /**
     * Static accessors through which the posted runnables, the input filter and the input
     * connection reach this instance's state.
     */
    public static EDNote getNote(NoteEdittext n) {
        return n.note;
    }

    public static void refreshBullets(NoteEdittext n, SpannableStringBuilder builder) {
        n.assignBulletIndexes(builder);

    }

    public static String setProcessText(NoteEdittext n, String processText) {
        return n.processText = processText;
    }

    public static boolean rebuildPendingBullets(NoteEdittext n, SpannableStringBuilder builder) {
        return n.rebuildBulletSpan(builder);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Wraps the framework connection so that committed text passes through
        // MyInputConnection.commitText first.
        return new MyInputConnection(connection, false);
    }

    public void setRichTextInterface(RichTextInterface richTextInterface) {
        this.richTextInterface = richTextInterface;
    }

    /*
     * Return clipboard content
     * */
    private String getClipboardText() {
        // Reads only the first clip item. It returns null when there is no clip or no text, or
        // when reading the clipboard throws.
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard != null && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext());

                return text != null ? text.toString() : null;
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Generate a new ix value
     */
    private int getNewIx() {
        // Starts from the active document's format map ID and counts upward past any id already in
        // the document's list format map or already handed out here. For example, if the map ID is
        // 3, the map holds 3 and ixList holds 4, the result is 5. Without an active document the
        // result is 1. Every result is added to ixList.
        int i = 1;
        EDDocument d = DocManager.getActiveDocument();
        if (d != null) {
            i = d.getFormatManager().getFmtMapID();
            SparseArray<?> sparseArray = d.getFormatManager().getListFormatMap();
            while (sparseArray.indexOfKey(i) > -1 || ixList.contains(i)) {
                i++;
            }
        }
        ixList.add(i);
        return i;
    }

    /**
     * Get the selected start and end positions
     */
    private int[] getSelections() {
        // A negative position becomes 0 and a backwards selection is swapped, so callers get start
        // <= end.
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        if (selectionStart < 0) selectionStart = 0;
        if (selectionEnd < 0) selectionEnd = 0;
        if (selectionStart > selectionEnd) {
            int t = selectionStart;
            selectionStart = selectionEnd;
            selectionEnd = t;
        }
        return new int[]{selectionStart, selectionEnd};
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The snapshot is refreshed on every change. After the first change, each edit marks the
        // note as modified and re-arms the filter's first-content branch.
        lastSpanString = new SpannableStringBuilder(s);
        if (isFirst) {
            isFirst = false;
            return;
        }
        isModified = true;
        commitText = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Kept with its spans, because the placeholder handlers need the line layout as it was
        // before the keystroke.
        beforeText = s.toString();
        stringBuilder = new SpannableStringBuilder(s);

    }

    /**
     * Saves the replaced range and defers the rebuild with post, so that the Editable is replaced
     * only after the current change has been delivered. The rebuild edits the pre-change snapshot,
     * which lacks the typed newline: rebuildBulletSpan inserts its own newline and placeholder,
     * and replaceContent overwrites the live text. When no bullet touches the edited line, nothing
     * is replaced and the typed newline stays.
     */
    public final void handleNewlineInput(CharSequence s, int start, int before, int count) {

        this.start = start;
        this.end = start + before;
        this.processText = s.toString();
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (rebuildPendingBullets(NoteEdittext.this, stringBuilder)) {
                        refreshBullets(NoteEdittext.this, stringBuilder);
                        replaceContent(stringBuilder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleared in finally, even after an exception, so that later keystrokes are
                    // handled again.
                    setProcessText(NoteEdittext.this, null);
                }
            }
        });
    }

    /**
     * Deferred removal of a bullet in the pre-change snapshot. It drops the bullet spans covering
     * index, deletes that character (the placeholder), renumbers, writes the snapshot back and
     * puts the cursor where the character was. When no bullet span covers index, the snapshot is
     * discarded and the live edit stands.
     */
    public final void removeBulletAt(
            final SpannableStringBuilder stringBuilder, final int index) {
        processText = stringBuilder.toString();
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    EDBulletSpan[] spans = stringBuilder.getSpans(index, index + 1, EDBulletSpan.class);
                    if (spans.length != 0) {
                        for (EDBulletSpan span : spans) {
                            stringBuilder.removeSpan(span);
                        }
                        stringBuilder.delete(Math.max(index, 0), Math.min(index + 1, stringBuilder.length()));
                        refreshBullets(NoteEdittext.this, stringBuilder);
                        replaceContent(stringBuilder);
                        setSelection(Math.min(index, stringBuilder.length()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    setProcessText(NoteEdittext.this, null);
                }
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A single inserted newline goes to handleNewlineInput. Any other change that removed
        // exactly one character, including one character replaced by others, is checked for a
        // bullet placeholder.
        if (count == 1 && s.charAt(start) == '\n' && !Objects.equals(s.toString(), processText)) {
            handleNewlineInput(s, start, before, count);

        } else if (before == 1 && !Objects.equals(beforeText, processText)) {
            // Backspace
            if (s.length() > start && s.charAt(start) == TextBlock.placeholder && stringBuilder != null) {
                // The deleted character was the newline in front of a bullet line. For example,
                // the pre-change text "a\n•b" (• being the placeholder) becomes "a•b" after
                // deleting at 1. The snapshot's placeholder at 2 is removed instead, giving
                // "a\nb", so the line keeps its break and loses its bullet.
                if (stringBuilder.length() > start && stringBuilder.charAt(start) == '\n') {
                    removeBulletAt(stringBuilder, start + 1);
                    return;
                }
            }


            if (stringBuilder != null) {
                // The deleted character was itself a placeholder. In the snapshot it still sits at
                // start, so it is removed there together with its bullet span.
                if (stringBuilder.length() > start && stringBuilder.charAt(start) == TextBlock.placeholder) {
                    removeBulletAt(stringBuilder, start);
                }
            }
        }
    }

    public final boolean rebuildBulletSpan(final SpannableStringBuilder spannableStringBuilder) {
        // Orders the saved replaced range; i is where the new line break goes.
        int i = this.start, i2 = this.end;
        if (i < 0) i = 0;
        if (i2 < 0) i2 = 0;

        if (i > i2) {
            int t = i;
            i = i2;
            i2 = t;
        }


        String contentWithoutBullet = spannableStringBuilder.toString();


        String[] lines = contentWithoutBullet.split("\n", -1);
        int start = 0;
        int end = 0;

        // With a collapsed range, start and end become the bounds of the line holding i. In
        // "•ab\n•cd" with i = 5, the first line spans 0..3, the second starts at 4, and end
        // becomes 7. The raw range is kept only if i lies past the end of the text.
        if (i == i2) {
            boolean found = false;
            for (int i1 = 0; i1 < lines.length; i1++) {
                if (i <= start + lines[i1].length()) {
                    end = start + lines[i1].length();
                    found = true;
                    break;
                }
                start += lines[i1].length() + 1;
            }
            if (!found) {
                start = i;
                end = i2;
            }
        } else {
            // With a non-empty range, start widens back to the start of its line and end widens to
            // the end of the line that holds it.
            start = i;
            end = i2;
            boolean findS = false;
            boolean findE = false;
            int start2 = 0;
            for (int i1 = 0; i1 < lines.length; i1++) {

                if (!findS && start <= start2 + lines[i1].length()) {
                    start = start2;
                    findS = true;
                }

                if (!findE && end >= start2 && end <= start2 + lines[i1].length()) {
                    end = start2 + lines[i1].length();
                    findE = true;
                }
                start2 += lines[i1].length() + 1;
            }

            contentWithoutBullet = contentWithoutBullet.substring(start, end);
        }

        EDBulletSpan[] spanz;
        // Without any bullet span in these lines the method returns false, and the caller leaves
        // the typed newline as it is.
        if ((spanz = spannableStringBuilder.getSpans(start, end, EDBulletSpan.class)).length == 0) {
            // no bullet span in the affected lines
            return false;
        }

        int bulletStart = 0, bulletEnd = 0;

        // The bullet at the line start is the template for the new line. Its bounds are read
        // before the spans are removed, because getSpanStart returns -1 for a detached span.
        EDBulletSpan[] startSpans = spannableStringBuilder.getSpans(start, start, EDBulletSpan.class);
        EDBulletSpan startSpan = startSpans.length > 0 ? startSpans[0] : null;
        if (startSpan != null) {
            bulletStart = spannableStringBuilder.getSpanStart(startSpans[0]);
            bulletEnd = spannableStringBuilder.getSpanEnd(startSpans[0]);
        }

        for (EDBulletSpan edBulletSpan : spanz) {
            spannableStringBuilder.removeSpan(edBulletSpan);
        }

        if (startSpan != null && bulletStart != -1 && bulletEnd != -1 && bulletEnd >= bulletStart) {

            // A selection replaced by Enter is deleted first, and end moves back by the deleted
            // length so it still marks the line end.
            if (i2 > i) {
                spannableStringBuilder.delete(i, i2);
                end -= i2 - i;
            }

            EDBulletSpan bulletSpan = new EDBulletSpan();
            bulletSpan.copyFrom(startSpan);

            // Text before the cursor gets a bullet with the same settings. When the cursor sits at
            // the line start this part is empty and gets no span.
            if (i > start) {
                spannableStringBuilder.setSpan(bulletSpan, start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Number of characters from the cursor to the line end; these move to the new line.
            int span = end - i;
            int bulletType = bulletSpan.getBullet();
            int scaleMajor = bulletSpan.getIndent();
            int ix = bulletSpan.getIx();
            String colorStr = "#303030";

            // Cursor before the placeholder at the line start. Inserting placeholder plus "\n"
            // pushes a new empty bulleted line above: "•ab" with i = 0 becomes "•\n•ab". The first
            // span covers the new placeholder, the second covers [2,5), and the cursor goes to 3,
            // after the original line's placeholder.
            if (start == i && spannableStringBuilder.charAt(i) == TextBlock.placeholder) {
                // Cursor at the beginning of line
                final String placeholder = TextBlock.placeholder + "\n";

                spannableStringBuilder.insert(i, placeholder);

                EDTextUtil.insertBulletSpanIntoBuilder(spannableStringBuilder, bulletType, scaleMajor, ix, i, i + placeholder.length() - 1, note.getTextBlock().getFontSize() + currentBulletAddFontSize, colorStr, startSpan.getScale());

                EDTextUtil.insertBulletSpanIntoBuilder(spannableStringBuilder, bulletType, scaleMajor, ix, i + placeholder.length(), i + placeholder.length() + span, note.getTextBlock().getFontSize() + currentBulletAddFontSize, colorStr, startSpan.getScale());

                i += placeholder.length() + 1;

                setSelection(Math.min(i, spannableStringBuilder.length() - 1));

            } else {
                // Cursor at the end of line
                final String placeholder = "\n" + TextBlock.placeholder;

                spannableStringBuilder.insert(i, placeholder);

                span += placeholder.length();

                EDTextUtil.insertBulletSpanIntoBuilder(spannableStringBuilder, bulletType, scaleMajor, ix, i + 1, i + span, note.getTextBlock().getFontSize() + currentBulletAddFontSize, colorStr, startSpan.getScale());


                i += placeholder.length();

                setSelection(Math.min(i, spannableStringBuilder.length() - 1));
            }
        }
        // Returns true whenever the lines held a bullet span, including the case where no template
        // was found at the line start and the spans were only removed.
        return true;
    }

    /**
     * A collapsed selection recolors the whole text. An empty color string falls back to the fixed
     * default color string.
     */
    public void setColorForSelection(String colorStr) {
        isModified = true;
        if (TextUtils.isEmpty(colorStr)) {
            colorStr = "#303030";
        }
        int[] se = getSelections();
        int start = se[0], end = se[1];
        Editable s = getEditableText();
        if (start == end) {
            start = 0;
            end = s.length();
        }
        // Each old color span overlapping the range is split. The parts outside the range get new
        // spans with the old color before the original is removed, so the new span is the only
        // color inside the range. A part whose color equals the fixed default takes the note's
        // default character color instead, when that color is set.
        ForegroundColorSpan[] spanz = s.getSpans(start, end, ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spanz) {
            int subStart = s.getSpanStart(span), subEnd = s.getSpanEnd(span);
            int color = span.getForegroundColor();
            if (color == ColorUtil.parseColor("#303030") && !TextUtils.isEmpty(note.getTextBlock().getTextFormat().getDefaultChar().getForeColor())) {
                double[] hsl = new double[3];
                ColorUtil.toHsl(color, hsl);
                color = ColorUtil.parseColor(note.getTextBlock().getTextFormat().getDefaultChar().getForeColor());
            }
            if (subStart < start && subStart >= 0) {
                s.setSpan(new ForegroundColorSpan(color), subStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (subEnd > end && subEnd <= s.length()) {
                s.setSpan(new ForegroundColorSpan(color), end, subEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            s.removeSpan(span);
        }
        // EXCLUSIVE_INCLUSIVE lets text typed at the range end take the new color.
        s.setSpan(new ForegroundColorSpan(ColorUtil.parseColor(colorStr)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        if (onNoteListener != null) {
            onNoteListener.onEditStateChanged(buildEditState(Math.min(start, s.length()), Math.min(end, s.length())));
        }
        lastSpanString = new SpannableStringBuilder(s);
    }

    /**
     * Adds value to every size span overlapping the selection. When the selection holds no size
     * span, a base size is applied instead.
     */
    public void changeFontSize(int value) {
        isModified = true;
        int[] se = getSelections();
        int start = se[0], end = se[1];
        Editable s = getText();
        CustomScriptSpan[] scriptSpans = s.getSpans(start, end, CustomScriptSpan.class);
        EDAbsoluteSizeSpan[] sizeSpan = s.getSpans(start, end, EDAbsoluteSizeSpan.class);

        boolean c1 = sizeSpan.length > 0;

        if (c1) {
            for (EDAbsoluteSizeSpan sp : sizeSpan) {
                // Growth stops at EDText.MaxTextSize + currentAddFontSize and shrinking stops at
                // MinTextSize + currentAddFontSize. For example, size 20 with value +2 gives 22
                // unless the upper bound is lower. A step in one direction does not pull back a
                // size lying outside the other bound.
                float size = sp.getFontSize(), size1;
                size1 = size + value;
                if (value > 0 && size1 > EDText.MaxTextSize + currentAddFontSize) {
                    size1 = EDText.MaxTextSize + currentAddFontSize;
                }
                if (value < 0 && size1 < EDText.MinTextSize + currentAddFontSize) {
                    size1 = EDText.MinTextSize + currentAddFontSize;
                }
                int subStart = s.getSpanStart(sp), subEnd = s.getSpanEnd(sp);
                CustomScriptSpan scriptSpan = null;
                // A script span that fully encloses this size span marks it as script, so the new
                // size is also written into that script span.
                for (CustomScriptSpan scriptSpan1 : scriptSpans) {
                    int subStart1 = s.getSpanStart(scriptSpan1), subEnd1 = s.getSpanEnd(scriptSpan1);
                    if (subStart1 <= subStart && subEnd1 >= subEnd) {
                        scriptSpan = scriptSpan1;
                        sp.setScript(true);
                        break;
                    }
                }

                // The parts of the old span outside the selection keep the old size before the
                // original is removed.
                if (subStart < start && subStart >= 0) {
                    s.setSpan(new EDAbsoluteSizeSpan(size, sp.getScale(), sp.isScript()), subStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (subEnd > end && subEnd <= s.length()) {
                    s.setSpan(new EDAbsoluteSizeSpan(size, sp.getScale(), sp.isScript()), end, subEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                s.removeSpan(sp);

                if (scriptSpan != null && sp.isScript()) {
                    //直接改变
                    if (subStart < start && subStart >= 0) {
                        // 剩余的scriptSpan覆盖前半部分span
                        s.setSpan(copyScriptSpan(scriptSpan), subStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (subEnd > end && subEnd <= s.length()) {
                        // 剩余的scriptSpan覆盖后半部分span
                        s.setSpan(copyScriptSpan(scriptSpan), end, subEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    // The overlap of the script span with the selection gets a copy whose script
                    // value carries the new size, plus a matching size span.
                    int ss1 = s.getSpanStart(scriptSpan), ee1 = s.getSpanEnd(scriptSpan);
                    int s1 = Math.max(ss1, start);
                    int e1 = Math.min(ee1, end);
                    s.removeSpan(scriptSpan);

                    CustomScriptSpan scriptSpan1 = copyScriptSpan(scriptSpan);
                    scriptSpan1.getScriptSpanValue().setTextSize(size1);
                    s.setSpan(scriptSpan1, s1, e1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    s.setSpan(new EDAbsoluteSizeSpan(size1, sp.getScale(), sp.isScript()), s1, e1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                } else {
                    // Without a script span the new size goes to the overlap only; an empty
                    // overlap gets nothing.
                    int s1 = Math.max(subStart, start);
                    int e1 = Math.min(subEnd, end);
                    //如果没有script，则根据size来设置
                    if (e1 > s1) {
                        s.setSpan(new EDAbsoluteSizeSpan(size1, sp.getScale(), sp.isScript()), s1, e1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
            // The content is written back from a copy, then the selection is set again, clamped to
            // the text length.
            replaceContent(new SpannableStringBuilder(s));

            setSelection(Math.min(start, s.length()), Math.min(end, s.length()));

            if (onNoteListener != null) {
                onNoteListener.onEditStateChanged(buildEditState(Math.min(start, s.length()), Math.min(end, s.length())));
            }

        } else {
            // When the selection holds no size span and the whole text has none, the whole text
            // gets the base size MinTextSize + currentAddFontSize. A positive step then gives the
            // selection base plus value; a negative step leaves only the base. The listener is not
            // notified in this branch.
            EDAbsoluteSizeSpan[] sizeSpan1 = s.getSpans(0, s.length(), EDAbsoluteSizeSpan.class);
            if (sizeSpan1.length == 0) {
                s.setSpan(new EDAbsoluteSizeSpan(EDText.MinTextSize + currentAddFontSize, 1, false), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (value > 0) {
                s.setSpan(new EDAbsoluteSizeSpan(EDText.MinTextSize + currentAddFontSize + value, 1, false), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        lastSpanString = new SpannableStringBuilder(s);
    }

    public SpannableStringBuilder getLastSpanString() {
        return lastSpanString;
    }

    public void setEDNote(EDNote note) {
        this.note = note;
    }

    public boolean isModified() {
        return isModified;
    }

    /**
     * 重新构造script
     */
    public final CustomScriptSpan copyScriptSpan(CustomScriptSpan span) {
        // Subscript spans are copied as subscript and every other script span as superscript, each
        // with a clone of the script value.
        CustomScriptSpan span1 = null;
        if (span instanceof CustomSubscriptSpan) {
            span1 = new CustomSubscriptSpan(span.getScriptSpanValue().clone());
        } else {
            span1 = new CustomSuperscriptSpan(span.getScriptSpanValue().clone());
        }
        return span1;
    }

    /***
     * Registers the text watcher and the input filter.
     */
    public final void initListeners() {
        // The view is its own TextWatcher. setFilters replaces the whole filter array, including
        // any filter set from XML attributes.
        this.addTextChangedListener(this);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source against a one-character field, such as a backspace over the last
                // character, clears the field through setText. The filter returns "" so the
                // original edit inserts nothing more.
                if (TextUtils.isEmpty(source) && dest != null && dest.length() == 1) {
                    NoteEdittext.this.setText(source);
                    NoteEdittext.this.setSelection(source.length());

                    return "";
                }
                // First text entering an empty field while commitText is false: the note's text
                // block is reset to that plain text, its layout is updated, and the note's spanned
                // text replaces the source, so the first characters take the note's formatting.
                // Without a note, ss stays null, which InputFilter treats as accepting the source
                // unchanged.
                if (!commitText && TextUtils.isEmpty(dest)) {
                    Spannable ss = null;

                    if (getNote(NoteEdittext.this) != null) {
                        getNote(NoteEdittext.this).getTextBlock().clearAll();
                        getNote(NoteEdittext.this).getTextBlock().setPlainText(source.toString());
                        getNote(NoteEdittext.this).updateLayoutSize(DocManager.getActiveDocument());
                        ss = getNote(NoteEdittext.this).getSpannedCharText(DocManager.getActiveDocument(), currentAddFontSize, "#303030");
                    }
                    isModified = true;
                    commitText = true;
                    return ss;
                }
                // Only a source that is exactly "\r\n" becomes "\n"; line breaks inside longer
                // text pass through.
                return Objects.equals(source, "\r\n") ? "\n" : source;
            }
        }});
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {

            SpannableStringBuilder sb = null;
            final int min;
            final int max;

            CharSequence text = getClipboardText();

            // An empty or unreadable clipboard is consumed with no change.
            if (TextUtils.isEmpty(text)) return true;

            min = Math.max(getSelectionStart(), 0);

            max = Math.max(getSelectionEnd(), 0);

            ClipboardManager clipboard = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // For a styled clip, spans of the listed types are kept and all others are removed
            // before insertion. The debug log prints each foreground color.
            if (clipboard != null && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0
                    && clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext()) instanceof Spanned) {
                sb = new SpannableStringBuilder((Spanned) clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext()));
                text = sb;
                Object[] objects = sb.getSpans(0, sb.length(), Object.class);
                for (Object object : objects) {
                    if (object instanceof ForegroundColorSpan) {
                        LogUtils.logDebug("NoteEdittext", "-> " + ColorUtil.formatColor(((ForegroundColorSpan) object).getForegroundColor()));
                    }
                    if (!(object instanceof StyleSpan || object instanceof StrikethroughSpan
                            || object instanceof UnderlineSpan || object instanceof CustomSuperscriptSpan
                            || object instanceof EDAbsoluteSizeSpan || object instanceof AbsoluteSizeSpan
                            || object instanceof ForegroundColorSpan || object instanceof EDBulletSpan
                            || object instanceof BulletSpan || object instanceof BackgroundColorSpan)) {
                        sb.removeSpan(object);
                    }
                }
            }


            Editable edit = getText();
            if (edit != null && edit.length() != 0) {
                // Pasted text replaces the selection, and setText applies the whole content again.
                edit.replace(Math.min(min, max), Math.max(min, max), text);
                setText(edit);
            } else {
                setText(text);
            }

            // The cursor goes after the pasted text. If that offset is invalid, setSelection
            // throws and the start of the pasted range is used.
            try {
                setSelection(Math.min(min, max) + text.length());
            } catch (Exception e) {
                setSelection(Math.min(min, max));
            }
            return true;
        }

        // While an image span is pressed, other context-menu actions are reported as handled
        // without running.
        return currentImageSpan != null || super.onTextContextMenuItem(id);
    }

    private RichTextInterface richTextInterface;

    public void setOnNoteListener(OnNoteListener onNoteListener) {
        this.onNoteListener = onNoteListener;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Every selection change rebuilds the edit state for the listener.
        super.onSelectionChanged(selStart, selEnd);
        if (onNoteListener != null) {
            onNoteListener.onEditStateChanged(buildEditState(selStart, selEnd));
        }
    }

    private void mediaShown(MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // An image hit hides the keyboard, clears focus and reports the tap.
                // richTextInterface is called directly, so it must be set before such touches.
                currentImageSpan = findImageSpanAt((int) startX, (int) startY);

                if (currentImageSpan != null) {
                    EDViewUtils.hideKeyboard(this);
                    clearFocus();
                    richTextInterface.onImageSpanClicked(currentImageSpan);

                }
                break;
            case MotionEvent.ACTION_UP:
                // On release the cursor is shown again, unless the press started on an image.
                if (currentImageSpan == null) {
                    setCursorVisible(true);
                }
                currentImageSpan = null;
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Image tracking runs first, but the event still reaches the base class.
        mediaShown(event, event.getAction());
        return super.onTouchEvent(event);
    }

    /**
     * Maps y to a layout line and x to a character offset, then hit-tests the image spans at that
     * offset with isPointInside and returns the first hit.
     */
    public final ResizableImageSpan findImageSpanAt(int x, int y) {
        int line = getLayout().getLineForVertical(y);
        int offset = getLayout().getOffsetForHorizontal(line, x);

        ResizableImageSpan[] spans = getText().getSpans(
                offset,
                offset,
                ResizableImageSpan.class
        );
        if (spans.length > 0) {
            for (int j = 0; j < spans.length; j++) {
                if (spans[j].isPointInside(x, y)) {
                    return spans[j];
                }
            }
        }
        return null;
    }

    /**
     * Deletes every placeholder from lines that have no bullet span. Lines are walked from last to
     * first, so deletions never shift lines still to be visited. For example, "a\n•b" with an
     * unbulleted second line: lineEnd is 4 and lineStart is 2; deleting at 2 gives "a\nb", then
     * lineEnd becomes 1 for the line "a".
     */
    public final void stripOrphanPlaceholders(SpannableStringBuilder spannableStringBuilder) {
        String contentWithoutBullet = spannableStringBuilder.toString();
        String[] lines = contentWithoutBullet.split("\n", -1);

        int lineEnd = spannableStringBuilder.length();
        for (int i = lines.length - 1; i >= 0; i--) {
            int lineStart = lineEnd - lines[i].length();

            if (lines[i].indexOf(TextBlock.placeholder) > -1
                    && spannableStringBuilder.getSpans(lineStart, lineEnd, EDBulletSpan.class).length == 0) {
                SpannableStringBuilder lineText = new SpannableStringBuilder(lines[i]);
                int searchIndex = lineText.toString().lastIndexOf(TextBlock.placeholder);
                // Placeholders are removed from the back of the line, and a separate copy of the
                // line gives the next index to delete.
                while (searchIndex > -1) {
                    int actualIndex = lineStart + searchIndex;
                    spannableStringBuilder.delete(actualIndex, actualIndex + 1);
                    lineText.delete(searchIndex, searchIndex + 1);
                    searchIndex = lineText.toString().lastIndexOf(TextBlock.placeholder);
                }
            }

            lineEnd -= lines[i].length();
            lineEnd--;
        }
    }

    /**
     * Applies the list type to the lines touched by the selection, or removes it when every bullet
     * there already has this type. Nothing happens without an active document.
     */
    public void applyOrderedList(SpannableStringBuilder spannableStringBuilder, int orderedListType) {
        final EDDocument d = com.melnoro.edbean.edobject.DocManager.getActiveDocument();
        if (d == null) {
            return;
        }
        d.markModified(true);
        isModified = true;
        // Empty text: a single placeholder gets a bullet with a new ix and number 0, and the
        // cursor goes after it.
        if (spannableStringBuilder.length() == 0) {
            Editable editable = getEditableText();
            editable.append(TextBlock.placeholder);
            int ix = getNewIx();
            float fontSize = note.getTextBlock().getFontSize();
            EDBulletSpan span = EDTextUtil.insertBulletSpan(editable, orderedListType, 1,
                    ix, 0, 1, fontSize + currentBulletAddFontSize, "#303030", UnitUtil.getDpiScale());
            span.setTextStr(TextBlock.getBulletLabel(orderedListType, 0));
            span.setNumber(0);
            setSelection(1);
            if (onNoteListener != null) {
                onNoteListener.onEditStateChanged(buildEditState(1, 1));
            }
            return;
        }
        // Expand the selection to whole lines.
        int start, end, originalStart, originalEnd;
        originalStart = start = getSelections()[0];
        originalEnd = end = getSelections()[1];
        String contentWithoutBullet = spannableStringBuilder.toString();

        String[] lines = contentWithoutBullet.split("\n", -1);

        // A collapsed selection processes only the cursor's line, and lines shrinks to that one
        // line.
        if (start == end) {
            int tmp = 0;
            for (int i = 0; i < lines.length; i++) {
                if (start <= tmp + lines[i].length()) {
                    start = tmp;
                    end = tmp + lines[i].length();
                    lines = new String[]{lines[i]};
                    break;
                }
                tmp += lines[i].length() + 1;
            }
        } else {
            int tmp = 0;
            boolean findS = false;
            boolean findE = false;
            for (int i = 0; i < lines.length; i++) {
                if (!findS && start <= tmp + lines[i].length()) {
                    start = tmp;
                    findS = true;
                }

                if (!findE && end >= tmp && end <= tmp + lines[i].length()) {
                    end = tmp + lines[i].length();
                    findE = true;
                }
                tmp += lines[i].length() + 1;
            }
            // lines is rebuilt from the widened range, so the loop below visits only the selected
            // lines.
            contentWithoutBullet = contentWithoutBullet.substring(start, end);
            lines = contentWithoutBullet.split("\n", -1);
        }

        EDBulletSpan[] spanz = spannableStringBuilder.getSpans(start, end, EDBulletSpan.class);

        boolean isSame = true;

        // isSame holds only when bullet spans exist and all of them have this type; in that case
        // the list is toggled off.
        if (spanz.length == 0) {
            isSame = false;
        } else {
            for (EDBulletSpan edBulletSpan : spanz) {
                if (edBulletSpan.getBullet() != orderedListType) {
                    isSame = false;
                    break;
                }
            }
        }

        if (!isSame) {
            // One new ix for all lines, so they are numbered as a single list.
            int ix = getNewIx();
            for (int i = 0; i < lines.length; i++) {
                int l = lines[i].length();
                // The loop stops once a line start passes the range end, except on empty lines.
                if (start > end && l != 0) {
                    break;
                }
                int scalMajor = 1;

                // An existing bullet's indent is kept, and its spans are replaced.
                EDBulletSpan[] bulletSpans = spannableStringBuilder.getSpans(start, start + l, EDBulletSpan.class);
                if (bulletSpans.length > 0) {
                    scalMajor = bulletSpans[0].getIndent();
                }
                if (bulletSpans.length > 0) {
                    for (int j = 0; j < bulletSpans.length; j++) {
                        spannableStringBuilder.removeSpan(bulletSpans[j]);
                    }
                }
                // A line without a leading placeholder gets one, and the selection shifts with it.
                // For example, "abc" with the cursor at 3 becomes "•abc" with the cursor at 4.
                if (l == 0 || lines[i].charAt(0) != TextBlock.placeholder) {
                    spannableStringBuilder.insert(start, String.valueOf(TextBlock.placeholder));
                    l++;
                    if (start <= originalStart || originalStart == 0) {
                        originalStart++;
                    }
                    if (start <= originalEnd) {
                        originalEnd++;
                        end++;
                    }
                }

                EDTextUtil.insertBulletSpanIntoBuilder(spannableStringBuilder, orderedListType, scalMajor, ix,
                        start, start + l, note.getTextBlock().getFontSize() + currentBulletAddFontSize, "#303030", UnitUtil.getDpiScale());
                // Steps past the newline, except after the last line.
                if (i != lines.length - 1) {
                    l++;
                }
                start += l;
            }
        } else {
            // Only the spans are removed here. The placeholders stay until assignBulletIndexes
            // deletes them as orphans, so the selection start moves back by one and the end by one
            // per line.
            if (originalStart > start) {
                originalStart--;
            }
            if (originalEnd <= end) {
                originalEnd -= lines.length;
            }
            for (EDBulletSpan edBulletSpan : spanz) {
                spannableStringBuilder.removeSpan(edBulletSpan);
            }

        }
        // Renumbering, which also strips orphan placeholders, must run before the write-back. The
        // selection is clamped because the length changed.
        assignBulletIndexes(spannableStringBuilder);
        replaceContent(spannableStringBuilder);

        setSelection(Math.min(originalStart, spannableStringBuilder.length()), Math.min(originalEnd, spannableStringBuilder.length()));

        if (onNoteListener != null) {
            onNoteListener.onEditStateChanged(buildEditState(Math.min(originalStart, spannableStringBuilder.length()), Math.min(originalEnd, spannableStringBuilder.length())));
        }
    }

    public final BusEvent.EditState buildEditState(int selStart, int selEnd) {
        Editable se = getEditableText();
        int spanStart = selStart;
        // A collapsed cursor before a newline reads styles from the character before it. A cursor
        // at 0 returns the note's default character format with no bullet info.
        if (selStart == selEnd) {
            if (selStart > 0) {
                if (se.length() > selStart && se.charAt(selStart) == '\n') {
                    spanStart = selStart - 1;
                }
            } else {
                EDCharacter defaultCharacter = note.getTextBlock().getTextFormat().getDefaultChar();
                return editState = new BusEvent.EditState(defaultCharacter.isBold(), defaultCharacter.isItalic(), defaultCharacter.isUnderline()
                        , defaultCharacter.isStrikeOut(), defaultCharacter.getForeColor(), defaultCharacter.getBkColor(), defaultCharacter.isSuperscript()
                        , defaultCharacter.isSubscript(), defaultCharacter.getFontSize());
            }
        }
        // Zero-length spans are deleted as a side effect. Color and size come from the last
        // matching span returned by getSpans; the style flags are ORed across spans.
        CharacterStyle[] spanz = se.getSpans(spanStart, selEnd, CharacterStyle.class);
        boolean b = false, u = false, w = false, i = false;
        String c = "", bg = "";
        boolean sup = false, sub = false;
        float size = note.getTextBlock().getFontSize();
        for (CharacterStyle span : spanz) {
            int start = se.getSpanStart(span), end = se.getSpanEnd(span);
            if (span instanceof EDAbsoluteSizeSpan) {
                size = ((EDAbsoluteSizeSpan) span).getFontSize();
            }
            if (start == end) {
                se.removeSpan(span);
                continue;
            }
            if (span instanceof StyleSpan) {
                int style = ((StyleSpan) span).getStyle();
                // Check whether the style is italic or bold.
                i = i || (style & Typeface.ITALIC) > 0;
                b = b || (style & Typeface.BOLD) > 0;
            } else if (span instanceof UnderlineSpan) {
                u = true;
            } else if (span instanceof StrikethroughSpan) {
                w = true;
            } else if (span instanceof ForegroundColorSpan) {

                c = ColorUtil.toColorString(((ForegroundColorSpan) span).getForegroundColor());
            } else if (span instanceof BackgroundColorSpan) {
                bg = ColorUtil.toColorString(((BackgroundColorSpan) span).getBackgroundColor());
            }

            if (span instanceof CustomSuperscriptSpan) {
                sup = true;
            }

            if (span instanceof CustomSubscriptSpan) {
                sub = true;
            }

        }

        // The size is clamped to the same bounds as changeFontSize; any size at or below the
        // minimum reports the minimum.
        if (size <= EDText.MinTextSize + currentAddFontSize) {
            size = EDText.MinTextSize + currentAddFontSize;
        } else if (size > EDText.MaxTextSize + currentAddFontSize) {
            size = EDText.MaxTextSize + currentAddFontSize;
        }

        int scaleMajor = 1, bulletType = 0, ix = 0;

        boolean focused = isFocused();

        // Bullet fields are filled only while focused, from the line that contains selStart; the
        // loop breaks once it is past selEnd.
        if (focused) {
            String[] lines = se.toString().split("\n", -1);
            int index = 0;
            for (int i1 = 0; i1 < lines.length; i1++) {
                int l = lines[i1].length();
                if (index > selStart || index + l < selStart) {
                    if (index > selEnd) {
                        break;
                    }
                    index += l + 1;
                    continue;
                }
                EDBulletSpan[] spans = se.getSpans(index, index + l, EDBulletSpan.class);
                if (spans.length > 0) {
                    bulletType = spans[0].getBullet();
                    ix = spans[0].getIx();
                    scaleMajor = spans[0].getIndent();
                }
                index += l + 1;
            }
        }
        return editState = new BusEvent.EditState(b, i, u, w, c, bg, sup, sub, size, scaleMajor, ix, bulletType);
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setCurrentAddFontSize(int currentAddFontSize) {
        // commitText is set first, so that the filter does not take the reload through setText as
        // first input. ixList is then resynced with the note's bullet ids.
        this.currentAddFontSize = currentAddFontSize;
        commitText = true;
        if (note != null) {
            setText(note.getSpannedCharText(DocManager.getActiveDocument(), this.currentAddFontSize, "#303030"));
            ixList.clear();
            ixList.addAll(note.getTextBlock().getBulletIds());
        }
        currentImageSpan = null;
    }

    /**
     * Strips the listed span types from the live text, then replaces the whole content, so these
     * spans come only from output. Callers pass a separate builder; changeFontSize copies the
     * Editable first. A null Editable gets setText instead.
     */
    public void replaceContent(SpannableStringBuilder output) {
        Editable editable = getText();
        if (editable == null) {
            setText(output);
            return;
        }
        EDTextUtil.removeSpansOfType(editable, StyleSpan.class);
        EDTextUtil.removeSpansOfType(editable, StrikethroughSpan.class);
        EDTextUtil.removeSpansOfType(editable, UnderlineSpan.class);
        EDTextUtil.removeSpansOfType(editable, CustomSuperscriptSpan.class);
        EDTextUtil.removeSpansOfType(editable, EDAbsoluteSizeSpan.class);
        EDTextUtil.removeSpansOfType(editable, ForegroundColorSpan.class);
        EDTextUtil.removeSpansOfType(editable, EDBulletSpan.class);
        EDTextUtil.removeSpansOfType(editable, BackgroundColorSpan.class);

        if (editable.length() == 0) {
            editable.append(output);
        } else {
            editable.replace(0, editable.length(), output);
        }
    }

    public class MyInputConnection extends InputConnectionWrapper implements InputConnection {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Empty field with a note: the text block is rebuilt from the committed text, and the
            // field is set to the note's spanned text. Returning false keeps the wrapped
            // connection from committing the text again. Without a note, the raw text is set.
            if (TextUtils.isEmpty(NoteEdittext.this.getText())) {
                if (getNote(NoteEdittext.this) != null) {
                    getNote(NoteEdittext.this).getTextBlock().clearAll();
                    getNote(NoteEdittext.this).getTextBlock().setPlainText(text.toString());
                    getNote(NoteEdittext.this).updateLayoutSize(DocManager.getActiveDocument());
                    text = getNote(NoteEdittext.this).getSpannedCharText(DocManager.getActiveDocument(), currentAddFontSize, "#303030");
                    isModified = false;
                }

                NoteEdittext.this.setText(text);
                NoteEdittext.this.setSelection(text.length());
                return false;
            }

            // Other commits mark the note as modified and set commitText, so the filter's
            // first-content branch is skipped for this text.
            isModified = true;
            commitText = true;
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }

    /**
     * Strips orphan placeholders, then numbers bulleted lines by group. Consecutive occurrences of
     * one ix with the same type and indent count up when the type is above 3. For example, three
     * such lines with ix 7 and type 5 get numbers 0, 1 and 2; with type 3 each gets 0.
     */
    public final void assignBulletIndexes(final SpannableStringBuilder s) {
        stripOrphanPlaceholders(s);

        String[] r = s.toString().split("\n", -1);
        int start = 0;
        int ss = 0;
        final SparseIntArray sparseIntArray = new SparseIntArray();
        SparseArray<EDBullet> sparseArray = new SparseArray<>();
        Map<EDBullet, Integer> maps = new HashMap<>();
        for (int i = 0; i < r.length; i++) {
            // The walk stops when a line start reaches the text end, so a trailing empty line is
            // skipped.
            if (start >= s.length()) {
                break;
            }
            int l = r[i].length();
            EDBulletSpan[] spans = s.getSpans(start, start + l, EDBulletSpan.class);

            if (spans.length == 0) {
                start += l + 1;
                continue;
            }

            // Only the first bullet span per line is kept.
            if (spans.length > 1) {
                for (int j = 1; j < spans.length; j++) {
                    s.removeSpan(spans[j]);
                }
            }

            EDBulletSpan bulletSpan = spans[0];
            int tx = bulletSpan.getIx();
            int index = 0;
            if (sparseArray.indexOfKey(tx) > -1) {
                EDBullet b = sparseArray.get(tx);

                // The same ix with a different type or indent, or a type of 3 or below, starts a
                // new group under a fresh ix, numbered from 0.
                if (b.getBullet() == bulletSpan.getBullet() && b.getIndent() == bulletSpan.getIndent() && b.getBullet() > 3) {

                    int gr = maps.containsKey(b) && maps.get(b) != null ? maps.get(b) + 1 : 0;

                    maps.put(b, gr);
                    index = gr;
                } else {
                    ss = getNewIx();
                    EDBullet b1 = createBullet(bulletSpan, ss);

                    sparseArray.put(ss, b1);
                    maps.put(b1, 0);

                    sparseIntArray.put(ss, ss);
                }


            } else {

                if (sparseIntArray.indexOfKey(tx) > -1) {
                    tx = getNewIx();
                }

                EDBullet b1 = createBullet(bulletSpan, tx);

                sparseArray.put(tx, b1);
                maps.put(b1, 0);

                sparseIntArray.put(tx, tx);
            }

            // The label text comes from the bullet type and the line's number within its group.
            bulletSpan.setTextStr(TextBlock.getBulletLabel(
                    bulletSpan.getBullet(), index));

            bulletSpan.setNumber(index);

            start += l + 1;
        }
    }

    public void setModified(boolean modified) {
        isModified = modified;
    }

    public void setOrderList(int orderedListType) {
        try {
            // Works on a copy of the current text, and exceptions are only printed.
            applyOrderedList(new SpannableStringBuilder(getEditableText()), orderedListType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Custom interface for callbacks
     */
    public interface RichTextInterface {
        /**
         * Called on touch-down when the touch lands inside an image span.
         */
        void onImageSpanClicked(ResizableImageSpan resizeImageSpan);
    }

    public interface OnNoteListener {
        /**
         * Receives the state from buildEditState on selection changes and after color, size and
         * list changes.
         */
        void onEditStateChanged(BusEvent.EditState editState);
    }
}
