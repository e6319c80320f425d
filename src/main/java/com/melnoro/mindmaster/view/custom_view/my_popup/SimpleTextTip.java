/*
 * Every look setting sits in a plain field in dp or sp and is read when TransformersTip.show()
 * calls createContentView, showAbove, offsetX and offsetY, since dp conversion needs the anchor's
 * context. createContentView wraps a TextView in a Bubble and pads it to leave room for the shadow
 * on every side and for the arrow on the side facing the anchor. Bubble.onDraw works out the same
 * insets again on each draw and fills the rounded body and the arrow as one path, so the drawing
 * and the padding must change together.
 */
package com.melnoro.mindmaster.view.custom_view.my_popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text tip: a rounded bubble (background, corner radius, shadow) with an arrow pointing at the
 * anchor, holding one text. Sizes are in dp, text sizes in sp; every setter returns the tip so
 * they chain.
 */
public class SimpleTextTip extends TransformersTip {

    /**
     * Null is allowed: titled passes it through and the TextView shows nothing.
     */
    private CharSequence text;
    private float textSize = 14;
    private int textColor = Color.BLACK;
    /**
     * Zero by default, so titled leaves the text at one size.
     */
    private float titleSize;
    private int textGravity = Gravity.START;
    private int maxWidth;
    private int paddingV = 8;
    private int paddingH = 8;
    /**
     * Only an exact Gravity.TOP counts as above, so any other value, combined gravities included,
     * puts the tip below.
     */
    private int position = Gravity.BOTTOM;
    private int backgroundColor = Color.WHITE;
    private int shadowColor = 0x33000000;
    private float radius = 4;
    private float shadowRadius;
    private float shadowOffset;
    private int offsetX;
    private int offsetY;
    private float arrowWidth = 12;
    private float arrowHeight = 6;
    /**
     * The -1 default puts the arrow at the bubble's centre.
     */
    private float arrowOffset = -1;
    private boolean showArrow = true;
    private int marginH;
    private int marginV;
    private boolean dismissOnClick = true;

    public SimpleTextTip(View anchorView) {
        super(anchorView);
    }

    public SimpleTextTip setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public SimpleTextTip setTextSize(float sp) {
        textSize = sp;
        return this;
    }

    public SimpleTextTip setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** Text size (sp) of a first line set apart as a title; 0 keeps one size. */
    public SimpleTextTip setTitleSize(float sp) {
        titleSize = sp;
        return this;
    }

    public SimpleTextTip setTextGravity(int gravity) {
        textGravity = gravity;
        return this;
    }

    /** Widest the text may be, in multiples of its text size. */
    public SimpleTextTip setMaxWidth(int ems) {
        maxWidth = ems;
        return this;
    }

    public SimpleTextTip setPadding(int dp) {
        paddingV = dp;
        return this;
    }

    public SimpleTextTip setPaddingH(int dp) {
        paddingH = dp;
        return this;
    }

    public SimpleTextTip setContentPadding(int dp) {
        paddingV = dp;
        paddingH = dp;
        return this;
    }

    /** Gravity.TOP puts the tip above the anchor, anything else below it. */
    public SimpleTextTip setPosition(int gravity) {
        position = gravity;
        return this;
    }

    /** Gravity of the arrow on the bubble: BOTTOM means the tip sits above the anchor. */
    public SimpleTextTip setArrowGravity(int gravity) {
        // This and setPosition both write position, so the later call wins; Gravity.BOTTOM |
        // Gravity.START masks to BOTTOM and gives TOP.
        position = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? Gravity.TOP : Gravity.BOTTOM;
        return this;
    }

    public SimpleTextTip setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SimpleTextTip setTipBackgroundColor(int color) {
        return setBackgroundColor(color);
    }

    public SimpleTextTip setShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    public SimpleTextTip setRadius(float dp) {
        radius = dp;
        return this;
    }

    public SimpleTextTip setCornerRadius(float dp) {
        return setRadius(dp);
    }

    public SimpleTextTip setShadowRadius(float dp) {
        shadowRadius = dp;
        return this;
    }

    public SimpleTextTip setShadowOffset(float dp) {
        shadowOffset = dp;
        return this;
    }

    public SimpleTextTip setOffsetX(int dp) {
        offsetX = dp;
        return this;
    }

    public SimpleTextTip setOffsetY(int dp) {
        offsetY = dp;
        return this;
    }

    /** Arrow width as a percentage of the bubble's height. */
    public SimpleTextTip setArrowWidth(float percent) {
        arrowWidth = percent;
        return this;
    }

    public SimpleTextTip setArrowHeight(float dp) {
        arrowHeight = dp;
        return this;
    }

    /** Arrow position from the bubble's left edge, in dp; negative centres it. */
    public SimpleTextTip setArrowOffset(float dp) {
        arrowOffset = dp;
        return this;
    }

    public SimpleTextTip setArrowX(float dp) {
        // Only positive values are taken; zero or less keeps the current offset.
        if (dp > 0) arrowOffset = dp;
        return this;
    }

    public SimpleTextTip setArrowY(float dp) {
        if (dp > 0) arrowHeight = dp;
        return this;
    }

    public SimpleTextTip setShowArrow(boolean show) {
        showArrow = show;
        return this;
    }

    public SimpleTextTip setMarginHorizontal(int dp) {
        marginH = dp;
        return this;
    }

