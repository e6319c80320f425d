package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextUtils;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.slide.EDSlideIDSheet;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.kiwi.AttachmentSheet;
import com.melnoro.edbean.kiwi.BranchFormat;
import com.melnoro.edbean.kiwi.CommentSheet;
import com.melnoro.edbean.kiwi.HyperlinkSheet;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.KWQuoteSheet;
import com.melnoro.edbean.kiwi.KWSuperNote;
import com.melnoro.edbean.kiwi.Margins;
import com.melnoro.edbean.kiwi.Note;
import com.melnoro.edbean.kiwi.TaskInfo;
import java.util.Vector;

public class EDMMShape extends EDShape {

    protected LayoutMode layout;
    int mSectorTextMode = 0;

    public boolean mIsHideContent;

    int mAudioNoteResId;

    protected LayoutMode layoutSet = layout = LayoutMode.OLyt_Auto;
    float mMinRadius;
    float mMaxRadius;
    float mSectorAngle;
    float mStartAngle;
    float mSectorRight;
    float mSectorLeft;
    float mSectorWeight;
    float mNumberRate;
    public int layoutDir;
    int mLayoutHorizontalSpace = 0;
    int mLayoutVerticalSpace = 0;

    private int mIsToggler;

    private int mIsDriller;

    private int boundaryID;
    private final Vector<Integer> calloutIDs;
    EDAttachmentSheet attachmentSheets;
    EDCommentSheets commentSheets;
    EDHyperlinkSheet hyperlinkSheets;
    EDNote mNote;
    EDSlideIDSheet slideIDSheet;
    private int communityID = 0;
    private boolean isDragged = false;
    private String taskCardColor;

    boolean mBOrgAssistant = false;
    int mOrgAssistantDirect = 1;

    int mAnchorTopicId = 0;

    EDQuoteSheet quoteSheets;

    SuperNoteManager m_superNoteMgr = new SuperNoteManager();

    boolean m_bShowMatrixRowMark = true;
    boolean m_bShowMatrixColMark = true;
    boolean m_bMatrixContent = false;

    private float leftMargin;
    private float topMargin;
    private float rightMargin;
    private float bottomMargin;

    private int imgPos = 1;

