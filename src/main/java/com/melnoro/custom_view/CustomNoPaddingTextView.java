/*
 * TextView whose measured height is the tight glyph bounds of its text rather than the font's line
 * height. The bounds are measured once with the view's text size and then cached. onMeasure keeps
 * the normal width but sets the height to the span of the bounds. onDraw shifts the canvas so the
 * glyph tops meet the view top.
 */
package com.melnoro.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melnoro.util.StringUtils;

/**
 * 自定义的无padding的TextView
 * 高度按文字的实际边界计算
 */
public class CustomNoPaddingTextView extends AppCompatTextView {
    private static final String TAG="CustomNoPaddingTextView";

    private final Paint mPaint = new Paint();
    private Rect mBounds;

    public CustomNoPaddingTextView(Context context) {
        super(context);
    }

    public CustomNoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty or whitespace-only text is measured as a single CJK character, so the view keeps one
     * glyph of height; the bounds are cached after the first call, so later text or size changes
     * are not measured again.
     */
    public final void measureTextBounds() {
        if (mBounds == null) {
            mBounds = new Rect();

            String text;
            if(!StringUtils.isEmptyOrSpace(getText())){
                text= getText().toString();
            }else {
                text= "中";
            }
            int mTextWidth = text.length();
            mPaint.setTextSize(this.getTextSize());
            mPaint.getTextBounds(text, 0, mTextWidth, mBounds);

            //如果是空字符串，宽度为0
            if(mTextWidth==0){
                mBounds.right= mBounds.left;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        measureTextBounds();

        canvas.save();
        // mBounds.top is negative (above the baseline), so this moves the baseline up to its
        // magnitude, putting the glyph top at the view top. restore undoes the shift.
        int shift = -mBounds.top - getBaseline();
        canvas.translate(0, shift);
        super.onDraw(canvas);
        canvas.translate(0, -shift);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureTextBounds();

        int width = getMeasuredWidth();
        // top is negative above the baseline; for example, top -30 and bottom 8 give a height of
        // 38.
        int newHeight = -mBounds.top + mBounds.bottom;
        setMeasuredDimension(width, newHeight);

    }

}
