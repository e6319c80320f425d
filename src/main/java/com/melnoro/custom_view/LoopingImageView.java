package com.melnoro.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Scrolls a picture recorded from a drawable leftward and wraps it round, so the strip loops. Each
 * draw schedules the next one 100 ms later, unless one is pending, until stop() is called.
 */
public class LoopingImageView extends View {
    private int imgWidth, imgHeight;
    private float scrollX;
    private float scrollSpeed = 4f; // Adjust the scroll speed as needed
    private RectF drawRect1 = new RectF();
    private RectF drawRect2 = new RectF();
    Picture picture = new Picture();
    private boolean isStop;
    private boolean isFramePosted;

    public LoopingImageView(@NonNull Context context) {
        super(context);
    }

    public LoopingImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopingImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void drawScrolledPicture(Canvas canvas) {
        // Load drawable and draw the picture
        if (imgWidth == 0 || imgHeight==0) {
            // Loads once, when either size is still zero. The drawable is scaled to the view
            // height and keeps its aspect ratio: intrinsic 200x50 in a 100 px tall view gives a
            // 400x100 picture. If getHeight() is still 0, imgHeight stays 0 and loading repeats on
            // the next draw.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.vector_voice_wave);
            if (drawable == null) return;
            imgWidth = drawable.getIntrinsicWidth();
            imgHeight = drawable.getIntrinsicHeight();
            float scale = imgWidth*1f/imgHeight;
            imgHeight = getHeight();
            imgWidth = (int) (imgHeight*scale);
            drawable.setBounds(0, 0, imgWidth, imgHeight);
            Canvas pictureCanvas = picture.beginRecording(imgWidth, imgHeight);
            drawable.draw(pictureCanvas);
            picture.endRecording();

        }
        // scrollX starts at 0 and drops by scrollSpeed on each frame, so the first frame draws at
        // -4.
        float moveOffsetX = scrollX - scrollSpeed;
        // While one copy covers the whole view, only drawRect1 is used. Once its tail comes into
        // view, a second copy is drawn imgWidth further right.
        if (moveOffsetX < 0 && moveOffsetX >= -imgWidth + getWidth()) {
            drawRect1.set(moveOffsetX, 0, moveOffsetX + getWidth(), getHeight());
            drawRect2.setEmpty();
        } else if (moveOffsetX < -imgWidth + getWidth() && moveOffsetX > -imgWidth) {
            drawRect1.set(moveOffsetX, 0, moveOffsetX + getWidth(), getHeight());
            drawRect2.set(moveOffsetX + imgWidth, 0, moveOffsetX + imgWidth + getWidth(), getHeight());
        } else if (moveOffsetX <= -imgWidth) {
            // Wrap-around: with imgWidth 400, an offset of -402 becomes -2. This keeps scrollX
            // within one picture width.
            moveOffsetX += imgWidth;
            drawRect1.set(moveOffsetX, 0, moveOffsetX + getWidth(), getHeight());
            drawRect2.setEmpty();
        }
        scrollX = moveOffsetX;

        // Draw picture
        canvas.translate(drawRect1.left, drawRect1.top);
        // The picture draws at the canvas origin. The canvas is shifted to the rect's left edge
        // and shifted back afterwards, so the second copy also starts from an unshifted canvas.
        canvas.drawPicture(picture);
        canvas.translate(-drawRect1.left, -drawRect1.top);

        if (!drawRect2.isEmpty()) {
            canvas.translate(drawRect2.left, drawRect2.top);
            canvas.drawPicture(picture);
            canvas.translate(-drawRect2.left, -drawRect2.top);
        }
    }

    public void start() {
        isStop = false;
        // Restarts the onDraw/postDelayed cycle; a frame still pending keeps it one chain.
        // postInvalidate also works from a non-UI thread.
        postInvalidate();
    }

    public void stop() {
        // Only stops rescheduling. A frame that is already posted still draws once.
        isStop = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScrolledPicture(canvas);
        if (!isStop && !isFramePosted) {
            // 4 px every 100 ms gives about 40 px per second. A draw while a frame is pending
            // posts none, so no second chain starts.
            isFramePosted = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFramePosted = false;
                    invalidate();
                }
            }, 100);
        }
    }
}