    /**
     * Lays text along the sector arc for shallow, non-selectable branches in a sector layout.
     * Hidden content and flag bit 4 leave the text untouched.
     */
    public final void layoutSectorText(SvgNode svgNode, int flag) {
        if (mIsHideContent) return;

        if ((flag & 4) != 0) {
            return;
        }

        if (asMMShape() != null && this.layout == LayoutMode.OLyt_Sector) {
            // From depth Sector_HorLevel onward, no arc text is laid out and the method falls
            // through to clear the mode bit.
            final boolean isBoundary = countDepth((flag & 0x4000) != 0) > EDConst.Sector_HorLevel - 1;
            final boolean isSelf = isSelectableShape(false);

            if (!isSelf) {
                int iPos = this.imgPos;
                // When the shape is not selectable, the image position is remapped: 0 and 4 become
                // 1, and 2 becomes 3. Other values stay.
                if (iPos == 0 || iPos == 4) iPos = 1;
                else if (iPos == 2) iPos = 3;
                this.imgPos = iPos;
            }

            // Width of the branch label text
            String labelText = getBranchFormat().getText();

            float labelWidth = 0.f;
            if (!TextUtils.isEmpty(labelText) && this.text != null) {
                final EDPaint.EPaint paint = EDPaint.EPaint.obtain();
                final EDParagraph paragraph = this.text.getTextFormat().getDefaultParagraph();

                EDText text = this.text;
                Spannable spannable = text.buildCharacterSpannable(text.getTextFormat().getDefaultChar(), labelText, 1.0f);

                labelWidth = Layout.getDesiredWidth(spannable, paint);

                // The paragraph line height is a percentage, so 120 gives a multiplier of 1.2. A
                // non-positive value falls back to 1.0.
                final float spacingMult = paragraph.getLineHeight() * 1.0f / 100.0f;
                final float spacingPlus = 1.0f;
                int mWidth = (int) labelWidth;
                StaticLayout layout = new StaticLayout(spannable, paint, mWidth, paragraph.getLayoutAlignment(), spacingMult > 0 ? spacingMult : spacingPlus, spacingPlus, false);

                // The layout is as wide as the truncated desired width, so the label width ends up
                // as that whole number.
                labelWidth = layout.getWidth();
                paint.recycle();
            }

            // When there is no text, a zero size keeps the text out of the total width.
            float[] textSize = this.text != null ? this.text.measureTextSize() : new float[2];

            Vector<EDMark> marks = new Vector<EDMark>();
            Vector<EDItem> images = new Vector<EDItem>();
            Vector subShapes = this.getChildren();

            for (int i = 0; i < subShapes.size(); ++i) {
                EDObject item = (EDObject) subShapes.get(i);
                EDMark mark = item.asMark();
                if (mark != null) {
                    if (!mark.isGroupLocked()) marks.add(mark);
                } else {
                    EDItem itemImage = item.asItem();
                    if (itemImage != null && itemImage.isImageLike()) {
                        images.add(itemImage);
                    }
                }
            }

            float imgWidth = 0.f;
            float imgHeight = 0.f;

            if (images.size() > 0) {
                for (int i = 0; i < images.size(); ++i) {
                    // Images are 5 apart and marks 3 apart. For example, images 40 and 60 wide
                    // give 105.
                    final int Lbl_Margin = 5;
                    if (i > 0) imgWidth += Lbl_Margin;
                    imgWidth += images.get(i).getWidth2();
                    imgHeight = Math.max(imgHeight, images.get(i).getRawHeight());
                }
            }

            float markWidth = 0.f;
            float markHeight = 0.f;
            for (int i = 0; i < marks.size(); ++i) {
                if (i > 0) markWidth += 3.0f;
                markWidth += marks.get(i).getWidth2();
                markHeight = Math.max(markHeight, marks.get(i).getRawHeight());
            }

            float extraRight = getExtraIconHeight(5.0f);

            float totalWidth = 0.f;
            totalWidth += imgWidth;
            totalWidth += markWidth;
            totalWidth += labelWidth;
            totalWidth += textSize[0];
            totalWidth += extraRight;

            float markRatio = markWidth / totalWidth;
            float itemsRatio = imgWidth / totalWidth;

            final float MinSegment = 0.25f; // max width ratio of marks or items when the arc is crowded
            if (!isSelf) {
                // The text follows the middle of the ring. For example, radii 100 and 200 give
                // 150.
                float radius = mMinRadius + (mMaxRadius - mMinRadius) * 0.5f;
                if (!isBoundary) {
                    final PainterPath sectLine = PainterPath.obtain();
                    // Arc length equals degrees × π × r / 180. For example, 60° at r = 150 gives
                    // about 157.1.
                    float arcLength = (float) (this.mSectorAngle * Math.PI * radius / 180.0);

                    EDPath path = EDPath.obtain();

                    float minSpacing;
                    float imgTextSpace;
                    float maxRatio;
                    boolean crowded; // the arc is too short for all contents
                    // The roomy case needs at least 20 units of slack. minSpacing is 0.3 of the
                    // slack fraction at each end. For example, an arc of 157 with content of 100
                    // gives about 0.109, so maxRatio is about 0.891.
                    if (arcLength > 20.0f + totalWidth) {
                        minSpacing = (arcLength - totalWidth) / arcLength * 0.3f;
                        maxRatio = 1.0f - minSpacing;
                        if (minSpacing < 0.0f) {
                            minSpacing = 0.1f;
                        }
                        imgTextSpace = extraRight / arcLength;
                        crowded = false;
                    } else {
                        // On a crowded arc, ratios are taken against the arc length instead of the
                        // content width. Marks and images are capped at MinSegment each, and only
                        // a 0.005 margin is kept.
                        markRatio = markWidth / arcLength;
                        itemsRatio = imgWidth / arcLength;
                        imgTextSpace = extraRight / arcLength;
                        if (markRatio > MinSegment) markRatio = MinSegment;
                        maxRatio = 0.995f;
                        minSpacing = 0.005f;
                        if (itemsRatio > MinSegment) itemsRatio = MinSegment;
                        crowded = true;
                    }

                    float errorAngle = Math.abs(mStartAngle);
                    final float sectorAngle = mSectorAngle;
                    // The arc starts at 180 minus the start angle, moved in by minSpacing of the
                    // sector, and sweeps the sector less minSpacing at each end. For example, a
                    // 60° sector with minSpacing 0.1 gives a 48° sweep.
                    final float startAngle = 180.0f - (mStartAngle - sectorAngle * minSpacing);
                    path.addRoundRect(new RectF(-radius, -radius, radius, radius), startAngle, sectorAngle * (1.0f - minSpacing * 2.0f));
                    // The circle is built around the origin, so it is shifted to the shape's
                    // centre.
                    path.translate(getWidth2() * 0.5f, getRawHeight() * 0.5f);
                    path.toPainterPath(sectLine);

                    // This is the angle of the sector's middle. Past 180° the path is reversed, so
                    // text on that side runs the other way along the arc.
                    final float angleLength = errorAngle + sectorAngle * 0.5f;

                    if (angleLength > 180.0f) { // mirror the arc
                        path.reverseSubpaths();
                    }

                    // finalTextRatio is the fraction of the arc used before the text starts: the
                    // leading spacing plus every mark and image. When crowded with capped marks,
                    // the marks share MinSegment minus minSpacing evenly instead of by width.
                    float finalTextRatio = minSpacing;
                    for (int iterTotal = 0; iterTotal < marks.size(); ++iterTotal) {
                        finalTextRatio += (crowded && markRatio >= MinSegment) ? (MinSegment - minSpacing) / marks.size() : marks.get(iterTotal).getRawWidth() / totalWidth;
                    }

                    for (int iterTotal = 0; iterTotal < images.size(); ++iterTotal) {
                        final float ratio;
                        if (crowded && itemsRatio >= MinSegment) {
                            // Images on a crowded arc share what is left of the first half of the
                            // arc, after spacing and marks, evenly.
                            ratio = (0.5f - minSpacing - markRatio) / images.size();
                        } else {
                            ratio = images.get(iterTotal).getRawWidth() / totalWidth;
                        }
                        finalTextRatio += ratio;
                    }

                    if (this.text != null) {
                        // On a mirrored arc the leading marks and images are left out of the
                        // text's share.
                        float textRatio = 1.0f - finalTextRatio - imgTextSpace;
                        if (angleLength > 180.0f) {
                            textRatio = 1.0f - minSpacing - imgTextSpace;
                        }
                        float textWidth = textSize[0];
                        float labelShare;
                        // labelShare is the label's part of the text span, for example 0.25 for a
                        // label 30 wide and text 90 wide. It is 1 when the text has no width.
                        if (textWidth == 0.0f) {
                            labelShare = 1.0f;
                        } else {
                            labelShare = labelWidth / (textWidth + labelWidth);
                        }
                        float cx;
                        float labelEnd;
                        float textEnd;
                        float pinEnd;
                        if (maxRatio >= textRatio) {
                            if (!(angleLength > 180.0f)) {
                                cx = textRatio / 2.0f + finalTextRatio;
                                float span = textRatio - minSpacing;
                                // The 0.005 gap after the label is added only when there is a
                                // label. textEnd is kept below 1 so the text does not run off the
                                // arc.
                                labelEnd = span * labelShare + finalTextRatio + (labelShare > 0.0f ? 0.005f : 0.0f);
                                textEnd = span * (1.0f - labelShare) + labelEnd;
                                if (textEnd >= 1.0f) {
                                    textEnd = 1.0f - minSpacing;
                                }
                                pinEnd = finalTextRatio + textEnd;
                            } else {
                                finalTextRatio = imgTextSpace + minSpacing;
                                float span = textRatio - minSpacing;
                                cx = span / 2.0f + finalTextRatio;
                                labelEnd = span * labelShare + finalTextRatio + (labelShare > 0.0f ? 0.005f : 0.0f);
                                textEnd = (span - markRatio - itemsRatio) * (1.0f - labelShare) + labelEnd;
                                if (textEnd >= 1.0f) {
                                    textEnd = 1.0f - minSpacing;
                                }
                                pinEnd = finalTextRatio + textEnd;
                                if (pinEnd > 1.0f) {
                                    pinEnd = 1.0f - minSpacing;
                                }
                            }
                        } else {
                            cx = finalTextRatio + (textRatio - minSpacing) / 2.0f;
                            float span = maxRatio - minSpacing - itemsRatio - markRatio;
                            labelEnd = span * labelShare + finalTextRatio + 0.01f;
                            textEnd = span * (1.0f - labelShare) + labelEnd;
                            if (textEnd > 1.0f) {
                                textEnd = 1.0f - minSpacing;
                            }
                            pinEnd = finalTextRatio + textEnd;
                            if (pinEnd > 1.0f) {
                                pinEnd = 1.0f - minSpacing;
                            }
                        }

                        // bt is the middle of the text span and et is its end. The text wraps at
                        // twice the straight distance between them.
                        PointF bt = sectLine.getPointAt(cx);
                        PointF et = sectLine.getPointAt(pinEnd);

                        float wrapSize = (float) Math.sqrt((et.x - bt.x) * (et.x - bt.x) + (et.y - bt.y) * (et.y - bt.y));
                        this.text.setWrapSector(wrapSize * 2.0f);
                        this.text.relayout();
                        this.text.setPin(new EDPoint(bt.x, bt.y));

                        float pathLength = path.lengthTo(null);

                        EDPath text1 = EDPath.obtain();
                        EDPath text2 = EDPath.obtain();

                        text1.copyFrom(path);
                        text2.copyFrom(path);

                        // Both spans are given as path distances, the second measured back from
                        // the far end. text1 runs from labelEnd to textEnd, and text2 runs from
                        // finalTextRatio to labelEnd.
                        text1.moveTo(labelEnd * pathLength, (1.0f - textEnd) * pathLength);
                        text2.moveTo(finalTextRatio * pathLength, (1.0f - labelEnd) * pathLength);

                        EDTextFormat textSpace = new EDTextFormat();
                        textSpace.getDefaultParagraph().setTextAlign(129);
                        this.text.applyFormatMask(page.getDocument(), textSpace, 8192);

                        this.text.updateModeFlag(14);

                        this.text.appendPathTextSvg(svgNode, text1, true);
                        this.text.appendPathText(svgNode, text2);

                        // These pooled paths are recycled on every path through this block, since
                        // nothing else releases them.
                        text1.recycle();
                        text2.recycle();
                    }
                    path.recycle();
                    sectLine.recycle();
                    // Returning here keeps the mode bit cleared below only for shapes that got no
                    // arc text.
                    return;
                }
            }
        }
        EDText text = this.text;
        if (text != null) {
            text.clearModeBitsAlt(4);
        }
    }

