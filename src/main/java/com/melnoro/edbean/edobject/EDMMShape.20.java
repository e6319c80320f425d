package com.melnoro.edbean.edobject;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import com.melnoro.edbean.TransplantUtils;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.layouts.MatrixGraphLayout;
import com.melnoro.edbean.edobject.slide.EDSlideShow;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.edbean.kiwi.KWAudioNote;
import com.melnoro.edbean.kiwi.KWObject;
import com.melnoro.edbean.manager.FileOpeManager;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.edbean.view.StyleFollowUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A mind-map topic. It carries its layout mode, a hide-content flag, linked slide IDs, an audio
 * note resource id, sector geometry for radial layouts and flags marking matrix-graph parts.
 */
public class EDMMShape extends EDShape {
    protected LayoutMode layout;
    public boolean mIsHideContent;
    private final Vector<Integer> slideIDs;
    int mAudioNoteResId;
    float mSectorAngle, mMinRadius, mMaxRadius, mStartAngle;
    private float heightWithSub;
    PointF idealPos;
    boolean m_bShowMatrixRowMark = true;
    boolean m_bMatrixTitle = false;
    boolean m_bMatrixHead = false;
    boolean m_bMatrixContent = false;

    /**
     * Writes this topic as one SVG group holding its shadow, fill, stroke, children, text and
     * extras. It does nothing when there is no page or hasDriller() is true.
     */
    @Override
    public void buildSvg(SvgNode doc, SvgNode defsCtnr, int flags) {
        if (page != null && !hasDriller()) {
            SvgNode shapeNode = SvgNode.createNode2("g");
            doc.appendChild(shapeNode);
            EDPath aggregatePath = EDPath.obtain();
            boolean hasFillPath = false;
            Matrix aggregateMx = new Matrix();
            RectF fillRect = new RectF();

            EDMMShape topShape = asMMShape();
            if (topShape != null) {
                RectF outline = new RectF();
                if (topShape.fillOutlineRect(outline)) {
                    EDOpeObject opeObject = getParent().getOpeObject();
                    if (opeObject != null) {
                        opeObject.getOutlineCopy(aggregateMx);
                    }

                    fillRect = new RectF(outline);
                    TransplantUtils.mapRect(outline, new PointF());
                    if (!outline.isEmpty()) {
                        aggregatePath.addRect(outline);
                        Matrix selfMx = new Matrix();
                        getOutlineCopy(selfMx);

                        float[] selfVal = new float[9];
                        selfMx.getValues(selfVal);

                        Matrix mat1 = new Matrix();
                        // Moves the parent's outline matrix by the fill rect's offset from this
                        // shape's own translation (values 2 and 5 are MTRANS_X and MTRANS_Y). For
                        // example, a fill rect at (40,10) with an own translation of (30,5) adds
                        // (10,5).
                        mat1.setTranslate(fillRect.left - selfVal[2], fillRect.top - selfVal[5]);
                        aggregateMx.postConcat(mat1);
                        hasFillPath = true;
                    }
                }
            }
            // Falls back to the shape's geometries when there is no outline rect, or when it
            // mapped to an empty rect.
            if (!hasFillPath) {
                pathMatchesGeometries(aggregatePath);
            }
            aggregatePath.transform(aggregateMx);

            boolean hasFill = !format.fill.isNone();
            boolean hasStroke = !format.line.isNoStroke();

            RectF boundOfPath = new RectF();
            List effectNodes = new ArrayList<>();
            boolean textOnly = isTextOnly();
            SvgNode shadowFilter = null;
            // Text-only shapes without an outline get no fill or stroke nodes.
            if (!textOnly || getOutline() != null) {
                if (!aggregatePath.isEmpty2()) {
                    if (hasFill) {
                        PainterPath fillEffectPath = PainterPath.obtain();
                        aggregatePath.toPainterPath(fillEffectPath);
                        // Bounds are taken before rounding, the offset outline and the hand-drawn
                        // rewrite change the path, so fill paints are sized to the raw outline.
                        fillEffectPath.computeBounds(boundOfPath, false);
                        fillEffectPath.recycle();
                        if (getLineFormat().strokeRound != 0.0F) {
                            aggregatePath.roundCorners(getLineFormat().strokeRound);
                        }
                        // Theme paint style 1 doubles the path with an offset outline for every
                        // type except ID4_Shape; the stroke branches repeat this check.
                        if (page.getTheme().getPaintStyle() == 1 && this.type != ID_Schema4.ID4_Shape) {
                            aggregatePath.addOffsetOutline(aggregatePath, 1.2F, 6.0F);
                        }
                        boolean handDrawn = !format.getRoughFormat().isDisabled() && isRoughDrawable();
                        if (handDrawn) {
                            EDPath hand = getHandDrawnPath(aggregatePath, null, flags);
                            aggregatePath.clearSegments();
                            aggregatePath.append(hand);
                        }
                        // Flag bit 4 suppresses shadows; draw and onUpdate set this same bit when
                        // content is hidden.
                        if ((flags & 4) == 0 && !format.shadow.isNone()) {
                            shadowFilter = SaveToSvg.buildShadowFilter(format, defsCtnr, aggregatePath, false, null);
                        } else {
                            shadowFilter = null;
                        }
                        // A path with zero width or height, such as a straight line, produces no
                        // fill group.
                        if (boundOfPath.width() > 0.0F && boundOfPath.height() > 0.0F) {
                            SvgNode fillEffectNode = SvgNode.createNode2("g");
                            List fillEffectNodes = SaveToSvg.buildFillNodes(format, defsCtnr, boundOfPath, aggregatePath,
                                    false, false, getContext(), handDrawn, format.getRoughFormat().getStyle());
                            // In shadow mode 2 the filter is attached to the fill group itself and
                            // cleared, so it is not appended again as a separate node at the end.
                            if (format.shadow.mode == 2 && shadowFilter != null) {
                                fillEffectNode.putAttr("filter", shadowFilter.getAttr("filter"));
                                shadowFilter = null;
                            }
                            fillEffectNode.appendChildren(fillEffectNodes);
                            effectNodes.add(fillEffectNode);
                        }
                    } else {
                        int shadowMode = tmpFormat.shadow.mode;
                        shadowFilter = null;
                    }
                } else {
                    shadowFilter = null;
                }

                // When the outline rect was used, the stroke comes from the temporary format, or
                // else from the nearest ancestor topic that has a stroke.
                if (!fillRect.isEmpty()) {
                    RectF strokedBounds = computeStrokedBounds(aggregatePath, new Matrix());
                    boundOfPath.offset(-strokedBounds.left, -strokedBounds.top);

                    EDLineFormat effect = tmpFormat.line;
                    if (effect.isNoStroke()) {
                        // 向上查找有线条的父主题
                        for (EDMMShape p = getSuperMMShape(); p != null; p = p.getSuperMMShape()) {
                            effect = p.format.line;
                            if (effect != null && !effect.isNoStroke()) {
                                break;
                            }
                        }
                    }

                    if (effect != null) {
                        effectNodes.addAll(SaveToSvg.buildLineNodes(effect, defsCtnr, boundOfPath, aggregatePath, null, 0, getContext(), false));
                    }
                } else if (hasStroke) {
                    aggregatePath.clearSegments();
                    addGeometriesToPath(aggregatePath);
                    if (getLineFormat().strokeRound != 0.0F) {
                        ID_Schema4 type = this.type;
                        if (type != ID_Schema4.ID4_Boundary && type != ID_Schema4.ID4_Summary
                                && type != ID_Schema4.ID4_MMConnector) {
                            aggregatePath.roundCorners(getLineFormat().strokeRound);
                        }
                    }
                    if (page.getTheme().getPaintStyle() == 1 && this.type != ID_Schema4.ID4_Shape) {
                        aggregatePath.addOffsetOutline(aggregatePath, 1.2F, 6.0F);
                    }
                    if (!aggregatePath.isEmpty2()) {
                        if ((flags & 4) == 0 && !format.shadow.isNone()) {
                            SvgNode lineShadow = SaveToSvg.buildShadowFilter(format, defsCtnr, aggregatePath, true, null);
                            if (lineShadow != null) {
                                shapeNode.appendChild(lineShadow);
                            }
                        }
                        // Paint types ordered after PT_SolidColor need the stroke path's own
                        // bounds; for solid colour, boundOfPath keeps whatever value the fill step
                        // left.
                        if (getLineFormat().stroke.getPaintType().ordinal() > PaintType.PT_SolidColor.ordinal()) {
                            PainterPath strokePath = PainterPath.obtain();
                            aggregatePath.toPainterPath(strokePath);
                            strokePath.computeBounds(boundOfPath, false);
                            strokePath.recycle();
                        }
                        effectNodes.addAll(SaveToSvg.buildLineNodes(format.line, defsCtnr, boundOfPath, aggregatePath, null, 0, getContext(), false));
                    }
                }
                // A text-locked topic drawn with an outline rect then also draws its own
                // geometries, with the same fill and stroke sequence, on top of that rect.
                if (topShape != null && isTextLocked() && !fillRect.isEmpty()) {
                    aggregatePath.clearSegments();
                    pathMatchesGeometries(aggregatePath);
                    if (!aggregatePath.isEmpty2()) {
                        if (hasFill) {
                            PainterPath fillEffectPath = PainterPath.obtain();
                            aggregatePath.toPainterPath(fillEffectPath);
                            fillEffectPath.computeBounds(boundOfPath, false);
                            fillEffectPath.recycle();

                            if (getLineFormat().strokeRound != 0.0F) {
                                aggregatePath.roundCorners(getLineFormat().strokeRound);
                            }
                            if (page.getTheme().getPaintStyle() == 1 && this.type != ID_Schema4.ID4_Shape) {
                                aggregatePath.addOffsetOutline(aggregatePath, 1.2F, 6.0F);
                            }
                            boolean handDrawn = !format.getRoughFormat().isDisabled() && isRoughDrawable();
                            if (handDrawn) {
                                EDPath hand = getHandDrawnPath(aggregatePath, null, flags);
                                aggregatePath.clearSegments();
                                aggregatePath.append(hand);
                            }
                            if ((flags & 4) == 0 && !format.shadow.isNone()) {
                                shadowFilter = SaveToSvg.buildShadowFilter(format, defsCtnr, aggregatePath, false, null);
                            }
                            if (boundOfPath.width() > 0.0F && boundOfPath.height() > 0.0F) {
                                SvgNode fillEffectNode = SvgNode.createNode2("g");
                                List fillEffectNodes = SaveToSvg.buildFillNodes(format, defsCtnr, boundOfPath, aggregatePath,
                                        false, false, getContext(), handDrawn, format.getRoughFormat().getStyle());
                                if (format.shadow.mode == 2 && shadowFilter != null) {
                                    fillEffectNode.putAttr("filter", shadowFilter.getAttr("filter"));
                                    shadowFilter = null;
                                }
                                fillEffectNode.appendChildren(fillEffectNodes);
                                effectNodes.add(fillEffectNode);
                            }
                        } else if (tmpFormat.shadow.mode == 2) {
                            shadowFilter = null;
                        }
                    }
                    if (hasStroke) {
                        aggregatePath.clearSegments();
                        addGeometriesToPath(aggregatePath);
                        if (getLineFormat().strokeRound != 0.0F) {
                            ID_Schema4 type = this.type;
                            if (type != ID_Schema4.ID4_Boundary && type != ID_Schema4.ID4_Summary
                                    && type != ID_Schema4.ID4_MMConnector) {
                                aggregatePath.roundCorners(getLineFormat().strokeRound);
                            }
                        }
                        if (page.getTheme().getPaintStyle() == 1 && this.type != ID_Schema4.ID4_Shape) {
                            aggregatePath.addOffsetOutline(aggregatePath, 1.2F, 6.0F);
                        }
                        if (!aggregatePath.isEmpty2()) {
                            if ((flags & 4) == 0 && !format.shadow.isNone()) {
                                SvgNode lineShadow = SaveToSvg.buildShadowFilter(format, defsCtnr, aggregatePath, true, null);
                                if (lineShadow != null) {
                                    shapeNode.appendChild(lineShadow);
                                }
                            }
                            if (getLineFormat().stroke.getPaintType().ordinal() > PaintType.PT_SolidColor.ordinal()) {
                                PainterPath strokePath = PainterPath.obtain();
                                aggregatePath.toPainterPath(strokePath);
                                strokePath.computeBounds(boundOfPath, false);
                                strokePath.recycle();
                            }
                            effectNodes.addAll(SaveToSvg.buildLineNodes(format.line, defsCtnr, boundOfPath, aggregatePath, null, 0, getContext(), false));
                        }
                    }
                }
            }
            aggregatePath.recycle();
            // The shadow is appended before the effect nodes, so it paints beneath them in SVG
            // document order.
            if (shadowFilter != null) {
                shapeNode.appendChild(shadowFilter);
            }
            shapeNode.appendChildren(effectNodes);

            Matrix matrix = new Matrix();
            getOutlineCopy(matrix);
            RectF rect = new RectF();
            // With flag 0x800 and document option 0x20000, the offset comes from the visible
            // selected shapes and their link rects. With no doc aider or no selection, the method
            // returns, leaving the group already appended without id or transform.
            if ((flags & 0x800) > 0 && EDDocument.getInstance().hasOption(0x20000)) {
                // 按所选项中可见形状的范围计算偏移
                DocAider aider = page.getView().getDocAider();
                if (aider == null) {
                    return;
                }

                EDItem selItem = aider.getSelectedItem();
                if (selItem == null) {
                    return;
                }
                Vector vcSelShapes = new Vector();

                selItem.collectShapes(vcSelShapes, true, false);

                for (int idx = 0; idx < vcSelShapes.size(); idx++) {
                    if (!((EDShape) vcSelShapes.get(idx)).isHiddenFlag(false)) {
                        RectF cb = new RectF(((EDShape) vcSelShapes.get(idx)).getBoundsRect(flags));
                        if (((EDShape) vcSelShapes.get(idx)).asMMShape() != null && page.getLinkHelper() != null) {
                            RectF linkRC = page.getLinkHelper().getLinkRect(((EDShape) vcSelShapes.get(idx)).asMMShape());
                            cb.union(linkRC);
                        }
                        // rect starts empty, so the first non-empty bound replaces it instead of
                        // being joined with the origin.
                        if (!cb.isEmpty()) {
                            rect.union(cb);
                        }
                    }
                }
            } else {
                // Otherwise the offset covers the page's whole content bounds, using flag set
                // 0x4f.
                rect.set(page.getContentBounds(0x4f));
            }


            NumberFormat ui = StringUtils.createNumberFormat("0.##");
            NumberFormat ui1 = StringUtils.createNumberFormat("0.#");

            Matrix matrix1 = new Matrix();
            // Shifts the shape so the chosen bounds' top-left lands at (Page_Margin, Page_Margin).
            // For example, rect.left 120 with a margin of 20 gives an x shift of -100.
            matrix1.postTranslate(-rect.left + SaveToSvg.Page_Margin, -rect.top + SaveToSvg.Page_Margin);

            matrix.postConcat(matrix1);
            float[] mat = new float[9];
            matrix.getValues(mat);
            // The values go in SVG matrix(a,b,c,d,e,f) order: scaleX, skewY, skewX, scaleY,
            // transX, transY. Scale and skew keep up to two decimals and translations one, so 1.25
            // stays "1.25", 12.34 becomes "12.3" and 2.0 becomes "2".
            String s = ui.format(mat[Matrix.MSCALE_X]),
                    s1 = ui.format(mat[Matrix.MSKEW_Y]),
                    s2 = ui.format(mat[Matrix.MSKEW_X]),
                    s3 = ui.format(mat[Matrix.MSCALE_Y]),
                    s4 = ui1.format(mat[Matrix.MTRANS_X]),
                    s5 = ui1.format(mat[Matrix.MTRANS_Y]);

            String v = "matrix(%s,%s,%s,%s,%s,%s)";
            v = StringUtils.format(v, s, s1, s2, s3, s4, s5);

            shapeNode.putIdAttr("id", String.valueOf(getObjectId()));
            shapeNode.putIdAttr("transform", v);
            if (isHiddenFlag(false)) {
                shapeNode.putIdAttr("style", "display:none");
            }
            shapeNode.putIdAttr("ed:width", String.valueOf(getWidth2()));
            shapeNode.putIdAttr("ed:height", String.valueOf(getRawHeight()));
            EDObject topObject = findTopShape(true);
            LayoutMode parentLayoutMode = LayoutMode.OLyt_Auto;
            if (topObject != null && topObject.asMMShape() != null) {
                topObject.asMMShape().getLayout2();
            }

            // When content is hidden, children, text, extras and node state are all skipped; the
            // group keeps only its own fill, stroke and transform.
            if (mIsHideContent) {
                return;
            }

            Vector vcChildren = getChildren();
            for (int i = 0; i < vcChildren.size(); i++) {
                EDObject obj = (EDObject) vcChildren.get(i);
                obj.buildSvg(shapeNode, defsCtnr, flags);
            }

            if (!text.isEmpty() && !mIsHideContent) {
                int sectorDepth = 0;
                if (this.layout == LayoutMode.OLyt_Sector) {
                    // Flag 0x4000 decides whether groups count toward the sector depth.
                    boolean containsGroup = (flags & 0x4000) != 0;
                    sectorDepth = countDepth(containsGroup);
                }

                // Per-sector text layout applies only at depths 1 to Sector_HorLevel-1. Depth 0 or
                // deeper levels fall back to appending plain or sector text.
                if (sectorDepth > 0 && sectorDepth < EDConst.Sector_HorLevel) {
                    layoutSectorText(shapeNode, flags);
                } else {
                    EDMMShape tTopic = asMMShape();
                    if (tTopic != null && tTopic.layout == LayoutMode.OLyt_Sector) {
                        text.appendSectorSvg(shapeNode, true);
                    } else {
                        text.appendSvg(shapeNode, true);
                    }
                }
            }

            // Radial layouts get no extras.
            if (!EDConst.isRadialLayout(this.layout)) {
                SaveToSvg.buildExtras(this, shapeNode, defsCtnr, flags);
            }

            getWidth2();
            int margin = SaveToSvg.Page_Margin;
            updateNodeState(shapeNode, mIsHideContent, true);
        }
    }

