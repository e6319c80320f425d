/*
 * Draws a list number that can sit inside a circle, followed by suffix text. setNumberText splits
 * the string on "|" into circle content and suffix. updateCircleRadius then sizes the circle from
 * the measured content, the text paint and the stroke width. onMeasure turns that radius and the
 * suffix width into the view size, and onDraw places the circle or rounded rectangle, the content
 * and the suffix from the same values. Each setter that affects size recomputes the radius and
 * requests layout before invalidating, and all dimensions are multiplied by
 * UnitUtil.getDpiScale().
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melnoro.edbean.edobject.geometry.UnitUtil;

public class OutlineNumberView extends View {
    private String numberText = "";
    private String circleContent = "";
    private String suffixText = "";
    private boolean isWithCircle = false;
    private float textSize = 14f;
    private int textColor = Color.BLACK;
    /**
     * A value of 0 means no fill: onDraw skips the fill when this color is 0, and it applies the
     * same rule to circleStrokeColor for the border.
     */
    private int circleColor = 0;
    private int circleStrokeColor = Color.BLACK;
    private float circleStrokeWidth = 1f;
    /**
     * Given in dp and multiplied by the dpi scale wherever it is used, both for the circle's inner
     * margin and for the margin around plain text.
     */
    private float padding = 2f; // 圆形内边距
    
    private Paint textPaint;
    private Paint circlePaint;
    private Paint circleStrokePaint;
    /**
     * Stays 0 whenever there is no circle or the circle content is empty.
     */
    private float circleRadius = 0;
    private boolean isBold = false;
    private boolean isItalic = false;

    /**
     * 更新字体样式
     */
    public final void updateTypeface() {
        int style = Typeface.NORMAL;
        if (isBold && isItalic) {
            style = Typeface.BOLD_ITALIC;
        } else if (isBold) {
            style = Typeface.BOLD;
        } else if (isItalic) {
            style = Typeface.ITALIC;
        }
        
        Typeface typeface = Typeface.create(Typeface.DEFAULT, style);
        textPaint.setTypeface(typeface);
        
        // 更新边框宽度，根据加粗状态调整
        float strokeMultiplier = isBold ? 2.0f : 1.0f;
        // Bold doubles the border width, which matches the multiplier that updateCircleRadius,
        // onDraw and onMeasure use when they compute sizes.
        circleStrokePaint.setStrokeWidth(circleStrokeWidth * strokeMultiplier * UnitUtil.getDpiScale());
    }

    public OutlineNumberView(Context context) {
        super(context);
        initPaints();
    }

    public OutlineNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public OutlineNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Called from each constructor after the field initializers have run, so the paints start from
     * the default size, colors and stroke width.
     */
    public final void initPaints() {
        // 初始化文字画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize * UnitUtil.getDpiScale());
        textPaint.setColor(textColor);

        // 初始化圆形填充画笔
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);

        // 初始化圆形边框画笔
        circleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setColor(circleStrokeColor);
        circleStrokePaint.setStrokeWidth(circleStrokeWidth * UnitUtil.getDpiScale());
    }

    public final void parseContent(String text) {
        if (TextUtils.isEmpty(text)) {
            circleContent = "";
            suffixText = "";
            return;
        }

        // Text before the first pipe is dropped: "a|1|. b" gives circle "1" and suffix ". b", and
        // "|1|2|x" gives circle "1|2" and suffix "x". A single pipe is removed and yields no
        // circle content.
        int firstPipe = text.indexOf("|");
        int lastPipe = text.lastIndexOf("|");

        if (firstPipe == -1) {
            circleContent = "";
            suffixText = text;
        } else if (firstPipe == lastPipe) {
            circleContent = "";
            suffixText = text.replace("|", "");
        } else {
            circleContent = text.substring(firstPipe + 1, lastPipe);
            suffixText = text.substring(lastPipe + 1);
        }
    }

    public final void updateCircleRadius() {
        if (!isWithCircle || TextUtils.isEmpty(circleContent)) {
            circleRadius = 0;
            return;
        }

        // The circle must enclose either the content's width or the line height, whichever is
        // larger, so short content still gets a round shape.
        float contentWidth = textPaint.measureText(circleContent);
        float contentHeight = textPaint.getTextSize();
        
        // 根据加粗状态调整边框宽度
        float strokeMultiplier = isBold ? 2.0f : 1.0f;
        float adjustedStrokeWidth = circleStrokeWidth * strokeMultiplier * UnitUtil.getDpiScale();
       
        // Example with a dpi scale of 2 and default settings: the text size is 28. If "12"
        // measures 31, the radius is (31 + 8 + 2) / 2 = 20.5, and the two-character offset below
        // adds 1 to give 21.5.
        circleRadius = (Math.max(contentWidth, contentHeight) + 2 * padding * UnitUtil.getDpiScale() + adjustedStrokeWidth) / 2;
        //适配bold 和内容字符数量, 让文字和边框的间距更合适
        int baseOffset = 0;
        int offset = 0;
        // Longer content gets 0, 1 or 2 dp of extra diameter for one, two, or three or more
        // characters.
        if (circleContent.length() == 1) {
            offset = baseOffset;
        }else if(circleContent.length() == 2){
            offset = baseOffset + 1;
        }else{
            offset = baseOffset + 2;
        }
        circleRadius = circleRadius + offset*UnitUtil.getDpiScale()/2;
    }

    public void setNumberText(String text) {
        if (TextUtils.isEmpty(text)) {
            numberText = "";
            circleContent = "";
            suffixText = "";
            isWithCircle = false;
        } else {
            numberText = text;
            // A single pipe still sets isWithCircle. The content then takes the circle layout with
            // a radius of 0, so the suffix starts near the left edge instead of being centred.
            isWithCircle = text.contains("|");
            if (isWithCircle) {
                parseContent(text);
            } else {
                circleContent = "";
                suffixText = text;  // 当没有分隔符时，整个内容作为suffixText
            }
        }
        // The content changes both the size and the drawing, so the radius, the layout and the
        // redraw are all refreshed.
        updateCircleRadius();
        requestLayout();
        invalidate();
    }
    
    public String getNumberText() {
        return numberText;
    }

    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
        textPaint.setTextSize(size * UnitUtil.getDpiScale());
        // The typeface is reapplied before the radius is recomputed, because the measured content
        // width depends on both size and style.
        updateTypeface(); // 重新应用字体样式
        updateCircleRadius();
        requestLayout();
        invalidate();
    }

    /**
     * 设置文字是否加粗
     */
    public void setTextBold(boolean bold) {
        isBold = bold;
        updateTypeface();
        updateCircleRadius(); // 重新计算圆形半径
        requestLayout();
        invalidate();
    }

    /**
     * 设置文字是否倾斜
     */
    public void setTextItalic(boolean italic) {
        isItalic = italic;
        updateTypeface();
        updateCircleRadius(); // 重新计算圆形半径
        requestLayout();
        invalidate();
    }



    public void setCircleColor(int color) {
        circleColor = color;
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleStrokeColor(int color) {
        circleStrokeColor = color;
        circleStrokePaint.setColor(color);
        invalidate();
    }

    public void setCircleStrokeWidth(float width) {
        circleStrokeWidth = width;
        // Applies the bold multiplier directly, the same way updateTypeface does.
        circleStrokePaint.setStrokeWidth(width * (isBold ? 2.0f : 1.0f) * UnitUtil.getDpiScale());
        updateCircleRadius();
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(numberText)) {
            return;
        }

        float centerY = getHeight() / 2f;
        // 计算文字垂直居中的基线位置
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent is positive, so subtracting their mean puts the middle of
        // the glyphs on centerY.
        float textBaseline = centerY - (fm.ascent + fm.descent) / 2;

        if (isWithCircle) {
            float circleX, circleY;
            // 根据加粗状态调整边框宽度
            float strokeMultiplier = isBold ? 2.0f : 1.0f;
            float adjustedStrokeWidth = circleStrokeWidth * strokeMultiplier * UnitUtil.getDpiScale();
            float circleHeight = adjustedStrokeWidth + circleRadius * 2; // 直径
            // If the circle and its border do not fit the view height, a full-height rounded
            // rectangle is drawn in its place, centred where the circle would be. Example: height
            // 40, stroke 2 and radius 21.5 give 45, which is above 38, so the rectangle is used.
            if (circleHeight > getHeight() - adjustedStrokeWidth) {
                float strokeWidth = adjustedStrokeWidth;
                float left = circleRadius + strokeWidth;
                float top = strokeWidth / 2f;
                float bottom = getHeight() - strokeWidth / 2f;
                // The rectangle is as wide as the diameter, narrowed if needed to twice the space
                // between its centre and a point 5 dp before the right edge. Its corners are
                // capped at 8 dp or half the height.
                float textContentWidth = Math.min(circleRadius * 2, getWidth() - left - 5 * UnitUtil.getDpiScale());
                float right = left + textContentWidth / 2f;
                left = left - textContentWidth / 2;
                RectF rect = new RectF(left, top, right, bottom);
                float roundedRectRadius = Math.min((bottom - top) / 2, 8 * UnitUtil.getDpiScale());
                // 绘制填充
                if (circleColor != 0)
                    canvas.drawRoundRect(rect, roundedRectRadius, roundedRectRadius, circlePaint);
                // 绘制边框
                if (circleStrokeColor != 0)
                    canvas.drawRoundRect(rect, roundedRectRadius, roundedRectRadius, circleStrokePaint);

                circleX = strokeWidth + circleRadius;  // 圆心X坐标，确保不会被裁切
            } else {
                // The centre is clamped so that the circle and half its border stay inside the top
                // and bottom edges.
                if (centerY < circleRadius + adjustedStrokeWidth / 2f) {
                    centerY = circleRadius + adjustedStrokeWidth / 2f;
                }
                if (centerY > getHeight() - circleRadius - adjustedStrokeWidth / 2f) {
                    centerY = getHeight() - circleRadius - adjustedStrokeWidth / 2f;
                }
                circleX = adjustedStrokeWidth + circleRadius;  // 圆心X坐标，确保不会被裁切
                circleY = centerY;  // 在视图中心
                // 绘制填充
                if (circleColor != 0)
                    canvas.drawCircle(circleX, circleY, circleRadius, circlePaint);
                if (circleStrokeColor != 0)
                    // 绘制边框
                    canvas.drawCircle(circleX, circleY, circleRadius, circleStrokePaint);
            }
            // 绘制圆内文字，使用circleX作为文字中心位置
            if (!TextUtils.isEmpty(circleContent)){
                // textPaint is centre-aligned, so drawing at circleX centres the content inside
                // the shape.
                canvas.drawText(circleContent, circleX, textBaseline, textPaint);
            }
            // 绘制后缀文字
            if (!TextUtils.isEmpty(suffixText)) {

                // 后缀文字较长时增加间距
                float differenceRange = suffixText.length() > 3 ? circleRadius * 0.15f : 0;
                
                // The gap after the circle is 30% of the radius, plus 15% more for suffixes longer
                // than three characters. The x position is the suffix's centre because of centre
                // alignment.
                float paddingBetweenCircleAndText = circleRadius * 0.3f + differenceRange;
                
                // 重新计算suffixX的位置，确保文字有合适的空间
                float suffixX = circleX + circleRadius + paddingBetweenCircleAndText + textPaint.measureText(suffixText) / 2;
                // Example: circleX 22, radius 20 and a four-character suffix 40 wide give a gap of
                // 6 + 3 = 9, so suffixX = 22 + 20 + 9 + 20 = 71.
                canvas.drawText(suffixText, suffixX, textBaseline, textPaint);
            }
        } else {
            // 没有圆形时，在视图中央绘制文字
            float textX = getWidth() / 2f;
            // Text without any pipe is centred horizontally in the view.
            canvas.drawText(suffixText, textX, textBaseline, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputed first, so the size reflects the current text, style and stroke.
        updateCircleRadius();

        int width = 0;
        int height = 0;
        
        if (!TextUtils.isEmpty(numberText)) {
            if (isWithCircle) {
                // 计算总宽度：圆形直径 + padding + 后缀文字宽度
                // 根据加粗状态调整边框宽度
                float strokeMultiplier = isBold ? 2.0f : 1.0f;
                float adjustedStrokeWidth = circleStrokeWidth * strokeMultiplier * UnitUtil.getDpiScale();
                float circleWidth = adjustedStrokeWidth + circleRadius * 2;
                // 只有当suffixText非空时才计算文字宽度
                float textWidth = !TextUtils.isEmpty(suffixText) ? textPaint.measureText(suffixText) : 0;

                // 后缀文字较长时增加间距
                float differenceRange = 0;
                if(!TextUtils.isEmpty(suffixText)){
                    differenceRange = suffixText.length() > 3 ? circleRadius * 0.15f : 0;
                }
              
                float paddingBetweenCircleAndText = 0;
                if (!TextUtils.isEmpty(suffixText)){
                    paddingBetweenCircleAndText = circleRadius * 0.3f + differenceRange;
                }
                // The width matches the positions onDraw uses: border, diameter, gap and suffix
                // width, plus 3 dp when bold.
                width = (int)(adjustedStrokeWidth + circleRadius + circleRadius + textWidth + paddingBetweenCircleAndText + (isBold ? 3 * UnitUtil.getDpiScale() : 0));
                // The height is the larger of the circle with a 4 dp margin (4 dp more when bold)
                // and the text size with padding on both sides.
                height = (int)Math.max(circleWidth + 4 * UnitUtil.getDpiScale() + (isBold ? 4 * UnitUtil.getDpiScale() : 0), 
                              textPaint.getTextSize() + 2 * padding * UnitUtil.getDpiScale());
            } else {
                // 当没有圆形时，使用 suffixText（设置文字时会赋值给它）
                float textWidth = textPaint.measureText(suffixText);
                float textHeight = textPaint.getTextSize();
                // Adds padding on each side of the measured text line.
                width = (int)(textWidth + 2 * padding * UnitUtil.getDpiScale());
                height = (int)(textHeight + 2 * padding * UnitUtil.getDpiScale());
            }
        }

        // 保证最小尺寸
        width = Math.max(width, (int)(20 * UnitUtil.getDpiScale()));
        // Like the width, the height is kept at 20 dp or more, so an empty view still measures at
        // least 20 by 20 dp.
        height = Math.max(height, (int)(20 * UnitUtil.getDpiScale()));

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refreshes the radius after a size change so the next draw uses current values.
        updateCircleRadius();
    }
}
