/*
 * Builds a board of six equal-height rows with three clickable color swatches each, and reports a
 * tapped swatch's color to an optional listener. The constructor creates the rows and swatch views
 * and wires each click to read that swatch's cell in a parallel color array. It then fills the
 * array with a fixed palette and paints the swatches from it. Views and values share [row][column]
 * indexes, so a click reports whatever the array holds at that moment.
 */
package com.melnoro.mindmaster.view.custom_view.color_picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ColorBoard extends LinearLayout {

    public final static int widthSize = 3;
    public final static int heightSize = 6;
    /**
     * Swatch size in pixels; because each swatch also gets weight 1.0, the three swatches in a row
     * share any remaining width equally.
     */
    public final static int colorWidth = 100;
    public final static int colorHeight = 100;


    private View[][] colors;
    /**
     * Colors indexed like the swatch views; a click handler reads its cell here when it fires, so
     * later changes are reported.
     */
    private int[][] colorValue;
    private LinearLayout[] layouts;
    private LinearLayout.LayoutParams params;//定义的是每一个颜色块的参数
    private LinearLayout.LayoutParams rowParams;//定义的是每一行的参数

    public ColorBoard(Context context) {
        this(context, null);
    }

    private OnColorSelectListener onColorSelectListener;

    //颜色选择监听

    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }

    // -------------- Setters / Getters --------------

    public OnColorSelectListener getOnColorSelectListener() {
        return onColorSelectListener;
    }

    public void setOnColorSelectListener(OnColorSelectListener onColorSelectListener) {
        this.onColorSelectListener = onColorSelectListener;
    }

    public ColorBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBoard(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        layouts = new LinearLayout[heightSize];
        // Zero height with weight 1.0 makes the six rows split the board's height evenly.
        rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        for (int i = 0; i < layouts.length; i++) {
            layouts[i] = new LinearLayout(context);
            layouts[i].setOrientation(LinearLayout.HORIZONTAL);
            addView(layouts[i], rowParams);
        }

        params = new LinearLayout.LayoutParams(colorWidth, colorHeight, 1.0f);
        params.setMargins(5, 5, 5, 5);

        colors = new View[heightSize][widthSize];
        colorValue = new int[heightSize][widthSize];
        for (int i = 0; i < heightSize; i++) {
            for (int j = 0; j < widthSize; j++) {
                colors[i][j] = new View(context);
                colors[i][j].setClickable(true);

                layouts[i].addView(colors[i][j], params);

                // Final copies of the loop indexes, because the anonymous click handler can only
                // capture final locals; each swatch keeps its own cell.
                final int rowIndex = i;
                final int colIndex = j;

                colors[i][j].setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener is read on every click, so it can be set after
                        // construction; while it is null, clicks do nothing.
                        if (onColorSelectListener != null)
                            onColorSelectListener.onColorSelected(colorValue[rowIndex][colIndex]);
                    }
                });
            }
        }
        colorValue[0][0] = Color.parseColor("#e51c23");
        colorValue[0][1] = Color.parseColor("#e91e63");
        colorValue[0][2] = Color.parseColor("#9c27b0");
        colorValue[1][0] = Color.parseColor("#673ab7");
        colorValue[1][1] = Color.parseColor("#3f51b5");
        colorValue[1][2] = Color.parseColor("#5677fc");
        colorValue[2][0] = Color.parseColor("#03a9f4");
        colorValue[2][1] = Color.parseColor("#00bcd4");
        colorValue[2][2] = Color.parseColor("#009688");
        colorValue[3][0] = Color.parseColor("#259b24");
        colorValue[3][1] = Color.parseColor("#8bc34a");
        colorValue[3][2] = Color.parseColor("#cddc39");
        colorValue[4][0] = Color.parseColor("#ffeb3b");
        colorValue[4][1] = Color.parseColor("#ffc107");
        colorValue[4][2] = Color.parseColor("#ff9800");
        colorValue[5][0] = Color.parseColor("#ff5722");
        colorValue[5][1] = Color.parseColor("#795548");
        colorValue[5][2] = Color.parseColor("#9e9e9e");
        // New swatch views start without a background, so this paints them from the palette that
        // was just filled in.
        refreshColors();
    }

    public final void refreshColors() {
        for (int i = 0; i < heightSize; i++) {
            for (int j = 0; j < widthSize; j++) {
                colors[i][j].setBackgroundColor(colorValue[i][j]);
            }
        }
    }

    /**
     * The argument needs at least six rows of three columns; a smaller one throws
     * ArrayIndexOutOfBoundsException with earlier cells already replaced, and extra entries are
     * ignored.
     */
    public void setColors(int[][] colors) {
        for (int i = 0; i < heightSize; i++) {
            for (int j = 0; j < widthSize; j++) {
                this.colorValue[i][j] = colors[i][j];
                this.colors[i][j].setBackgroundColor(colors[i][j]);
            }
        }
    }
}