    @Override
    public void onUpdate(int flags) {
        // An invisible shape queues its id with its parent's id for removal and stops.
        if (!isVisibleWithFlags(flags)) {
            this.page.removeIds.append(getObjectId(), parent.getObjectId());
            return;
        }

        boolean isHideContent = mIsHideContent;
        if (isHideContent)// 隐藏内容
            flags |= 4;
        ShowWithSvg.updateStyle(this, svgNode, !tempTrans && !isHideContent);
        // Text-only shapes without an outline render only their base content, with flag 0x8000
        // added.
        if (isTextOnly() && getOutline() == null) {
            renderBase(flags | 0x8000);
        } else {
            super.onUpdate(flags);
        }
        if (isTempTransparent()) {
            return;
        }

        // Node state is not refreshed while the shape is temporarily transparent.
        updateNodeState(svgNode, mIsHideContent, false);
    }

    public void applyStyleFrom(EDMMShape style, boolean selDocCachedBranch) {
        applyStyle(style, selDocCachedBranch, false);
    }

    /**
     * Does nothing without a page. Without style following, the given style's format (or a default
     * one when style is null) is applied under mask 0x7000. With style following, the branch
     * format comes from the parent topic, or from this topic when it has no parent.
     */
    public void applyStyle(EDMMShape style, boolean isFromDoc, boolean isSingleAngle) {
        if (null == page) {
            return;
        }

        if (!StyleFollowUtil.isStyleFollow) {
            EDShapeFormat shapeFormat = new EDShapeFormat(getContext());
            if (style != null) {
                style.copyShapeFormat(shapeFormat);
            }

            applyShapeFormat(shapeFormat, 0x7000, style, isFromDoc, isSingleAngle);
        } else {
            EDBranchFormat _GobalBranchFormat = new EDBranchFormat();

            EDMMShape supTopic = getSuperMMShape();
            if (supTopic != null) {
                supTopic.copyBranchFormat(_GobalBranchFormat);
            } else {
                copyBranchFormat(_GobalBranchFormat);
            }
            applyBranchFormat(_GobalBranchFormat, 0x7000, false, isSingleAngle);
        }

    }

