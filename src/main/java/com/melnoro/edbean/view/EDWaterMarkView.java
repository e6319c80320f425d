/*
 * Draws a page watermark. When the layout mode is 1, the text is filled along a rising diagonal
 * through the page center, in the watermark color at its transparency. The view measures itself
 * from the page's raw width and second height. page and waterMark must be assigned before
 * measuring or drawing, because both methods use them.
 */
package com.melnoro.edbean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDWatermark;

//水印
public class EDWaterMarkView extends View {
    EDPage page;
    EDWatermark waterMark;
    RectF rcfOutline;
    float textWidth;
    float textHeight;
    RectF boundaryRect;
    Paint paint;
    public EDWaterMarkView(Context context) {
        super(context);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        paint.setTypeface(Typeface.create(waterMark.getFontName(),Typeface.NORMAL));
        // A size of 0 or less falls back to 72.
        paint.setTextSize(waterMark.getFontSize() <= 0 ? 72 :waterMark.getFontSize());
        if (waterMark.getText() == null) {
            canvas.restore();
            super.draw(canvas);
            return;
        }
        Path path;
        if (waterMark.getLayoutMode() == 1){
            path = new Path();
            // E.g. center (500, 700), textWidth 100 and textHeight 20 give a path from (400, 780)
            // to (900, 620).
            path.moveTo(page.getCenterPoint().getX() - textWidth,page.getCenterPoint().getY() + textHeight * 4);
            path.lineTo(page.getCenterPoint().getX() + textWidth * 4,page.getCenterPoint().getY() - textHeight * 4);
            // Transparency becomes the alpha channel while the RGB comes from the text color, so
            // it must fall within 0 to 255.
            int textColor = Color.argb(waterMark.getTransparency(),Color.red(waterMark.getTextColor()),Color.green(waterMark.getTextColor()),Color.blue(waterMark.getTextColor()));
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawTextOnPath(waterMark.getText(),path,-20,-20,paint);
            // Resets the stroke style so the next draw starts from the same paint state.
            paint.setStyle(Paint.Style.STROKE);
        }
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int)page.getRawWidth(),(int)page.getHeight2());
    }
}
