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
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.geometry.EDPoint;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.slide.EDSlideIDSheet;
import com.melnoro.edbean.edobject.text.EDParagraph;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.kiwi.BranchFormat;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.kiwi.Margins;
import java.util.Vector;

public class EDMMShape extends EDShape {
    private int imgPos = 1;
    protected LayoutMode layout;
    /**
     * Both fields start as Auto, which makes updateLayout work the layout out rather than use a
     * fixed one.
     */
    protected LayoutMode layoutSet = layout = LayoutMode.OLyt_Auto;
    public int layoutDir;

    float mSectorAngle;
    float mStartAngle;
    float mSectorWeight;
    float mSectorLeft;
    float mSectorRight;
    float mMaxRadius;

    float mNumberRate;
    float mMinRadius;
    public boolean mIsHideContent;
    int mAudioNoteResId;
    PointF mAudioNoteDrawPos;
    SuperNoteManager m_superNoteMgr = new SuperNoteManager();
    boolean m_bShowMatrixRowMark = true;
    boolean m_bShowMatrixColMark = true;
    int mSectorTextMode = 0;
    int mLayoutHorizontalSpace = 0;
    int mLayoutVerticalSpace = 0;
    boolean mBOrgAssistant = false;
    int mOrgAssistantDirect = 1;
    int mAnchorTopicId = 0;
    private int mIsToggler;
    private int mIsDriller;
    private int boundaryID;
    private boolean isDragged = false;
    private final Vector<Integer> calloutIDs;
    EDAttachmentSheet attachmentSheets;
    EDCommentSheets commentSheets;
    EDHyperlinkSheet hyperlinkSheets;
    EDQuoteSheet quoteSheets;
    EDNote mNote;
    EDTaskInfo taskInfo;
    EDSlideIDSheet slideIDSheet;
    private String taskCardColor;
    private float leftMargin;
    private float topMargin;
    private float rightMargin;
    private float bottomMargin;
    private int communityID = 0;

    public void setToSuperID(int i) {
        toSuperID = i;
    }

