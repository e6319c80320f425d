package com.melnoro.edbean.edobject;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.EDText;
import java.util.Vector;

// EDMMShape：MindMap 节点基类
public class EDMMShape extends EDShape {
    float mMaxRadius;
    float mMinRadius;
    float mSectorAngle;
    float mSectorLeft;
    float mSectorRight;
    float mStartAngle;
    /** 图像位置枚举 */
    private int imgPos = 1;
    protected LayoutMode layout;

    private boolean isDragged = false;


    public void layoutElements() {
        // True from depth Sector_HorLevel onward; such nodes lay out along the radius instead of
        // the arc.
        boolean hideSubPoint = getDepth() > EDConst.Sector_HorLevel - 1;
        boolean disCollapse = isSelectableShape(false);

        Vector<EDMark> marks = new Vector<>();
        Vector<EDItem> icons = new Vector<>();
        Vector objects = getChildren();
        for (int i = 0; i < objects.size(); i++) {
            EDMark m = ((EDObject) objects.get(i)).asMark();
            if (m != null) {
                // Group-locked marks are left where they are.
                if (!m.isGroupLocked()) {
                    marks.add(m);
                }
            } else {
                EDItem it = ((EDObject) objects.get(i)).asItem();
                // Only image-like items are treated as icons; other children are not moved.
                if (it != null && it.isImageLike()) {
                    icons.add(it);
                }
            }
        }
        float iconWidths;
        if (icons.size() > 0) {
            iconWidths = 0.0f;
            float iconHeight = 0.0f;
            for (int j = 0; j < icons.size(); j++) {
                if (j > 0) {
                    iconWidths += 5.0f;
                }
                iconWidths += icons.get(j).getWidth2();
                iconHeight = Math.max(iconHeight, icons.get(j).getRawHeight());
            }
        } else {
            iconWidths = 0.0f;
        }
        float markWidths = 0.0f;
        float markHeight = 0.0f;
        for (int k = 0; k < marks.size(); k++) {
            if (k > 0) {
                markWidths += 3.0f;
            }
            markWidths += marks.get(k).getWidth2();
            markHeight = Math.max(markHeight, marks.get(k).getRawHeight());
        }

        float collapseWidth = getExtraIconHeight(5.0f);

        if (disCollapse) {
            EDText text = this.text;
            if (text != null) {
                // 水平排列：标记、图标、文本、附件图标依次放在中线上
                text.relayout();
                float textWidth = this.text.getEditSize()[0];
                // Positions on p1 are fractions of the node width, because the line spans the full
                // width at mid-height.
                float textWidthPer = textWidth / getWidth2();
                EDPath line = EDPath.obtain();
                PainterPath p1 = PainterPath.obtain();
                line.moveTo(0.0f, getRawHeight() / 2.0f);
                line.lineTo(getWidth2(), getRawHeight() / 2.0f);
                line.toPainterPath(p1);
                line.recycle();
                // Fraction of the node width where the row starts, so the row is centred. For
                // example, width 200 and content 120 give 0.2, starting at x=40. Content wider
                // than the node makes this negative.
                float leftStart = (1.0f - (iconWidths + markWidths + textWidth + collapseWidth) / getWidth2()) * 0.5f;
                for (int j2 = 0; j2 < marks.size(); j2++) {
                    float per = (marks.get(j2).getRawWidth() + 2.0f) / getWidth2();
                    PointF pos = p1.getPointAt(per * 0.5f + leftStart);
                    leftStart += per;
                    marks.get(j2).setCenterPoint(pos);
                    marks.get(j2).updateMatrix();
                    marks.get(j2).updateOutline(false);
                }
                for (int j3 = 0; j3 < icons.size(); j3++) {
                    float per2 = (icons.get(j3).getRawWidth() + 2.0f) / getWidth2();
                    PointF pos2 = p1.getPointAt(per2 * 0.5f + leftStart);
                    leftStart += per2;
                    icons.get(j3).setCenterPoint(pos2);
                    icons.get(j3).updateMatrix();
                    icons.get(j3).updateOutline(false);
                }
                // f follows the end of the text; the attachment, hyperlink, comment and note icons
                // are placed after it, 18 units each.
                float f = leftStart + textWidthPer;
                PointF pos = p1.getPointAt(textWidthPer / 2.0f + leftStart);
                this.text.setPin(new EDPoint(pos.x, pos.y));
                if (!getAttachmentSheets().isEmpty()) {
                    float lmini = 18.0f / getWidth2();
                    PointF a = p1.getPointAt(lmini / 2.0f + f);
                    f += lmini;
                    getAttachmentSheets().getIconPoint().x = a.x;
                    getAttachmentSheets().getIconPoint().y = a.y;
                }
                if (!getHyperlinkSheets().isEmpty()) {
                    float textPer53 = 18.0f / getWidth2();
                    PointF a2 = p1.getPointAt(textPer53 / 2.0f + f);
                    f += textPer53;
                    getHyperlinkSheets().getIconPoint().x = a2.x;
                    getHyperlinkSheets().getIconPoint().y = a2.y;
                }
                if (!getCommentSheets().isEmpty()) {
                    float textPer55 = 18.0f / getWidth2();
                    PointF a3 = p1.getPointAt(textPer55 / 2.0f + f);
                    f += textPer55;
                    getCommentSheets().getIconPoint().x = a3.x;
                    getCommentSheets().getIconPoint().y = a3.y;
                }
                if (!getNote().isEmpty()) {
                    PointF a43 = p1.getPointAt(f + 18.0f / getWidth2() / 2.0f);
                    getNote().getIconPoint().x = a43.x;
                    getNote().getIconPoint().y = a43.y;
                }
                p1.recycle();
                // This early return skips the sector layouts and updateRelationConnectors, which
                // only the sector layouts reach.
                return;
            }
        }
        // Only the sector layouts normalise imgPos: 0 and 4 become 1, and 2 becomes 3.
        int imgPos = this.imgPos;
        if (imgPos == 0 || imgPos == 4) {
            this.imgPos = 1;
        } else if (imgPos == 2) {
            this.imgPos = 3;
        }
        float branchWidth;
        if (!TextUtils.isEmpty(branchFormat.getBranchText()) && text != null) {
            EDPaint.EPaint paint = EDPaint.EPaint.obtain();
            EDParagraph textHostParagraph = text.getTextBlock().getParagraph();
            Spannable textSpannable = text.buildSpannable(text.getTextBlock().getContent(), branchFormat.getTextFormat(), 1.0f);
            float textWidth2 = Layout.getDesiredWidth(textSpannable, paint);
            // Paragraph line spacing is a percentage, so 150 becomes 1.5. Zero or negative spacing
            // falls back to 1.0.
            float lineSpacingMultiplier = textHostParagraph.getLineSpacing() * 1.0f / 100.0f;
            StaticLayout layout2 = new StaticLayout(textSpannable, paint, (int) textWidth2, textHostParagraph.getAlignment(),
                    lineSpacingMultiplier <= 0.0f ? 1.0f : lineSpacingMultiplier, 1.0f, false);
            // This is the layout width passed in, the desired width truncated to an int.
            branchWidth = layout2.getWidth();
            paint.recycle();
        } else {
            branchWidth = 0.0f;
        }
        float[] textSize;
        if (text != null) {
            textSize = text.measureTextSize();
        } else {
            textSize = new float[2];
        }
        float total = iconWidths + markWidths + branchWidth + textSize[0] + collapseWidth;
        float iconsPer = iconWidths / total;
        float collapsePer = collapseWidth / total;
        // For example, start -30 and sweep 60 give 60. The abs makes a2 non-negative unless the
        // sweep is negative.
        float midAngle = Math.abs(mStartAngle) + this.mSectorAngle * 0.5f;
        float marksPer = markWidths / total;
        float midRadius = mMinRadius + (mMaxRadius - mMinRadius) * 0.5f;
        EDPath path = EDPath.obtain();
        PainterPath p2 = PainterPath.obtain();
        float a2 = midAngle % 360.0f;
        if (hideSubPoint) {
            // 沿半径方向的直线排列
            PointF center = getSectorPoint(0.5f);
            float heightR = mMaxRadius - mMinRadius;
            float needHeight = total + 20.0f;
            float lpad;
            float r1;
            float r2;
            float textPer7;
            boolean over;
            // With enough room, 30% of the spare length pads each end. For example, heightR 200
            // and total 100 give lpad 30. Otherwise the pads are fixed at 10, and marks and icons
            // are each capped at a quarter of heightR.
            if (heightR > needHeight) {
                // 固定结构/分支间距 0.3
                lpad = (heightR - total) * 0.3f;
                r1 = mMinRadius + lpad;
                r2 = mMaxRadius - lpad;
                textPer7 = collapseWidth / heightR;
                over = false;
            } else {
                r1 = mMinRadius + 10.0f;
                r2 = mMaxRadius - 10.0f;
                marksPer = markWidths / heightR;
                iconsPer = iconWidths / heightR;
                textPer7 = collapseWidth / heightR;
                if (marksPer > 0.25f) {
                    marksPer = 0.25f;
                }
                if (iconsPer > 0.25f) {
                    iconsPer = 0.25f;
                }
                over = true;
                lpad = 10.0f;
            }
            float dx = center.x;
            float startX = dx * r1 / midRadius;
            float startY;
            if (dx == 0.0f) {
                startY = r1;
            } else {
                startY = center.y * startX / dx;
            }
            float endX = dx * r2 / midRadius;
            float endY;
            if (dx == 0.0f) {
                endY = r2;
            } else {
                endY = center.y * endX / dx;
            }
            if (dx == 0.0f && center.y < 0.0f) {
                startY = -r1;
                endY = -r2;
            }
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            path.translate(getWidth2() * 0.5f, getRawHeight() * 0.5f);
            path.toPainterPath(p2);
            float textPer14;
            if (over) {
                textPer14 = lpad / heightR;
            } else {
                // Centres total+20 within heightR. For example, heightR 200 and needHeight 120
                // give a start at 0.2.
                textPer14 = (1.0f - needHeight / heightR) * 0.5f;
            }
            float f5 = textPer14;
            for (int k4 = 0; k4 < marks.size(); k4++) {
                float fontWidth;
                // When marks overflow, they share the quarter left after the start offset equally.
                if (over && marksPer >= 0.25f) {
                    fontWidth = (0.25f - textPer14) / marks.size();
                } else {
                    fontWidth = marks.get(k4).getRawWidth() / heightR;
                }
                // 0.5f 代码内容在中央
                PointF startPoint2 = p2.getPointAt(fontWidth * 0.5f + f5);
                f5 += fontWidth;
                marks.get(k4).setCenterPoint(startPoint2);
                marks.get(k4).updateMatrix();
                marks.get(k4).updateOutline(false);
            }
            for (int k5 = 0; k5 < icons.size(); k5++) {
                float limit;
                if (marksPer != 0.0f) {
                    limit = 0.5f;
                } else {
                    limit = 0.25f;
                }
                float fontWidth;
                if (over && iconsPer >= 0.25f) {
                    fontWidth = (limit - textPer14 - marksPer) / icons.size();
                } else {
                    fontWidth = icons.get(k5).getRawWidth() / heightR;
                }
                PointF startPoint = p2.getPointAt(limit * fontWidth + f5);
                f5 += fontWidth;
                icons.get(k5).setCenterPoint(startPoint);
                icons.get(k5).updateMatrix();
                icons.get(k5).updateOutline(false);
            }

            if (this.text != null) {
                PainterPath text_path = PainterPath.obtain();
                float outright = 1.0f - f5 - textPer7;
                float f7 = (textSize[0] + branchWidth) / heightR;
                float leftX;
                // 角度判断
                if (!(a2 < 90.0f || (a2 > 270.0f && a2 < 360.0f))) {
                    if (!over) {
                        leftX = f5 - 0.05f;
                    } else {
                        leftX = f5;
                    }
                } else {
                    leftX = textPer14 + textPer7;
                    outright = 1.0f - leftX - f5;
                    path.reverseSubpaths();
                }
                path.toPainterPath(text_path);
                float textPer21;
                float textPer22;
                if (f7 > outright) {
                    textPer21 = leftX + outright / 2.0f;
                    textPer22 = leftX + outright;
                    if (textPer22 >= 1.0f) {
                        textPer22 = 1.0f - textPer14;
                    }
                } else {
                    float per3 = textSize[0] / heightR;
                    if (per3 > outright) {
                        textPer22 = leftX + outright;
                        textPer21 = leftX + outright / 2.0f + textPer14;
                    } else {
                        float rest = outright - per3;
                        // More than 5% slack is given to the text, so the text centres in the
                        // remaining room rather than hugging leftX.
                        if (0.05f < rest) {
                            per3 += rest;
                        }
                        textPer21 = leftX + per3 / 2.0f;
                        textPer22 = leftX + per3 + (textPer14 > 0.2 ? 0.2f : textPer14);
                    }
                }
                // + 0.02 一个间隔.
                PointF sp = text_path.getPointAt(0.02f + textPer21);
                PointF ep = text_path.getPointAt(textPer22);
                // The pin is the text centre, so the wrap width is twice the distance from the pin
                // to the end point. relayout follows setWrapSector so the layout uses the new
                // width.
                float lp3 = (float) Math.sqrt((ep.x - sp.x) * (ep.x - sp.x) + (ep.y - sp.y) * (ep.y - sp.y));
                this.text.setWrapSector(lp3 * 2.0f);
                this.text.relayout();
                this.text.setPin(new EDPoint(sp.x, sp.y));
                text_path.recycle();
                if (!(a2 < 90.0f || (a2 > 270.0f && a2 < 360.0f))) {
                    f5 = textPer22;
                } else { // 上半角 下半角
                    f5 += (textPer22 - textPer21) * 2.0f;
                    if (!over) {
                        f5 += 0.08f;
                    }
                }
            }
            // Pulls the cursor back when too little remains for the collapse area, so the trailing
            // icons still land inside the path.
            if (1.0f - f5 < textPer7) {
                f5 = 1.0f - collapseWidth / (r2 - r1);
            }
            if (a2 >= 90.0f && a2 <= 270.0f) {
                f5 -= 0.05f;
            }
            if (!getAttachmentSheets().isEmpty()) {
                // Trailing icons take 16 units each as a fraction of r2-r1, the actual length of
                // p2. The order is always attachment, hyperlink, comment, note.
                float pw2 = 16.0f / (r2 - r1);
                PointF a5 = p2.getPointAt(pw2 / 2.0f + f5);
                f5 += pw2;
                getAttachmentSheets().getIconPoint().x = a5.x;
                getAttachmentSheets().getIconPoint().y = a5.y;
            }
            if (!getHyperlinkSheets().isEmpty()) {
                float textPer34 = 16.0f / (r2 - r1);
                PointF a6 = p2.getPointAt(textPer34 / 2.0f + f5);
                f5 += textPer34;
                getHyperlinkSheets().getIconPoint().x = a6.x;
                getHyperlinkSheets().getIconPoint().y = a6.y;
            }
            if (!getCommentSheets().isEmpty()) {
                float textPer35 = 16.0f / (r2 - r1);
                PointF a7 = p2.getPointAt(textPer35 / 2.0f + f5);
                f5 += textPer35;
                getCommentSheets().getIconPoint().x = a7.x;
                getCommentSheets().getIconPoint().y = a7.y;
            }
            if (!getNote().isEmpty()) {
                PointF a8 = p2.getPointAt(f5 + 16.0f / (r2 - r1) / 2.0f);
                getNote().getIconPoint().x = a8.x;
                getNote().getIconPoint().y = a8.y;
            }
        } else {
            // 沿扇形中线的圆弧排列
            float sectorAngle = this.mSectorAngle;
            // Arc length in units is the sweep in radians times the mid radius, so mSectorAngle is
            // in degrees. For example, 60° at radius 150 gives about 157.
            float width4 = (float) (sectorAngle * 3.141592653589793 * midRadius / 180.0);
            float totalSubSpace2 = 0.005f;
            boolean over;
            // 节点充足
            if (width4 > total + 20.0f) {
                // Inset at each end of the arc is 45% of the spare fraction. For example, length
                // 157 and total 100 give (57/157)*0.45 ≈ 0.163, so the arc keeps 1 - 2*0.163 ≈
                // 0.674 of the sweep. The 0.005 default applies only when the content does not
                // fit.
                float index2 = (width4 - total) / width4 * 0.45f;
                if (!(index2 < 0.0f)) {
                    totalSubSpace2 = index2;
                }
                over = false;
            } else {
                marksPer = markWidths / width4;
                iconsPer = iconWidths / width4;
                collapsePer = collapseWidth / width4;
                if (marksPer > 0.25f) {
                    marksPer = 0.25f;
                }
                if (iconsPer > 0.25f) {
                    iconsPer = 0.25f;
                }
                over = true;
            }
            float endAngle2 = 180.0f - (mStartAngle - sectorAngle * totalSubSpace2);
            float totalAngle3 = 1.0f - totalSubSpace2 * 2.0f;
            RectF rect2 = new RectF(-midRadius, -midRadius, midRadius, midRadius);
            path.addArc(rect2, endAngle2, sectorAngle * totalAngle3);
            if (path.hasArea()) {
                path.reverseSubpaths();
            }
            path.toPainterPath(p2);
            path.recycle();
            // The arc is built around the origin, so it is moved to the node centre.
            p2.offset(getWidth2() * 0.5f, getRawHeight() * 0.5f);
            float pos4 = 0.0f;
            for (int k5 = 0; k5 < marks.size(); k5++) {
                float fontWidth2;
                if (over && marksPer >= 0.25f) {
                    fontWidth2 = (0.25f - totalSubSpace2) / marks.size();
                } else {
                    fontWidth2 = marks.get(k5).getRawWidth() / total;
                }
                PointF startPoint3 = p2.getPointAt(pos4 + fontWidth2 * 0.5f);
                pos4 += fontWidth2;
                marks.get(k5).setCenterPoint(startPoint3);
                marks.get(k5).updateMatrix();
                marks.get(k5).updateOutline(false);
            }

            float arcLen;
            // Positions along p2 are fractions. Without overflow they are scaled by total, the
            // content length, rather than by the drawn arc.
            if (over) {
                arcLen = width4 * totalAngle3;
            } else {
                arcLen = total;
            }
            if (this.text != null) {
                // In the arc layout the text sits between the marks and the collapse area, and
                // icons follow the text. In the other two layouts icons come before the text.
                float lpad5 = 1.0f - pos4 - collapsePer;
                float textPer46 = pos4 + lpad5 / 2.0f;
                pos4 += lpad5;
                // Gaps from the arc start to the text pin and from the text end to the arc end.
                // For example, arcLen 100, pin at 0.4 and end at 0.8 give 40 and 20.
                mSectorLeft = arcLen * textPer46;
                mSectorRight = arcLen - arcLen * pos4;
                // When the content overflows and the two gaps are nearly equal, they are pushed 3
                // units apart. Past 180° they are swapped, so the larger one stays on the same
                // side of the screen-facing direction used by later drawing.
                if (Math.abs(mSectorLeft - mSectorRight) < 2.0f && over) {
                    mSectorLeft += 3.0f;
                    mSectorRight -= 3.0f;
                    if (midAngle > 180.0f) {
                        float temp = mSectorRight;
                        mSectorRight = mSectorLeft;
                        mSectorLeft = temp;
                    }
                }
                PointF a9 = p2.getPointAt(textPer46);
                PointF b9 = p2.getPointAt(pos4);
                float lp4 = (float) Math.sqrt((b9.x - a9.x) * (b9.x - a9.x) + (b9.y - a9.y) * (b9.y - a9.y));
                this.text.setWrapSector(lp4 * 2.0f);
                this.text.relayout();
                this.text.setPin(new EDPoint(a9.x, a9.y));
            }
            for (int k6 = 0; k6 < icons.size(); k6++) {
                float fontWidth3;
                if (over && iconsPer >= 0.25f) {
                    // When capped, icons share half the arc minus the marks' share equally.
                    fontWidth3 = (0.5f - marksPer) / icons.size();
                } else {
                    fontWidth3 = icons.get(k6).getRawWidth() / total;
                }
                PointF startPoint4 = p2.getPointAt(pos4 + fontWidth3 * 0.5f);
                pos4 += fontWidth3;
                icons.get(k6).setCenterPoint(startPoint4);
                icons.get(k6).updateMatrix();
                icons.get(k6).updateOutline(false);
            }
            float textPer8 = 16.0f / arcLen;
            if (!getAttachmentSheets().isEmpty()) {
                PointF nodeWidth = p2.getPointAt(pos4 + textPer8 / 2.0f);
                pos4 += textPer8;
                getAttachmentSheets().getIconPoint().x = nodeWidth.x;
                // Trailing icons are raised by half their 16-unit slot.
                getAttachmentSheets().getIconPoint().y = nodeWidth.y - 8.0f;
            }
            if (!getHyperlinkSheets().isEmpty()) {
                PointF nodeWidth2 = p2.getPointAt(pos4 + textPer8 / 2.0f);
                pos4 += textPer8;
                getHyperlinkSheets().getIconPoint().x = nodeWidth2.x;
                getHyperlinkSheets().getIconPoint().y = nodeWidth2.y - 8.0f;
            }
            if (!getCommentSheets().isEmpty()) {
                PointF nodeWidth3 = p2.getPointAt(pos4 + textPer8 / 2.0f);
                pos4 += textPer8;
                getCommentSheets().getIconPoint().x = nodeWidth3.x;
                getCommentSheets().getIconPoint().y = nodeWidth3.y - 8.0f;
            }
            if (!getNote().isEmpty()) {
                PointF nodeWidth4 = p2.getPointAt(pos4 + textPer8 / 2.0f);
                getNote().getIconPoint().x = nodeWidth4.x;
                getNote().getIconPoint().y = nodeWidth4.y - 8.0f;
            }
        }
        path.reverseSubpaths();
        p2.recycle();
        // Runs after every element has its final position.
        updateRelationConnectors();
    }