    /**
     * Most fields are written only when they differ from their defaults. These are imgPos 1,
     * layoutDir 1, layout Map and layoutSet Auto, so a reader must assume the same defaults.
     */
    @Override
    public void writeChildrenToObject(EDDocument doc, KWObject obj, int flag) {
        super.writeChildrenToObject(doc, obj, flag);

        if (mIsToggler == 1) {
            obj.setIsToggler(true);
        }
        if (mIsDriller == 1) {
            obj.setIsDriller(true);
        }
        if (this.mIsHideContent) {
            obj.setIsHideContent(true);
        }

        if (this.mIsLocked) {
            obj.setIsLocked(true);
        }

        if (imgPos != 1) {
            obj.setImgPos(imgPos);
        }

        if (branchFormat.getFlexoStyle() != 0) {
            obj.setFlexoStyle(branchFormat.getFlexoStyle());
        }

        // The layout is registered with the document even when the default Map layout is not
        // written.
        doc.registerLayout(this.layout);
        if (this.layout != LayoutMode.OLyt_Map) {
            obj.setLayout(this.layout.getLayout());
        }


        if (this.layoutSet != LayoutMode.OLyt_Auto) {
            obj.setLayoutSet(this.layoutSet.getLayout());
        }

        if (this.layoutDir != 1) {
            obj.setLayoutDir(this.layoutDir);
        }

        if ((branchFormat.getNumStyle()) != 0) {
            obj.setNumStyle(branchFormat.getNumStyle());
            obj.setNumLevel(branchFormat.getNumLevel());
            obj.setNumPosition(branchFormat.getNumPosition());
        }

        // Sector geometry is written as a whole, and only when both the outer radius and the sweep
        // are positive.
        if ((this.mMaxRadius > 0.0f) && (this.mSectorAngle > 0.0f)) {
            obj.setMinRadius(this.mMinRadius);
            obj.setMaxRadius(this.mMaxRadius);
            obj.setSectorAngle(this.mSectorAngle);
            obj.setStartAngle(this.mStartAngle);
            obj.setSectorWeight(this.mSectorWeight);
            obj.setSectorLeft(this.mSectorLeft);
            obj.setSectorRight(this.mSectorRight);
            obj.setNumberRate(this.mNumberRate);
        }
        float[] kights = new float[4];
        EDDocument.getInstance().fillDefaultMargins(kights, this.type);

        Margins margins = new Margins();

        // margins below the minimum fall back to the defaults
        final float Mini_Margin = EDConst.Mini_Margin;
        // Margins below Mini_Margin, unset ones included, take the type's defaults. Values are
        // truncated, so 12.7 is stored as 12.
        margins.setLeft((int) (!(leftMargin >= Mini_Margin) ? kights[0] : leftMargin));
        margins.setTop((int) (!(topMargin >= Mini_Margin) ? kights[1] : topMargin));
        margins.setRight((int) (!(rightMargin >= Mini_Margin) ? kights[2] : rightMargin));
        margins.setBottom((int) (!(bottomMargin >= Mini_Margin) ? kights[3] : bottomMargin));
        obj.setMargins(margins);

        if (this.boundaryID > 0) {
            obj.setBoundID(this.boundaryID);
        }

        final int calloutNum = this.calloutIDs.size();
        if (calloutNum > 0) {
            // Integer IDs are widened to long for the stored array.
            long[] ids = new long[calloutNum];
            for (int i = 0; i < calloutNum; i++) {
                ids[i] = this.calloutIDs.get(i);
            }
            obj.setCalloutIDs(ids);
        }

        // 253 includes every bit tested below (4, 8, 16, 32, 64 and 128) and also 1. Bit 2 is not
        // included.
        if (this.getBranchFormat().hasFormatFlag(253)) {
            BranchFormat branchFmt = new BranchFormat();
            if (this.getBranchFormat().hasFormatFlag(32)) {
                // Colours are stored as IDs looked up in the document's format manager.
                branchFmt.setColorID(doc.getFormatManager().findColorId(branchFormat.getLineColor()));
            }
            if (this.getBranchFormat().hasFormatFlag(64)) {
                branchFmt.setFillColorID(doc.getFormatManager().findColorId(branchFormat.getFillColor()));
            }
            if (this.getBranchFormat().hasFormatFlag(16)) {
                branchFmt.setWidthF(branchFormat.getLineWidth());
            }
            if (this.getBranchFormat().hasFormatFlag(4)) {
                branchFmt.setThicknessF(branchFormat.getThickness());
            }
            if (this.getBranchFormat().hasFormatFlag(128)) {
                branchFmt.setLinePattern(branchFormat.getLinePattern());
            }
            if (this.getBranchFormat().hasFormatFlag(8)) {
                branchFmt.setArrowID(branchFormat.getArrowId());
                branchFmt.setSize(branchFormat.getArrowSize());
            }
            obj.setBranchFmt(branchFmt);
        }

        if (!this.mNote.isTextEmpty()) {
            Note note = new Note();
            this.mNote.exportToNote(doc, note, this.getBottomLeft());

            obj.setNote(note);
        }

        if (!this.getAttachmentSheets().isEmpty()) {
            AttachmentSheet aSheet = new AttachmentSheet();
            this.attachmentSheets.saveToSheet(doc, aSheet, flag);
            obj.setAttach(aSheet);
        }

        if (!this.getHyperlinkSheets().isEmpty()) {
            HyperlinkSheet hSheet = new HyperlinkSheet();
            this.hyperlinkSheets.saveToKiwi(doc, hSheet);
            obj.setHyper(hSheet);
        }

        if (!m_superNoteMgr.isNoteEmpty()) {
            KWSuperNote superNote = new KWSuperNote();
            m_superNoteMgr.saveToKiwiNote(superNote);
            obj.setSuperNote(superNote);
        }

        if (!this.quoteSheets.isEmpty()) {
            KWQuoteSheet quoteSheet = new KWQuoteSheet();
            quoteSheets.saveToKiwi(doc, quoteSheet);
            obj.setQuoteSheet(quoteSheet);
        }

        // The slide ID sheet is written unconditionally. It decides itself what to store.
        slideIDSheet.writeToObject(obj, flag);

        if (!this.getCommentSheets().isEmpty()) {
            CommentSheet mCommentSheet = new CommentSheet();
            this.commentSheets.saveToSheet(mCommentSheet);
            obj.setComment(mCommentSheet);
        }

        if (!this.getTaskInfo2().isDefault()) {
            TaskInfo mTaskInfo = new TaskInfo();
            this.getTaskInfo2().writeToTaskInfo(mTaskInfo);
            obj.setTaskInfo(mTaskInfo);
        }
        if (isDragged == true) {
            obj.setIsDragged(true);
        }
        if (communityID > 0) {
            obj.setCommunityID(communityID);
        }

        // task card color
        if (!TextUtils.isEmpty(taskCardColor)) {
            obj.setTaskCardColor(ColorUtil.parseKiwiColor(taskCardColor));
        }

        // Layout spacing is written only when branch format flag 256 is set.
        if (branchFormat.hasFormatFlag(256)) {
            obj.setHLayoutSpace(mLayoutHorizontalSpace);
            obj.setVLayoutSpace(mLayoutVerticalSpace);
        }

        obj.setSectorTextMode(this.mSectorTextMode);
        obj.setIsOrgAssistant(mBOrgAssistant);
        obj.setOrgAssistantDirect(mOrgAssistantDirect);

        // The relative position is written only together with an anchor.
        if (mAnchorTopicId > 0) {
            obj.setAnchorID(mAnchorTopicId);
            obj.setRelativePosX(this.mRelativePos.x);
            obj.setRelativePosY(this.mRelativePos.y);
        }

        obj.setIsMatrixRowMarkShow(m_bShowMatrixRowMark);
        obj.setIsMatrixColMarkShow(m_bShowMatrixColMark);

        if (mAudioNoteResId != 0) {
            attachAudioNote(obj);
        }
    }

