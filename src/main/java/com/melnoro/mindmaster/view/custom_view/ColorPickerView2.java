/*
 * Shows a horizontal or vertical rounded color strip and reports the color under a selected point,
 * read back from an offscreen bitmap. onMeasure enforces a minimum size for the orientation.
 * onLayout records the padded bounds, derives the strip rectangle and radius, rebuilds the
 * gradient and resizes the bitmaps when the bounds change. Each onDraw paints the strip into
 * bitmapForColor, samples it at curX/curY for the listener, paints the indicator and copies the
 * bitmap to the screen. Touches move the selection along the strip, and SavedState carries
 * selection, colors and bitmaps across recreation.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnoro.mindmaster.R;
import com.melnoro.util.BitmapUtil;

/**
 * 新颜色选择器
 */

public class ColorPickerView2 extends View {

    /**
     * Minimum pixel sizes for the strip's long and short axes, applied in onMeasure: a horizontal
     * strip is at least 420 wide and 70 tall, a vertical one 70 wide and 420 tall.
     */
    private static final int defaultSizeLong = 420;
    private static final int defaultSizeShort = 70;
    private final RectF bgRect = new RectF();
    private final Rect rectForIndicator = new Rect();
    /**
     * Padded content bounds in view coordinates, set in onLayout; mRadius comes from
     * updateLayoutRect and keeps touches off the rounded ends and sizes bitmapForIndicator.
     */
    private int mTop, mLeft, mBottom, mRight, mRadius;
    private boolean needReDrawColorTable = true, needReDrawIndicator = true;
    private LinearGradient linearGradient = null;
    /**
     * Last array given to setColors; while null, onLayout falls back to getDefaultColors.
     */
    private int[] colors = null;
    /**
     * Last sampled color, returned unchanged when a sampling coordinate would be negative.
     */
    private int currentColor = Color.WHITE;
    private Orientation orientation;
    private OnColorPicker2ChangeListener colorPickerChangeListener;
    // 用于绘制和显示的控件
    private final Paint paintBack, paintBackMask;
    /**
     * Drawing target for the strip and the source that colors are sampled from; it starts at 1x1
     * and ensureBitmaps resizes it to bgRect.
     */
    private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private boolean mIndicatorEnable;
    /**
     * Selected point in view coordinates; Integer.MAX_VALUE marks it as unset until the first
     * layout centers it.
     */
    private int curY, curX, mIndicatorColor;
    private Bitmap bitmapForIndicator = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private final Paint paintForIndicator;

    public ColorPickerView2(Context context) {
        super(context);
        orientation = Orientation.HORIZONTAL;
        mIndicatorEnable = true;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paintBack = new Paint();
        paintBack.setAntiAlias(true);
        paintBackMask = new Paint();
        paintBackMask.setAntiAlias(true);
        paintForIndicator = new Paint();
        paintForIndicator.setAntiAlias(true);
        curY = Integer.MAX_VALUE;
        curX = Integer.MAX_VALUE;
    }

