/*
 * A read-only text view that draws search highlights and covers over its text through a
 * HighLightControl created in each constructor. setHighLightData and setNoteText recompute
 * highlight rectangles from the current text and layout. onDraw paints highlights and then covers
 * on top of the base text. All three read the top margin by casting the layout params to
 * MarginLayoutParams, so the parent must supply that type.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.HighLightControl;

import java.util.List;

public class SimpleKnifeTextText extends AppCompatTextView {
    HighLightControl highLightControl;

    public final void init(Context context) {
        highLightControl = new HighLightControl(context);
    }


    public boolean isHighLightVisible() {
        return highLightControl.isSearchState();
    }


    public SimpleKnifeTextText(Context context) {
        super(context);
        init(context);

    }

    public SimpleKnifeTextText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public SimpleKnifeTextText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }


    /**
     * Stores the terms and colour first, then rebuilds the rectangles, so they reflect the new
     * search.
     */
    public void setHighLightData(List action, String text, int bgColor) {
        int topPadding = getPaddingTop();
        int top_Margin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        highLightControl.updateSearch(action, text, bgColor);
        highLightControl.updateSearchRects(getText(), getLayout(), topPadding, top_Margin);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int topPadding = getPaddingTop();
        int top_Margin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        highLightControl.drawSearchHighlights(canvas, getText(), getLayout(), topPadding, top_Margin);
        highLightControl.drawCovers(canvas, getText(), getLayout(), topPadding, top_Margin);
    }

    public void setCoverData(List<EDCover> coverData) {
        highLightControl.setCoverList(coverData);
    }

    /**
     * Rebuilds the rectangles right after setText so existing highlight positions follow the new
     * text, using whatever layout getLayout returns at that moment.
     */
    public void setNoteText(Spannable finalText) {
        setText(finalText);
        int topPadding = getPaddingTop();
        int top_Margin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        highLightControl.updateSearchRects(getText(), getLayout(), topPadding, top_Margin);
    }

}
