/*
 * An editable text view that paints search highlights and cover regions over its text, handing
 * their storage, geometry and drawing to a HighLightControl built in every constructor. Callers
 * push search terms through setHighLightData and covers through setCoverData. Each onDraw pass
 * then draws them from the current text, layout, top padding and top margin. Key events can be
 * intercepted before the input method, and selection changes reach a SelectionListener in ordered
 * form, only while focused. The top margin comes from casting the layout params to
 * MarginLayoutParams, so the parent must supply that type.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.InputFilter;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.HighLightControl;

import java.util.List;

public class SimpleKnifeEditText extends AppCompatEditText {

    /**
     * Installs a filter that drops only an input chunk exactly equal to one space; multi-character
     * input such as a pasted "a b" passes unchanged. setFilters replaces the whole filter array,
     * so any earlier filters on that EditText are dropped.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (" ".contentEquals(source)) {
                return "";
            }
            return source;
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    HighLightControl highLightControl;


    /**
     * Scans covers in list order and returns the first whose area contains the point. Returns null
     * when no cover list is set or no cover matches.
     */
    public EDCover findCoverAt(float x, float y) {
        List<EDCover> coverList = highLightControl.getCoverList();
        if (coverList != null) {
            for (EDCover cover : coverList) {
                if (cover.containsPoint(new PointF(x, y))) {
                    return cover;
                }
            }
        }
        return null;
    }

    /**
     * Runs from every constructor, so the methods that dereference highLightControl without a
     * check can rely on it being set.
     */
    public final void init(Context context) {
        highLightControl = new HighLightControl(context);
        setCursorVisible(true);
    }

    public void setShowCursor(boolean showCursor) {

    }

    public boolean isHighLightVisible() {
        return highLightControl.isSearchState();
    }


    public SimpleKnifeEditText(Context context) {
        super(context);
        init(context);

    }

    public SimpleKnifeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public SimpleKnifeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    OnKeyEventListener onKeyEventListener;

    /**
     * The listener sees each key event before the IME; returning true consumes it, so neither the
     * IME nor the default handling receives it.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (onKeyEventListener != null) {
            if (onKeyEventListener.onKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnPreImeKeyEventListener(OnKeyEventListener onKeyEventListener) {
        this.onKeyEventListener = onKeyEventListener;
    }


    public void clearSelectionListener() {
        this.selectionListener = null;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelectionChanged2(Spannable text, int index0, int index1);
    }

    SelectionListener selectionListener;


    /**
     * The new terms and colour are stored before the rectangles are recomputed, so the rectangles
     * follow the new search against the current layout.
     */
    public void setHighLightData(List action, String text, int bgColor) {
        int topPadding = getPaddingTop();
        int top_Margin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        highLightControl.updateSearch(action, text, bgColor);
        highLightControl.updateSearchRects(getText(), getLayout(), topPadding, top_Margin);

    }

    /**
     * Any exception from the base drag handling is swallowed and reported as not handled.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        try {
            return super.onDragEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing the base text first lets highlights paint over it, and covers, drawn last, sit
        // above the highlights.
        super.onDraw(canvas);
        int topPadding = getPaddingTop();
        int top_Margin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        highLightControl.drawSearchHighlights(canvas, getText(), getLayout(), topPadding, top_Margin);
        highLightControl.drawCovers(canvas, getText(), getLayout(), topPadding, top_Margin);
    }


    /**
     * Forwards only when a listener is set, the text is non-null, both ends lie in [0, length] and
     * the view is focused. A reversed range such as (7, 3) is reported as (3, 7).
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            if (getText() == null) {
                return;
            }
            if (selStart < 0 || selStart > getText().length() || selEnd < 0 || selEnd > getText().length()) {
                return;
            }
            if (selStart > selEnd) {
                int t = selStart;
                selStart = selEnd;
                selEnd = t;
            }
            if (!isFocused()) return;
            selectionListener.onSelectionChanged2(getText(), selStart, selEnd);
        }
    }

    public void setCoverData(List<EDCover> coverData) {
        highLightControl.setCoverList(coverData);
    }

    public void setDefaultTextColor(int color) {
        // Unlike the other setters this checks for null, so a call made while highLightControl is
        // unset does nothing.
        if (highLightControl != null) {
            highLightControl.setDefaultTextColor(color);
        }
    }

}