    public ColorPickerView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paintBack = new Paint();
        paintBack.setAntiAlias(true);
        paintBackMask = new Paint();
        paintBackMask.setAntiAlias(true);
        paintForIndicator = new Paint();
        paintForIndicator.setAntiAlias(true);
        curY = Integer.MAX_VALUE;
        curX = Integer.MAX_VALUE;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MColorPickerView, defStyleAttr, 0);
        mIndicatorColor = ta.getColor(R.styleable.MColorPickerView_picker_indicatorColor, Color.WHITE);
        // An attribute value of 0 selects horizontal; any other value selects vertical.
        orientation = ta.getInt(R.styleable.MColorPickerView_picker_orientation, 0) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        mIndicatorEnable = ta.getBoolean(R.styleable.MColorPickerView_picker_indicatorEnable, true);
        ta.recycle();
    }

    /**
     * 从当前选定的{@link #curX 数据}和{@link #curY 数据}中解析出对应的颜色值
     *
     * @return 颜色格式：0xAARRGGBB
     * @see #bgRect 控件显示范围的屏幕矩阵坐标
     */
    public final int resolveCurrentColor() {
        // Samples on the strip's centre line across its thickness and clamps the position along
        // its length into the bitmap, e.g. a horizontal bgRect 10..410 gives a 400-wide bitmap, so
        // curX 405 samples x = min(405, 399) = 399.
        int x = 1, y = 1;
        if (orientation == Orientation.HORIZONTAL) {
            y = (int) ((bgRect.bottom - bgRect.top) / 2f);
            if (curX < bgRect.left)
                x = 1;
            else if (curX > bgRect.right)
                x = bitmapForColor.getWidth() - 1;
            else
                x = Math.min(curX, bitmapForColor.getWidth() - 1);
        } else {
            x = (int) ((bgRect.right - bgRect.left) / 2f);
            if (curY < bgRect.top)
                y = 1;
            else if (curY > bgRect.bottom)
                y = bitmapForColor.getHeight() - 1;
            else
                y = Math.min(curY, bitmapForColor.getHeight() - 1);
        }
        // getPixel rejects negative coordinates, so in that case the previous color is returned.
        if (x < 0 || y < 0) return currentColor;

        currentColor = normalizeColor(bitmapForColor.getPixel(x, y));
        // The indicator color tracks the sampled color.
        mIndicatorColor = currentColor;
        return currentColor;
    }

    /**
     * 根据布局尺寸更新 {@link #mRadius} 和 {@link #bgRect}
     */
    public final void updateLayoutRect() {
        // For a horizontal 420x70 content area short_side is 70, space is 7 and mRadius is 7*7/2 =
        // 24.
        int h = mBottom - mTop;
        int w = mRight - mLeft;
        int short_side = Math.min(w, h);
        if (orientation == Orientation.HORIZONTAL) {
            // A horizontal strip that is wider than tall keeps its height as short_side; otherwise
            // a sixth of the width is used, and a vertical strip that is not taller than wide uses
            // a sixth of its height.
            if (w > h) {
            } else {
                short_side = w / 6;
            }
        } else {
            if (w >= h) {
                short_side = h / 6;
            }
        }
        int space = short_side / 9;
        mRadius = space * 7 / 2;
        int padding = space * 3 / 2;
        int start, right, top, bottom;
        // Horizontal strips span the padded width and the full view height; vertical ones span the
        // padded height and 0..getWidth().
        start = 0;
        if (orientation == Orientation.HORIZONTAL) {
            start = mLeft;
            right = mRight;
            top = 0;
            bottom = getHeight();
        } else {
            top = mTop;
            bottom = mBottom;
            right = getWidth();
        }
        bgRect.set(start, top, right, bottom);
    }

    /**
     * 确保两种Bitmap，即{@link #bitmapForColor} 和 {@link #bitmapForIndicator} 已创建且正确。
     * 具体表现为――当 bitmap 大小不正确或图片已被回收，唤起重建并更新 bitmap
     */
    public final void ensureBitmaps() {
        // The color bitmap must match bgRect (truncated to ints) and the indicator bitmap must be
        // a 2*mRadius square; a missing, recycled or wrongly sized bitmap is recycled and
        // replaced, and Bitmap.createBitmap needs both sizes to be positive.
        boolean recreate1 = false, recreate2 = false;
        int h, w, h2, w2;
        h = (int) bgRect.height();
        w = (int) bgRect.width();
        h2 = w2 = mRadius * 2;

        if (bitmapForColor == null || bitmapForColor.isRecycled() ||
                bitmapForColor.getWidth() != w || bitmapForColor.getHeight() != h) recreate1 = true;
        if (bitmapForIndicator == null || bitmapForIndicator.isRecycled() ||
                bitmapForIndicator.getWidth() != w2 || bitmapForIndicator.getHeight() != h2)
            recreate2 = true;

        if (recreate1) {
            BitmapUtil.recycleBitmap(bitmapForColor);
            bitmapForColor = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        if (recreate2) {
            BitmapUtil.recycleBitmap(bitmapForIndicator);
            bitmapForIndicator = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
        }
    }

    // ----------------------------- 方法 ----------------------------- +
    public int[] getDefaultColors() {
        // Nine evenly spaced stops whose first and last are the same color, so both ends of the
        // strip match.
        return new int[]{
                Color.parseColor("#FF0000"), Color.parseColor("#FFF500"), Color.parseColor("#00FF0A"),
                Color.parseColor("#00FFE0"), Color.parseColor("#0066FF"), Color.parseColor("#001AFF"),
                Color.parseColor("#9E00FF"), Color.parseColor("#FF00E5"), Color.parseColor("#FF0000")
        };
    }

    public final void drawColorTable(Canvas can, RectF bgRect) {
        // Corner radius is half the strip's thickness, which gives fully round ends.
        int x = (int) ((orientation == Orientation.HORIZONTAL ? bgRect.height() : bgRect.width()) / 2f);
        // 绘制背景圆角
        paintBack.setColor(Color.BLACK);
        paintBack.setStyle(Paint.Style.FILL);
        // The black fill under the gradient shows through any translucent colors passed to
        // setColors.
        can.drawRoundRect(bgRect, x, x, paintBack);
        //绘制颜色
        paintBack.setShader(linearGradient);
        can.drawRoundRect(bgRect, x, x, paintBack);
        //恢复
        paintBack.setShader(null);
        //绘制阴影
        paintBackMask.setStyle(Paint.Style.STROKE);
        // Translucent black outline, 10% of the smaller view side wide, inset by 5% so it shades
        // along the strip's edge.
        paintBackMask.setColor(Color.parseColor("#1A000000"));
        float width = Math.min(getWidth(), getHeight()) * 0.1f;
        paintBackMask.setStrokeWidth(width);

        Path line = new Path();
        RectF maskRect = new RectF(bgRect);
        maskRect.inset(Math.min(getWidth(), getHeight()) * 0.05f, Math.min(getWidth(), getHeight()) * 0.05f);
        line.addRoundRect(maskRect, x + width, x + width, Path.Direction.CW);

        can.drawPath(line, paintBackMask);
        needReDrawColorTable = false;
    }

    /**
     * The ring centre is clamped into [size, max(w,h) - size] on both axes, with size half the
     * smaller side; on a 420x70 view size is 35, so curY stays at 35 and curX stays within
     * 35..385.
     */
    public final void drawIndicator(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int size = (int) (Math.min(w, h) * 0.5f);

        //绘制外圈
        paintForIndicator.setStyle(Paint.Style.STROKE);
        paintForIndicator.setColor(Color.parseColor("#1A000000"));
        paintForIndicator.setStrokeWidth(Math.min(w, h) * 0.1f);
        // Outer translucent ring: on 420x70 its radius is 35 - 3.5 = 31.5 and its stroke is 7.
        canvas.drawCircle(Math.min(Math.max(curX, size), Math.max(w, h) - size),
                Math.min(Math.max(curY, size), Math.max(w, h) - size), size - Math.min(w, h) * 0.05f, paintForIndicator);

        //绘制内圈
        paintForIndicator.setColor(Color.WHITE);
        paintForIndicator.setStrokeWidth(Math.min(w, h) * 0.15f);
        // Inner white ring: on 420x70 its radius is 35 - 14 = 21 and its stroke is 10.5.
        canvas.drawCircle(Math.min(Math.max(curX, size), Math.max(w, h) - size),
                Math.min(Math.max(curY, size), Math.max(w, h) - size), size - Math.min(w, h) * 0.2f, paintForIndicator);
    }

    public final void redraw() {
        // Everything in redraw lands in bitmapForColor, which onDraw then copies to the screen.
        Canvas can = new Canvas();
        can.setBitmap(bitmapForColor);
        drawColorTable(can, bgRect);
        // Sampling happens before the indicator is painted into the same bitmap, so the listener
        // receives the strip's color rather than the ring's.
        if (colorPickerChangeListener != null) {
            resolveCurrentColor();
            colorPickerChangeListener.onColorPicked(this, currentColor);
        }
        if (mIndicatorEnable) drawIndicator(can);
    }

    public int getColor() {
        return resolveCurrentColor();
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    /**
     * Only the axis along the strip is tested; with mLeft 0, mRight 420 and mRadius 24 a
     * horizontal touch counts only for x in 25..395.
     */
    public final boolean isInsideTrack(int x, int y) {
        if (orientation == Orientation.HORIZONTAL) {
            if (x <= mLeft + mRadius || x >= mRight - mRadius) return false;
        } else {
            if (y <= mTop + mRadius || y >= mBottom - mRadius) return false;
        }
        return true;
    }

    /**
     * Rebuilds the same 0xAARRGGBB value from its four components.
     */
    public final int normalizeColor(int $color) {
        return Color.argb(Color.alpha($color), Color.red($color), Color.green($color), Color.blue($color));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The strip, listener call and indicator are redone on every draw; paintBack has no shader
        // at this point, so the bitmap is copied as is.
        redraw();
        canvas.drawBitmap(bitmapForColor, 0, 0, paintBack);
    }

    /**
     * 当 ViewGroup 或其中一个子项触发布局操作时，唤起重新布局，执行调用本方法（{@link #onLayout}）。
     * 该步骤中将布局的结果直接影响到控件的尺寸（{@link #mBottom}，{@link #mTop}，{@link #mRight}，{@link #mLeft}）。
     * 本步骤中也会确保{@link #bitmapForIndicator 指示器的图片}和{@link #bitmapForColor 色带图片}的正确性
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //备份上次触发布局的参数
        int $mTop = mTop, $mLeft = mLeft, $mBottom = mBottom, $mRight = mRight;
        //更新这些控件尺寸参数
        mTop = getPaddingTop();
        mLeft = getPaddingLeft();
        mBottom = getMeasuredHeight() - getPaddingBottom();
        mRight = getMeasuredWidth() - getPaddingRight();
        //初始化第一次导入时的指定坐标
        if (curX == Integer.MAX_VALUE || curY == Integer.MAX_VALUE) {
            // The first layout puts the selection in the view centre.
            curX = getWidth() / 2;
            curY = getHeight() / 2;
        }
        //被指定系列参数后，需要再次确认布局尺寸（{@link #bgRect}）
        updateLayoutRect();
        boolean changedSize = $mTop != mTop || $mLeft != mLeft || $mBottom != mBottom || $mRight != mRight;
        //确保至少当前颜色色板
        setColors(colors == null ? getDefaultColors() : colors);
        //更新
        if (changedSize) {
            // Bitmaps are resized only when the padded bounds moved.
            ensureBitmaps();
        }
        if (mIndicatorEnable) needReDrawIndicator = true;
    }

    /**
     * 在布局之前执行，在 {@link #onLayout} 方法中更新{@link #bgRect 控件相应显示范围}
     */

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wms = MeasureSpec.getMode(widthMeasureSpec);
        int wss = MeasureSpec.getSize(widthMeasureSpec);
        int hms = MeasureSpec.getMode(heightMeasureSpec);
        int hss = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        //处理 width
        if (wms != MeasureSpec.EXACTLY) {// 不是精准宽
            width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        } else {
            width = wss;
        }
        //处理 height
        if (hms != MeasureSpec.EXACTLY) {// 不是精准高
            height = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
        } else {
            height = hss;
        }
        // The defaults are applied even over an EXACTLY size, so a vertical wrap_content with no
        // minimum measures 70x420.
        width = Math.max(width, orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort);
        height = Math.max(height, orientation == Orientation.HORIZONTAL ? defaultSizeShort : defaultSizeLong);
        setMeasuredDimension(width, height);
    }

    /**
     * 用于在重建 activity 或 fragment 时恢复之前保存的 ui 状态。
     *
     * @see SavedState
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state not made by this view is passed on to View unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        curX = ss.selX;
        curY = ss.selY;
        colors = ss.colors;

        // The indicator bitmap is restored only while the indicator is enabled.
        bitmapForColor = ss.color;
        if (mIndicatorEnable) {
            bitmapForIndicator = ss.indicator;
            needReDrawIndicator = true;
        }
        // A missing bitmap is created at the current bgRect and mRadius sizes.
        if (bitmapForColor == null || bitmapForIndicator == null) ensureBitmaps();

        needReDrawColorTable = true;
    }

    /**
     * 保存 activity 和 fragment 的 UI 状态 ，由于 onSaveInstanceState() 方法只为想要保存数据的视图调用的，
     * 因此应该为每个你想保存数据的视图提供一个唯一的 ID（通过使用 android:id 属性）。如果某个视图没有设置 ID，
     * 那么系统不能保存它的状态。
     * 存储可用于下次创建 activity 的信息
     */
    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());

        ss.selX = curX;
        ss.selY = curY;
        ss.colors = colors;
        if (bitmapForColor != null) {
            // A recycled color bitmap is not stored in the state.
            if (!bitmapForColor.isRecycled()) ss.color = bitmapForColor;
        }

        if (mIndicatorEnable)
            ss.indicator = bitmapForIndicator;

        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //请求父控件不要拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);

        int x = (int) event.getX(), y = (int) event.getY();
        // Touches outside the track are still consumed but leave the selection where it is.
        if (!isInsideTrack(x, y)) return true;

        // Only the coordinate along the strip follows the finger; the other stays at the view
        // centre.
        if (orientation == Orientation.HORIZONTAL) {
            curX = x;
            curY = getHeight() / 2;
        } else {
            curX = getWidth() / 2;
            curY = y;

        }
        invalidate();
        return true;
    }

    // ----------------------------- getter & setter ----------------------------- +

    /**
     * 定义并设置 色带区域的色彩
     */
    public void setColors(int... colorParam) {
        // The gradient runs along the strip's main axis of the current bgRect with evenly spaced
        // stops (null positions) and CLAMP beyond the ends; LinearGradient needs at least two
        // colors.
        linearGradient = null;
        colors = colorParam;
        if (orientation == Orientation.HORIZONTAL) // 左右范围的颜色渐变
            linearGradient = new LinearGradient(bgRect.left, bgRect.top, bgRect.right, bgRect.top, colorParam, null, Shader.TileMode.CLAMP);
        else // 上下范围的颜色渐变
            linearGradient = new LinearGradient(bgRect.left, bgRect.top, bgRect.left, bgRect.bottom, colorParam, null, Shader.TileMode.CLAMP);
        needReDrawColorTable = true;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        this.mIndicatorColor = color;
        needReDrawIndicator = true;
        invalidate();
    }

    public void setIndicatorPosition(int[] param) {
    }

    public void setOnColorPickerChangeListener(OnColorPicker2ChangeListener onColorPickerChangeListener) {
        this.colorPickerChangeListener = onColorPickerChangeListener;
    }

    /**
     * requestLayout makes onLayout recompute bgRect, the gradient and the bitmaps for the new
     * axis.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        needReDrawIndicator = true;
        needReDrawColorTable = true;
        requestLayout();
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL;

        public static Orientation[] all() {
            // Returns a new array on each call.
            return new Orientation[]{HORIZONTAL, VERTICAL};
        }
    }

    /**
     * Called from every redraw, that is on every draw pass, whether or not the color changed.
     */
    public interface OnColorPicker2ChangeListener {
        public void onColorPicked(ColorPickerView2 pickerView, int color);
    }

    /**
     * 在 activity 重建 锁死相关 State
     */
    public static class SavedState extends BaseSavedState {
        /**
         * Bitmaps are null when nothing was saved for them.
         */
        Bitmap color = null, indicator = null;
        int selX, selY;
        int[] colors;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // The read order must match writeToParcel: selX, selY, color, colors, indicator.
            selX = in.readInt();
            selY = in.readInt();
            color = in.readParcelable(Bitmap.class.getClassLoader());
            colors = in.createIntArray();
            indicator = in.readParcelable(Bitmap.class.getClassLoader());
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selX);
            out.writeInt(selY);
            // Recycled or missing bitmaps are written as null.
            out.writeParcelable(color != null && !color.isRecycled() ? color : null, flags);
            out.writeIntArray(colors);
            out.writeParcelable(indicator != null && !indicator.isRecycled() ? indicator : null, flags);
        }
    }
}