    /**
     * Adds the shapes exactly tarDeep - curDeep levels below point. Nothing is added when curDeep
     * already exceeds tarDeep. Shapes reached twice are added twice.
     */
    public final void collectAtDepth(Vector collect, EDMMShape point, int tarDeep, int curDeep) {
        if (curDeep > tarDeep) {
            return;
        }
        if (curDeep == tarDeep) {
            collect.add(point);
            return;
        }
        Vector subs = new Vector<>();
        point.collectSubShapes3(subs, false);
        for (int i = 0; i < subs.size(); i++) {
            collectAtDepth(collect, (EDMMShape) subs.get(i), tarDeep, curDeep + 1);
        }
    }

    /**
     * Walks from the last shape collectRelated returns until one has a boundary root. Returns that
     * root, or else the last shape visited, or this when nothing is collected.
     */
    public EDMMShape findNextShape2() {
        Vector nearestParent = new Vector<>();
        //把EDMMShape加入nearestParent中
        collectRelated(nearestParent, false, 0, true);
        EDMMShape sameLevel = this;
        while (!nearestParent.isEmpty()) {
            sameLevel = (EDMMShape) nearestParent.get(nearestParent.size() - 1);
            EDMMShape finalRoot = sameLevel.findBoundaryRoot();
            if (finalRoot != null) {
                return finalRoot;
            }
            nearestParent.clear();
            sameLevel.collectRelated(nearestParent, false, 0, true);
        }
        return sameLevel;
    }

    public void setDragged(boolean isDragged) {
        this.isDragged = isDragged;
    }
}
