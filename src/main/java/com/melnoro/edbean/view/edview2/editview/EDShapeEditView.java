/*
 * An editable text overlay for the shape or table cell being edited, keeping model text and
 * on-screen editor in step. setActiveShape seeds the lastString snapshot from the model, and
 * onTextChanged refreshes it on each keystroke. setEditState starts a SaveThread that repeatedly
 * posts commitText to the UI thread. commitText rebuilds the model text from the snapshot when the
 * plain strings differ, then asks MyHandler and a posted runnable to re-run updateLayout.
 * updateLayout converts model coordinates to view pixels and chooses insets by item kind, and
 * onDetachedFromWindow ends the save loop.
 */
package com.melnoro.edbean.view.edview2.editview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.table.EDTable;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.edobject.text.LinkNode;
import com.melnoro.edbean.view.ScrollFrameLayout;
import com.example.livedata_bus.LiveDataBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Text editor overlaid on a shape or table cell while it is edited. It places itself at the item's
 * page position times the zoom, minus the page scroll. It keeps a snapshot of its text in
 * lastString, and a background thread has that snapshot written back to the model on the UI thread
 * every 50 ms while editing is on.
 */
public class EDShapeEditView extends AppCompatEditText {

    private int lineNumber;
    private Rect lineBounds;
    /**
     * Created lazily by setEditState and set back to null on detach, so the next editing session
     * starts a new thread.
     */
    SaveThread saveThread;
    private boolean isEditing = false;
    private boolean hasEdit;
    private MyHandler handler;
    /**
     * Last minimum height applied by updateLayout when it was asked to resize; repositioning alone
     * leaves it unchanged.
     */
    private int minHeight;

    /**
     * Holds the view through a weak reference so a queued message does not keep a discarded view
     * reachable; message 1 asks for a full relayout including size.
     */
    public static class MyHandler extends Handler {
        private WeakReference<EDShapeEditView> ref;

        public MyHandler(EDShapeEditView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view may already have been collected, in which case the message is dropped.
            EDShapeEditView editView = ref.get();
            if (editView == null) {
                return;
            }
            if (msg.what == 1) {
                editView.updateLayout(true);
            }
        }
    }

    /**
     * The item under edit; while it is null, the layout, commit and alignment methods return
     * without doing anything.
     */
    EditItem editItem;

    public EDShapeEditView(@NonNull Context context) {
        super(context);
        initView();
    }

    public EDShapeEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EDShapeEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Static entry point used by SaveThread's posted runnable to run commitText on the UI thread.
     */
    public static void commitEditView(EDShapeEditView editText) {
        editText.commitText();
    }

    private OnKeyEventListener onKeyEventListener;

    public void setOnPreImeKeyEventListener(OnKeyEventListener listener) {
        onKeyEventListener = listener;
    }