    /**
     * Returns the text's start angle in degrees and puts the text rotation in rotationAngle[0].
     * Outside a sector layout, or for a selectable shape, it returns 0 and keeps the plain
     * rotation.
     */
    public float computeSectorTextAngle(float rotationAngle[], boolean select, PointF lastPos) {
        rotationAngle[0] = getRotationAngle();
        float startAngle = 0.0f;
        if (this.layout == LayoutMode.OLyt_Sector && !isSelectableShape(select)) {
            final int segmentCount = 20;
            float ratio = 0.5f;

            // A last position with either coordinate at zero counts as absent.
            if (lastPos.x != 0 && lastPos.y != 0 && (getChildCount() > 0 || hasEmptySheet())) {
                // find the sector segment closest to the last position
                float distance = getWidth2();
                float subAngle = 0.f;
                int i = 0;
                while (i < segmentCount) {
                    i++;
                    float seg = i;
                    PointF dst = getSectorPoint(0.05f * seg);
                    dst.x += getWidth2() * 0.5f;
                    dst.y += getRawHeight() * 0.5f;

                    float currDistance = (float) Math.sqrt((dst.x - lastPos.x) * (dst.x - lastPos.x) +
                            (dst.y - lastPos.y) * (dst.y - lastPos.y));

                    if (currDistance < distance) {
                        subAngle = seg;
                        distance = currDistance;
                    }
                }

                if (subAngle > 0.f && subAngle < segmentCount) {
                    ratio = subAngle / segmentCount;
                }
            }

            // For example, a start of 30° and a 60° sector at ratio 0.5 give 60°.
            startAngle = Math.abs(mStartAngle) + mSectorAngle * ratio;
            // mirror correction
            rotationAngle[0] = startAngle > 90.f && startAngle < 270.f ? startAngle - 180.f : startAngle;
            // Shallow levels get horizontal text, which means a further quarter turn. Its sign
            // depends on whether the shape angle lies in 0..180.
            if (countDepth(select) < EDConst.Sector_HorLevel) { // horizontal text
                float angleHor = this.angle;
                if (!(angleHor < 0) && !(angleHor > 180)) {
                    rotationAngle[0] -= 90;
                } else {
                    rotationAngle[0] += 90;
                }
            }
        }
        return startAngle;
    }

