/*
 * Draws a rounded-rectangle button that shows the voice_input label and, when clicked, animates
 * into a smaller square with rounder corners while fading in the ic_voice bitmap. onMeasure
 * records the first measured size. startAnimation derives the corner radii, bounds, layout params
 * and the two alpha values from that size on every frame. onDraw paints the background, then the
 * label, then the bitmap from those shared fields. Clicks change the states field and notify the
 * listener's onStart or onStop.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.util.BitmapUtil;

public class InputVoiceView extends View implements View.OnClickListener {

    //-1 未初始化
    /**
     * 状态 0 停止 1 开始分析 -1 未初始化
     *
     */
    int states = -1;

    /**
     * Size captured on the first onMeasure; -1 means it has not been captured yet, and
     * startAnimation uses it as the animation's start size.
     */
    float rectWidth = -1f;
    float rectHeight = -1f;

    MyInputVoiceListener myInputVoiceListener;

    TextPaint paint;

    /**
     * 当前绘制区域
     */
    RectF rectF = new RectF(0,0,rectWidth,rectHeight);

    /**
     * Corner radii for the background; the first onMeasure sets them to half the smaller side, and
     * startAnimation grows them.
     */
    float rx = 20,ry = 20;

    boolean isText = true;
    boolean isPic = false;

    /**
     * Paint alpha values (0 to 255) written by the animation and read when drawing the text and
     * the bitmap.
     */
    int textAlpha = 255;
    int picAlpha = 0;

    //图片信息
    Bitmap bitmap;
    /**
     * src covers the whole bitmap and dst is recomputed from rectF on each draw, so the bitmap is
     * scaled into the current bounds.
     */
    Rect dst;
    Rect src;

    public InputVoiceView(Context context) {
        super(context);
        init();
    }


    public InputVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void drawPicture(Canvas canvas){
        // No color is set after this alpha, so the bitmap is drawn with picAlpha; the 20 px inset
        // turns a 210x210 rectF into a 170x170 dst at (20,20).
        paint.setAlpha(picAlpha);
        rectF.round(dst);
        dst.inset(20, 20);
        canvas.drawBitmap(bitmap,src,dst,paint);
    }

    public final void drawText(Canvas canvas){
        paint.setAlpha(textAlpha);
        paint.setColor(getResources().getColor(R.color.fill_color_ffffff));
        final String label = getResources().getString(R.string.voice_input);
        final float textWidth = paint.measureText(label);
        // x centres the measured label horizontally; y puts the baseline at the vertical centre
        // shifted down by the font's bottom metric.
        canvas.drawText(label, rectF.centerX()-textWidth/2, rectF.centerY()+paint.getFontMetrics().bottom,paint);
    }


    public final void init(){
        paint = new TextPaint();
        paint.setAntiAlias(true);
        // Text size is 12 multiplied by UnitUtil.getDpiScale().
        paint.setTextSize(UnitUtil.getDpiScale() * 12);
        paint.setColor(getResources().getColor(R.color.fill_color_default));
        // The view listens to its own clicks, so onClick drives the state changes.
        setOnClickListener(this);
        bitmap = BitmapUtil.decodeResourceBitmap(getContext(),com.melnoro.mindmaster.R.drawable.ic_voice);
        dst = new Rect();
        src = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
    }

    public final void startAnimation(){
        // Both flags go on, so the text and the bitmap are drawn together while their alpha values
        // cross-fade.
        isText  = true;
        isPic = true;
        //初始大小
        final float min = Math.min(rectWidth, rectHeight)/2;
        final float max = Math.max(rectWidth, rectHeight)/2;
        //切换元素来显示
        rx = min;
        ry = min;
        final RectF srcRect = new RectF(0, 0, rectWidth, rectHeight);
        // The target is a square whose side is 70% of the start width, so 300x100 becomes 210x210;
        // the start height plays no part.
        final RectF dstRect = new RectF(0, 0, rectWidth* 0.7f, rectWidth* 0.7f);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.setDuration(600);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rx = min + (max-min)*value;
                ry  = min + (max-min)*value;
                // Linear blend per frame: at value 0.5 the width is 300+(210-300)*0.5=255 and the
                // height is 100+(210-100)*0.5=155.
                float width = srcRect.width() + ((dstRect.width() - srcRect.width()) * value);
                float height = srcRect.height() + ((dstRect.height() - srcRect.height()) * value);
                rectF.set(0, 0, width, height);
                // The cast requires the parent to be a ConstraintLayout; writing the new size to
                // the layout params requests a new layout, where onMeasure copies it back into
                // rectF.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
                layoutParams.width = (int) rectF.width();
                layoutParams.height = (int) rectF.height();
                setLayoutParams(layoutParams);
                // The first half lowers textAlpha from 255 to 0 (value 0.25 gives 127); the second
                // half raises picAlpha from 0 to 255 (value 0.75 gives 127).
                if (value<0.5){
                    //前半段文字透明度逐渐变为0
                    textAlpha = (int)((0.5-value) * 2*255);
                    picAlpha = 0;
                }else if(value == 1.0){
                    //转换为第一状态
                    states = 1;
                    textAlpha =  0;
                    picAlpha = 255;
                }else{
                    //文字消失  此时图片显示  图片透明度 0-255
                    textAlpha = 0;
                    //设置 透明度 255 * (value-0.5)/0.5
                    picAlpha = (int)((value-0.5)*2*255);
                }
                invalidate();
            }
        });
        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.start();
    }


    @Override
    public void onClick(View v) {
        // States 0 and -1 start the animation and call onStart; state 1 calls onStop and leaves
        // states unchanged; any other value, including -2 during the animation, does nothing.
        switch (states){
            case 0: //按钮状态为0 的时候
            case -1:
                states = -2;
                startAnimation();
                if (myInputVoiceListener!=null){
                    myInputVoiceListener.onStart();
                }
                break;
            case 1:
                //按钮状态为1 的时候
                if (myInputVoiceListener!=null){
                    myInputVoiceListener.onStop();
                }
                break;
        }
        postInvalidateDelayed(10);
    }

    public void setMyInputVoiceListener(MyInputVoiceListener myInputVoiceListener) {
        this.myInputVoiceListener = myInputVoiceListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For modes other than EXACTLY, the size comes from the current rectF plus padding.
        if (widthMode != MeasureSpec.EXACTLY){
            widthSize = (int) (getPaddingLeft() + rectF.width() + getPaddingRight());
        }
        if (heightMode != MeasureSpec.EXACTLY){
            heightSize = (int) (getPaddingTop() + rectF.height() + getPaddingBottom());
        }
        setMeasuredDimension(widthSize,heightSize);
        //设置初始值
        if (rectWidth<0 || rectHeight<0){
            rectWidth = widthSize;
            rectHeight = heightSize;
            ry = rx = Math.min(widthSize, heightSize)/2f;
        }
        // rectF covers the whole measured view, padding included, so the background, text and
        // bitmap follow the measured size.
        rectF.set(0,0,widthSize,heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is reset every frame because drawText and drawPicture leave another color and
        // alpha on the shared paint.
        paint.setColor(getResources().getColor(R.color.fill_color_default));
        canvas.drawRoundRect(rectF,rx,ry,paint);
        // Drawn in the order background, text, bitmap, so the bitmap sits on top.
        if(isText){
            drawText(canvas);
        }
        if (isPic){
            drawPicture(canvas);
        }
    }

    /**
     * onStart fires when a click starts the animation, onStop when the view is clicked in state 1.
     */
    public interface MyInputVoiceListener{
        void onStop();
        void onStart();
    }
}