    public float getHeightWithSub() {
        return heightWithSub;
    }

    /**
     * Looks only at direct children, over a copy of the list. resPaths gains full paths while the
     * map lists hold file names under "marks", "clips" and "images". Marks are listed as
     * group_name, images only when renderable, and clip art only with a non-empty path.
     */
    public Map collectResources(List resPaths) {
        List markList = new ArrayList<>();
        List clipArtList = new ArrayList<>();
        List imageList = new ArrayList<>();
        Map listMap = new HashMap<>();
        listMap.put("marks", markList);
        listMap.put("clips", clipArtList);
        listMap.put("images", imageList);

        ArrayList<EDObject> vcChildren = new ArrayList<>(this.children);
        for (EDObject child : vcChildren) {
            if (child.asMark() != null) {
                EDMark mark = child.asMark();
                markList.add(mark.mGroupName + "_" + mark.mMarkName);
            } else if (child.asImage() != null) {
                EDImage image = child.asImage();
                if (EDObject.isRenderableImage(image)) {
                    resPaths.add(image.resPath);
                    imageList.add(StringUtils.getFileName(image.resPath));
                }
            } else if (child.asGroup() != null) {
                ID_Schema4 type = child.getType();
                if (type == ID_Schema4.ID4_ClipArt) {
                    String path = child.asGroup().resPath;
                    if (!StringUtils.isEmpty(path)) {
                        resPaths.add(path);
                        clipArtList.add(StringUtils.getFileName(path));
                    }
                }
            }
        }

        return listMap;
    }

