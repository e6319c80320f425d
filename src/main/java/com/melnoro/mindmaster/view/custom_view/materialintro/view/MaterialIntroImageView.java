/*
 * A full-window overlay view that darkens the screen with a mask colour, cuts a transparent shape
 * around one target view and draws a hint image placed next to that target. The nested Builder
 * creates the view and sets the target, shape type, image resource, image gravity and usage id;
 * build() then makes a circle or rectangle shape from the fields set so far, so those setters must
 * come before it. showWithCallback checks a stored shown flag keyed by the usage id, attaches the
 * view to the activity's decor view, marks it ready and makes it visible after a delay, while
 * onDraw composes mask, image and cut-out in an off-screen bitmap. A touch on the shape, or
 * anywhere when dismiss-on-touch is on, calls dismiss, which animates the view out, detaches it,
 * frees its bitmaps and notifies the listener.
 */
package com.melnoro.mindmaster.view.custom_view.materialintro.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.mindmaster.view.custom_view.materialintro.MaterialIntroConfiguration;
import com.melnoro.mindmaster.view.custom_view.materialintro.animation.AnimationFactory;
import com.melnoro.mindmaster.view.custom_view.materialintro.animation.AnimationListener;
import com.melnoro.mindmaster.view.custom_view.materialintro.animation.MaterialIntroListener;
import com.melnoro.mindmaster.view.custom_view.materialintro.prefs.PreferencesManager;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.FocusGravity;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.IntroCircle;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.IntroFocus;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.IntroRect;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.IntroShape;
import com.melnoro.mindmaster.view.custom_view.materialintro.shape.IntroShapeType;
import com.melnoro.mindmaster.view.custom_view.materialintro.target.IntroTarget;
import com.melnoro.mindmaster.view.custom_view.materialintro.target.IntroViewTarget;
import com.melnoro.mindmaster.view.custom_view.materialintro.utils.IntroConstants;
import com.melnoro.util.BitmapUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图片版本的 初始化流程提示
 */
public class MaterialIntroImageView extends View {

    /**
     * Image gravity values choose which branch of onDraw places the hint image relative to the
     * target; GRAVITY_OTHER and any value not listed here fall to the last branch, which centres
     * the image on the target's left edge just below the target.
     */
    public static final int GRAVITY_LEFT_TO_TOP = 1;
    public static final int GRAVITY_LEFT_TO_BOTTOM = 3;
    public static final int GRAVITY_RIGHT_TO_TOP = 2;
    public static final int GRAVITY_RIGHT_TO_BOTTOM = 4;
    public static final int GRAVITY_CENTER_TO_TOP = 5;
    public static final int GRAVITY_OTHER = 6;
    private int maskColor;
    private int eraserColor;
    private long delayMillis;
    private long fadeAnimationDuration;
    private int padding;
    private IntroTarget targetView;
    private IntroShape targetShape;
    private IntroShapeType shapeType;
    private IntroFocus focusType;
    private FocusGravity focusGravity;
    private Paint eraser;
    private Paint imgPaint;
    private String materialIntroViewId;
    private Bitmap bitmap;
    private Bitmap introBitmap;
    private Canvas canvas;
    /**
     * Gates onDraw: nothing is drawn until showWithCallback sets this to true.
     */
    private boolean isReady;
    private boolean isFadeAnimationEnabled;
    private boolean dismissOnTouch;
    private boolean isLayoutCompleted;
    private boolean targetClickable;
    private boolean isPaddingViewEnabled;
    private boolean isPerformClick;
    /**
     * Chooses when the shown flag is stored: when true it is stored as soon as the intro is shown,
     * when false only when dismiss runs, so an intro left undismissed will appear again next time.
     */
    private boolean isIdempotent;
    /**
     * Measured size of this overlay, set in onMeasure and used to size the off-screen bitmap.
     */
    private int width;
    private int height;
    private int imgWidth;
    private int imgHeight;
    /**
     * Top-left corner of the hint image in this view's coordinates, recomputed on every draw from
     * the target's current position.
     */
    private int introPicX;
    private int introPicY;
    /**
     * Horizontal and vertical gaps between image and target, read only by the LEFT_TO_TOP and
     * CENTER_TO_TOP branches; the other branches use fixed numbers.
     */
    private int xOffset = 20;
    private int yOffset = 80;

