/*
 * Draws an editable 3-by-3 table of text cells centred in the view, with each column as wide as
 * its widest text and each row as tall as its tallest text, plus padding. Cell texts and fill
 * colours live in parallel nested lists built in initView. measureCells fills columnWidths and
 * rowHeights, which getOrigin, drawCells, the offset helpers and the tap handler all read, so
 * callers run it first. A single tap inside a cell opens a hidden EditText over that cell. Its
 * text watcher copies each change back into the cell and lays the editor out again, and a second
 * tap on a cell hides it.
 */
package com.melnoro.edbean.view.edview2.editview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melnoro.edbean.edobject.table.EDTable;

import java.util.ArrayList;
import java.util.List;

public class EDTableView extends View {
    /**
     * The grid size is fixed: cellTexts and cellColors are built to exactly these dimensions, and
     * every loop indexes by these constants.
     */
    private static final int COLUMN_COUNT = 3;
    private static final int ROW_COUNT = 3;
    /**
     * PADDING goes on each side of a cell's text and also forms the gap between neighbouring cells
     * when drawing and hit-testing.
     */
    private static final int PADDING = 20;
    private static final int BORDER_WIDTH = 2;

    private Paint borderPaint;
    private Paint textPaint;
    private Paint fillPaint;
    private List<List<SpannableStringBuilder>> cellTexts;
    private List<List<Integer>> cellColors;
    private EditText editText;
    private GestureDetector gestureDetector;

    /**
     * These stay null until measureCells first runs; getOrigin and the offset helpers read them
     * without checking.
     */
    private int[] columnWidths;
    private int[] rowHeights;
    /**
     * -1 in both fields means no cell is open; the tap handler and the text watcher key off this
     * pair.
     */
    private int editingRow = -1;
    private int editingColumn = -1;


    EDTable edTable;

    public EditText getEditText() {
        return editText;
    }

    public EDTableView(Context context) {
        this(context, null);
    }