    public PointF getIdealPos() {
        return idealPos;
    }

    public void applyDefaultStyle() {
        this.getBranchFormat().clearStyleFlags(1);
        ShapeStyle theme = new ShapeStyle();
        this.getHostPage().getTheme().fillShapeStyle(getHostPage().getView().getThemeIndex(),
                theme, this.getType(), layout, getLevelDepth());

        // Connector styles are kept in two ranges: bracket layouts use 12 or above, and all others
        // use 11 or below. For example, theme style 5 under a bracket layout becomes 12.
        if (EDConst.isBracketLayout(layout)) {
            if (theme.getCnntStyle() < 12) {
                theme.setCnntStyle(12);
            }
        } else {
            if (theme.getCnntStyle() > 11) {
                theme.setCnntStyle(11);
            }
        }
        branchFormat.setConnStyleFlagged(theme.getCnntStyle(), true);
        branchFormat.setThicknessFlagged(theme.getThickness(), false);
    }

    public boolean isShowMatrixRowMark() {
        return m_bShowMatrixRowMark;
    }

    public boolean isMatrixHead() {
        return m_bMatrixHead;
    }

    public boolean hasMatrixParts() {
        return m_bMatrixTitle || m_bMatrixHead || m_bMatrixContent;
    }

    @Override
    public boolean containsLocalPoint(PointF localPt) {
        if (page != null && !isHiddenFlag(false)) {
            RectF fillOutline = new RectF();
            if (fillOutlineRect(fillOutline) && fillOutline.contains(localPt.x, localPt.y)) {
                return true;
            }

            RectF outline = getOutlineRect(true);

            if (!EDConst.isRadialLayout(layout)) {
                if (outline.contains(localPt.x, localPt.y)) {
                    return true;
                }
            } else {
                PointF tmp = new PointF(localPt.x, localPt.y);

                mapPointToLocal(tmp);
                EDPath tmpPath = new EDPath();

                for (int i = 0; i < this.geometries.size(); i++) {
                    tmpPath.clearSegments();
                    this.geometries.get(i).addToPath(tmpPath);
                    if (EDLayoutMindmap.containsPoint(tmpPath, tmp)) {
                        return true;
                    }
                }
            }

            Vector vcChildren = getChildren();
            for (int i = 0; i < vcChildren.size(); i++) {
                EDObject obj = (EDObject) vcChildren.get(i);
                if (obj.getHitTarget().containsLocalPoint(localPt)) {
                    return true;
                }
            }
        }

        return false;
    }