    /**
     * Reused on every draw to avoid allocating during drawing; filled only in the CENTER_TO_TOP
     * branch.
     */
    Rect windowDisplayRect;

    private Handler handler;

    private MaterialIntroListener materialIntroListener;

    /**
     * When true, build() returns at once and keeps whatever shape was given through setShape.
     */
    private boolean usesCustomShape = false;

    private PreferencesManager preferencesManager;

    private int imgGravity;
    /**
     * A value of 0 means no hint image, and onDraw then skips the image entirely.
     */
    private int introRes;

    public MaterialIntroImageView(Context context) {
        super(context);
        initialize(context);
    }

    public MaterialIntroImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MaterialIntroImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(21)
    public MaterialIntroImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * Sets defaults shared by all constructors; the view starts INVISIBLE and only becomes visible
     * through the delayed runnable posted by showWithCallback, and setWillNotDraw(false) makes
     * sure onDraw is called.
     */
    public void initialize(Context context) {
        this.setWillNotDraw(false);
        this.setVisibility(View.INVISIBLE);

        maskColor = IntroConstants.DEFAULT_MASK_COLOR;
        eraserColor = IntroConstants.DEFAULT_ERASER_COLOR;
        delayMillis = IntroConstants.DEFAULT_DELAY_MILLIS;
        fadeAnimationDuration = IntroConstants.DEFAULT_FADE_DURATION;
        padding = IntroConstants.DEFAULT_TARGET_PADDING;
        focusType = IntroFocus.ALL;
        focusGravity = FocusGravity.CENTER;
        shapeType = IntroShapeType.CIRCLE;
        isReady = false;
        isFadeAnimationEnabled = true;
        dismissOnTouch = false;
        isLayoutCompleted = false;
        isPaddingViewEnabled = false;
        isPerformClick = false;
        isIdempotent = false;
        targetViewLocation = new int[2];
        windowDisplayRect = new Rect();

        // Bound to the thread that constructs the view, so the delayed show runs there.
        handler = new Handler();

        /** Save the state **/
        preferencesManager = new PreferencesManager(context);

        /** Utilizing the PorterDuff Xfermode to clear the area of the target's shape **/
        eraser = new Paint();
        eraser.setColor(eraserColor);
        // SRC mode makes the shape's pixels, alpha included, replace what is already in the bitmap
        // instead of blending over it, which is how the eraser opens a hole in the mask.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        eraser.setAntiAlias(true);

        imgPaint = new Paint();
        imgPaint.setAntiAlias(true);
    }

    /**
     * Returns false when there is no preferences manager; otherwise reports the stored flag for
     * the current usage id.
     */
    public boolean wasShown() {
        if (preferencesManager == null) {
            return false;
        }
        return preferencesManager.isShown(materialIntroViewId);
    }

