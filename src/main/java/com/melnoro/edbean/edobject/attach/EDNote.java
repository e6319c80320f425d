/*
 * Keeps a text note attached to a shape, with its text block, position, measured size, icon
 * position and lock flag. The note can be saved to and loaded from XML and Kiwi Note objects, and
 * can write its state to undo data and restore it. When the note is locked and has text, drawNote
 * records a Picture once: a white rounded card holding the laid-out text and a pin button under
 * it. Every call then draws that cached picture, plus a dashed connector to the shape outline when
 * the two do not overlap. updateLayoutSize and drawNote both measure the text, set width and
 * height, and drop or refill the cached picture. The note's origin is shapeLeftTop plus mPos.
 */
package com.melnoro.edbean.edobject.attach;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;

import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDOpeObject;
import com.melnoro.edbean.edobject.EDPaint.EPaint;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.action.UndoItemData;
import com.melnoro.edbean.edobject.ed_float.EDFloatNote;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.kiwi.KWText;
import com.melnoro.edbean.kiwi.Note;
import com.melnoro.edbean.kiwi.Rect;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDNote implements Cloneable, Serializable {
    private final WeakReference<Context> context;

    private final TextBlock textBlock;
    public static boolean exchangeBullet = true;

    /**
     * Clears the text and its format, then sets the same default font family and 9pt size that the
     * constructor sets.
     */
    public void resetTextStyle() {
        getTextBlock().clearAll();
        getTextBlock().getTextFormat().reset();

        textBlock.getTextFormat().getDefaultChar().setFontFamily("\u5fae\u8f6f\u96c5\u9ed1");
        textBlock.getTextFormat().getDefaultChar().setFontSize(9.0F);
    }

    /**
     * An empty text block writes nothing, so empty notes leave no Note element. Lock is written as
     * "1" or "0", which is what readXml checks for.
     */
    public void writeXml(EDDocument doc, XmlNode parentNode, int saveFlag) {
        if (textBlock.isEmpty()) {
            return;
        }
        XmlNode node = XmlNode.createNode("Note");
        parentNode.addChild(node);

        node.setStringAttribute("Lock", locked ? "1" : "0");
        node.setStringAttribute("X", String.valueOf(mPos.x));
        node.setStringAttribute("Y", String.valueOf(mPos.y));
        node.setStringAttribute("Width", String.valueOf(width));
        node.setStringAttribute("Height", String.valueOf(height));
        node.setStringAttribute("ICX", String.valueOf(mIconPos.x));
        node.setStringAttribute("ICY", String.valueOf(mIconPos.y));

        if (!isTextEmpty()) {
            if (hasHtmlText) {
                XmlNode textNode = XmlNode.createNode("HtmlText");
                node.addChild(textNode);

                // The HTML is rebuilt from the current styled text with no forced color, not
                // copied from mHtmlText.
                textNode.text = Html.toHtml(getSpannedTextWithColor(doc,null));
            }
        }

        textBlock.writeXml(doc, node, saveFlag);
    }

    /**
     * Does nothing for an empty text block. The locked flag is only set on the Kiwi note when
     * true.
     */
    public void exportToNote(EDDocument doc, Note ntNote, PointF shapePos_to_page) {
        if (textBlock.isEmpty()) {
            return;
        }

        if (locked) {
            ntNote.setIsLocked(true);
        }

        Rect ntRect = new Rect();
        ntRect.setX(mPos.x);
        ntRect.setY(mPos.y);
        ntRect.setWidth(width);
        ntRect.setHeight(height);
        ntNote.setOutline(ntRect);

        // An icon position of (0,0) counts as unset, so no icon fields are written for it.
        if (!mIconPos.equals(0.0f, 0.0f)) {
            ntNote.setIconPosX(mIconPos.x);
            ntNote.setIconPosY(mIconPos.y);
        }

        KWText text = new KWText();
        textBlock.saveToKiwi(doc, text);
        ntNote.setText(text);
    }

    /**
     * Locking places the note 16 + 4 units below the icon: an icon at (100,50) gives mPos
     * (100,70). The size is then measured against the active document; if that document is null,
     * updateLayoutSize returns and the old size and picture stay. Unlocking moves the offset back
     * to the origin.
     */
    public void setLocked(boolean isLock) {
        locked = isLock;

        if (isLock) {
            mPos.set(mIconPos.x, mIconPos.y + 16.0F + 4.0F);
            updateLayoutSize(DocManager.getActiveDocument());
        } else {
            mPos.set(0, 0);
        }
    }

    public void toggleLock() {
        setLocked(!locked);
    }

    public void setShapeLeftTop(PointF point) {
        shapeLeftTop.set(point);
    }

    public void setTextBlock(TextBlock block) {
        textBlock.copyFrom(block);
    }

    /**
     * Reads the values in the order saveToUndo wrote them: two floats for mPos, two for
     * shapeLeftTop, then one int for the lock flag. The one-element index arrays are moved forward
     * in place, so the caller can keep reading the next object's data from the same UndoItemData.
     */
    public void restoreFromUndo(UndoItemData data, final int[] intIndex, final int[] floatIndex, final int[] boolIndex) {
        if (data == null)
            return;

        mPos.x = data.mFloatData.get(floatIndex[0]++);
        mPos.y = data.mFloatData.get(floatIndex[0]++);

        shapeLeftTop.x = data.mFloatData.get(floatIndex[0]++);
        shapeLeftTop.y = data.mFloatData.get(floatIndex[0]++);

        locked = data.mIntData.get(intIndex[0]++) > 0;
    }

    public TextBlock getTextBlock() {
        return textBlock;
    }

    /**
     * Copies the other note's state into this one. shapeLeftTop is not copied.
     */
    public void copyFrom(EDNote other) {
        locked = other.locked;

        width = other.width;
        height = other.height;

        hAlignFlag = other.hAlignFlag;

        textBlock.copyFrom(other.textBlock);

        mIconPos.set(other.mIconPos);
        mHtmlText = other.mHtmlText;
        hasHtmlText = other.hasHtmlText;
        mPos.set(other.mPos);

        // The other note's picture is redrawn into a new Picture, so the two notes never share one
        // cached recording. If the other note has no picture, this note keeps its own.
        if (other.picture != null) {
            picture = new Picture();
            Canvas canvas = picture.beginRecording(other.picture.getWidth(), other.picture.getHeight());
            other.picture.draw(canvas);
            picture.endRecording();
        }
    }

    /**
     * The copy has no cached picture, so its first drawNote records a new one. Its shapeLeftTop
     * starts at the origin.
     */
    @Override
    public EDNote clone() {
        EDNote copy = new EDNote(getContext());
        copy.locked = locked;

        copy.width = width;
        copy.height = height;

        copy.hAlignFlag = hAlignFlag;

        copy.textBlock.copyFrom(textBlock);
        copy.mIconPos.set(mIconPos);
        copy.mHtmlText = mHtmlText;
        copy.hasHtmlText = hasHtmlText;
        copy.mPos.set(mPos);

        return copy;
    }

    /**
     * After this call getContext returns null, because the weak reference is cleared.
     */
    public void clear() {
        if (textBlock != null) {
            textBlock.release();
        }

        if (context != null) {
            context.clear();
        }
    }

    public Context getContext() {
        return context.get();
    }

    private int hAlignFlag;

    /**
     * Size of the laid-out text in unscaled units. Padding and the pin button are not included;
     * getBoundsRect adds them.
     */
    private float width;
    private float height;


    private String mHtmlText;
    private boolean hasHtmlText;
    /**
     * Gap in unscaled units between the text and each edge of the card.
     */
    private int padding = 8;
    private final PointF mPos;
    private final PointF mIconPos;
    /**
     * Vertical gap between the card and the pin button below it.
     */
    private float lockMarginTop = (float) 4;
    /**
     * Side length of the square pin button, in unscaled units.
     */
    private float lockBtnWidth = (float)24;
    private boolean locked;
    /**
     * Cached rendering of the card and button. Null means drawNote must record it again;
     * updateLayoutSize sets it to null.
     */
    private Picture picture;
    /**
     * Origin of the owning shape. mPos is an offset from this point.
     */
    private PointF shapeLeftTop;

    /**
     * The Context is held weakly, so the note does not keep it alive. The empty foreground color
     * counts as "default" in getColoredText.
     */
    public EDNote(Context context) {
        this.context = new WeakReference<>(context);

        locked = false;
        width = 0;
        height = 0;

        hAlignFlag = 1;

        textBlock = new TextBlock(getContext());
        textBlock.getTextFormat().getDefaultChar().setFontFamily("\u5fae\u8f6f\u96c5\u9ed1");
        textBlock.getTextFormat().getDefaultChar().setFontSize(9.0F);
        textBlock.getTextFormat().getDefaultChar().setForeColor("");

        mPos = new PointF();
        mIconPos = new PointF();

        this.shapeLeftTop = new PointF();
    }

    /**
     * Forces a line's height by setting descent to ascent + height. With ascent -20 and height 9,
     * descent becomes -11, so the line is 9 pixels tall.
     */
    public static class FixedLineHeightSpan implements LineHeightSpan {
        private final int height;

        public FixedLineHeightSpan(int height) {
            this.height = height;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end,
                                 int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            fm.descent = fm.ascent + height;
        }
    }



    /**
     * Returns at once unless the note is locked and has text. The card picture is recorded only
     * when none is cached; the connector is worked out and drawn on every call.
     */
    public void drawNote(Canvas canvas, EDMMShape shape, float scaleRatio) {
        if (isTextEmpty() || !locked) {
            return;
        }

        canvas.save();

        final float logicScaleRatio = UnitUtil.getDpiScale();

        // 获取 EPaint 对象
        EPaint paint = EPaint.obtain();

        // 缩放padding等
        final float pad = padding * scaleRatio;
        final float btnMargin = lockMarginTop * scaleRatio;
        final float btnDi = lockBtnWidth * scaleRatio;
        final float btnRadius = 4 * scaleRatio;
        final float btnShadowRadius = 2 * scaleRatio;


        // shadow pos
        final float SD_LEFT = 0;
        // The shadow falls downward by btnShadowRadius, so the card is drawn that far from the top
        // of the picture.
        final float SD_TOP = btnShadowRadius;

        // note绘制开始的位置，用于canvas，因此需要缩放
        final float SD_SHAPE_LEFT = (shapeLeftTop.x + mPos.x) * scaleRatio;
        final float SD_SHAPE_TOP = (shapeLeftTop.y + mPos.y) * scaleRatio;


        // 模板尺寸范围
        RectF notePicRect = getBoundsRect(scaleRatio);

        // 生成图片
        if (picture == null) {

            // Text is styled at scaleRatio, with "#303030" as the default color.
            SpannableStringBuilder sb = textBlock.buildStyledTextWithColor(shape.getPage().getDocument(),
                    0, true, scaleRatio, "#303030");

            // 遍历查找 PLACE_HOLDER
            for (int i = 0; i < sb.length() - 1; i++) {
                if (sb.charAt(i) == TextBlock.placeholder && sb.charAt(i + 1) == '\n') {
                    sb.setSpan(new FixedLineHeightSpan((int) (9.0F * scaleRatio)),
                            i + 1, i + 2, // 包含 \n
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            // Wrap width is the last measured width plus 4 units of slack, so the text wraps
            // within the size worked out earlier.
            StaticLayout layout = new StaticLayout(sb,
                    paint, (int) Math.floor(width * scaleRatio + 4 * scaleRatio),
                    Layout.Alignment.ALIGN_NORMAL, 1, 0.0f, false);

            // 指定大小
            int maxWidth = EDConst.Note_MaxWidth - padding * 2;
            float maxLayoutWidth = 0.0f;
            for (int i = 0; i < layout.getLineCount(); i++) {
                float lineWidth = layout.getLineWidth(i);
                maxLayoutWidth = Math.max(maxLayoutWidth, lineWidth);
            }
            width = Math.min(maxLayoutWidth / scaleRatio, maxWidth);
            height = layout.getHeight() / scaleRatio;

            // 重要：根据实际绘制尺寸获取
            notePicRect = getBoundsRect(scaleRatio);

            // 更新Note框尺寸
            List<EDFloatNote> nvs = shape.getPage().getFloat().getStaticNoteTips();
            for (int k = 0; k < nvs.size(); k++) {
                if (nvs.get(k).getShape() == shape) {
                    RectF vr = shape.getNote().getBoundsRect(1.0f);
                    vr.offset(shape.getNote().getShapeLeftTop().x + shape.getNote().getPos().x,
                            shape.getNote().getShapeLeftTop().y + shape.getNote().getPos().y);
                    nvs.get(k).setBox(vr);
                    break;
                }
            }

            // 创建 Picture
            picture = new Picture();
            // 开始录制
            Canvas picCanvas = picture.beginRecording((int) notePicRect.width(), (int) notePicRect.height());


            // The white card with a soft shadow is width*scale + 2*pad by height*scale + 2*pad,
            // placed SD_TOP down inside the picture.
            paint.setShadowLayer(btnRadius, SD_LEFT, SD_TOP, Color.parseColor("#26000000"));
            paint.setColor(Color.WHITE);

            RectF rf = new RectF(0 + SD_LEFT, SD_TOP,
                    SD_LEFT + width * scaleRatio + 2 * pad,
                    SD_TOP + height * scaleRatio + 2 * pad);

            picCanvas.drawRoundRect(rf, btnRadius, btnRadius, paint);


            paint.setColor(Color.parseColor("#303030"));


            // layout
            picCanvas.translate(SD_LEFT + pad,
                    SD_TOP + pad);
            layout.draw(picCanvas);
            picCanvas.translate(-SD_LEFT - pad,
                    -SD_TOP - pad);

            // 绘制text占满后的按钮
            EPaint paint1 = EPaint.obtain();
            paint1.setColor(Color.WHITE);
            RectF btnRect = new RectF(0, 0, btnDi, btnDi);
            // 居右对齐
            picCanvas.translate(
                    SD_LEFT + width * scaleRatio + 2 * pad - btnDi,
                    height * scaleRatio + 2 * pad + btnMargin);
            picCanvas.drawRoundRect(btnRect, btnRadius, btnRadius, paint1);

            // 边框
            paint1.setColor(Color.parseColor("#19000000"));
            paint1.setStrokeWidth(1 * scaleRatio);
            paint1.setStyle(Paint.Style.STROKE);
            picCanvas.drawRoundRect(btnRect, btnRadius, btnRadius, paint1);

            // 绘制icon pin
            PainterPath pin = PainterPath.obtain();
            String pinStr = "M 1.67754 6.48302 L 3.90098 8.70646 L 0.888299 11.7191 C 0.503868 12.1036 0.503868 12.7269 0.888299 13.1113 C 1.27273 13.4957 1.89602 13.4957 2.28045 13.1113 L 5.29313 10.0986 L 7.513 12.3185 C 8.22419 13.0297 9.43817 12.7095 9.70618 11.7401 L 11.0687 6.81167 C 11.1072 6.67238 11.1906 6.5497 11.306 6.46266 L 13.139 5.07967 C 13.2906 4.96528 13.3852 4.79083 13.3984 4.60137 C 13.4116 4.41191 13.342 4.22603 13.2078 4.09174 L 9.90785 0.791827 C 9.77444 0.658413 9.59006 0.588874 9.40177 0.600958 C 9.21348 0.613042 9.0395 0.70558 8.92424 0.854954 L 7.51731 2.67821 C 7.43105 2.79 7.31103 2.87098 7.17509 2.90914 L 2.25095 4.29122 C 1.28479 4.5624 0.967962 5.77344 1.67754 6.48302 Z";
            StringUtils.parseSvgPathData(pinStr, pin);

            Matrix matrix = new Matrix();
            matrix.setScale(scaleRatio, scaleRatio);
            pin.transform(matrix);

            final float offsetX = 5 * scaleRatio; // 固定使用scaleRatio，不跟随文本字体大小放缩
            final float offsetY = 5 * scaleRatio;

            picCanvas.translate(offsetX, offsetY);
            paint1.setColor(Color.parseColor("#333333"));
            paint1.setStyle(Paint.Style.FILL);
            picCanvas.drawPath(pin, paint1);


            // restore
            picCanvas.translate(-offsetX, -offsetY);
            // Undoes the button translations so the recording canvas is back at the picture
            // origin.
            picCanvas.translate(-(SD_LEFT + width * scaleRatio + 2 * pad - btnDi),
                    -(height * scaleRatio + 2 * pad + btnMargin));


            // 释放资源
            pin.recycle();
            paint1.recycle();

            // 结束录制
            picture.endRecording();
        }


        // 其他Path
        EDPath mainEllipsPath = EDPath.obtain();

        final EDMMShape oShape = shape;


        // 取得基础点
        RectF bbox = new RectF();
        boolean isBoundBox = false;

        // Uses the bounding box moved to the origin when the shape has one. Fish layouts add every
        // geometry except the last two. Any other shape builds its full outline.
        if (oShape.getBoundingBox(bbox)) {
            TransplantUtils.moveRectTo(bbox, new PointF());
            if (!bbox.isEmpty()) {
                mainEllipsPath.addRect(bbox);
                isBoundBox = true;
            }
        } else if (oShape.getLayoutMode() == LayoutMode.OLyt_FishRight ||
                oShape.getLayoutMode() == LayoutMode.OLyt_FishLeft) {
            for (int i = 0; i < oShape.getGeometries().size() - 2; i++) {
                ((EDPathSegList) oShape.getGeometries().get(i)).addToPath(mainEllipsPath);
            }
        } else {
            oShape.buildOutline(mainEllipsPath, false);
        }

        // 没有boundBox则需要变换,否则已经包含变换
        RectF single_bounds = new RectF();
        Matrix path_to_doc = new Matrix();
        if (!isBoundBox) {
            oShape.computeLocalMatrix(path_to_doc);
        } else {
            // 取group组尺寸坐标
            Matrix shape_bbox_to_doc = new Matrix();

            // Without a parent operation object, shape_bbox_to_doc stays the identity.
            EDOpeObject parent = oShape.getParent().asOpeObject();
            if (parent != null) {
                parent.computeLocalMatrix(shape_bbox_to_doc);
            }

            if (oShape.getBoundingBox(single_bounds) && !single_bounds.isEmpty()) {
                Matrix single_bbox_to_shape = new Matrix();
                single_bbox_to_shape.postTranslate(single_bounds.left, single_bounds.top);
                shape_bbox_to_doc.postConcat(single_bbox_to_shape);
            }

            path_to_doc.set(shape_bbox_to_doc);
        }

        // 嵌套时再变换到嵌套坐标
        if (!oShape.getPage().getNestedTransform().isIdentity()) {
            path_to_doc.postConcat(oShape.getPage().getNestedTransform());
        }

        mainEllipsPath.transform(path_to_doc);

        // 转换成PainterPath
        PainterPath curs = PainterPath.obtain();

        mainEllipsPath.toPainterPath(curs);

        // The center of the outline bounds is where the connector aims on the shape.
        RectF bbox_doc = new RectF();
        curs.computeBounds(bbox_doc, false);

        final PointF referP = new PointF(bbox_doc.centerX(), bbox_doc.centerY());

        EDPath noteRect = EDPath.obtain();

        // Card rectangle placed at the same canvas origin as the picture.
        RectF noteR = new RectF(0, 0,
                width * scaleRatio + padding * 2,
                height * scaleRatio + padding * 2);

        noteR.offsetTo((shapeLeftTop.x + mPos.x) * scaleRatio, (shapeLeftTop.y + mPos.y) * scaleRatio);
        final PointF noteRectCenterP = new PointF(noteR.centerX(), noteR.centerY());
        noteRect.addRect(noteR);

        // Rounded corners, so connector intersections land on the same outline the card is drawn
        // with.
        noteRect.roundCorners(btnRadius);

        // Straight line from the card center to the outline center. It is used only to find where
        // it crosses each edge.
        EDPath mainLinePath = EDPath.obtain();
        mainLinePath.moveToPoint(noteRectCenterP);


        mainLinePath.lineToPoint(referP);

        android.graphics.Rect rectNote = new android.graphics.Rect();
        noteR.round(rectNote);
        // A connector is drawn only when the outline does not overlap the card. Each end is the
        // first crossing with the card or the outline, or the matching center when there is no
        // crossing.
        boolean intersect = intersectsRect(curs, rectNote);
        if (!intersect) {
            PointF retPointOnNoteRect = noteRectCenterP;
            Vector<PointF> links = mainLinePath.findIntersections(noteRect);
            if (links.size() > 0) {
                retPointOnNoteRect = links.firstElement();
            }

            PointF retPointOnShape = referP;
            Vector<PointF> links2 = mainLinePath.findIntersections(mainEllipsPath);
            if (links2.size() > 0) {
                retPointOnShape = links2.firstElement();
            }


            // Dash and gap are each 2 * scaleRatio pixels, and the stroke width is the same.
            paint.setColor(Color.rgb(0xff, 0xda, 0xbc));
            paint.setStyle(Paint.Style.STROKE);
            // 设置虚线
            float effects[] = {btnShadowRadius, btnShadowRadius};
            paint.setPathEffect(new DashPathEffect(effects, 0));
            paint.setStrokeWidth(btnShadowRadius);
            //可以进行虚线绘制的连线
            canvas.drawLine(retPointOnShape.x, retPointOnShape.y, retPointOnNoteRect.x, retPointOnNoteRect.y, paint);
        }

        // 释放资源
        curs.recycle();
        mainEllipsPath.recycle();
        mainLinePath.recycle();
        noteRect.recycle();

        // 根据SD，调整palette
        canvas.translate(SD_SHAPE_LEFT, SD_SHAPE_TOP);
        canvas.drawPicture(picture, notePicRect);


        paint.recycle();

        // 根据SD，调整palette
        canvas.translate(-SD_SHAPE_LEFT, -SD_SHAPE_TOP);
        canvas.restore();
    }

    //<editor-fold desc="辅助方法">
    public boolean containsText(String keyWord, boolean containsLine, boolean caseSensitive) {
        String fullText = textBlock.getPlainText();

        if (caseSensitive) {
            if (containsLine) {
                return fullText.equals(keyWord);
            } else {
                return fullText.equalsIgnoreCase(keyWord);
            }
        } else {
            if (containsLine) {
                return fullText.contains(keyWord);
            } else {
                return fullText.toLowerCase().contains(keyWord.toLowerCase());
            }
        }
    }

    public PointF getIconPos() {
        return mIconPos;
    }

    public float getLockBtnWidth() {
        return lockBtnWidth;
    }

    /**
     * Card plus button gap plus button height. With padding 8, width 100, height 40 and ratio 1,
     * the result is 116 wide and 16 + 40 + 4 + 24 = 84 tall.
     */
    public RectF getBoundsRect(float ratio) {
        final float pad = padding * ratio;
        final float btnMargin = lockMarginTop * ratio;
        final float btnDi = lockBtnWidth * ratio;
        // 模板尺寸范围，在padding和height上添加btnMargin + btnDi
        return new RectF(0, 0,
                2 * pad + width * ratio, 2 * pad + height * ratio + btnMargin + btnDi);
    }

    public PointF getPos() {
        return mPos;
    }

    public PointF getShapeLeftTop() {
        return shapeLeftTop;
    }

    /**
     * Styled at scale 1 with no forced color.
     */
    public Spannable getPlainSpannedText(EDDocument doc, int language) {
        return textBlock.buildStyledTextWithColor(doc, language, true, 1, null);
    }

    /**
     * strColor is laid over the whole text only when the default color is empty or "#303030" and
     * no character has another color. Otherwise the text is returned as built.
     */
    public Spannable getColoredText(EDDocument doc, int language, final String strColor) {
        Spannable rsb = textBlock.buildStyledTextWithColor(doc, language, true, 1, strColor);

        String txtColor = textBlock.getTextFormat().getDefaultChar().getForeColor();

        if (TextUtils.isEmpty(txtColor) || "#303030".equalsIgnoreCase(txtColor)) {
            // 只有在text color是黑色时，才进入，或者board设置为文本为黑色
            // 但是还需要判断字符有没有设置颜色
            boolean setColor = false;

            for (int k = 0; k < textBlock.getCharacters().size(); k++) {
                EDCharacter k_char = textBlock.getCharacters().valueAt(k);
                String c = k_char.getForeColor();
                if (!TextUtils.isEmpty(c) && !"#303030".equalsIgnoreCase(c)) {
                    setColor = true;
                    break;
                }
            }

            if (!setColor) {
                rsb.setSpan(new ForegroundColorSpan(
                        ColorUtil.parseColorString(strColor))
                        , 0, rsb.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            return rsb;
        } else {
            return rsb;
        }
    }

    public Spannable getSpannedTextWithColor(EDDocument doc, String fontColor) {
        return textBlock.buildStyledTextWithColor(doc, 0, true, 1, fontColor);
    }

    public Spannable getSpannedCharText(EDDocument doc, int language, String fontColor) {
        return textBlock.buildStyledTextDefault(doc, language, true, fontColor);
    }

    public TextBlock getBlock() {
        return textBlock;
    }

    /**
     * Write order must match restoreFromUndo: mPos x and y, shapeLeftTop x and y, then the lock
     * flag as 1 or 0.
     */
    public void saveToUndo(UndoItemData data) {
        if (data == null)
            return;

        // Position
        data.mFloatData.add(mPos.x);
        data.mFloatData.add(mPos.y);

        // shape left top
        data.mFloatData.add(shapeLeftTop.x);
        data.mFloatData.add(shapeLeftTop.y);


        data.mIntData.add(locked ? 1 : 0);
    }


    public boolean isTextEmpty() {
        return textBlock.isEmpty();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * 检查path与rect是否相交
     */
    public boolean intersectsRect(final PainterPath painterPath, android.graphics.Rect rectNote) {
        Region r1 = new Region();
        r1.set(rectNote);

        Region r2 = new Region();
        RectF rf = new RectF();
        painterPath.computeBounds(rf, true);
        r2.setPath(painterPath, new Region((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom));

        return r1.op(r2, Region.Op.INTERSECT);
    }

    /**
     * 读取xml解析文件时，一次性设置所有的属性
     */
    public void readXml(XmlPullParser xrp, EDDocument doc, int tag_depth) {
        try {
            //region 0.属性 默认读取原始数据
            for (int i = 0; i < xrp.getAttributeCount(); i++) {
                String attrName = xrp.getAttributeName(i);
                //属性
                switch (attrName) {
                    case "Lock":
                        locked = xrp.getAttributeValue(i).equals("1");
                        break;
                    case "X":
                        mPos.x = StringUtils.parseFloatSafe(xrp.getAttributeValue(i));
                        break;
                    case "Y":
                        mPos.y = StringUtils.parseFloatSafe(xrp.getAttributeValue(i));
                        break;
                    case "Width":
                        width = StringUtils.parseFloatSafe(xrp.getAttributeValue(i));
                        break;
                    case "Height":
                        height = StringUtils.parseFloatSafe(xrp.getAttributeValue(i));
                        break;
                    case "ICX":
                        mIconPos.x = StringUtils.parseFloatSafe(xrp.getAttributeValue(i));
                        break;
                    case "ICY":
                        mIconPos.y = StringUtils.parseFloatSafe(xrp.getAttributeValue(i));
                        break;
                }
            }

            //endregion

            //region //1. 数据
            String emptyTag = xrp.getName();

            // 获取缩放单位
            float ratio = UnitUtil.getDpiScale();
            if (doc != null && doc.isVersionAtLeast("6.3", false)) {
                ratio = 1;
            }

            // Loops until the end tag with the same name as the start tag. TextBlock and HtmlText
            // read their own events, so the parser is only moved forward for other events.
            while (xrp.getEventType() != XmlPullParser.END_TAG || !xrp.getName().equals(emptyTag)) {
                // 子节点已自行读取时不再前进
                boolean textManaged = false;
                if (xrp.getEventType() == XmlPullParser.START_TAG && xrp.getName() != null) {
                    String tag = xrp.getName();
                    switch (tag) {
                        case "TextBlock":
                            textBlock.parseFromXml(xrp, ratio, tag_depth, doc);
                            textBlock.compactIndices(0);
                            textManaged = true;
                            break;
                        case "HtmlText":
                            mHtmlText = xrp.nextText();
                            hasHtmlText = true;
                            textManaged = true;
                            break;
                    }
                }

                if (!textManaged) {
                    xrp.next();
                }
            }
            //endregion
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lock is set whenever the field is present, whatever its value. The icon coordinates are
     * only taken when present.
     */
    public void importFromNote(EDDocument doc, Note ntNote, int langFlag) {
        if (ntNote._getIsLocked() != null)
            locked = true;


        if (ntNote.getOutline() != null) {
            Rect ntOutLine = ntNote.getOutline();
            mPos.x = ntOutLine.getX();
            mPos.y = ntOutLine.getY();
            // Width and height are cut to whole units, so 120.7 becomes 120.
            width = (int) ntOutLine.getWidth();
            height = (int) ntOutLine.getHeight();
        }

        if (ntNote._getIconPosX() != null)
            mIconPos.x = ntNote.getIconPosX();

        if (ntNote._getIconPosY() != null)
            mIconPos.y = ntNote.getIconPosY();

        if (ntNote.getText() != null) {
            textBlock.loadFromKiwi(doc, ntNote.getText());
            textBlock.compactIndices(0);
        }
    }

    /**
     * 替换文本框中的文本
     */
    public boolean replaceText(EDDocument doc, String oldString, String newString, boolean caseSensitive, boolean wholeWord, boolean replaceAll, String label) {

        return textBlock.findAndReplacePlain(doc, oldString, newString, caseSensitive, wholeWord, replaceAll, label);
    }

    /**
     * Only rebuilds the HTML for notes that already store it and have text.
     */
    public void refreshHtmlText(EDDocument doc) {
        if (!isTextEmpty() && hasHtmlText) {
            mHtmlText = Html.toHtml(getSpannedTextWithColor(doc, null));
        }
    }
    //</editor-fold>

    public void updateLayoutSize(EDDocument doc) {
        if (doc == null) {
            return;
        }

        float ratio = UnitUtil.getDpiScale();
        SpannableStringBuilder sb = textBlock.buildStyledTextWithColor(doc, 0, true, ratio, "#303030");

        // 遍历查找 PLACE_HOLDER
        for (int i = 0; i < sb.length() - 1; i++) {
            if (sb.charAt(i) == TextBlock.placeholder && sb.charAt(i + 1) == '\n') {
                sb.setSpan(new FixedLineHeightSpan((int) (9.0F * ratio)),
                        i + 1, i + 2, // 包含 \n
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        // Maximum wrap width in pixels: Note_MaxWidth minus both paddings, times ratio.
        int maxWidth = (int) ((EDConst.Note_MaxWidth - padding * 2) * ratio);


        EPaint paint = EPaint.obtain();


        StaticLayout layout = new StaticLayout(sb,
                paint, maxWidth,
                Layout.Alignment.ALIGN_NORMAL, 1, 0.0f, false);

        // 获取最大宽度（每行宽度最大值）
        float maxLayoutWidth = 0.0f;
        for (int i = 0; i < layout.getLineCount(); i++) {
            float lineWidth = layout.getLineWidth(i);
            maxLayoutWidth = Math.max(maxLayoutWidth, lineWidth);
        }

        maxLayoutWidth = Math.min(maxLayoutWidth, (maxWidth * ratio));
        // Pixel sizes are turned back into unscaled units.
        width = maxLayoutWidth / ratio;
        height = layout.getHeight() / ratio;

        //此处需要释放资源
        paint.recycle();

        // Drops the cached picture so the next drawNote records it at the new size.
        picture = null;
    }


}