    public float getSectorAngle() {
        return mSectorAngle;
    }

    /**
     * Copies the audio file into the document's resource folder only if no file of that name is
     * there yet. mAudioNoteResId is then replaced by the new document resource index. A missing
     * source file leaves the id unchanged and exports nothing.
     */
    public final void exportAudioNote(KWObject object) {
        if (mAudioNoteResId != 0) {
            EDPage page = this.page;
            if (page != null && page.getDocument() != null) {
                EDDocument document = this.page.getDocument();
                if (document.getResourceStore().getAudioPaths().indexOfKey(mAudioNoteResId) >= 0) {
                    String audioPath = (String) document.getResourceStore().getAudioPaths().get(mAudioNoteResId);
                    File file = new File(audioPath);
                    if (!file.exists()) {
                        return;
                    }
                    String targetPath = document.getResDir() + file.getName();
                    if (!new File(targetPath).exists()) {
                        FileOpeManager.copyFile(audioPath, targetPath);
                    }
                    // After this line the field refers to the document resource, not the audio
                    // path key looked up above.
                    mAudioNoteResId = document.addResource(file.getName());
                    KWAudioNote note = new KWAudioNote();
                    note.setResIdx(mAudioNoteResId);
                    object.setAudioNote(note);
                }
            }
        }
    }

