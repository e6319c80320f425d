/*
 * Clips a WebView's drawing to a rounded rectangle whose top corners use an 18 dp radius and whose
 * bottom corners stay square. initView sets the radii once and switches the view to a software
 * layer. onMeasure caches the measured size, and each onDraw rebuilds the clip path from that
 * size, shifted by the current scroll offset, before the WebView draws.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melnoro.util.DensityUtil;

/**
 * WebView drawn through a rounded-rectangle clip: the top two corners use a radius of
 * DensityUtil.dpToPx(context, 18) and the bottom corners stay square.
 */
public class CornerWebview extends MyWebView {
    /**
     * Reused on every draw: reset and refilled each time, so no path or rect is allocated per
     * frame.
     */
    Path path;
    RectF rectF;
    private int vHeight;
    private int vWidth;
    private Paint paint1;
    private Paint paint2;
    private int x;
    private int y;
    private float top_left = 0;
    private float top_right = 0;
    private float bottom_left = 0;
    private float bottom_right = 0;

    public CornerWebview(Context context) {
        super(context);
        initView(context);
    }

    public CornerWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CornerWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {
        paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint2 = new Paint();
        paint2.setXfermode(null);
        top_left = DensityUtil.dpToPx(context, 18);
        top_right = DensityUtil.dpToPx(context, 18);
        bottom_left = 0;
        bottom_right = 0;
        setCornerRadii(top_left, top_right, bottom_right, bottom_left);
        rectF = new RectF();
        path = new Path();
        // The view draws into a software layer, so the non-rectangular clipPath in onDraw is
        // applied by software rendering.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * Holds x/y radius pairs in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] radiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Only stores the radii; it does not invalidate, so a change shows on the next onDraw.
     */
    public void setCornerRadii(float top_left, float top_right, float bottom_right, float bottom_left) {
        radiusArray[0] = top_left;
        radiusArray[1] = top_left;

        radiusArray[2] = top_right;
        radiusArray[3] = top_right;

        radiusArray[4] = bottom_right;
        radiusArray[5] = bottom_right;

        radiusArray[6] = bottom_left;
        radiusArray[7] = bottom_left;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The canvas handed to onDraw is offset by the scroll position, so the clip rect moves
        // with it to stay over the visible area; scrolled down 500 px, the rect starts at y = 500.
        x = getScrollX();
        y = getScrollY();
        path.reset();
        rectF.set(x, y, x + vWidth, y + vHeight);
        path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }


    /**
     * Until the first measure pass, vWidth and vHeight are 0, which gives an empty clip.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();

    }

}