    public EDTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EDTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Returns {x, y} of the table's top-left, centring a block whose size is the sum of column
     * widths (or row heights) plus PADDING on both outer sides. For example, three columns of 100
     * give 300 + 40 = 340, so in a 1000-wide view x = 330. Gaps between cells are not counted, and
     * a table larger than the view gives a negative origin.
     */
    public final int[] getOrigin(){
        int totalWidth = 0,totalHeight = 0;
        for (int width : columnWidths) {
            totalWidth += width;
        }
        totalWidth += PADDING * 2;
        for (int height : rowHeights) {
            totalHeight += height;
        }
        totalHeight += PADDING * 2;
        return new int[]{(getWidth() - totalWidth) / 2,(getHeight() - totalHeight) / 2};
    }
    /**
     * Recomputes sizes from scratch: each column takes the widest text bounds in it and each row
     * the tallest, then both get 2 * PADDING added. For example, a widest text of 60 px gives a
     * 100 px column, and an all-empty column measures 0 and ends at 40.
     */
    public final void measureCells() {
        columnWidths = new int[COLUMN_COUNT];
        rowHeights = new int[ROW_COUNT];
        for (int i = 0; i < ROW_COUNT; i++) {
            for (int j = 0; j < COLUMN_COUNT; j++) {
                String text = cellTexts.get(i).get(j).toString();
                Rect rect = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), rect);
                if (rect.width() > columnWidths[j]) {
                    columnWidths[j] = rect.width();
                }
                if (rect.height() > rowHeights[i]) {
                    rowHeights[i] = rect.height();
                }
            }
        }
        for (int i = 0; i < COLUMN_COUNT; i++) {
            columnWidths[i] += PADDING * 2;
        }
        for (int i = 0; i < ROW_COUNT; i++) {
            rowHeights[i] += PADDING * 2;
        }
    }

    /**
     * Measures again and re-centres on every draw, then walks the grid with the same stepping as
     * the tap handler, so hits line up with the drawn cells.
     */
    public void drawCells(Canvas canvas) {
        measureCells();
        int [] origin = getOrigin();
        int x = 0, y = 0;
        for (int i = 0; i < ROW_COUNT; i++) {
            x = 0;
            for (int j = 0; j < COLUMN_COUNT; j++) {
                int x0 = origin[0] + x;
                int y0 = origin[1] + y;
                int x1 = x0 + columnWidths[j];
                int y1 = y0 + rowHeights[i];
                fillPaint.setColor(cellColors.get(i).get(j));
                // The fill is drawn before the stroke so the border stays on top.
                canvas.drawRect(x0, y0, x1, y1, fillPaint);
                canvas.drawRect(x0, y0, x1, y1, borderPaint);
                String text = cellTexts.get(i).get(j).toString();
                Rect rect = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), rect);
                float textWidth = rect.width();
                // Text is centred horizontally. The baseline sits at half of row height plus text
                // height, so a row of 80 with text 40 high puts it at y0 + 60, roughly centring
                // the glyphs vertically.
                canvas.drawText(text, x0 + (columnWidths[j] - textWidth) / 2, y0 + (rowHeights[i] + rect.height()) / 2.0F, textPaint);
                x += columnWidths[j] + PADDING;
            }
            y += rowHeights[i] + PADDING;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go through the gesture detector; its onDown returns true so the rest of the
        // gesture, including the tap-up, is delivered.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Gives the horizontal distance from the origin to a column's left edge using the same
     * stepping as drawCells; column 2 is width0 + width1 + 2 * PADDING. measureCells must have run
     * first.
     */
    public final int getColumnOffset(int column) {
        int offset = 0;
        for (int i = 0; i < column; i++) {
            offset += columnWidths[i] + PADDING;
        }
        return offset;
    }

    public final int getRowOffset(int row) {
        int offset = 0;
        for (int i = 0; i < row; i++) {
            offset += rowHeights[i] + PADDING;
        }
        return offset;
    }

    public final void initView() {
        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_WIDTH);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        cellTexts = new ArrayList<>();
        cellColors = new ArrayList<>();
        // Every cell starts empty and white, so before any text is entered each cell is 40 by 40
        // from padding alone.
        for (int i = 0; i < ROW_COUNT; i++) {
            List<SpannableStringBuilder> rowTexts = new ArrayList<>();
            List<Integer> rowColors = new ArrayList<>();
            for (int j = 0; j < COLUMN_COUNT; j++) {
                rowTexts.add(new SpannableStringBuilder());
                rowColors.add(Color.WHITE);
            }
            cellTexts.add(rowTexts);
            cellColors.add(rowColors);
        }

        // The editor is created here but kept GONE until a cell is tapped; getEditText hands it to
        // callers.
        editText = new EditText(getContext());
        editText.setVisibility(GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Text changes made while no cell is open are ignored.
                if (editingRow != -1 && editingColumn != -1) {
                    // The cell gets a new builder built from the editable, replacing the old one.
                    cellTexts.get(editingRow).set(editingColumn, new SpannableStringBuilder(s));
                    // Measuring again after an edit can resize the column and row and shift the
                    // centred origin, so the editor is resized and moved to the cell's new bounds.
                    measureCells();
                    int [] origin = getOrigin();
                    editText.setWidth(columnWidths[editingColumn]);
                    editText.setHeight(rowHeights[editingRow]);
                    editText.setX(origin[0] + getColumnOffset(editingColumn));
                    editText.setY(origin[1] + getRowOffset(editingRow));
                    invalidate();
                }
            }
        });

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 获取点击的位置
                measureCells();
                // Taps are tested against the same rectangles drawCells produces, with inclusive
                // bounds; a point in a PADDING gap or outside the grid matches nothing and returns
                // false.
                int [] offset = getOrigin();
                int x = 0, y = 0;
                for (int i = 0; i < ROW_COUNT; i++) {
                    x = 0;
                    for (int j = 0; j < COLUMN_COUNT; j++) {
                        int x0 = offset[0] + x;
                        int y0 = offset[1] + y;
                        int x1 = x0 + columnWidths[j];
                        int y1 = y0 + rowHeights[i];
                        if (e.getX() >= x0 && e.getX() <= x1 && e.getY() >= y0 && e.getY() <= y1) {
                            // 点击的位置在某个单元格内
                            if (editingRow == -1 && editingColumn == -1) {
                                // The cell index is stored before setText, so the watcher fired by
                                // setText writes back into this cell and places the editor.
                                editingRow = i;
                                editingColumn = j;
                                editText.setText(cellTexts.get(i).get(j));
                                editText.setX(x0);
                                editText.setY(y0);
                                editText.setWidth(columnWidths[j]);
                                editText.setHeight(rowHeights[i]);
                                editText.setVisibility(VISIBLE);
                                editText.requestFocus();
                            } else {
                                // While editing, a tap on any cell, including a different one,
                                // only closes the editor; the watcher has already stored the text.
                                editingRow = -1;
                                editingColumn = -1;
                                editText.setVisibility(GONE);
                            }
                            return true;
                        }
                        x += columnWidths[j] + PADDING;
                    }
                    y += rowHeights[i] + PADDING;
                }
                return false;
            }
        });
    }

    /**
     * Only stores the table; drawing and editing in this view use the cellTexts grid.
     */
    public void setEdTable(EDTable edTable) {
        this.edTable = edTable;
    }
}
