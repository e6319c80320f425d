package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.melnoro.edbean.edobject.text.ResizableImageSpan;

/**
 * Read-only note text whose pictures (ResizableImageSpan) can be picked and resized: a tap on a
 * picture selects it and reports it, a second tap on the selected picture reports its path (to
 * show it large), a tap elsewhere clears the selection. setCurrentImageWidth resizes the selected
 * picture.
 */
public class ResizeImageTextView extends AppCompatTextView {

    public interface RichTextInterface {
        void onSpanTextReady(SpannableString spanString);

        void onImageSpanClicked(ResizableImageSpan imageSpan);

        void onImagePathSelected(String path);
    }

    private RichTextInterface richTextInterface;
    private ResizableImageSpan currentImageSpan;

    public ResizeImageTextView(Context context) {
        super(context);
    }

    public ResizeImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRichTextInterface(RichTextInterface richTextInterface) {
        this.richTextInterface = richTextInterface;
    }

    public ResizableImageSpan getCurrentImageSpan() {
        return currentImageSpan;
    }

    /** Resizes the selected picture to {@code width} px (its height keeps the picture's ratio). */
    public void setCurrentImageWidth(int width) {
        if (currentImageSpan == null) return;
        currentImageSpan.setImageWidth(width);
        // A new layout pass measures the span at its new size.
        setText(getText());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getText() instanceof Spanned && getLayout() != null) {
            float x = event.getX() - getTotalPaddingLeft() + getScrollX();
            float y = event.getY() - getTotalPaddingTop() + getScrollY();
            ResizableImageSpan hit = findImageSpanAt(x, y);
            if (hit != null && hit == currentImageSpan) {
                if (richTextInterface != null) richTextInterface.onImagePathSelected(hit.getPath());
            } else {
                select(hit);
                if (hit != null && richTextInterface != null) richTextInterface.onImageSpanClicked(hit);
            }
        }
        return super.onTouchEvent(event) || getText() instanceof Spanned;
    }

    private void select(ResizableImageSpan span) {
        if (currentImageSpan != null) currentImageSpan.setSelected(false);
        currentImageSpan = span;
        if (span != null) span.setSelected(true);
        invalidate();
    }

    private ResizableImageSpan findImageSpanAt(float x, float y) {
        Layout layout = getLayout();
        int line = layout.getLineForVertical((int) y);
        int offset = layout.getOffsetForHorizontal(line, x);
        Spanned text = (Spanned) getText();
        int start = Math.max(0, offset - 1);
        int end = Math.min(text.length(), offset + 1);
        for (ResizableImageSpan span : text.getSpans(start, end, ResizableImageSpan.class)) {
            if (span.isPointInside(x, y)) return span;
        }
        return null;
    }
}