    /**
     * The registered listener sees each key before the input method; returning true consumes the
     * key so the default dispatch is skipped.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (onKeyEventListener != null) {
            if (onKeyEventListener.onKeyEvent(event))
                return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Snapshot of the editor content including spans; written by setActiveShape and onTextChanged,
     * read by commitText as the text to save.
     */
    SpannableString lastString;

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // A failure in the superclass is only logged so the snapshot below is still refreshed.
        try {
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lastString = new SpannableString(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only for plain items: walks the edited item and all its descendants, collects the ids of
     * incoming and outgoing link nodes of each MMShape, clears their links, and posts the id list
     * on the bus only when at least one id was found.
     */
    public void notifyDeletedLinks() {
        if (editItem == null) return;
        if (!editItem.isPlainItem()) return;
        Vector<EDObject> vector = new Vector<>();
        editItem.getEditItem().collectDescendants(vector, true);
        vector.add(editItem.getEditItem());
        List<String> delIds = new ArrayList<>();
        for (int i = 0; i < vector.size(); i++) {
            EDObject item = vector.get(i);
            // Entries that are null or not MMShapes carry no text links to collect.
            if (item == null || item.asMMShape() == null) continue;
            EDItem shape = item.asMMShape();
            // to find deleted links.
            List<LinkNode> linkNodes = shape.getOrCreateText().getTextLink().getToLinkList();
            linkNodes.addAll(shape.getOrCreateText().getTextLink().getFromLinkList());
            for (int j = 0; j < linkNodes.size(); j++) {
                delIds.add(linkNodes.get(j).getId());
            }
            shape.getOrCreateText().getTextLink().clearLinks();
        }
        if (delIds.isEmpty()) return;
        LiveDataBus.getInstance().with("bus_key_doc_delete_link_tip", List.class).postValue(delIds);
    }

    /**
     * Called from every constructor; the handler is bound to the constructing thread's looper.
     */
    public final void initView() {
        handler = new MyHandler(this);
        setCursorVisible(true);
    }

    public boolean isEditing() {
        return isEditing;
    }

    /**
     * The thread is started only once per session; later calls just flip its running flag, and
     * turning editing off pauses the loop without ending it.
     */
    public void setEditState(boolean editing) {
        isEditing = editing;
        if (isEditing) {
            if (saveThread == null) {
                saveThread = new SaveThread();
                saveThread.start();
            }
            saveThread.setRunning(true);
            saveThread.setDestroyed(false);
        } else {
            if (saveThread != null)
                saveThread.setRunning(false);
        }
    }

    /**
     * Seeds lastString with the model's current text at scale 1.0 so commitText finds no
     * difference until the user actually types.
     */
    public void setActiveShape(EditItem item) {
        try {
            editItem = item;
            if (editItem == null) return;
            if (editItem.isPlainItem()) {
                lastString = new SpannableString(editItem.getEditItem().getOrCreateText().getTextBlock().buildScaledStyledText(1.0f));
            } else if (editItem.isTableCellEdit()) {
                lastString = new SpannableString(editItem.getEditTableCell().buildText(1.0f));
            }
            updateTextAlignment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the view at the item point times zoom minus page scroll, e.g. point (100, 50), zoom 2
     * and scroll (30, 10) give (170, 90). With changeSzie false only position, line spacing and
     * alignment are updated; with true the min/max width, min height, padding and gravity are also
     * set.
     */
    public void updateLayout(boolean changeSzie) {
        if (editItem == null) return;
        EDPage hostPage = editItem.getEditItem().getHostPage();
        float pageScale = hostPage.getZoom();
        if (editItem.isPlainItem()) {
            PointF textPoint = editItem.getItemPoint();
            PointF viewPoint = new PointF(textPoint.x * pageScale, textPoint.y * pageScale);
            float[] size = editItem.getEditItem().getText().getEditSize();
            // Width is kept at least 18 model units before zooming, so an empty text still gets an
            // editable area.
            size[0] = Math.max(size[0], 18.0f);
            int width = (int) (size[0] * pageScale);
            int height = (int) (size[1] * pageScale);
            PointF scroll = hostPage.getScrollOffset();
            viewPoint.offset(-scroll.x, -scroll.y);
            if (editItem.hasParentTarget()) {
                // Items with children use a fixed 2-unit inset on every side, scaled by zoom.
                if (editItem.edItem.getChildCount() > 0) {
                    float offset = 2 * pageScale;
                    setX(viewPoint.x - offset);
                    setY(viewPoint.y - offset);
                    ((ScrollFrameLayout) getParent()).setChildX((int) (viewPoint.x - offset));
                    ((ScrollFrameLayout) getParent()).setChildY((int) (viewPoint.y - offset));
                    if (changeSzie) {
                        minHeight = (int) (height + 2 * offset);
                        setMinWidth((int) (width + 2 * offset));
                        setMinHeight(minHeight);
                        setMaxWidth((int) (2 * offset + editItem.getEditItem().getText().getEffectiveWrapWidth() * pageScale));
                        setPadding((int) offset, (int) offset, (int) offset, (int) offset);
                        setGravity(Gravity.START | Gravity.TOP);
                    }
                } else {
                    // Insets come from the shape's margins, capped at 12 units, or at 6 when the
                    // shape reports an empty sheet.
                    int maxOffsetDp = 12;
                    if (editItem.edItem.asMMShape() != null && editItem.edItem.asMMShape().hasEmptySheet()) {
                        maxOffsetDp = 6;
                    }
                    /**
                     * 去除形状的边距，即2
                     */
                    float offsetLeft = Math.max(editItem.edItem.asMMShape().getLeftMargin(), 4) - 2;
                    // Each side is max(margin, 4) minus 2, capped and then zoomed: margin 10 at
                    // zoom 1.5 gives 8 × 1.5 = 12 px, margin 1 gives 2, and margin 20 is capped to
                    // 12 before zooming.
                    float offsetLeftPx = Math.min(offsetLeft, maxOffsetDp) * pageScale;
                    float offsetTop = Math.max(editItem.edItem.asMMShape().getTopMargin(), 4) - 2;
                    float offsetTopPx = Math.min(offsetTop, maxOffsetDp) * pageScale;
                    float offsetRight = Math.max(editItem.edItem.asMMShape().getRightMargin(), 4) - 2;
                    float offsetRightPx = Math.min(offsetRight, maxOffsetDp) * pageScale;
                    float offsetBottom = Math.max(editItem.edItem.asMMShape().getBottomMargin(), 4) - 2;
                    float offsetBottomPx = Math.min(offsetBottom, maxOffsetDp) * pageScale;
                    // The view is shifted up and left by the padding, so the text inside the
                    // padding still starts at the item point.
                    setX(viewPoint.x - offsetLeftPx);
                    setY(viewPoint.y - offsetTopPx);
                    ((ScrollFrameLayout) getParent()).setChildX((int) (viewPoint.x - offsetLeftPx));
                    ((ScrollFrameLayout) getParent()).setChildY((int) (viewPoint.y - offsetTopPx));
                    if (changeSzie) {
                        // Minimum height is the text height plus top and bottom padding, matching
                        // the padding set below.
                        minHeight = (int) (offsetTopPx + offsetBottomPx + height);
                        setMinWidth((int) (width + (offsetLeftPx + offsetRightPx)));
                        setMinHeight(minHeight);
                        setMaxWidth((int) (offsetLeftPx + offsetRightPx + editItem.getEditItem().getText().getEffectiveWrapWidth() * pageScale));
                        setPadding((int) offsetLeftPx, (int) offsetTopPx, (int) offsetRightPx, (int) offsetBottomPx);
                        setGravity(Gravity.START | Gravity.TOP);
                    }
                }
                // Line spacing multiplier follows the text block's own line height so wrapped
                // lines match the rendered shape.
                setLineSpacing(0, editItem.edItem.getOrCreateText().getTextBlock().getLineHeight());
            } else if (editItem.hasParentAnchor()) {
                // Anchored items use a fixed 5-unit inset on all sides.
                float offset = 5 * pageScale;
                setX(viewPoint.x - offset);
                setY(viewPoint.y - offset);
                ((ScrollFrameLayout) getParent()).setChildX((int) (viewPoint.x - offset));
                ((ScrollFrameLayout) getParent()).setChildY((int) (viewPoint.y - offset));
                if (changeSzie) {
                    minHeight = (int) (height + (offset + offset));
                    setMinWidth((int) (width + (offset + offset)));
                    setMinHeight(minHeight);
                    setMaxWidth((int) (offset + offset + editItem.getEditItem().getText().getEffectiveWrapWidth() * pageScale));
                    setPadding((int) offset, (int) offset, (int) offset, (int) offset);
                    setGravity(Gravity.START | Gravity.TOP);
                }
                setLineSpacing(0, 0.9f);
            } else {
                // Remaining plain items get no inset and no padding; their minimum width is at
                // least 68 px.
                setX(viewPoint.x);
                setY(viewPoint.y);
                ((ScrollFrameLayout) getParent()).setChildX((int) (viewPoint.x));
                ((ScrollFrameLayout) getParent()).setChildY((int) (viewPoint.y));
                if (changeSzie) {
                    minHeight = height;
                    setMinWidth(Math.max(width, 68));
                    setMinHeight(height);
                    setMaxWidth((int) (editItem.getEditItem().getText().getEffectiveWrapWidth() * pageScale));
                    setGravity(Gravity.START | Gravity.TOP);
                }
                setLineSpacing(0, 0.9f);
            }
            updateTextAlignment();
        } else if (editItem.isTableCellEdit()) {
            // The cell position is the item point plus the cell's top-left offset inside the
            // table.
            PointF textPoint = editItem.getItemPoint();
            PointF tableOffset = editItem.getEditTableCell().getTopLeft();
            textPoint.offset(tableOffset.x, tableOffset.y);

            PointF canvasPoint = new PointF(textPoint.x * pageScale, textPoint.y * pageScale);
            int itemWidth, itemHeight;
            // Min and max width are both set to the cell width, so text wraps exactly at the cell
            // edge.
            itemWidth = (int) (editItem.getEditTableCell().getCellWidth() * pageScale);
            itemHeight = (int) (editItem.getEditTableCell().getCellHeight() * pageScale);

            PointF scroll = hostPage.getScrollOffset();
            canvasPoint.offset(-scroll.x, -scroll.y);
            setX(canvasPoint.x);
            setY(canvasPoint.y);
            ((ScrollFrameLayout) getParent()).setChildX((int) (canvasPoint.x));
            ((ScrollFrameLayout) getParent()).setChildY((int) (canvasPoint.y));
            if (changeSzie) {
                minHeight = itemHeight;
                setMinWidth(itemWidth);
                setMinHeight(itemHeight);
                setMaxWidth(itemWidth);
                // Horizontal and top padding come from the cell margins; the bottom padding is
                // zero.
                setPadding((int) (editItem.getEditTableCell().getMarginX() * pageScale),
                        (int) (editItem.getEditTableCell().getMarginY() * pageScale),
                        (int) (editItem.getEditTableCell().getMarginX() * pageScale),
                        0);
                updateTextAlignment();
                setLineSpacing(0, 1.0f);
                setGravity(Gravity.START | Gravity.TOP);
            }
        }
    }

    /**
     * Reposition-only refresh used as a posted runnable after a commit.
     */
    private void refreshShapeLayout() {
        updateLayout(false);
    }

    private void refreshItemLayout() {
        updateLayout(false);
    }

    /**
     * Runs on the UI thread, on each SaveThread tick and on direct calls, and does nothing when
     * the model already holds the snapshot's characters. Errors are logged, so a failed commit
     * leaves the model as it was before the failing step.
     */
    public final void commitText() {
        try {
            if (editItem == null) return;
            EDPage msPage = editItem.getEditItem().getHostPage();
            if (editItem.isPlainItem()) {
                EDItem shape = editItem.getEditItem();
                if (lastString == null) return;
                if (shape == null) return;
                if (shape.getOrCreateText() == null) return;
                if (shape.asMMShape() == null) return;
                EDMMShape mmShape = shape.asMMShape();
                // Comparison uses plain strings, so it decides on characters only; the length test
                // answers most changes before the full equals.
                String string = mmShape.getText().getTextBlock().buildScaledStyledText(1.0f).toString();
                boolean hasTextChanged = string.length() != lastString.length()
                        || !string.equals(lastString.toString());
                if (!hasTextChanged) return;
                // Runs on every detected change, so link nodes are cleared and reported before the
                // shape's text is replaced below.
                notifyDeletedLinks();
                //削除超链接

                EDTextFormat textFormat = new EDTextFormat();
                {
                    //Get Theme
                    int lvl = mmShape.asShape() != null ? mmShape.asShape().getLevelDepth() : 0;
                    // Builds the default text format from the page theme using the shape's type,
                    // level depth and rainbow level index; shapes that are not plain shapes use
                    // level 0 and index 0.
                    int lvi = mmShape.asShape() != null ? mmShape.asShape().getLevelIndex(msPage.getTheme().getRainbow()) : 0;
                    msPage.getTheme().applyTextStyle(msPage.getDocument2().getThemeManager(), textFormat, mmShape.getType(), lvl, lvi, true);
                }
                // A fresh EDText copied from the current one receives the snapshot, so the shape's
                // text is swapped in a single setText after relayout.
                EDText ms_pageText = new EDText(mmShape.getOrCreateText().getContext(), mmShape);
                ms_pageText.copyFrom(mmShape.getOrCreateText());//Fill text information

                ms_pageText.getTextBlock().setSpannableWithFormat(lastString, msPage.getDocument2().getMediaPath(), textFormat, msPage.getTextScale(), msPage.getDocument2(), null);//Filter unknown charcter and etc.

                // Old size is kept to decide below whether the view needs resizing.
                float lastW = mmShape.getOrCreateText().getWidth();
                float lastH = mmShape.getOrCreateText().getHeight();
                ms_pageText.relayout();
                mmShape.setText(ms_pageText);
                mmShape.removeLabelCovers();
                mmShape.onDetached();
                msPage.getDocument2().markModified(true);
                msPage.getDocument().getDocAider().notifyRedraw();
                // The view is re-laid out only when the new layout differs from the old one
                // by more than 4 units in width or height, e.g. 100x20 to 103x22 leaves it
                // unchanged.
                if (Math.abs(ms_pageText.getWidth() - lastW) > 4 || Math.abs(ms_pageText.getHeight() - lastH) > 4) {

                    // The handler message resizes the view, and the posted runnable repositions
                    // it.
                    handler.sendEmptyMessage(1);
                    post(this::refreshShapeLayout);
                }
            } else if (editItem.isTableCellEdit()) {
                // Table cells are rewritten and the view relaid out on every detected change,
                // without a size threshold.
                if (lastString == null) return;
                String string = editItem.getEditTableCell().buildText(1.0f).toString();
                boolean hasTextChanged = string.length() != lastString.length()
                        || !string.equals(lastString.toString());
                if (!hasTextChanged) return;
                editItem.getEditTableCell().setSpannableText(lastString, msPage.getTextScale());
                editItem.getEditTable().refreshLayout();
                msPage.getDocument2().markModified(true);
                // The table is pushed back into the item's image so the drawn table reflects the
                // new cell text.
                editItem.getEditItem().asImage().setTable(editItem.getEditTable());
                editItem.getEditItem().asImage().refreshFromTable();
                editItem.getEditItem().onDetached();
                msPage.getDocument().getDocAider().notifyRedraw();
                handler.sendEmptyMessage(1);
                post(this::refreshItemLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Targeted plain items take alignment from paragraph bit flags: 8 or 4 gives center, otherwise
     * 2 gives end, else start; e.g. 6 centers, 2 aligns to end and 1 to start. Table cells map
     * their alignment value, and other items are left unchanged.
     */
    public final void updateTextAlignment() {
        if (editItem == null) return;
        if (editItem.hasParentTarget()) {
            TextBlock block = editItem.getEditItem().getText().getTextBlock();
            EDParagraph paragraph = block.getParagraph(block.getParagraphList().isEmpty() ? -1 : block.getParagraphList().firstElement().getParaSpacing());
            // alignment is stored as bit flags on the paragraph
            if ((paragraph.getTextAlign() & 8) > 0 || (paragraph.getTextAlign() & 4) > 0) {
                setTextAlignment(TEXT_ALIGNMENT_CENTER);
            } else if ((paragraph.getTextAlign() & 2) > 0) {
                setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
            } else {
                setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
            }
        } else if (editItem.isTableCellEdit()) {
            setTextAlignment(editItem.getEditTableCell().getAlignment() == EDTable.TableCellAlign.AlignCenter.getAlign() ? TEXT_ALIGNMENT_CENTER : editItem.getEditTableCell().getAlignment() == EDTable.TableCellAlign.AlignRight.getAlign() ? TEXT_ALIGNMENT_TEXT_END : TEXT_ALIGNMENT_TEXT_START);
        }
    }

    /**
     * Background loop that posts a commit to the UI thread about every 50 ms while running and
     * ends once destroyed; the flags are volatile because the UI thread sets them while this
     * thread reads them.
     */
    public class SaveThread extends Thread {
        private volatile boolean destroyed = false;
        private volatile boolean isRunning = false;

        private SaveThread() {
        }

        public void setDestroyed(boolean destroyed) {
            this.destroyed = destroyed;
        }

        public void setRunning(boolean running) {
            isRunning = running;
        }

        @Override
        public void run() {
            while (!destroyed) {
                if (isRunning) {
                    // The commit is posted rather than called so that all view and model changes
                    // happen on the UI thread.
                    EDShapeEditView.this.post(() -> commitEditView(EDShapeEditView.this));
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ends the save loop for good and drops the reference, so no commits are posted to a detached
     * view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (saveThread != null) {
            saveThread.setRunning(false);
            saveThread.setDestroyed(true);
            saveThread = null;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    /**
     * Both specs are 0, which is UNSPECIFIED mode with size 0, so the view measures to its content
     * within the min/max bounds set in updateLayout rather than the parent's limits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(0, 0);
    }

    private OnSelectionChangedListener onSelectionChangedListener;

    public interface OnSelectionChangedListener {
        void onTextSelectionChanged(Spannable buffer, int selStart, int selEnd);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        onSelectionChangedListener = listener;
    }

    /**
     * Forwards each selection change with the current text to the listener, if any.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onTextSelectionChanged(getText(), selStart, selEnd);
        }
    }

    /**
     * Exceptions during drag handling are reported as not handled instead of propagating.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        try {
            return super.onDragEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    public void setHasEdit(boolean hasEdit) {
        this.hasEdit = hasEdit;
    }
}
