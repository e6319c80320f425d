/*
 * Renders a horizontal arrow icon into a bitmap and saves it as a PNG file. The draw override maps
 * index to a pair of arrow-head IDs: 0 gives no heads, 1 an end head, 2 a start head and 3 both,
 * each using head ID 5. drawArrow then builds the heads with EDArrowHead, places them at the ends
 * of a guide path found with PathMeasure, and draws the shaft and heads. The drawing goes into a
 * new 144x144 bitmap bound to the passed canvas, which is written under FileManage.getImagePath()
 * with a file name chosen per combination.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnoro.edbean.edobject.EDArrowHead;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDLineFormat;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;

public class ArrowView extends View {
    EDLineFormat line;
    int strokeWidth = 1;
    /**
     * Only the (Context, int) constructor sets this; the other constructors leave it 0, which
     * draws the plain line with no heads.
     */
    int index;
    public ArrowView(Context context) {
        super(context);
        initLine(context);
    }
    public ArrowView(Context context, int index) {
        super(context);
        this.index = index;
        initLine(context);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLine(context);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLine(context);
    }

    // Draws a line with the given start/end arrow heads into a 144x144 bitmap and saves it as an icon file.
    public final void drawArrow(Canvas canvas, int startId, int endId) {
        // canvas.setBitmap retargets the passed canvas, so every draw below lands in this bitmap
        // rather than on the view's own surface.
        Bitmap bitmap1 = Bitmap.createBitmap(144, 144, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap1);
        EDPath path = EDPath.obtain();
        PainterPath painterPath = PainterPath.obtain();

        // Guide path from (32,72) to (112,72), 80 units long; it is only measured to find the end
        // points, not drawn.
        path.moveTo(32.0F,72.0F);
        path.lineTo(112.0F,72.0F);
        path.toPainterPath(painterPath);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // FILL makes the head shapes solid; drawLine strokes regardless of style, so the shaft is
        // unaffected.
        paint.setStyle(Paint.Style.FILL);
        if (startId!=0&&endId!=0){
            float[] pos;
            float[] tan;
            EDArrowHead head1 = new EDArrowHead();
            EDArrowHead head2 = new EDArrowHead();
            head1.setArrowID(startId);
            head2.setArrowID(endId);
            PainterPath painterPath1 = PainterPath.obtain();
            PainterPath painterPath2 = PainterPath.obtain();
            head1.appendToPath(painterPath1,6.0F,1.0F,false);
            head2.appendToPath(painterPath2,6.0F,1.0F,false);
            PathMeasure mPathMeasure = new PathMeasure(painterPath,false);
            pos=new float[2];
            tan=new float[2];
            // Distance 0 on the guide path gives pos = (32,72), the left end.
            mPathMeasure.getPosTan(0,pos,tan);
            Matrix matrix= new Matrix();
            // Rotation is applied first and translation after, so a head built around the origin
            // is turned to face left and then moved to (32,72); putting the translate first would
            // swing the head around the origin instead.
            matrix.setRotate(180);
            matrix.postTranslate(pos[0],pos[1]);
            painterPath1.transform(matrix,painterPath1);
            // Distance getLength() = 80 gives pos = (112,72), the right end; rotation 0 keeps this
            // head facing right.
            mPathMeasure.getPosTan(mPathMeasure.getLength(),pos,tan);
            matrix.reset();
            matrix.setRotate(0);
            matrix.postTranslate(pos[0],pos[1]);
            painterPath2.transform(matrix,painterPath2);
            // The shaft is drawn at width 2 from 41 to 103, stopping 9 units short of each end
            // where the heads sit, then the width is set back to strokeWidth for the heads.
            paint.setStrokeWidth(2);
            canvas.drawLine(41,72,103,72,paint);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(painterPath1,paint);
            canvas.drawPath(painterPath2,paint);
            painterPath.recycle();
            path.recycle();
            painterPath1.recycle();
            painterPath2.recycle();
            // File names by case: both heads → four, start only → two, end only → three, none →
            // one.
            BitmapUtil.saveBitmapToFile(bitmap1, FileManage.getImagePath() + "icon_arrow_four.png", 100);
        } else if (startId!=0&&endId==0){
            float[] pos;
            float[] tan;
            EDArrowHead head1 = new EDArrowHead();
            head1.setArrowID(startId);
            PainterPath painterPath1 = PainterPath.obtain();
            head1.appendToPath(painterPath1,6.0F,1.0F,false);
            PathMeasure mPathMeasure = new PathMeasure(painterPath,false);
            pos=new float[2];
            tan=new float[2];
            mPathMeasure.getPosTan(0,pos,tan);
            Matrix matrix= new Matrix();
            matrix.setRotate(180);
            matrix.postTranslate(pos[0],pos[1]);
            painterPath1.transform(matrix,painterPath1);
            paint.setStrokeWidth(2);
            // Only the left end is shortened (41) because only the start head is drawn; the shaft
            // runs to the right end at 112.
            canvas.drawLine(41,72,112,72,paint);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(painterPath1,paint);
            painterPath.recycle();
            path.recycle();
            painterPath1.recycle();
            BitmapUtil.saveBitmapToFile(bitmap1, FileManage.getImagePath() + "icon_arrow_two.png", 100);
        }else if (startId==0&&endId!=0){
            float[] pos;
            float[] tan;
            EDArrowHead head2 = new EDArrowHead();
            head2.setArrowID(endId);
            PainterPath painterPath2 = PainterPath.obtain();
            head2.appendToPath(painterPath2,6.0F,1.0F,false);
            PathMeasure mPathMeasure = new PathMeasure(painterPath,false);
            pos=new float[2];
            tan=new float[2];
            mPathMeasure.getPosTan(mPathMeasure.getLength(),pos,tan);
            Matrix matrix= new Matrix();
            matrix.setRotate(0);
            matrix.postTranslate(pos[0],pos[1]);
            painterPath2.transform(matrix,painterPath2);
            paint.setStrokeWidth(2);
            // Only the right end is shortened (103), mirroring the start-only case.
            canvas.drawLine(32,72,103,72,paint);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(painterPath2,paint);
            painterPath.recycle();
            path.recycle();
            painterPath2.recycle();
            BitmapUtil.saveBitmapToFile(bitmap1, FileManage.getImagePath() + "icon_arrow_three.png", 100);
        }else{
            paint.setStrokeWidth(2);
            // With no heads the shaft spans the full guide length, 32 to 112.
            canvas.drawLine(32,72,112,72,paint);
            BitmapUtil.saveBitmapToFile(bitmap1, FileManage.getImagePath() + "icon_arrow_one.png", 100);
        }
    }

    public final void initLine(Context context){
        line = new EDLineFormat(context);
    }
    /**
     * Each draw pass renders and saves the icon again; index values outside 0-3 reach the default
     * case and draw nothing.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (index != 0) {
            switch (index) {
                case 1:
                    drawArrow(canvas, 0, 5);
                    break;
                case 2:
                    drawArrow(canvas, 5, 0);
                    break;
                case 3:
                    drawArrow(canvas, 5, 5);
                    break;
                default:
                    break;
            }
        } else {
            drawArrow(canvas, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