    /**
     * Casts the parent to ViewGroup, which holds for the decor view that showWithCallback attaches
     * to.
     */
    public final void removeFromParent() {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    public void show(Activity activity) {
        showWithCallback(activity, null);
    }

    /**
     * Introduces callback to the 'presenter'.
     */
    public void showWithCallback(Activity activity, final ShowCallback callback) {
        /** Check if the view had been shown **/
        if (preferencesManager.isShown(materialIntroViewId)) {
            // When the id is already recorded, only onAlreadyShown fires and the method returns
            // without attaching or showing anything; otherwise onSuccess fires before the view is
            // attached.
            if (callback != null) {
                callback.onAlreadyShown();
            }
            return;
        } else {
            if (callback != null) {
                callback.onSuccess();
            }

        }

        /** Adding the view to the parent View **/
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        // Removing first lets a repeated call succeed, since addView throws when the child already
        // has a parent; removing a view that is not a child does nothing.
        container.removeView(this);
        container.addView(this);

        /** Set the view ready for drawing **/
        setReady(true);

        /** Show the view after the delay **/
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after delayMillis; the shrink animation starts together with visibility
                // only when the padding view option is on.
                setVisibility(View.VISIBLE);
                if (isPaddingViewEnabled) {
                    AnimationFactory.shrinkImage(MaterialIntroImageView.this);
                }
            }
        }, delayMillis);

        /** Mark as shown **/
        if (isIdempotent) {
            // Idempotent mode records the id right away, so the intro never shows again even if it
            // is never dismissed.
            preferencesManager.markShown(materialIntroViewId);
        }
    }

    /**
     * Reports whether showWithCallback went ahead (onSuccess) or stopped because the usage id was
     * already recorded (onAlreadyShown).
     */
    public interface ShowCallback {
        void onSuccess();

        void onAlreadyShown();
    }

    /**
     * The padding from the center of the focal point to the edge of the shape.
     * 用来调整 聚焦图形 的尺寸大小
     */
    public int getPadding() {
        return padding;
    }

    /**
     * Composes each frame in the private bitmap: clear, fill with the mask colour, draw the hint
     * image, then cut the target shape, so the cut-out also clears any part of the image that
     * overlaps the shape; the result is copied onto the view's canvas.
     */
    @Override
    public void onDraw(Canvas outerCanvas) {
        super.onDraw(outerCanvas);

        if (!isReady) {
            return;
        }
        // The bitmap is made on the first ready draw and again after dismiss nulls it; it takes
        // the size from onMeasure, so the view must have been measured with a non-zero size, as
        // createBitmap rejects zero dimensions.
        if (bitmap == null || outerCanvas == null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        /** Clear the bitmap 清除上一次的图形 **/
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        /** Draw the mask in the canvas 绘制 遮罩 **/
        canvas.drawColor(maskColor);

        /** 绘制提示图片 */
        if (introRes != 0 && introBitmap != null && !introBitmap.isRecycled()) {
            // The drawn width is the bitmap width plus 50 and the height keeps the aspect ratio,
            // e.g. a 300x150 image gives imgWidth 350 and imgHeight 350 * 0.5 = 175.
            if (introBitmap.getWidth() != 0) {
                imgWidth = introBitmap.getWidth();
                imgWidth += 50;
                imgHeight = introBitmap.getHeight();
                imgHeight = (int) (imgWidth * (introBitmap.getHeight() * 1.0f / introBitmap.getWidth()));
            } else {
                // Falls back to a fixed 400x200 box when the decoded bitmap reports zero width.
                imgWidth = 400;
                imgHeight = 200;
            }
            // Window coordinates match this view's coordinates because the view fills the decor
            // view, so they can be used directly for placement.
            targetView.getView().getLocationInWindow(targetViewLocation); // 获取显示目标在窗口中的位置
            if (imgGravity == GRAVITY_LEFT_TO_TOP) {
                // Image ends left of the target's centre and sits above it, e.g. target at x 500,
                // width 100, y 800 with a 350x175 image gives x = 500 - 350 + 50 - 20 = 180 and y
                // = 800 - 175 - 80 = 545.
                introPicX = targetViewLocation[0] - imgWidth + targetView.getView().getWidth() / 2 - xOffset;
                introPicY = targetViewLocation[1] - imgHeight - yOffset;
            } else if (imgGravity == GRAVITY_RIGHT_TO_TOP) {
                // Image starts 20 px right of the target's centre and ends 80 px above its top.
                introPicX = targetViewLocation[0] + targetView.getView().getWidth() / 2 + 20;
                introPicY = targetViewLocation[1] - imgHeight - 80;
            } else if (imgGravity == GRAVITY_LEFT_TO_BOTTOM) {
                // Image ends 20 px left of the target, with its top on the target's bottom edge.
                introPicX = targetViewLocation[0] - imgWidth - 20;
                introPicY = targetViewLocation[1] + targetView.getView().getHeight();
            } else if (imgGravity == GRAVITY_RIGHT_TO_BOTTOM) {
                // Image starts at the target's right edge, 60 px below its bottom.
                introPicX = targetViewLocation[0] + targetView.getView().getWidth();
                introPicY = targetViewLocation[1] + targetView.getView().getHeight() + 60;
            } else if (imgGravity == GRAVITY_CENTER_TO_TOP) {
                // Centres the image above the target, then clamps it into the visible frame, e.g.
                // right edge 1080, image 350 wide, centred x 800: 800 + 350 >= 1080, so x becomes
                // 1080 - 350 - 20 = 710.
                targetView.getView().getWindowVisibleDisplayFrame(windowDisplayRect);
                introPicX = targetViewLocation[0] + targetView.getView().getWidth() / 2 - imgWidth / 2;
                if (windowDisplayRect.right <= introPicX + imgWidth) {
                    introPicX = windowDisplayRect.right - imgWidth - xOffset;
                }
                introPicY = targetViewLocation[1] - imgHeight - yOffset;
            } else {
                introPicX = targetViewLocation[0] - imgWidth / 2;
                introPicY = targetViewLocation[1] + targetView.getView().getHeight();
            }
            // Source and destination rects are made once and reused on later draws.
            if (srcImg == null) {
                srcImg = new Rect();
            }
            if (dstImg == null) {
                dstImg = new Rect();
            }
            // Source is the whole bitmap and destination is the computed box, so drawBitmap scales
            // the image to imgWidth x imgHeight.
            srcImg.set(0, 0, introBitmap.getWidth(), introBitmap.getHeight());
            dstImg.set(introPicX, introPicY, imgWidth + introPicX, imgHeight + introPicY);
            canvas.drawBitmap(introBitmap, srcImg, dstImg, imgPaint);
        }

        /** Erase the area of the target shape 透明大小 绘制 **/
        eraser.setColor(eraserColor);
        targetShape.draw(canvas, eraser, padding);

        /** Draw the bitmap onto the view's canvas **/
        if (outerCanvas != null && bitmap != null) {
            // Copies the finished frame onto the view in one draw, so the SRC cut-out only affects
            // the private bitmap and not what lies behind the overlay.
            outerCanvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    Rect srcImg, dstImg;
    int[] targetViewLocation;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the measured size that onDraw needs to make the off-screen bitmap.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }


    /**
     * Needs targetShape to be set, via build() or setShape, before any touch arrives; returning
     * true for DOWN and UP keeps the gesture here and stops touches reaching views under the
     * overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // get Coordinate X and Y
        float x = ev.getX();
        float y = ev.getY();

        // check if the area of the shape was pressed
        boolean isInside = targetShape.containsPoint(x, y);
        int eventAction = ev.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:

                // if clicked inside the target shape
                if (isInside && isPerformClick && targetClickable) {
                    targetView.getView().setPressed(true);
                    targetView.getView().invalidate();
                }

                return true;
            case MotionEvent.ACTION_UP:
                // when enabled, dismiss on touch for every click
                if (isInside || dismissOnTouch) {
                    dismiss();
                }

                // if clicked inside target view
                if (isInside && isPerformClick && targetClickable) {

                    // call the clicked view's performClick
                    targetView.getView().performClick();
                    targetView.getView().setPressed(true);
                    targetView.getView().invalidate();
                    targetView.getView().setPressed(false);
                    targetView.getView().invalidate();
                }

                return true;
        }

        // call super if none of the above actions are performed (委托给 super 处理)
        return super.onTouchEvent(ev);
    }

    /**
     * A null config changes nothing; padding, shape type and eraser colour are left as they are,
     * and focus settings only reach the shape if this runs before build().
     */
    public void setConfiguration(MaterialIntroConfiguration config) {
        if (config != null) {
            maskColor = config.getMaskColor();
            delayMillis = config.getDelayMillis();
            isFadeAnimationEnabled = config.isFadeAnimationEnabled();
            dismissOnTouch = config.isDismissOnTouch();
            focusType = config.getFocusType();
            focusGravity = config.getFocusGravity();
        }
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public void setFocusGravity(FocusGravity gravity) {
        focusGravity = gravity;
    }

    public void setFocusType(IntroFocus focusType) {
        this.focusType = focusType;
    }

    public void setIdempotent(boolean isIdempotent) {
        this.isIdempotent = isIdempotent;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * Replaces the shape used for drawing the cut-out and for touch hit-testing.
     */
    public void setShape(IntroShape shape) {
        targetShape = shape;
    }

    public void setTarget(IntroTarget target) {
        targetView = target;
    }

    public void setTargetClickable(boolean targetClickable) {
        this.targetClickable = targetClickable;
    }

    /**
     * Starts the exit animation; all teardown and the listener call happen only when the animation
     * ends.
     */
    public void dismiss() {
        /** Mark as Shown **/
        if (!isIdempotent) {
            // In non-idempotent mode this is where the shown flag gets stored.
            preferencesManager.markShown(materialIntroViewId);
        }

        /** Remove the intro from window **/
        AnimationFactory.expandAndFade(MaterialIntroImageView.this, new AnimationListener.OnAnimationEndListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                // Hides and detaches the view before its bitmaps are recycled, and nulls each
                // reference so a later draw does not use a recycled bitmap.
                setVisibility(View.GONE);
                removeFromParent();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                if (introBitmap != null && !introBitmap.isRecycled()) {
                    introBitmap.recycle();
                    introBitmap = null;
                }
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }

                // The listener receives the usage id after the view has been removed.
                if (materialIntroListener != null) {
                    materialIntroListener.onIntroMessage(materialIntroViewId);
                }
            }
        });
    }


    public final void setFadeAnimationEnabled(boolean isFadeAnimationEnabled) {
        this.isFadeAnimationEnabled = isFadeAnimationEnabled;
    }

    /**
     * 启用后，显示时执行收缩动画
     */
    public void setPaddingViewEnabled(boolean isPaddingViewEnabled) {
        this.isPaddingViewEnabled = isPaddingViewEnabled;
    }


    /**
     * Each Builder owns one view, created in its constructor; its setters change that view and
     * build() adds the shape and returns the same instance.
     */
    public static class Builder {

        private Activity activity;
        private MaterialIntroImageView materialIntroView;
        private IntroFocus focusType = IntroFocus.MINIMUM;

        public Builder(Activity activity) {
            this.activity = activity;
            materialIntroView = new MaterialIntroImageView(activity);
        }

        /**
         * The shape copies target, focus type, focus gravity and padding as they are now, so
         * setters for those must be called before build(); a missing target is passed on to the
         * shape as null.
         */
        public MaterialIntroImageView build() {

            if (materialIntroView.usesCustomShape) {
                return materialIntroView;
            }

            IntroShape shape;
            if (materialIntroView.shapeType == IntroShapeType.CIRCLE) {
                shape = new IntroCircle(materialIntroView.targetView,
                        materialIntroView.focusType,
                        materialIntroView.focusGravity,
                        materialIntroView.padding);
            } else {
                shape = new IntroRect(materialIntroView.targetView,
                        materialIntroView.focusType,
                        materialIntroView.focusGravity,
                        materialIntroView.padding);
            }

            materialIntroView.setShape(shape);
            return materialIntroView;
        }

        /**
         * A target set this way is clickable by default.
         */
        public MaterialIntroImageView.Builder setTargetView(View targetView) {
            setTargetWithClickable(targetView, true);
            return this;
        }

        public MaterialIntroImageView.Builder setTargetWithClickable(View targetView, boolean targetClickable) {
            materialIntroView.setTarget(new IntroViewTarget(targetView));
            materialIntroView.setTargetClickable(targetClickable);
            return this;
        }

        /**
         * Perform 'onClick()' on target when pressed
         *
         * @return The Builder to chain.
         */
        public MaterialIntroImageView.Builder enablePerformClick(boolean usesPerformClick) {
            // Only works together with a clickable target; see onTouchEvent.
            materialIntroView.setPerformClick(usesPerformClick);
            return this;
        }

        public MaterialIntroImageView.Builder setFocusType(IntroFocus forceFocus) {
            materialIntroView.setFocusType(forceFocus);
            return this;
        }

        public MaterialIntroImageView.Builder setFocusGravity(FocusGravity focusGravity) {
            materialIntroView.setFocusGravity(focusGravity);
            return this;
        }

        public MaterialIntroImageView.Builder setDelay(int millisSecond) {
            materialIntroView.setDelay(millisSecond);
            return this;
        }

        public MaterialIntroImageView.Builder setImgGravity(int imgGravity) {
            materialIntroView.setImgGravity(imgGravity);
            return this;
        }

        /**
         * The value is passed on as is, with no dp-to-pixel conversion.
         */
        public MaterialIntroImageView.Builder setPadding(int dp) {
            materialIntroView.setPadding(dp);
            return this;
        }

        /**
         * Decodes the image right away using the view's context.
         */
        public MaterialIntroImageView.Builder setIntroResId(int introResId) {
            materialIntroView.setIntroResId(introResId);
            return this;
        }

        public MaterialIntroImageView.Builder setShapeType(IntroShapeType shapeType) {
            materialIntroView.setShapeType(shapeType);
            return this;
        }

        /**
         * The key under which the shown flag is stored; set it before show so the check and the
         * mark use the same id.
         */
        public MaterialIntroImageView.Builder setUsageId(String usageId) {
            materialIntroView.setUsageId(usageId);
            return this;
        }

        public MaterialIntroImageView.Builder setListener(MaterialIntroListener listener) {
            materialIntroView.setListener(listener);
            return this;
        }

        public MaterialIntroImageView.Builder enablePaddingView(boolean enable) {
            materialIntroView.setPaddingViewEnabled(enable);
            return this;
        }

        public MaterialIntroImageView.Builder enableFadeAnimation(boolean enable) {
            materialIntroView.setFadeAnimationEnabled(enable);
            return this;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Gravity {
    }

    private void setEraserColor(int eraserColor) {
        this.eraserColor = eraserColor;
    }

    private void setImgGravity(int imgGravity) {
        this.imgGravity = imgGravity;
    }

    /**
     * A non-zero id whose decode yields null still leaves onDraw skipping the image, since it also
     * checks the bitmap.
     */
    private void setIntroResId(int introRes) {
        this.introRes = introRes;
        introBitmap = BitmapUtil.decodeResourceBitmap(getContext(), introRes);
    }

    private void setListener(MaterialIntroListener listener) {
        this.materialIntroListener = listener;
    }

    private void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    private void setPerformClick(boolean performClick) {
        isPerformClick = performClick;
    }

    private void setShapeType(IntroShapeType shapeType) {
        this.shapeType = shapeType;
    }

    /**
     * 显示引导前的延迟时间（毫秒）
     */
    private void setDelay(int delayMillis) {
        // The int delay is widened to the long used by postDelayed.
        this.delayMillis = delayMillis;
    }

    /**
     * 用来设置提示的 id，用于记录该提示是否已经显示过
     */
    private void setUsageId(String materialIntroViewId) {
        this.materialIntroViewId = materialIntroViewId;
    }

    private void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    private void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

}