    public SimpleTextTip setMarginVertical(int dp) {
        marginV = dp;
        return this;
    }

    /** Whether a tap on the tip closes it. */
    public SimpleTextTip setDismissOnClick(boolean dismiss) {
        dismissOnClick = dismiss;
        return this;
    }

    public SimpleTextTip setCancelable(boolean cancelable) {
        // Outside touches and focus are switched together, so a cancelable tip can be closed by a
        // tap outside it or by Back.
        setOutsideTouchable(cancelable);
        setFocusable(cancelable);
        return this;
    }

    public SimpleTextTip setAnimationEnabled(boolean enabled) {
        // For PopupWindow, -1 selects its default animation and 0 turns animation off.
        setAnimationStyle(enabled ? -1 : 0);
        return this;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics()));
    }

    private CharSequence titled(CharSequence value) {
        // The text is returned unchanged when no title size is set, when textSize is not positive
        // (this also avoids a division by zero), or when the text is null.
        if (titleSize <= 0 || textSize <= 0 || value == null) return value;
        SpannableString s = new SpannableString(value);
        int end = TextUtils.indexOf(value, '\n');
        // The span scales the first line relative to textSize: with title 18 and text 14, the text
        // up to the first '\n' is drawn about 1.29 times larger; with no newline, the whole text
        // is scaled.
        s.setSpan(new RelativeSizeSpan(titleSize / textSize), 0, end < 0 ? value.length() : end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    @Override
    protected boolean showAbove() {
        return position == Gravity.TOP;
    }

    @Override
    protected int offsetX() {
        return dp(offsetX);
    }

    @Override
    protected int offsetY() {
        return dp(offsetY);
    }

    @Override
    protected View createContentView() {
        Context context = getContext();
        TextView textView = new TextView(context);
        textView.setText(titled(text));
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setGravity(textGravity);
        if (maxWidth > 0) textView.setMaxEms(maxWidth);
        Bubble bubble = new Bubble(context);
        // Zero when the arrow is hidden, so no space is reserved for it.
        int arrow = showArrow ? dp(arrowHeight) : 0;
        int shadow = dp(shadowRadius + shadowOffset);
        // The arrow's height goes on the side facing the anchor: at density 2, with padding 8, no
        // margin, no shadow and arrow 6, a tip below the anchor gets 16 px at the top plus 12 px
        // for the arrow, and 16 px at the bottom.
        bubble.setPadding(dp(paddingH + marginH) + shadow, dp(paddingV + marginV) + shadow + (showAbove() ? 0 : arrow),
                dp(paddingH + marginH) + shadow, dp(paddingV + marginV) + shadow + (showAbove() ? arrow : 0));
        bubble.addView(textView);
        // dismissTip also removes any pending auto-dismiss, so a tap does not leave a timer
        // behind.
        if (dismissOnClick) bubble.setOnClickListener(v -> dismissTip());
        return bubble;
    }

    /** Draws the bubble, its shadow and its arrow behind the text. */
    private class Bubble extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF rect = new RectF();

        Bubble(Context context) {
            super(context);
            // A FrameLayout skips onDraw by default; without this line the bubble would not be
            // drawn.
            setWillNotDraw(false);
            // The software layer lets the paint's shadow layer draw around a path under hardware
            // acceleration.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float shadow = dp(shadowRadius + shadowOffset);
            float arrow = showArrow ? dp(arrowHeight) : 0;
            boolean above = showAbove();
            // These insets match the padding set in createContentView, leaving the shadow margin
            // on all sides and the arrow gap on the anchor side.
            rect.set(shadow, shadow + (above ? 0 : arrow), getWidth() - shadow, getHeight() - shadow - (above ? arrow : 0));
            path.reset();
            float r = dp(radius);
            path.addRoundRect(rect, r, r, Path.Direction.CW);
            if (showArrow) {
                // The half-width is height × percent / 200, so the full width is percent of the
                // height, and never less than 4 dp: for a 40 px body and 12 percent that gives
                // 2.4, so dp(4) is used.
                float half = Math.max(dp(4), rect.height() * arrowWidth / 200f);
                // The half-width is capped at a quarter of the body's width, so the arrow's base
                // is never wider than half the body.
                half = Math.min(half, rect.width() / 4f);
                // A non-negative offset is measured from the body's left edge and capped so the
                // base stays inside the right edge; a negative offset centres the arrow.
                float cx = arrowOffset >= 0 ? Math.min(rect.left + dp(arrowOffset), rect.right - half) : rect.centerX();
                Path tri = new Path();
                float base = above ? rect.bottom : rect.top;
                tri.moveTo(cx - half, base);
                // The tip of the arrow points out of the body toward the anchor: down when the
                // bubble sits above, up when it sits below.
                tri.lineTo(cx, above ? base + arrow : base - arrow);
                tri.lineTo(cx + half, base);
                tri.close();
                // Joining the shapes gives one outline, so the fill and the shadow have no seam
                // where the arrow meets the body.
                path.op(tri, Path.Op.UNION);
            }
            paint.setColor(backgroundColor);
            // The shadow falls straight down by shadowOffset; with shadowRadius at 0 no shadow
            // layer is set.
            if (shadowRadius > 0) paint.setShadowLayer(dp(shadowRadius), 0, dp(shadowOffset), shadowColor);
            canvas.drawPath(path, paint);
        }
    }
}
