/*
 * Draws a microphone icon recoloured white, with a pulsing arc above it that redraws itself every
 * 200 ms while the view is drawn. onDraw computes the icon rectangle from the measured size, tints
 * the icon with SRC_IN in an offscreen layer, then sets volumnRect over the icon's upper part and
 * calls drawVolumeArcs. The shared counter num steps through four frames: the first draws no arc,
 * and each of the next three draws a single arc, inset by 40, 20 and then 0. When neither
 * dimension is EXACTLY, the view defaults to 100 px plus padding on that side.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnoro.edbean.R;
import com.melnoro.util.BitmapUtil;

public class VoiceRecordView extends View {
    Paint paint;
    RectF rectF;
    Bitmap bitmap;
    Xfermode xfermode;
    Rect src,dst;
    RectF volumnRect;
    /**
     * Frame counter, 0 to 3, advanced once per drawVolumeArcs call.
     */
    int num;

    public VoiceRecordView(Context context) {
        super(context);
        initialize(context);
    }

    public VoiceRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VoiceRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * The angles run clockwise from three o'clock, so 215+110 and 225+90 both center on 270, the
     * top of the rectangle. Each call advances num, so the drawn frame depends on how many draws
     * have happened.
     */
    public final void drawVolumeArcs(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        if(num == 0){
            num++;
        }else if(num == 1){
            num++;
            RectF arcRect = new RectF(volumnRect);
            arcRect.inset(40,40);
            int saveLayerCount = canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawArc(arcRect, 215,110,false, paint);
            canvas.restoreToCount(saveLayerCount);
        }else if(num == 2){
            num++;
            RectF arcRect = new RectF(volumnRect);
            arcRect.inset(20,20);
            int saveLayerCount = canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawArc(arcRect, 225,90,false, paint);
            canvas.restoreToCount(saveLayerCount);
        }else if(num == 3){
            num = 0;
            RectF arcRect = new RectF(volumnRect);
            int saveLayerCount = canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawArc(arcRect, 225,90,false, paint);
            canvas.restoreToCount(saveLayerCount);
        }
    }

    public final void initialize(Context context) {
        // A hardware layer backs the saveLayer and Xfermode compositing below.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(getResources().getColor(R.color.fill_color_cecdcd));
        paint.setStrokeWidth(8f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Decoded once; src covers the whole bitmap and scales it into dst on every draw.
        bitmap = BitmapUtil.decodeResourceBitmap(context, com.melnoro.mindmaster.R.drawable.icon_voice);
        src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dst = new Rect();
        volumnRect = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        rectF.round(dst);
        dst.inset(10, 10);
        // The icon's vertical band is 40% to 80% of the height, replacing the inset's top and
        // bottom.
        dst.top = (int) (rectF.height() * 0.4);
        dst.bottom = (int) (rectF.height() * 0.8);
        int centerX = dst.centerX();
        // Width keeps the icon's aspect ratio, using integer division before the 0.5f. Example:
        // dst height 40 with a 60x90 bitmap gives 2400/90=26, half 13, so with centerX 50 the
        // edges are 37 and 63.
        dst.left = (int) (centerX - dst.height() * src.width() / src.height() * 0.5f);
        dst.right = (int) (centerX + dst.height() * src.width() / src.height() * 0.5f);

        paint.setColor(getResources().getColor(R.color.fill_color_cecdcd));
        paint.setStyle(Paint.Style.FILL);
        // The layer isolates the icon so that SRC_IN keeps the white rectangle only where the
        // icon's pixels have alpha.
        int saveLayerCount = canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmap, src, dst, paint);
        paint.setXfermode(xfermode);
        paint.setColor(Color.WHITE);
        canvas.drawRect(dst,paint);
        // Clearing the xfermode makes the later arc strokes draw normally.
        paint.setXfermode(null);
        canvas.restoreToCount(saveLayerCount);

        // The arc area spans the icon's width, from 20% to 60% of the height, overlapping the
        // icon's top.
        volumnRect.set(dst.left,(int) (rectF.height() * 0.2),dst.right,(int) (rectF.height() * 0.6));
        drawVolumeArcs(canvas);
        // Each draw schedules the next, so one arc cycle of four frames takes about 800 ms.
        postInvalidateDelayed(200);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredSize = 100 + getPaddingLeft() + getPaddingRight();
        int desiredHeight = 100 + getPaddingTop() + getPaddingBottom();

        // AT_MOST and UNSPECIFIED both get 100 px plus padding, even when an AT_MOST limit is
        // smaller.
        int width = widthMeasureMode != MeasureSpec.EXACTLY ? desiredSize : widthSize;
        int height = heightMeasureMode != MeasureSpec.EXACTLY ? desiredHeight : heightSize;
        setMeasuredDimension(width, height);
    }

}
