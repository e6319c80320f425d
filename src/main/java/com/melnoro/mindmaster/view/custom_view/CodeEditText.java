/*
 * A numeric verification-code input that hides the normal text rendering and draws its own row of
 * codeLength cells, each a rounded outline or an underline, with one entered digit centred in each
 * cell. The constructor reads the cell attributes, caps the length with a filter and makes a click
 * force the soft keyboard. onMeasure computes recommendWidth, which both draw methods use to
 * centre the row, so drawing depends on a prior measure. onTextChanged trims any overflow, keeps
 * the cursor at the end and, once the code reaches full length through input, hides the keyboard
 * and calls the finish listener.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;

public class CodeEditText extends AppCompatEditText {

    private int cellWidth;///每个CELL的宽度
    private int cellHeigth;///每个CELL的行高
    private int mStrokeWidth;///小边的宽度
    private Paint mPaint;
    /**
     * Gap in pixels between neighbouring cells.
     */
    private int mStrokePadding = 20;///边框之间的间隔
    /**
     * 1 draws outlined rounded boxes; any other value draws only each cell's bottom line.
     */
    private int strokeType = 1;///边框样式
    /**
     * Set in onMeasure: 4 cells of 60 with a gap of 20 give 4*60 + 3*20 = 300.
     */
    int recommendWidth;///所有格子的总宽度
    /**
     * Captured in onDraw before the text is turned transparent.
     */
    private int mTextColor;///文字颜色
    private int codeLength=4;///验证码长度
    /**
     * Reused on every draw rather than allocated per frame.
     */
    private final RectF mRect = new RectF();

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false for every menu action ignores cut, copy and paste, so the code can only
        // be typed.
        return false;
    }

    public CodeEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a=context.obtainStyledAttributes(attributeSet,R.styleable.CodeEditText);
        // Only attributes written in the XML are visited, so the getDimension defaults never apply
        // and any missing attribute keeps its field value.
        int count=a.getIndexCount();
        for(int i=0;i<count;i++){
            int attr=a.getIndex(i);
            if(attr==R.styleable.CodeEditText_cellWidth){
                cellWidth= (int) a.getDimension(attr,60);
            }else if(attr==R.styleable.CodeEditText_cellHeight){
                cellHeigth= (int) a.getDimension(attr,60);
            }else if(attr==R.styleable.CodeEditText_strokeWidth){
                mStrokeWidth= (int) a.getDimension(attr,60);
            }else if(attr==R.styleable.CodeEditText_strokePadding){
                mStrokePadding= (int) a.getDimension(attr,20);
            }else if(attr==R.styleable.CodeEditText_codeLength){
                codeLength=a.getInteger(attr,4);
            }else if(attr==R.styleable.CodeEditText_strokeType){
                strokeType=a.getInteger(attr,1);
            }
        }
        a.recycle();
        mPaint=new Paint();
        mPaint.setStrokeWidth(mStrokeWidth);
        // Other stroke types keep the paint's default fill style.
        if(strokeType==1){
            mPaint.setStyle(Paint.Style.STROKE);
        }
        // The length filter stops typing past the code length.
        setMaxLength(codeLength);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ///强制唤起键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Touch-mode focus is switched on just for the focus request and switched off
                // again right after.
                setFocusableInTouchMode(true);
                requestFocus();
                inputMethodManager.showSoftInput(CodeEditText.this, InputMethodManager.SHOW_FORCED);
                setFocusableInTouchMode(false);
            }
        });
    }

    private void setMaxLength(int codeLength) {
        // A negative length removes every filter, leaving the input unbounded.
        if(codeLength>=0){
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        }else {
            setFilters(new InputFilter[0]);
        }
    }

    ///画格子边框
    public final void drawCellBoxes(Canvas canvas) {

        float top = (getHeight() - cellHeigth) / 2.f;
        // Centres the cell vertically and the whole row horizontally.
        float left = (getWidth() - recommendWidth) / 2.f;

        float strokeLineHalf = mStrokeWidth / 2.f;
        mRect.left = left;
        mRect.top = top;
        mRect.right = left + cellWidth;
        mRect.bottom = top + cellHeigth;
        //向内缩进半个线宽，使描边落在格子内
        mRect.inset(strokeLineHalf, strokeLineHalf);

        // The save count is taken before the loop, because each cell adds a save and translate;
        // restoreToCount then undoes all of them together.
        int slideCount = canvas.getSaveCount();
        canvas.save();
        ///高亮当前输入位置的格子
        int currIndex = Math.max(0, getEditableText().length());
        for (int i = 0; i < codeLength; i++) {
            if (currIndex == i && isFocused()) {
                mPaint.setColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_default));
            } else {
                ///默认的格子颜色
                mPaint.setColor(getResources().getColor(com.melnoro.edbean.R.color.fill_color_3B3A39));
            }
            if (strokeType == 1) {
                // The corner radius comes from a dimension resource and is used on both axes.
                int rx = (int) AppConfig.getDimension(R.dimen.width_size_default_4);
                int ry = rx;
                canvas.drawRoundRect(mRect, rx, ry, mPaint);
            } else {
                canvas.drawLine(mRect.left, mRect.bottom,
                        mRect.right, mRect.bottom, mPaint);
            }

            // After the inset the rectangle is cellWidth minus the stroke width wide, so this
            // shift equals cellWidth plus the gap, matching the spacing in drawCodeChars.
            float leftOffset = mRect.width() + mStrokePadding + mStrokeWidth;
            canvas.save();
            canvas.translate(leftOffset, 0);
        }
        canvas.restoreToCount(slideCount);
        canvas.translate(0, 0);
    }

    ///画字体
    public final void drawCodeChars(Canvas canvas) {

        int saveCount = canvas.save();
        // Moves the origin to the left edge of the centred row.
        canvas.translate((getWidth() - recommendWidth) / 2.f, 0);
        // This local count of entered characters shadows the field.
        int codeLength = getEditableText().length();
        for (int i = 0; i < codeLength; i++) {
            String mChars = String.valueOf(getEditableText().charAt(i));
            Paint text_paint = getPaint();
            text_paint.setColor(mTextColor);
            Rect textRect = new Rect();
            text_paint.getTextBounds(mChars, 0, 1, textRect);
            // Cell centre minus glyph centre: with cellWidth 60 and a gap of 20, cell 2 is centred
            // at 30 + 80*2 = 190.
            float stringWidth = cellWidth * 1.f / 2 + (cellWidth + mStrokePadding) * i - textRect.centerX();
            // Baseline at half the height plus half the glyph height centres the digit vertically.
            canvas.drawText(mChars, stringWidth, canvas.getHeight() / 2.0f + textRect.height() / 2.0f, text_paint);
        }
        canvas.restoreToCount(saveCount);
    }

    private OnTextFinishListener mOnInputFinishListener;

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        ///隐藏默认文字，改为自行绘制格子和字符
        mTextColor = getCurrentTextColor();
        // super still draws the view's own parts but its text is invisible; the real colour is
        // restored before the custom drawing uses it.
        setTextColor(Color.TRANSPARENT);
        super.onDraw(canvas);

        setTextColor(mTextColor);
        drawCellBoxes(canvas);
        drawCodeChars(canvas);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Redraws so the highlighted cell follows focus.
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int recWidth = getMeasuredWidth();
        int recHeight = getMeasuredHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //处理高度,防止用户编辑xml文件时候设置的高度小于cellHeight
        if (recHeight < cellHeigth) {
            recHeight = cellHeigth;
        }
        int proposedHeight = recHeight;
        //宽度根据设置的cell宽度和cell间隔来确定
        int proposedWidth = (cellWidth * codeLength) + mStrokePadding * (codeLength - 1);
        // Kept for the draw methods; the measured width may grow to this value but never below it.
        recommendWidth = proposedWidth;
        if (recWidth < proposedWidth) {
            recWidth = proposedWidth;
        }

        proposedWidth = recWidth;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(proposedWidth, widthMode), MeasureSpec.makeMeasureSpec(proposedHeight, heightMode));
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        int textLength = text.length();
        // Fires only when the text reaches full length through an insert or replacement, not
        // through a deletion.
        if (textLength == codeLength && (lengthBefore <= lengthAfter)) {
            // 输入完成
            hideSoftKeyboard();
            if (mOnInputFinishListener != null) {
                mOnInputFinishListener.onInputFinished(getEditableText().toString(), codeLength);
            }
        } else {
            // setText runs this method again with codeLength characters; old length 5 and new
            // length 4 fail the insert check, so no second finish call happens there.
            if (textLength > codeLength) {
                CharSequence limitText = text.subSequence(0, codeLength);
                setText(limitText);
                textLength = codeLength;
            }
        }
        ///控制光标移动
        setSelection(textLength);
    }

    public void setOnTextFinishListener(OnTextFinishListener onInputFinishListener) {
        this.mOnInputFinishListener = onInputFinishListener;
    }

    /**
     * Receives the entered code and the configured code length.
     */
    public interface OnTextFinishListener {
        void onInputFinished(CharSequence text, int code);
    }
}