    public EDSlideShow getSlideShow(int i) {
        EDPage page = this.page;
        // Negative indices, or no page, give null.
        if (page != null && i >= 0) {
            return page.getSlideManager().getSlideShow(i);
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas, int flags) {
        if (!isVisibleWithFlags(flags)) {
            return;
        }
        boolean isHideContent = mIsHideContent;
        if (isHideContent)// 隐藏内容
            flags |= 4;

        // No background is drawn for temporarily transparent shapes, hidden content, radial
        // layouts or matrix heads and contents.
        if (!tempTrans && !isHideContent) {
            boolean nextTarget = EDConst.isRadialLayout(layout);
            if (!nextTarget && !isMatrixHead() && !isMatrixContent()) {
                drawBackground(canvas);
            }
        }
        if (isTextOnly() && getOutline() == null) {
            drawBase(canvas, flags | 0x8000);
        } else {
            super.draw(canvas, flags);
        }
        // Sector layouts skip the overlay layers.
        if (asMMShape().layout != LayoutMode.OLyt_Sector) {
            drawOverlayLayers(canvas, flags);
        }

        if (isTempTransparent()) {
            return;
        }

        // 矩阵图标题特殊处理
        if (isMatrixTitle()) {
            LogUtils.debug("MATRIXGRAPH", "EDMMShape.draw: 检测到矩阵图标题, shapeID=" + this.getObjectId());

            // 通过布局管理器获取MatrixGraphLayout来设置位置
            EDLayout matrixGraphLayout = EDLayoutManager.forPage(page).getLayout(this);
            if (matrixGraphLayout instanceof MatrixGraphLayout) {
                MatrixGraphLayout mgLayout = (MatrixGraphLayout) matrixGraphLayout;
                mgLayout.applyPosition();
            }

            // 获取矩阵图的item
            List items = new ArrayList<>();
            EDLayoutManager.forPage(page).collectItems(this, items);
            LogUtils.debug("MATRIXGRAPH", "EDMMShape.draw: 获取到 " + items.size() + " 个 EDItem");

            if (!items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    EDItem item = (EDItem) items.get(i);
                    if (item != null) {
                        LogUtils.debug("MATRIXGRAPH", "EDMMShape.draw: 绘制第 " + (i + 1) + " 个 EDItem, ID=" + item.getObjectId());
                        item.draw(canvas, flags);
                    }
                }
            }
        }
        canvas.save();

        Matrix matrix = new Matrix();
        getOutlineCopy(matrix);
        // The page matrix is applied after the shape's own matrix, and only when it is not the
        // identity.
        if (!page.dzsMat.isIdentity()) {
            matrix.postConcat(page.dzsMat);
        }
        canvas.concat(matrix);

        // Hidden content skips both the icons and the frame.
        if (this.mIsHideContent) {
            canvas.restore();
            return;
        }
        drawIcons(canvas);
        canvas.restore();
        // The frame is drawn after restore, so it uses the untransformed canvas.
        drawFrame(canvas);
    }

    public void addSectorArc(Path itemPath) {
        // The arc lies on the circle midway between the two radii, centred at the origin. For
        // example, radii 40 and 100 with a start angle of 30 give r = 70, starting at 150 degrees
        // and sweeping mSectorAngle.
        float rt = 180f - mStartAngle;
        float r = (mMaxRadius - mMinRadius) * 0.5f + mMinRadius;
        RectF rc = new RectF(-r, -r, r, r);

        itemPath.arcTo(rc, rt, mSectorAngle, true);
    }

    public int getSlideId(int i) {
        // Out-of-range indices return 0 rather than throwing.
        if (i < 0 || i >= slideIDs.size()) {
            return 0;
        }
        return slideIDs.get(i);
    }

    /**
     * Returns the live vector, so changes made by callers change this shape's slide list.
     */
    public List getSlideIDs() {
        return slideIDs;
    }
}