    /**
     * Bracket layouts need flexo style 12 or above, and other layouts 11 or below. On a mismatch
     * the default style is reapplied, and the style in force afterwards is returned.
     */
    public int syncSectorLevel() {

        int flags = getBranchFormat().getFlexoStyle();

        boolean sync = EDConst.isBracketLayout(layout) ? flags >= 12 : flags <= 11;
        if (!sync) {
            applyDefaultStyle();
        }
        flags = this.getBranchFormat().getFlexoStyle();
        return flags;
    }

    public boolean isMatrixContent() {
        return m_bMatrixContent;
    }

    public float getRightMargin() {
        return rightMargin;
    }

    public void adjustCalloutPositions(float[] selectedShapeWidthHeight, PointF position) {
        float originalWidth = mWidth.getFloatValue();
        // The shift is half the size change. For example, a width going from 200 to 160 gives 20.
        float xOffset = (originalWidth - selectedShapeWidthHeight[0]) * 0.5f;

        float originalHeight = mHeight.getFloatValue();
        float yOffset = (originalHeight - selectedShapeWidthHeight[1]) * 0.5f;

        EDCallout callout = this.asCallout();
        if (callout != null) {
            EDOpeObject fromObject = this.asCallout().getFromShape();
            if (fromObject != null) {
                PointF fromPoint = new PointF(fromObject.centerPoint.getFloatX() - position.x, fromObject.centerPoint.getFloatY() - position.y);

                // The x shift applies only when the source shape lies right of the position, and
                // it is doubled when that offset is mostly horizontal. A source below the position
                // flips the y shift.
                if (fromPoint.x > 0) {
                    if (Math.abs(fromPoint.x) > Math.abs(fromPoint.y)) {
                        xOffset = -xOffset * 2.0f;
                    } else {
                        xOffset = -xOffset;
                    }
                } else {
                    xOffset = 0.0f;
                }
                if (fromObject.centerPoint.getFloatY() > position.y) {
                    yOffset = -yOffset;
                }
                this.translate2(xOffset, yOffset);

                // The link to the source is refreshed only while a main cover exists and is
                // inactive.
                if (getHostPage().getMainCover() != null && !getHostPage().getMainCover().isActive()) {
                    this.asCallout().refreshToFromShape();
                }
            }
        } else {
            Vector<EDCallout> callouts = new Vector<>();
            this.collectSubShapes2(callouts, false);
            for (int i = 0; i < callouts.size(); i++) {
                // Each callout starts from the base offsets, so one callout's adjustment never
                // carries over to the next.
                float calloutXOffset = xOffset;
                float calloutYOffset = yOffset;

                PointF calloutPoint = new PointF(position.x - callouts.get(i).centerPoint.getFloatX(), position.y - callouts.get(i).centerPoint.getFloatY());
                if (calloutPoint.x > 0) {
                    calloutXOffset = 0.0f;
                } else {
                    if (Math.abs(calloutPoint.x) > Math.abs(calloutPoint.y)) {
                        calloutXOffset *= 2;
                    }
                }
                if (position.y > callouts.get(i).centerPoint.getFloatY()) {
                    calloutYOffset = -calloutYOffset;
                }

                callouts.get(i).translate2(calloutXOffset, calloutYOffset);

                if (getHostPage().getMainCover() != null && !getHostPage().getMainCover().isActive()) {
                    callouts.get(i).refreshToFromShape();
                }
            }
        }

    }
}
