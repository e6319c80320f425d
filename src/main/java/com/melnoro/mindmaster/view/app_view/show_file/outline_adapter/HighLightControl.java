/*
 * Works out and paints two overlays on a text layout: coloured cover blocks shown only in memory
 * mode, and search-match highlights, where one selected match gets its own colour. updateSearch
 * stores the match start offsets and the query. updateSearchRects turns those into per-line
 * rectangles, which drawSearchHighlights builds when its cache is empty and paints with multiply
 * blending. drawCovers builds each cover's rectangles through buildCoverRects the first time,
 * stores them on the cover and reuses them on later draws. Both draw methods share one paint, so
 * each sets its blend mode before drawing.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighLightControl {
    private final Paint highLightPaint = new Paint();
    private final Paint linePaint = new Paint();
    private boolean isSearchState = false;
    /**
     * Start offsets of the current matches; replaced only when the search state, query or offsets
     * change.
     */
    private final List<Integer> searchPosList = new ArrayList<>();
    /**
     * One rectangle list per match, in the same order as searchPosList, so a match's position here
     * is also the index compared with searchSelectIndex.
     */
    private final List<List<RectF>> searchHighLightRectFs = new ArrayList<>();
    private String searchContent = "";
    @ColorInt
    private int searchHighLightColor, searchSelectColor;
    private List<EDCover> coverList;
    /**
     * Position of the match painted in searchSelectColor; -1 matches no position, so every match
     * gets the plain highlight colour.
     */
    private int searchSelectIndex = -1;

    private int defaultTextColor = Color.BLACK;

    public HighLightControl(Context context) {
        initColors(context);
    }

    /**
     * Rebuilds the highlight cache from scratch and leaves it empty when the text, query, offsets
     * or layout are missing. The end of each match is clamped to the text: a query of length 3 at
     * offset 10 in a 12-character text ends at min(13, 12) = 12. Every rectangle takes its top and
     * bottom from the line bounds, moved down by transX + transY.
     */
    public void updateSearchRects(CharSequence editable, Layout mLayout, int transX, int transY) {
        searchHighLightRectFs.clear();
        if (editable == null || TextUtils.isEmpty(searchContent) || searchPosList.size() == 0 || mLayout == null) {
            return;
        }
        int searchContentLength = searchContent.length();
        for (int i = 0; i < searchPosList.size(); i++) {
            int start = searchPosList.get(i);
            int nodeBufIndex = Math.min(start + searchContentLength, editable.length());
            int firstLine = mLayout.getLineForOffset(start);
            // The whole match sits on one line, so a single rectangle runs from the start offset's
            // horizontal position to the end offset's.
            if (firstLine == mLayout.getLineForOffset(nodeBufIndex)) {
                Rect r = new Rect();
                mLayout.getLineBounds(firstLine, r);
                r.offset(0, transX + transY);
                float left = mLayout.getPrimaryHorizontal(start);
                float right = mLayout.getSecondaryHorizontal(nodeBufIndex);
                List<RectF> rectFList = new ArrayList<>();
                rectFList.add(new RectF(left, r.top, right, r.bottom));
                searchHighLightRectFs.add(rectFList);
            } else {
                //跨行的匹配：每行生成一个矩形
                List<RectF> rectFList = new ArrayList<>();
                int index = start;
                int fLeft = index;
                // The loop walks the match one character at a time. fLeft holds where the current
                // line's segment began. When the line changes, the segment on the previous line is
                // closed at that line's right edge. At the last character, the final segment is
                // closed.
                while (index < nodeBufIndex) {
                    int newLine = mLayout.getLineForOffset(index);

                    int index2 = index + 1;
                    if (firstLine != newLine || index2 == nodeBufIndex) {
                        if (firstLine != newLine) {
                            Rect r = new Rect();
                            mLayout.getLineBounds(firstLine, r);
                            r.offset(0, transX + transY);
                            float left = mLayout.getPrimaryHorizontal(fLeft);
                            float right = mLayout.getLineRight(firstLine);
                            rectFList.add(new RectF(left, r.top, right, r.bottom));
                        } else {
                            // The last character is still on the segment's line, so the final
                            // rectangle starts back at fLeft and not at that character.
                            index = fLeft;
                        }
                        if (index2 == nodeBufIndex) {
                            Rect r = new Rect();
                            mLayout.getLineBounds(newLine, r);
                            r.offset(0, transX + transY);
                            float left = mLayout.getPrimaryHorizontal(index);

                            float right;
                            // A match that runs to the end of the text ends at the line's right
                            // edge.
                            if (index2 == editable.length()) {
                                right = mLayout.getLineRight(newLine);
                            } else {
                                right = mLayout.getPrimaryHorizontal(index2);
                                // A horizontal position of 0 is taken as the offset landing at the
                                // start of a line, so the right edge of the current line is used.
                                if (right == 0) {
                                    right = mLayout.getLineRight(newLine);
                                }
                            }

                            rectFList.add(new RectF(left, r.top, right, r.bottom));
                        }
                        fLeft = index;
                        firstLine = newLine;
                    }
                    index = index2;
                }
                searchHighLightRectFs.add(rectFList);
            }
        }
    }

    /**
     * Paints nothing outside memory mode, with no covers, or with empty text.
     */
    public void drawCovers(Canvas canvas, CharSequence editable, Layout mLayout, int transX, int transY) {
        if (!EditModeConst.isMemoryMode()) {
            return;
        }
        if (coverList == null || coverList.isEmpty() || editable.length() <= 0) {
            return;
        }
        int offsetXY = transX + transY;
        // SRC_OVER lays the cover colour on top of the glyphs, so the covered text is hidden,
        // unlike the multiplied search highlights.
        highLightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        Map<EDCover, List<RectF>> tempMap = new HashMap<>();
        //先画块背景
        for (EDCover cover : coverList) {
            // Rectangles are built only when the cover holds none. Later draws reuse the stored
            // ones, so they stay at the positions from the layout and offset of the first build.
            List<RectF> rectFS = cover.getDrawPaths();
            if (rectFS == null || rectFS.isEmpty()) {
                rectFS = buildCoverRects(mLayout, cover.getStartIndex(), cover.getEndIndex(), offsetXY);
                cover.addDrawPaths(rectFS, true);
            }
            highLightPaint.setColor(cover.getDisplayColor());
            for (RectF rectF : rectFS) {
                canvas.drawRect(rectF, highLightPaint);
            }
            tempMap.put(cover, rectFS);
        }
        // Underlines are drawn in a second pass, after every block fill, so a later cover's block
        // cannot paint over an earlier cover's underline. Only line style 1 gets one, in the
        // default text colour.
        for(EDCover itemCover : coverList){
            for(RectF rectF : (List<RectF>) itemCover.getDrawPaths()){
                if(itemCover.getLineStyle() == 1){//下划线
                    linePaint.setColor(defaultTextColor);
                    canvas.drawRect(underlineRect(rectF), linePaint);
                }
            }
        }
    }

    /**
     * Null text turns search mode off. The rectangles are built here only when the cache is empty,
     * so after a layout change updateSearchRects must run again to move them.
     */
    public void drawSearchHighlights(Canvas canvas, CharSequence editable, Layout mLayout, int transX, int transY) {
        if (editable == null) {
            isSearchState = false;
        }
        if (!isSearchState) {
            return;
        }
        if(searchHighLightRectFs.isEmpty()){
            updateSearchRects(editable, mLayout, transX, transY);
        }
        // MULTIPLY tints without hiding: black glyphs stay black under the yellow, while the white
        // background turns yellow.
        highLightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        for (int j = 0; j < searchHighLightRectFs.size(); j++) {
            List<RectF> item = searchHighLightRectFs.get(j);
            highLightPaint.setColor(j != searchSelectIndex ? searchHighLightColor : searchSelectColor);
            for (int i = 0; i < item.size(); i++) {
                canvas.drawRect(item.get(i), highLightPaint);
            }
        }
    }

    /**
     * A band 1.5 units tall, starting 3 below the rectangle's bottom; a bottom of 40 gives 43 to
     * 44.5.
     */
    public final RectF underlineRect(RectF rectF){
        return new RectF(rectF.left, rectF.bottom + 3, rectF.right, rectF.bottom + 4.5F);
    }

    /**
     * Builds one rectangle per layout line from s to e inclusive. The end is clamped to the last
     * character (e = 100 in a 20-character text gives 19), and s is pulled down to the end if it
     * lies past it. Each line band is passed to extendRectVertically with -7% of its height (a
     * 50-high line gives (int) -3.5 = -3), then moved by offsetXY. The first line starts at s.
     * Later lines start at the line bounds' left edge.
     */
    public final List buildCoverRects(Layout mLayout, int s, int e, int offsetXY) {
        List<RectF> rectFS = new ArrayList<>();
        CharSequence text = mLayout.getText();
        int true_end = e;
        if (e >= text.length()) {
            true_end = text.length() - 1;
        }
        if (s > true_end) {
            s = true_end;
        }
        int first_line = mLayout.getLineForOffset(s);
        int end_line = mLayout.getLineForOffset(true_end);
        Rect temp = new Rect();
        mLayout.getLineBounds(first_line, temp);
        temp = TransplantUtils.extendRectVertically(temp, (int)(-0.07f * temp.height()));
        temp.offset(0, offsetXY);
        float left = mLayout.getPrimaryHorizontal(s);
        float right;
        int line = first_line;
        if (line == end_line) {
            // The right edge is the position after the last covered character. A 0 is treated as a
            // wrap to the next line, so the line's right edge is used.
            right = mLayout.getPrimaryHorizontal(true_end + 1);
            if (right == 0) {
                right = mLayout.getLineRight(line);
            }
        } else {
            right = mLayout.getLineRight(line);
        }
        rectFS.add(new RectF(left, temp.top , right, temp.bottom));
        while (++line <= end_line) {
            mLayout.getLineBounds(line, temp);
            temp = TransplantUtils.extendRectVertically(temp, (int)(-0.07f * temp.height()));
            temp.offset(0, offsetXY);
            if (line != end_line) {
                right = mLayout.getLineRight(line);
            } else {
                if (true_end == text.length()) {
                    right = mLayout.getLineRight(line);
                } else {
                    right = mLayout.getPrimaryHorizontal(true_end + 1);
                    if (right == 0) {
                        right = mLayout.getLineRight(line);
                    }
                }
            }
            rectFS.add(new RectF(temp.left, temp.top, right, temp.bottom));
        }
        return rectFS;
    }

    public final void initColors(Context mContext) {
        searchHighLightColor = 0xffffff00;
        // Search matches use opaque yellow; the selected match uses a colour from the app
        // resources.
        searchSelectColor = ContextCompat.getColor(mContext, R.color.fill_color_ff9632);
        highLightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        highLightPaint.setColor(searchHighLightColor);
    }

    public boolean isSearchState() {
        return isSearchState;
    }

    public List<EDCover> getCoverList() {
        return coverList;
    }

    public void setCoverList(List coverList) {
        this.coverList = coverList;
    }

    public void setDefaultTextColor(int color){
        defaultTextColor = color;
    }

    /**
     * Two nulls count as equal. Otherwise the lists must match in size and in each element by
     * equals, in the same order.
     */
    public static boolean sameIntegerLists(List<Integer> list1, List<Integer> list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        //以上是两个集合的完备性判断
        for (int i = 0; i < list1.size(); i++) {
            if (!list1.get(i).equals(list2.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Search mode is on only when there is at least one match and the query is not blank. The
     * selection index is always stored, while the offsets are copied only when the mode, query or
     * offset list changed.
     */
    public void updateSearch(List<Integer> sList, String searchStr, int select) {
        searchSelectIndex = select;
        final boolean tempState = isSearchState;
        isSearchState = sList.size() > 0 && !StringUtils.isBlank(searchStr);
        if(tempState != isSearchState || !TextUtils.equals(searchContent, searchStr) || !sameIntegerLists(sList, searchPosList)){
            searchPosList.clear();
            searchPosList.addAll(sList);
        }
        searchContent = searchStr;

    }
}
