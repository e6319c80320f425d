/*
 * Draws a 2 px vertical line down the horizontal center of the view, in one of two gray shades
 * chosen by its activated flag, or transparent when disabled. setActivated and setEnabled store
 * their flags and redraw, and onDraw picks the color from those flags each time.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melnoro.edbean.R;

public class TreeNodeLineView extends View {
    Paint paint;
    int w;
    int h;
    int normalColor;
    int activeColor;
    boolean isActivated;
    boolean isEnable;

    public TreeNodeLineView(Context context) {
        super(context);
        initPaint();
    }

    public TreeNodeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();

    }

    public TreeNodeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

    }

    public void initPaint(){
        paint=new Paint();
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);

    normalColor= ContextCompat.getColor(getContext(), R.color.fill_color_cecdcd);
        activeColor=ContextCompat.getColor(getContext(), R.color.fill_color_8d8d8d);
        paint.setColor(normalColor);
        isEnable=true;
        isActivated=false;
    }

    /**
     * Sets the layout size directly, creating plain ViewGroup.LayoutParams when none are attached
     * yet. Drawing follows the laid-out size from getWidth and getHeight, not w and h.
     */
    public void setSize(int width, int height){

        ViewGroup.LayoutParams params=getLayoutParams();
        if (params==null){
            params=new ViewGroup.LayoutParams(width,height);
        }else {
            params.width=width;
            params.height=height;
        }
        setLayoutParams(params);

        this.w=width;
        this.h=height;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A disabled line is still drawn, only in a transparent color, so the view keeps its
        // space.
        if(isEnable){
            paint.setColor(isActivated?activeColor:normalColor);
        }else{
            paint.setColor(Color.TRANSPARENT);
        }
        canvas.drawLine(getWidth()*0.5f,0,getWidth()*0.5f,getHeight(),paint);
    }

    /**
     * This and setEnabled keep their flag in this view only, without calling super, so View's own
     * activated and enabled state is left as it was.
     */
    @Override
    public void setActivated(boolean activated) {
        this.isActivated = activated;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.isEnable = enabled;
        invalidate();
    }
}