    /**
     * Returns true for the first child mark with group str and raw name str2, adding only that
     * one. An unknown group returns false without scanning.
     */
    public boolean collectMatchingMarks(Vector vector, String str, String str2) {
        if (page.getMainCover().getMarkSheet().getMarkGroup(str) == null) {
            return false;
        }
        Vector<EDObject> children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark asMark = ((EDObject) children.get(i)).asMark();
            if (asMark != null) {
                EDMarkData markData = asMark.getMarkData();
                if (markData != null && markData.getGroupName().equals(str) && markData.getRawName().equals(str2)) {
                    vector.add(asMark);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the first child mark of group str is considered. The same raw name returns true without
     * adding anything. A different name is added and returns true only in a mutex group; otherwise
     * the scan goes on.
     */
    public boolean findMatchingMark(Vector vector, String str, String str2) {
        EDMarkGroup group = page.getMainCover().getMarkSheet().getMarkGroup(str);
        if (group == null) {
            return false;
        }
        Vector<EDObject> children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            EDMark asMark = ((EDObject) children.get(i)).asMark();
            if (asMark != null) {
                EDMarkData markData = asMark.getMarkData();
                if (markData != null && markData.getGroupName().equals(str)) {
                    if (!markData.getRawName().equals(str2)) {
                        // another mark of the group only matches when the group is mutually exclusive
                        if (!group.isMutex()) {
                            continue;
                        }
                        vector.add(asMark);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSchemaLoaded(EDDocument doc, KWObject kwObject, int i, ID_Schema4 lookup) {
        Boolean toggler = kwObject._getIsToggler();
        int communityOn = 1;
        // For the toggler, driller, hidden, locked and dragged flags, the field's presence alone
        // sets the flag; the stored value is not read.
        if (toggler != null) {
            this.mIsToggler = 1;
        }
        if (kwObject._getIsDriller() != null) {
            this.mIsDriller = 1;
        }
        if (kwObject._getIsHideContent() != null) {
            this.mIsHideContent = true;
        }
        if (kwObject._getIsLocked() != null) {
            this.mIsLocked = true;
        }
        if (kwObject._getImgPos() != null) {
            this.imgPos = EDMMShape.sanitizeMode(kwObject.getImgPos());
        }
        if (kwObject._getFlexoStyle() != null) {
            this.branchFormat.setFlexoStyle(EDConst.normalizeCptType(kwObject.getFlexoStyle()));
        }
        // A missing layout means the map layout, not the Auto value the field starts with.
        // layoutSet stays Auto unless it is stored.
        if (kwObject._getLayout() != null) {
            this.layout = LayoutMode.getLayout((int) kwObject.getLayout());
        } else {
            this.layout = LayoutMode.OLyt_Map;
        }

        if (kwObject._getLayoutSet() != null) {
            this.layoutSet = LayoutMode.getLayout((int) kwObject.getLayoutSet());
        }

        if (kwObject._getLayoutDir() != null) {
            this.layoutDir = EDConst.normalizeSpacingMode(kwObject.getLayoutDir());
        }
        if (kwObject._getNumStyle() != null) {
            this.branchFormat.setNumStyle(EDBranchNumber.clampStyle(kwObject.getNumStyle()));
        }
        if (kwObject._getNumLevel() != null) {
            this.branchFormat.setNumLevel(kwObject.getNumLevel());
        }
        if (kwObject._getNumPosition() != null) {
            this.branchFormat.setNumPosition(kwObject.getNumPosition());
        }
        if (kwObject._getMinRadius() != null) {
            this.mMinRadius = kwObject.getMinRadius();
        }
        if (kwObject._getMaxRadius() != null) {
            this.mMaxRadius = kwObject.getMaxRadius();
        }
        if (kwObject._getSectorAngle() != null) {
            this.mSectorAngle = kwObject.getSectorAngle();
        }
        if (kwObject._getStartAngle() != null) {
            this.mStartAngle = kwObject.getStartAngle();
        }
        if (kwObject._getSectorWeight() != null) {
            this.mSectorWeight = kwObject.getSectorWeight();
        }
        if (kwObject._getSectorLeft() != null) {
            this.mSectorLeft = kwObject.getSectorLeft();
        }
        if (kwObject._getSectorRight() != null) {
            this.mSectorRight = kwObject.getSectorRight();
        }
        if (kwObject._getNumberRate() != null) {
            this.mNumberRate = kwObject.getNumberRate();
        }
        // Files older than 6.3 take margins from per-level defaults (0 left, 1 top, 2 right, 3
        // bottom) and ignore stored margins. Newer files keep the current margins when none are
        // stored.
        if (doc.isVersionBefore("6.3")) {
            int i2 = getLevel();
            this.leftMargin = EDDocument.getDefaults().getMarginValue(i2, 0);
            this.topMargin = EDDocument.getDefaults().getMarginValue(i2, 1);
            this.rightMargin = EDDocument.getDefaults().getMarginValue(i2, 2);
            this.bottomMargin = EDDocument.getDefaults().getMarginValue(i2, 3);
        } else {
            Margins m = kwObject.getMargins();
            if (m != null) {
                leftMargin = m.getLeft();
                topMargin = m.getTop();
                rightMargin = m.getRight();
                bottomMargin = m.getBottom();
            }
        }

        if (kwObject._getBoundID() != null) {
            this.boundaryID = (int) kwObject.getBoundID();
        }
        // Stored callout IDs replace the whole list, and an absent list leaves it untouched. Each
        // ID is narrowed from long to int.
        if (kwObject.getCalloutIDs() != null) {
            this.calloutIDs.clear();
            for (long calloutId : kwObject.getCalloutIDs()) {
                this.calloutIDs.add(Integer.valueOf((int) calloutId));
            }
        }
        BranchFormat branchFmt = kwObject.getBranchFmt();
        if (branchFmt != null) {

            if (branchFmt._getColorID() != null) {
                this.branchFormat.setColor(doc.getFormatManager().getColorById((int) branchFmt.getColorID()));
            }
            if (branchFmt._getFillColorID() != null) {
                this.branchFormat.setFillColor(doc.getFormatManager().getColorById((int) branchFmt.getFillColorID()));
            }
            // The float width wins over the integer width when both are present; thickness follows
            // the same rule.
            if (branchFmt._getWidthF() != null) {
                this.branchFormat.setWidth(branchFmt.getWidthF());
            } else if (branchFmt._getWidth() != null) {
                this.branchFormat.setWidth(branchFmt.getWidth());
            }
            if (branchFmt._getThicknessF() != null) {
                this.branchFormat.setThickness(branchFmt.getThicknessF());
            } else if (branchFmt._getThickness() != null) {
                this.branchFormat.setThickness(branchFmt.getThickness());
            }
            if (branchFmt._getLinePattern() != null) {
                this.branchFormat.setLinePattern((int) branchFmt.getLinePattern());
            }
            // Arrow ID and size are applied only together; either one alone is ignored.
            if (!(branchFmt._getArrowID() == null || branchFmt._getSize() == null)) {

                this.branchFormat.setArrowId((int) branchFmt.getArrowID());
                this.branchFormat.setArrowSize(branchFmt.getSize());
            }
        }
        if (kwObject.getNote() != null) {
            this.mNote.importFromNote(doc, kwObject.getNote(), i);
        }
        if (kwObject.getAttach() != null) {
            this.attachmentSheets.loadFromSheet(doc, kwObject.getAttach());
        }
        if (kwObject.getHyper() != null) {
            this.hyperlinkSheets.loadFromKiwi(kwObject.getHyper());
        }
        if (kwObject.getQuoteSheet() != null) {
            this.quoteSheets.parseFromKiwi(kwObject.getQuoteSheet());
        }
        if (kwObject.getSuperNote() != null) {
            this.m_superNoteMgr.loadFromKiwiNote(kwObject.getSuperNote());
        }
        if (kwObject.getComment() != null) {
            this.commentSheets.loadFromSheet(kwObject.getComment());
        }
        if (kwObject.getSlideIDs() != null) {
            this.slideIDSheet.readFromObject(kwObject);
        }
        if (kwObject.getTaskInfo() != null) {
            this.taskInfo.readFromTaskInfo(kwObject.getTaskInfo());
        }
        if (kwObject._getIsDragged() != null) {
            this.isDragged = true;
        }
        if (kwObject._getCommunityID() != null) {
            // Any positive community ID is stored as 1, and zero or negative as 0.
            this.communityID = kwObject._getCommunityID().intValue() <= 0 ? 0 : communityOn;
        }
        if (kwObject.getTaskCardColor() != null) {
            this.taskCardColor = ColorUtil.kiwiColorToHex(kwObject.getTaskCardColor());
        }
        if (kwObject._getHLayoutSpace() != null) {
            this.mLayoutHorizontalSpace = kwObject.getHLayoutSpace();
        }
        if (kwObject._getVLayoutSpace() != null) {
            this.mLayoutVerticalSpace = kwObject.getVLayoutSpace();
        }
        if (kwObject._getSectorTextMode() != null) {
            this.mSectorTextMode = kwObject.getSectorTextMode();
        }
        if (kwObject._getIsOrgAssistant() != null) {
            this.mBOrgAssistant = kwObject.getIsOrgAssistant();
        }
        if (kwObject._getOrgAssistantDirect() != null) {
            this.mOrgAssistantDirect = kwObject.getOrgAssistantDirect();
        }
        // Relative position needs both coordinates; one alone leaves it unchanged.
        if (kwObject._getRelativePosX() != null && kwObject._getRelativePosY() != null) {
            mRelativePos.x = kwObject.getRelativePosX();
            mRelativePos.y = kwObject.getRelativePosY();
        }
        if (kwObject._getAnchorID() != null) {
            this.mAnchorTopicId = (int) kwObject.getAnchorID();
        }
        if (kwObject._getIsMatrixRowMarkShow() != null) {
            this.m_bShowMatrixRowMark = kwObject.getIsMatrixRowMarkShow();
        }
        if (kwObject._getIsMatrixColMarkShow() != null) {
            this.m_bShowMatrixColMark = kwObject.getIsMatrixColMarkShow();
        }
        if (kwObject.getAudioNote() != null) {
            this.mAudioNoteResId = (int) kwObject.getAudioNote().getResIdx();
        }
        // The base class loads after every field above is filled.
        super.onSchemaLoaded(doc, kwObject, i, lookup);
    }

    @Override
    public void drawText(int i) {
        // Hidden content, or a call with bit 4 set, draws no text at all, neither on the arc nor
        // through the base class.
        if (!this.mIsHideContent) {
            if ((i & 4) == 0) {
                if (asMMShape() != null && this.layout == LayoutMode.OLyt_Sector) {
                    // This is true from a depth of Sector_HorLevel down, and those levels use the
                    // base text layout. countDepth is told whether bit 0x4000 is set.
                    boolean beyondHorLevel = countDepth((i & 0x4000) != 0) > EDConst.Sector_HorLevel - 1;
                    boolean isSelectableShape = isSelectableShape(false);
                    if (!isSelectableShape) {
                        // This rewrites the stored imgPos, not a local copy: 0 and 4 become 1, 2
                        // becomes 3, and the change persists after drawing.
                        int currentImgPos = this.imgPos;
                        if (currentImgPos == 0 || currentImgPos == 4) {
                            this.imgPos = 1;
                        } else if (currentImgPos == 2) {
                            this.imgPos = 3;
                        }
                    }
                    float labelWidth = 0.0f;
                    if (!TextUtils.isEmpty(this.branchFormat.getLabelText()) && this.text != null) {
                        EDPaint.EPaint paint = EDPaint.EPaint.obtain();
                        EDParagraph paragraph = this.text.getTextFormat().getParagraph();

                        EDText text = this.text;
                        Spannable spannable = text.buildCharacterSpannable(text.getTextFormat().getCharacter(), this.branchFormat.getTextSpacing(), 1.0f);
                        float desiredWidth = Layout.getDesiredWidth(spannable, paint);
                        // Paragraph line height is a percentage, so 120 gives a 1.2 multiplier;
                        // zero or negative falls back to single spacing.
                        float lineSpacing = paragraph.getLineHeight() * 1.0f / 100.0f;
                        StaticLayout staticLayout = new StaticLayout(spannable, paint, (int) desiredWidth, paragraph.getLayoutAlignment(), lineSpacing <= 0.0f ? 1.0f : lineSpacing, 1.0f, false);
                        labelWidth = staticLayout.getWidth();
                        paint.recycle();
                    }
                    float[] textSize = this.text != null ? this.text.measureTextSize() : new float[2];
                    Vector<EDMark> marks = new Vector<>();
                    Vector<EDItem> images = new Vector<>();
                    Vector<EDObject> children = getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        EDMark asMark = ((EDObject) children.get(j)).asMark();
                        if (asMark != null) {
                            // Marks whose group is locked are left out of both the measurement and
                            // the arc.
                            if (!asMark.isGroupLocked()) {
                                marks.add(asMark);
                            }
                        } else {
                            EDItem asItem = ((EDObject) children.get(j)).asItem();
                            if (asItem != null && asItem.isImageLike()) {
                                images.add(asItem);
                            }
                        }
                    }
                    float imagesWidth = 0.0f;
                    float imagesHeight = 0.0f;
                    // Images sit side by side with 5 units between them; marks below use a gap of
                    // 3.
                    for (int j = 0; j < images.size(); j++) {
                        if (j > 0) {
                            imagesWidth += 5.0f;
                        }
                        imagesWidth += images.get(j).getWidth2();
                        imagesHeight = Math.max(imagesHeight, images.get(j).getRawHeight());
                    }
                    float marksWidth = 0.0f;
                    float marksHeight = 0.0f;
                    for (int j = 0; j < marks.size(); j++) {
                        if (j > 0) {
                            marksWidth += 3.0f;
                        }
                        marksWidth += marks.get(j).getWidth2();
                        marksHeight = Math.max(marksHeight, marks.get(j).getRawHeight());
                    }
                    float extraIconHeight = getExtraIconHeight(5.0f);
                    float totalWidth = imagesWidth + marksWidth + labelWidth + textSize[0] + extraIconHeight;
                    float markRatio = marksWidth / totalWidth;
                    float imageRatio = imagesWidth / totalWidth;
                    float iconRatio = extraIconHeight / totalWidth;
                    if (!isSelectableShape) {
                        float minRadius = this.mMinRadius;
                        // Text follows the circle halfway between the inner and outer radius;
                        // radii of 40 and 100 give 70.
                        float midRadius = minRadius + ((this.mMaxRadius - minRadius) * 0.5f);
                        if (!beyondHorLevel) {
                            // lay the label and the text along the middle arc of the sector
                            PainterPath path = PainterPath.obtain();
                            // Arc length from the sector angle in degrees is angle * pi * r / 180.
                            // For example, 60 degrees at a middle radius of 70 gives about 73.3
                            // units.
                            float arcLength = (float) (this.mSectorAngle * 3.141592653589793 * midRadius / 180.0);
                            EDPath arc = EDPath.obtain();
                            float margin;
                            boolean compressed;
                            float end;
                            // When the arc has at least 20 units to spare, each end gets 40% of
                            // the free fraction as margin. For example, an arc of 100 holding 50
                            // units of content gives a margin of 0.2 and an end of 0.8.
                            if (arcLength > 20.0f + totalWidth) {
                                margin = (arcLength - totalWidth) / arcLength * 0.4f;
                                end = 1.0f - margin;
                                if (margin < 0.0f) {
                                    margin = 0.1f;
                                }
                                compressed = false;
                            } else {
                                float markShare = marksWidth / arcLength;
                                imageRatio = imagesWidth / arcLength;
                                iconRatio = extraIconHeight / arcLength;
                                margin = 0.005f;
                                end = 0.995f;
                                markRatio = markShare > 0.25f ? 0.25f : markShare;
                                compressed = true;
                                if (imageRatio > 0.25f) {
                                    imageRatio = 0.25f;
                                }
                            }
                            Math.abs(this.mStartAngle);
                            float sectorAngle = this.mSectorAngle;
                            // The arc starts margin * sector degrees in from the sector start,
                            // mirrored through 180, and sweeps the sector minus both margins. For
                            // example, a start of 90, a sector of 60 and a margin of 0.2 give a
                            // start of 102 and a sweep of 36.
                            float startAngle = 180.0f - (this.mStartAngle - sectorAngle * margin);
                            float negRadius = -midRadius;
                            arc.addArc(new RectF(negRadius, negRadius, midRadius, midRadius), startAngle, sectorAngle * (1.0f - margin * 2.0f));
                            // An inverted arc is flipped before it is placed, so every parameter
                            // below is measured in the same direction.
                            if (arc.isInverted()) {
                                arc.invert();
                            }
                            // The arc is built around the origin, then centred on the shape (half
                            // its width and height) and carried into page space by mMatrix.
                            arc.offset(getWidth2() * 0.5f, getRawHeight() * 0.5f);
                            arc.transform(mMatrix);
                            arc.toPainterPath(path);
                            // offset ends as the fraction of the arc taken by marks and then
                            // images, which is where the label begins.
                            float offset = 0.0f;
                            for (int j = 0; j < marks.size(); j++) {
                                // In the compressed case with capped marks, all marks share a
                                // quarter minus the margin equally instead of using their own
                                // widths.
                                offset += compressed && markRatio >= 0.25f ? (0.25f - margin) / marks.size()
                                        : marks.get(j).getRawWidth() / totalWidth;
                            }
                            for (int j = 0; j < images.size(); j++) {
                                // Capped images equally share what is left of the first half of
                                // the arc after the margin and the marks.
                                offset += compressed && imageRatio >= 0.25f ? (0.5f - margin - markRatio) / images.size()
                                        : images.get(j).getRawWidth() / arcLength;
                            }
                            if (this.text != null) {
                                // textSpan is the part of the arc left after marks, images and the
                                // extra icon.
                                float textSpan = 1.0f - offset - iconRatio;
                                float textWidth = textSize[0];
                                float labelShare;
                                // With no measured text, the label takes the whole label-plus-text
                                // share.
                                if (textWidth == 0.0f) {
                                    labelShare = 1.0f;
                                } else {
                                    // The label share is its width over the label plus text width;
                                    // a label of 30 next to text of 90 gives 0.25.
                                    labelShare = labelWidth / (textWidth + labelWidth);
                                }
                                // The text is anchored at the middle of its span.
                                float center = textSpan / 2.0f + offset;
                                // split is the parameter where the label ends and the text starts;
                                // the extra 0.01 pushes that boundary slightly further along.
                                float split = (end - margin - imageRatio - markRatio) * labelShare + offset + 0.01f;
                                float stop = textSpan * (1.0f - labelShare) + split;
                                // A parameter past the end of the arc is pulled back to the far
                                // margin; endT below gets the same clamp.
                                if (stop > 1.0f) {
                                    stop = 1.0f - margin;
                                }
                                float sum = offset + stop;
                                float endT = sum > 1.0f ? 1.0f - margin : sum;
                                PointF startPoint = path.getPointAt(center);
                                PointF endPoint = path.getPointAt(endT);
                                float x = endPoint.x;
                                float x1 = startPoint.x;
                                float y = endPoint.y;
                                float y1 = startPoint.y;
                                // This is the straight-line distance from the anchor to the end
                                // point; twice it becomes the maximum line width before the text
                                // is laid out again.
                                float chord = (float) Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));
                                this.text.setMaxLineWidth(chord * 2.0f);
                                this.text.relayout();
                                float[] matrixValues = new float[9];
                                mMatrix.getValues(matrixValues);
                                // Entries 2 and 5 of the matrix values are its translation, so the
                                // anchor is stored without the matrix offset.
                                EDPoint point = new EDPoint(startPoint.x - matrixValues[2], startPoint.y - matrixValues[5]);
                                this.text.setTextPosition(point);
                                float length = arc.lengthTo(null);
                                EDPath textPath = EDPath.obtain();
                                EDPath labelPath = EDPath.obtain();
                                textPath.copyFrom(arc);
                                labelPath.copyFrom(arc);
                                // Both copies are trimmed by arc length from each end. The text
                                // runs from split to stop and the label from offset to split, so
                                // the label always precedes the text along the arc.
                                textPath.setStopT(split * length, (1.0f - stop) * length);
                                labelPath.setStopT(offset * length, (1.0f - split) * length);
                                this.text.updateModeFlag(14);
                                this.text.appendPathTextSvg(svgNode, textPath, false);
                                SvgNode node = svgNode.findById(this.text.getTextAllAreaId());
                                // The label goes into the text's area node when one exists,
                                // otherwise into the shape's own node.
                                SvgNode targetNode = node == null ? svgNode : node;
                                this.text.appendPathText(targetNode, labelPath);
                                textPath.recycle();
                                labelPath.recycle();
                            }
                            arc.recycle();
                            path.recycle();
                            // The arc layout replaces the base drawing entirely. Deeper levels,
                            // selectable shapes and other layouts fall through to the base drawing
                            // below.
                            return;
                        }
                    }
                }
                // The base drawing runs with mode bit 4 cleared on the text.
                if (this.text != null) {
                    this.text.clearModeBitsAlt(4);
                }
                super.drawText(i);
                return;
            }
        }
    }

    /**
     * With z set, the shape must sit inside a boundary. This shape then joins every other
     * collected boundary that contains it, and takes the first such boundary's ID only if it has
     * none. Without z, it joins all collected boundaries and takes the ID of the first.
     */
    public void mergeBoundaries(EDMMShape shape, boolean z) {
        if (shape == null) {
            return;
        }
        int i = 0;
        Vector vector = new Vector();
        shape.collectBoundaries(vector);
        if (vector.size() > 0) {
            if (z) {
                EDObject superShape = getSuperShape();
                EDBoundary boundary = superShape != null ? superShape.asBoundary() : null;
                if (boundary == null) {
                    return;
                }
                while (i < vector.size()) {
                    if (vector.get(i) != boundary && ((EDBoundary) vector.get(i)).containsBoundary(boundary)) {
                        // The change is recorded before the boundary is altered, and the same
                        // order holds in the loop below.
                        ActionManager.recordItemChange((EDItem) vector.get(i), 1);
                        ((EDBoundary) vector.get(i)).addShapeId(this);
                        if (boundaryID == 0) {
                            setBoundaryID(((EDBoundary) vector.get(i)).getId());
                        }
                    }
                    i++;
                }
                return;
            }
            while (i < vector.size()) {
                ActionManager.recordItemChange((EDItem) vector.get(i), 1);
                ((EDBoundary) vector.get(i)).addShapeId(this);
                i++;
            }
            setBoundaryID(((EDBoundary) vector.get(0)).getId());
        }
    }

    /**
     * Only the first matching ID is removed, and a null callout is ignored.
     */
    public void removeCallout(EDCallout callout) {
        int i = 0;
        if (callout == null) {
            return;
        }
        while (i < this.calloutIDs.size()) {
            if (this.calloutIDs.get(i).intValue() == callout.getId()) {
                this.calloutIDs.remove(i);
                return;
            } else {
                i++;
            }
        }
    }

    /**
     * The layout is chosen in this order: an explicit layoutSet, then the first layout from
     * collectLayouts, then the given one. For summary-like shapes, the given layout is first
     * adjusted to the side of the enclosing boundary.
     */
    public void updateLayout(LayoutMode layoutParam) {
        // The previous layout is kept to detect a switch between the left and right sides.
        LayoutMode tmpLayout = layout;
        EDBoundary boundary;
        if (isSummaryLike()) {
            boundary = getSuperBoundary();
            if (boundary != null) {
                // Sides 2 and 3 force top and bottom. Sides 0 and 1 turn tree, up-tree, fishbone
                // and time layouts into their left or right forms and leave any other layout as
                // given.
                int layoutSide = boundary.getLayoutSide();
                if (layoutSide == 2) {
                    layoutParam = LayoutMode.OLyt_Top;
                } else if (layoutSide == 3) {
                    layoutParam = LayoutMode.OLyt_Bottom;
                } else if (layoutSide == 0) {
                    if (layoutParam == LayoutMode.OLyt_Tree || layoutParam == LayoutMode.OLyt_TreeAlt) {
                        layoutParam = LayoutMode.OLyt_LeftTree;
                    } else if (layoutParam == LayoutMode.OLyt_TreeUp) {
                        layoutParam = LayoutMode.OLyt_LeftTreeUp;
                    } else if (EDConst.isFishLayout(layoutParam) || EDConst.isTimeLayout(layoutParam)) {
                        layoutParam = LayoutMode.OLyt_LeftMap;
                    }
                } else if (layoutSide == 1) {
                    if (layoutParam == LayoutMode.OLyt_Tree || layoutParam == LayoutMode.OLyt_TreeAlt) {
                        layoutParam = LayoutMode.OLyt_RightTree;
                    } else if (layoutParam == LayoutMode.OLyt_TreeUp) {
                        layoutParam = LayoutMode.OLyt_RightTreeUp;
                    } else if (EDConst.isFishLayout(layoutParam) || EDConst.isTimeLayout(layoutParam)) {
                        layoutParam = LayoutMode.OLyt_RightMap;
                    }
                }
            }
        }

        LayoutMode layoutTemp = layoutSet;
        if (layoutTemp != LayoutMode.OLyt_Auto) {
            layout = layoutTemp;
        } else {
            Vector vector = new Vector<>();
            collectLayouts(vector);
            if (!vector.isEmpty()) {
                layout = (LayoutMode) vector.get(0);
            } else {
                layout = layoutParam;
            }

        }

        // Outlines are refreshed only for shapes with marks or task data, and only when the side
        // changes or the new layout is a fishbone.
        if ((hasMarks() || !TextUtils.isEmpty(taskInfo.resources) || taskInfo.taskCreated) && (EDConst.isLeftLayout(tmpLayout) != EDConst.isLeftLayout(layout) || EDConst.isFishLayout(layout))) {
            updateOutline(false);
        }
        if (page != null) {
            ShapeStyle shapeStyle = new ShapeStyle();

            getHostPage().getStyleSheet().fillShapeStyle(getHostPage().getThemeData().getThemeId(), shapeStyle, getType(), getLayout2(), getLevelDepth());
            if (!isInRange(getShapeStyle(), shapeStyle.shapeStyle, 0, 99) && !isInRange(getShapeStyle(), shapeStyle.shapeStyle, 400, 413)) {
                applyShapeStyle(shapeStyle, true, false);
            }

            // Only the main idea pushes its layout up to the page.
            if (isMainIdea()) {
                page.updateMainLayout(layout);
            }
        }

    }

    /**
     * This shape joins every boundary it shares with shape; when there are several, the last one's
     * ID is kept.
     */
    public void absorbBoundaries(EDMMShape shape) {
        Vector<EDBoundary> vector = new Vector<>();
        collectCommonBoundaries(shape, vector);
        for (int i = 0; i < vector.size(); i++) {
            ActionManager.recordItemChange((EDItem) vector.get(i), 1);
            vector.get(i).addShape(this, true);
            setBoundaryID(vector.get(i).getBoundaryId());
        }
    }

    public PointF getAudioNoteDrawPos() {
        return mAudioNoteDrawPos;
    }
}
