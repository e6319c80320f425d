package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.geometry.EDMath;
import com.melnoro.edbean.edobject.geometry.EDPathSeg;
import com.melnoro.edbean.edobject.geometry.EDPathSegList;
import com.melnoro.edbean.edobject.mixlayout.EDLayout;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;
import com.melnoro.edbean.edobject.theme.EDThemeGeometry;
import com.melnoro.edbean.edobject.theme.ShapeStyle;
import com.melnoro.util.StringUtils;
import java.util.List;
import java.util.Vector;

public class EDMMShape extends EDShape {

    protected LayoutMode layout;
    /**
     * The chained assignment starts both the active and the set layout at OLyt_Auto.
     */
    protected LayoutMode layoutSet = layout = LayoutMode.OLyt_Auto;
    EDNote mNote;
    EDTaskInfo taskInfo;
    public boolean mIsHideContent;
    PointF idealPos;
    private float heightWithSub;
    private final Vector<Integer> calloutIDs;
    private float leftMargin;

    /**
     * Callouts are always added and, when outer is true, searched recursively. Regular sub shapes
     * are not added in this loop; they are only descended into when outer is true. IDs that do not
     * resolve are skipped. A shape with no page adds nothing.
     */
    public void collectSubShapes2(Vector vector, boolean outer) {
        if (page == null) {
            return;
        }

        for (int i = 0; i < calloutIDs.size(); i++) {
            EDMMShape subShape = page.findShape(calloutIDs.get(i));
            if (subShape == null) {
                continue;
            }

            vector.add(subShape);
            if (outer) {
                subShape.collectSubShapes2(vector, true);
            }
        }

        for (int i = 0; i < subShapeIDs.size(); i++) {
            int toSubID = subShapeIDs.get(i);
            EDMMShape subShape = page.findSubShape(toSubID);
            if (subShape == null) {
                continue;
            }

            if (outer) {
                subShape.collectSubShapes2(vector, true);
            }
        }
    }

    public PointF computeCalloutPoint(RectF rect) {
        // badge size grows with the number of digits of the sub shape count
        int size = String.valueOf(getSubShapeCount()).length();
        float width = 16;
        float halfHeight = 8;
        float height = 16;
        float halfWidth = 8;
        // Counts of one or two digits keep the 16 × 16 badge. Each extra digit adds 4 to the
        // width; the height also grows by 4 until halfHeight passes 16. A count of 999 gives 20 ×
        // 20, and 12345 gives 28 × 28.
        while (size > 2) {
            width += 4;
            halfWidth = width / 2;
            if (halfHeight <= 16) {
                height += 4;
                halfHeight = height / 2;
            }
            size--;
        }

        boolean isCompact = false;
        // In compact branches the anchor moves to the bottom edge (rect.bottom or the raw height)
        // instead of the vertical centre.
        if (asMMShape() != null && asMMShape().usesCompactBranch()) {
            isCompact = true;
        }
        PointF point = new PointF();
        LayoutMode layout2 = getLayout2();

        float bracketOffset = halfHeight;
        // When a compact bracket has exactly one branch, the badge drops by half the raw height as
        // well as halfHeight, so it lines up with that single branch.
        if (usesCompactBranch() && EDConst.isBracketLayout(layout2)) {
            Vector branchList = new Vector();
            collectSubShapes3(branchList, false);
            if (branchList.size() == 1) {
                bracketOffset = (getRawHeight() * 0.5f) + halfHeight; //Y direction offset
            }
        }

        if (layout2 == LayoutMode.OLyt_LeftMap || layout2 == LayoutMode.OLyt_TimeLeft) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set((getWidth2() - outlineRect.width()), (isCompact ? getRawHeight() : getRawHeight() * 0.5f));
                mapPointToParent(point);
            } else {
                point.set(rect.left, (isCompact ? rect.bottom : rect.centerY()));
            }
            // Subtracting the full badge width plus 4 puts the badge's right edge 4 units left of
            // the anchor. Subtracting halfHeight centres the badge on the anchor's y.
            point.x -= halfWidth + halfWidth + 4;
            point.y -= halfHeight;

        } else if (layout2 == LayoutMode.OLyt_BracketLeft) {
            float wd = page.getBracketHelper().getBracketWidth(this);
            RectF outline = getOutlineRect(true);
            point = new PointF(getWidth2() - outline.width(), getRawHeight() * 0.5f);
            mapPointToParent(point);
            point.x -= wd;
            point.y -= bracketOffset;
            point.x -= width; //Connection line offset

        } else if (layout2 == LayoutMode.OLyt_BracketRight) {
            float wd = page.getBracketHelper().getBracketWidth(this);
            RectF outline = getOutlineRect(true);
            point = new PointF(outline.width(), getRawHeight() * 0.5f);
            mapPointToParent(point);
            point.x += wd;
            point.y -= bracketOffset;

        } else if (layout2 == LayoutMode.OLyt_RightMap || layout2 == LayoutMode.OLyt_Map || layout2 == LayoutMode.OLyt_MapACW || layout2 == LayoutMode.OLyt_TreeTable || layout2 == LayoutMode.OLyt_TreeTableLeft) {
            if (rect == null) {
                point.set(getOutlineRect(true).width(), (isCompact ? getRawHeight() : getRawHeight() * 0.5f));
                mapPointToParent(point);
            } else {
                point.set(rect.right, (isCompact ? rect.bottom : rect.centerY()));
            }
            point.x += 4;
            point.y -= halfHeight;

        } else if (layout2 == LayoutMode.OLyt_MapDown || layout2 == LayoutMode.OLyt_TimeRight || layout2 == LayoutMode.OLyt_TimeRightTurn) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(outlineRect.width(), (outlineRect.height() * 0.5f));
                mapPointToParent(point);
            } else {
                point.set(rect.right, rect.centerY());
            }
            point.x += 4;
            point.y -= halfHeight;

        } else if (layout2 == LayoutMode.OLyt_Top || layout2 == LayoutMode.OLyt_TreeUp || layout2 == LayoutMode.OLyt_TimeTop) {
            point = new PointF(getWidth2() * 0.5f, 0);
            mapPointToParent(point);

            point.x -= halfWidth;
            point.y -= height + 4;
        } else if (layout2 == LayoutMode.OLyt_LeftTreeUp) {
            point.set(getWidth2() * 0.5f, 0);//Y direction offset start point
            mapPointToParent(point);
            point.x -= halfHeight;
            point.y -= halfHeight + 4;

        } else if (layout2 == LayoutMode.OLyt_RightTreeUp) {
            point.set(getWidth2() * 0.5f, 0);
            mapPointToParent(point);
            point.x -= halfHeight;
            point.y -= halfHeight + 4;

        } else if (layout2 == LayoutMode.OLyt_Bottom || layout2 == LayoutMode.OLyt_TopBottom || layout2 == LayoutMode.OLyt_TimeBottom || layout2 == LayoutMode.OLyt_Tree || layout2 == LayoutMode.OLyt_TreeTableTop) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(getWidth2() * 0.5f, outlineRect.height());
                mapPointToParent(point);
            } else {
                point.set(rect.centerX(), rect.bottom);
            }
            point.x -= halfWidth;
            point.y += 4;

        } else if (layout2 == LayoutMode.OLyt_LeftTree) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(getWidth2() * 0.5f, outlineRect.height());
                mapPointToParent(point);
            } else {
                point.set(rect.centerX(), rect.bottom);
            }
            point.x -= halfHeight;
            point.y -= 4;

        } else if (layout2 == LayoutMode.OLyt_RightTree) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(getWidth2() * 0.5f, outlineRect.height());
                mapPointToParent(point);
            } else {
                point.set(rect.centerX(), rect.bottom);
            }
            point.x -= halfHeight;
            point.y -= 4;

        } else if (layout2 == LayoutMode.OLyt_TimeTreeUp) {
            //判断当前组件是否是主题, 从而决定X方向的偏移值
            float xOffset;
            if (getType() == ID_Schema4.ID4_MainTopic) {
                xOffset = EDConst.TimeTree_Offset;
            } else {
                xOffset = EDConst.TimeTree_SubOffset;
            }
            int subBranch = getBranchFormat().getSubBranchStyle();
            // For sub-branch styles 28, 29 and 30 the offset is clamped to half the width, so the
            // anchor never lies past the horizontal centre.
            if (subBranch == 28 || subBranch == 29 || subBranch == 30) {
                xOffset = Math.min(xOffset, getWidth2() * 0.5f);
            }
            point.set(xOffset, 0);//Y direction offset start point
            mapPointToParent(point);
            point.x -= halfWidth;
            if (subBranch == 5) {
                point.y -= height - 4;
            } else {
                point.y -= height + 4;
            }

        } else if (layout2 == LayoutMode.OLyt_TimeTreeDown) {
            if (asCallout() != null) {
                if (rect == null) {
                    RectF outlineRect = asCallout().getOutlineRect(true);
                    point.set(outlineRect.width() * 0.5f, outlineRect.height());
                    mapPointToParent(point);
                } else {
                    point.set(rect.centerX(), rect.bottom);
                }
            } else {
                //判断当前组件是否是主题, 从而决定X方向的偏移值
                float xOffset;
                if (getType() == ID_Schema4.ID4_MainTopic) {
                    xOffset = EDConst.TimeTree_Offset;
                } else {
                    xOffset = EDConst.TimeTree_SubOffset;
                }
                int subBranch = getBranchFormat().getSubBranchStyle();
                if (subBranch == 28 || subBranch == 29 || subBranch == 30) {
                    xOffset = Math.min(xOffset, getWidth2() * 0.5f);
                }
                point.set(xOffset, getOutline().height());//Y direction offset start point
                mapPointToParent(point);
            }

            point.x -= width + 4;
            point.y -= 4;

        } else if (layout2 == LayoutMode.OLyt_Bubble) {
            point.set(getWidth2(), getRawHeight() * 0.5f);
            EDOpeObject superMMShape = getSuperMMShape();
            if (superMMShape == null || isDriller()) {
                if (isDriller()) {
                    point.set(getWidth2() * 0.5f - width * 1.5f, 0);
                }
                mapPointToParent(point);
                point.x += 4.0f * 0.5;
                point.y -= halfHeight;
            } else {
                PointF ptSpreat = new PointF(getCenterPointRef().getX() - superMMShape.getCenterPointRef().getX()
                        , getCenterPointRef().getY() - superMMShape.getCenterPointRef().getY());
                float rCurrent = getWidth2() * 0.5f + halfWidth;
                float d = (float) Math.sqrt(ptSpreat.x * ptSpreat.x + ptSpreat.y * ptSpreat.y);
                float scale = 1;
                if (d != 0) {
                    // With d = 100 and rCurrent = 30, scale is 1.3 and the offset below is 0.3 ×
                    // the spread, a vector 30 long pointing away from the parent's center. When
                    // the centers coincide (d = 0) the scale stays 1 and the offset is zero.
                    scale = (rCurrent + d) / d;
                }
                PointF endPt = new PointF(ptSpreat.x * scale, ptSpreat.y * scale);
                // The badge anchor is this offset (endPt minus spread), not endPt itself, so it
                // stays near this shape rather than jumping by the full parent distance.
                point.set(endPt.x - ptSpreat.x, endPt.y - ptSpreat.y);


                mapPointToParent(point);
                point.x += getWidth2() * 0.5 - halfWidth;
                point.y += getWidth2() * 0.5 - halfHeight;

            }

        } else if (layout2 == LayoutMode.OLyt_Sector) {
            if (isToggler() || this == page.getTopicTree().getCentralTopic()) {
                if (getDepth() == 0) {
                    if (isDriller()
                            || ((isFloating() || getLevel() != 0) && getSubShapeCount() > 0)) {
                        point = new PointF(getWidth2() * 0.5f - halfWidth * 2, 0.3f * halfHeight);
                    } else {
                        point = new PointF(getWidth2() * 0.5f, 0);
                    }
                } else {

                    // This keeps the anchor 8 units inside the outer radius. With radii 40 and 120
                    // the factor is 1 - 8/80 = 0.9. It assumes the max radius exceeds the min
                    // radius.
                    float radiusFactor = 1.0f - 8.0f / (getMaxRadius() - getMinRadius());
                    point = getSectorPointAt(0.5f, radiusFactor);
                    point.x += getWidth2() * 0.5;
                    point.y += getRawHeight() * 0.5;
                }
                mapPointToParent(point);
                point.x -= halfWidth;
                point.y -= halfHeight;
            }

        } else if (layout2 == LayoutMode.OLyt_Circle) {
            if (isToggler() || this == page.getTopicTree().getCentralTopic()) {
                if (isDriller()
                        || ((isFloating() || getLevel() != 0) && getSubShapeCount() > 0)) {
                    point = new PointF(getWidth2() * 0.5f - halfWidth * 2, 0.3f * halfHeight);
                } else {
                    point = new PointF(getWidth2() * 0.5f, 0);
                }
                mapPointToParent(point);
                point.x -= halfWidth;
                point.y -= halfHeight;
            }

        } else if (EDConst.isLeftFishLayout(layout2)) {
            float hhh = 0;
            // Angles within 0.001 of zero count as unrotated, so tiny float drift does not flip
            // the badge placement.
            if (Math.abs(getRotationAngle()) > 0.001) { //有旋转
                if (isMirrored(true)) {//镜像
                    point.set((float) Math.min(hhh, getWidth2() - getExtraWidth() + 2), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= halfWidth + 2;
                    point.y -= height + 4;
                } else {
                    point.set(Math.max(getWidth2(), getExtraWidth()), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= halfWidth + 2;
                    point.y += 4;
                }
            } else {
                // hhh is 0, so min() keeps the anchor x at or left of the local origin.
                point.set((float) Math.min(hhh, getWidth2() - getExtraWidth() + 2), getRawHeight() * 0.5f);
                mapPointToParent(point);
                point.x -= halfWidth + halfWidth + 4;
                point.y -= halfHeight;
            }

        } else if (EDConst.isRightFishLayout(layout2)) {
            float hhh = 0;
            if (Math.abs(getRotationAngle()) > 0.001) { //有旋转
                if (isMirrored(true)) {//镜像
                    point.set((float) Math.min(hhh, getWidth2() - getExtraWidth() + 2), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= 6;
                    point.y += 4;
                } else {
                    point.set(Math.max(getWidth2(), getExtraWidth()), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= 6;
                    point.y -= height + 4;
                }
            } else {
                point.set(Math.max(getWidth2(), getExtraWidth()), getRawHeight() * 0.5f);
                mapPointToParent(point);
                point.x += 4;
                point.y -= halfHeight;
            }

        } else if (getType() == ID_Schema4.ID4_Callout) {
            // A callout takes its side from its host shape, or from the boundary's owner shape.
            EDObject hostObj = null;
            if (asCallout() != null) {
                hostObj = asCallout().getHostObject();
            }
            // With no host, or a host that is neither a shape nor a boundary, the badge goes on
            // the right side.
            boolean isRightSide = true;
            if (hostObj != null && hostObj.asMMShape() != null) {
                isRightSide = EDLayoutAny.isRightSide(hostObj.asMMShape());
            } else if (hostObj != null && hostObj.asBoundary() != null) {
                isRightSide = EDLayoutAny.isRightSide(hostObj.asBoundary().getOwnerShape(false));
            }
            if (rect == null) {
                RectF outline = getOutlineRect(true);
                if (isRightSide) {
                    point.set((outline.width()), outline.height() * 0.5f);
                    mapPointToParent(point);
                    point.x += 4; //缝隙
                } else {
                    point.set((getWidth2() - outline.width()), getRawHeight() * 0.5f);
                    mapPointToParent(point);
                    point.x -= halfWidth + halfWidth + 4;//缝隙
                }
            } else {
                if (isRightSide) {
                    point.set(rect.right, rect.centerY());
                    point.x += 4;//缝隙
                } else {
                    point.set(rect.left, rect.centerY());
                    point.x -= halfWidth + halfWidth + 4;//缝隙
                }
            }
            point.y -= halfHeight;

        } else if (EDLayoutAny.isRightSide(this)) {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set(outlineRect.width(), outlineRect.height() * 0.5f);
                mapPointToParent(point);
            } else {
                point.set(rect.right, rect.centerY());
            }
            point.x += 4;
            point.y -= halfHeight;

        } else {
            if (rect == null) {
                RectF outlineRect = getOutlineRect(true);
                point.set((getWidth2() - outlineRect.width()), getRawHeight() * 0.5f);
                mapPointToParent(point);
            } else {
                point.set(rect.left, rect.centerY());
            }
            point.x -= halfWidth + halfWidth + 4;
            point.y -= halfHeight;
        }
        return point;
    }

    public void setHeightWithSub(float heightWithSub) {
        this.heightWithSub = heightWithSub;
    }

    public void updateHideContent(){
        // Reset on every call, so content is shown unless one of the checks below hides it again.
        mIsHideContent = false;
        if (layout == LayoutMode.OLyt_Sector && !isSpecialSelectable()) {
            EDPathSegList rcPath = null;
            if (geometries.size() > 0) {
                rcPath = geometries.get(0);//矩形
            }

            if (rcPath != null) {
                EDPathSeg leftSeg = rcPath.getSeg(0);
                EDPathSeg rightSeg = null;
                // A five-segment path is treated as a rectangle, using segment 3. A seven-segment
                // path is treated as a rhomb, using segment 4. Any other count leaves rightSeg
                // null and nothing is hidden.
                if (rcPath.getSegCount() == 5) { //rect 矩形
                    rightSeg = rcPath.getSeg(3);
                } else if (rcPath.getSegCount() == 7) { //Rhomb 菱形
                    rightSeg = rcPath.getSeg(4);
                }
                if (leftSeg != null && rightSeg != null && text != null) {
                    float dis = EDMath.distance(leftSeg.getEndPoint().toPointF(), rightSeg.getEndPoint().toPointF());//获得距离
                    if (getDepth() < EDConst.Sector_HorLevel) {
                        // Content is hidden when the two end points are closer than 18 units.
                        if (dis < 18) {
                            mIsHideContent = true;
                            return;
                        }
                    } else {
                        if (dis < 18) {
                            mIsHideContent = true;
                            return;
                        }
                    }
                }
            }
        } else if (layout == LayoutMode.OLyt_Circle) {
            // In circle layout content is hidden whenever at least one visible sub shape exists.
            if (getVisibleSubShapeCount(true) > 0) {
                mIsHideContent = true;
            }
        }
    }

    public int getCalloutCount() {
        return calloutIDs.size();
    }

    public LayoutMode getLayoutSet() {
        return layoutSet;
    }

    public void applyBranchLevel(int level, boolean toSubShape) {
        // Bracket layouts accept only levels 12 and above; all other layouts accept only levels 11
        // and below. Any other level falls back to the default style.
        boolean b = (EDConst.isBracketLayout(layout)) ? level >= 12 : level <= 11;
        if (b) {
            getBranchFormat().setBranchStyle(level, toSubShape);
        } else {
            applyDefaultStyle();
        }
    }

    public void adjustFishLayout(float fishTailScale) {
        // Only the two fish layouts reload geometry here; all others keep their current geometry.
        if (layout == LayoutMode.OLyt_FishLeft || layout == LayoutMode.OLyt_FishRight) {
            EDThemeGeometry geo = new EDThemeGeometry();
            page.getThemeManager().getTheme().getGeometryLibrary().loadGeometry(branchFormat.getSubBranchStyle(), geo);
            applyGeometry(geo, fishTailScale);
            replaceGeometries(geo.getSegLists());
            // This must run after replaceGeometries, which reads these lists.
            geo.clearSegLists();
        }
    }

    public void setIdealPos(float x, float y) {
        idealPos.set(x, y);
    }

    public int computeMaxExtent(boolean b) {
        // The width is floored, so 120.7 gives 120. Without a parent, or outside tablet layouts,
        // this is the result.
        int maxExtent = (int) Math.floor(getWidth2());
        if (getSuperMMShape() == null || !LayoutMode.isTabletLayout(getLayout2()))
        {
            return maxExtent;
        }

        // depthCount is the number of ancestors, so a direct child of a root gives 1.
        int depthCount = 0;
        EDShape shape = getSuperMMShape();
        while (shape != null) {
            shape = shape.getSuperMMShape();
            ++depthCount;
        }

        Vector shapeList = new Vector();
        page.collectShapes(shapeList);
        Vector atDepthList = new Vector();

        for (int i = 0; i < shapeList.size(); ++i) {
            // Every shape that collectShapes returns must be an EDMMShape, or this cast throws.
            EDMMShape topic = (EDMMShape) shapeList.get(i);
            collectAtDepth(atDepthList, topic, depthCount, 0);
        }

        // When b is false this shape is excluded, so the result reflects only its peers (or its
        // own width if it has none).
        if (!b) {
            atDepthList.remove(this);
        }

        for (int i = 0; i < atDepthList.size(); ++i) {
            EDOpeObject obj = ((EDItem) atDepthList.get(i)).asMMShape();
            if (obj != null) {
                maxExtent = (int) Math.floor(Math.max(maxExtent, obj.getWidth2()));
            }
        }

        return maxExtent;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public void setIdealPos(PointF val) {
        idealPos.set(val);
    }

    public boolean clearMarks() {
        Vector children = getChildren();
        // Returns true only if at least one child is a mark; no children gives false.
        boolean b = false;
        for (int i = 0; i < children.size(); i++) {
            EDMark findMark = ((EDObject) children.get(i)).asMark();
            if (findMark == null) {
                continue;
            }
            findMark.applyToShape(this, false, false);
            b = true;
        }
        return b;
    }

    public EDTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void moveTo(PointF center) {
        // The offset is taken before translating, since the centre changes afterwards.
        final PointF dis = new PointF(center.x - getCenterPoint().getX(), center.y - getCenterPoint().getY());
        super.translate2(dis.x, dis.y);
        setIdealPos(center);
        updateRelationConnectors();
        // mNote must be non-null here; the note is moved to the new bottom-left corner.
        mNote.setShapeLeftTop(getBottomLeft());
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean canSelectChildren() {
        return true;
    }

    @Override
    public boolean canShowCallout() {
        return true;
    }

    /**
     * Returns the backing vector itself, so changes made by callers alter this shape's callout
     * list.
     */
    public List getCalloutIDs() {
        return calloutIDs;
    }

    public void layoutBranches(boolean b) {
        if (page == null) {
            return;
        }
        EDLayout layout = EDLayoutManager.getManager(getHostPage()).findLayout(this);
        if (layout != null) {
            // If a layout owns this shape, only its connectors are refreshed and recursion stops.
            // If the layout belongs to another shape, nothing is done here.
            if (layout.mShape != this) {
            } else {
                layout.updateConnectors();
                return;
            }
        } else {
            Vector relateds = new Vector();
            collectRelated(relateds, false, 0, false);
            int effectiveBranchStyle = branchFormat.getActualBranchStyle();
            int n = -1;
            for (int k = 0; k < relateds.size(); ++k) {
                // n counts only non-callout related shapes and starts at -1, so the first one gets
                // index 0 and callouts never use up an index.
                var relatedShape = ((EDMMShape) relateds.get(k));
                var conn = page.findConnector(relatedShape.getToSuperID());
                if (conn == null) {
                } else {
                    PointF subPt = new PointF();
                    PointF superPt = new PointF();
                    var cStyle = effectiveBranchStyle;
                    // Style precedence: if this shape's format has flag 1, its effective style is
                    // pushed onto the connector. Otherwise, if the connector has flag 1, the
                    // effective style still wins. Otherwise the style comes from the theme for
                    // this type, layout and depth.
                    if (!branchFormat.hasFlag(1)) {
                        if (conn.getBranchFormat().hasFlag(1)) {
                            cStyle = conn.getConnStyle();
                            if (effectiveBranchStyle != cStyle) {
                                cStyle = effectiveBranchStyle;
                            }
                        } else {
                            ShapeStyle shapeStyle = new ShapeStyle();
                            getHostPage().getStyleManager().resolveStyle(getHostPage().getThemeManager().getTheme(), shapeStyle, getType(), getEffectiveLayout(), getLevelDepth());
                            cStyle = shapeStyle.getBranchStyle();
                        }
                    } else {
                        conn.getBranchFormat().setBranchStyle(effectiveBranchStyle, false);
                        cStyle = effectiveBranchStyle;
                    }
                    conn.setConnStyle(cStyle);

                    int arrowStyle = 0;
                    float arrowWidthRatio = 0;
                    // Arrow precedence is this shape's format with flag 8, then the connector's
                    // own format aligned to the super connector, else style 0 and ratio 0.
                    if (branchFormat.hasFlag(8)) {
                        arrowStyle = branchFormat.getArrowStyle();
                        arrowWidthRatio = branchFormat.getArrowWidthRatio();
                    } else if (conn.getBranchFormat().hasFlag(8)) {
                        arrowStyle = conn.getBranchFormat().getArrowStyle();
                        arrowWidthRatio = conn.getBranchFormat().getArrowWidthRatio();
                        //Check same style
                        var superConnector = page.findConnector(getToSuperID());
                        if (superConnector != null && superConnector.getBranchFormat().getArrowStyle() != arrowStyle) {
                            arrowStyle = superConnector.getBranchFormat().getArrowStyle();
                        }
                        if (superConnector != null && !StringUtils.floatEquals(superConnector.getBranchFormat().getArrowWidthRatio(), arrowWidthRatio)) {
                            arrowWidthRatio = superConnector.getBranchFormat().getArrowWidthRatio();
                        }
                    }
                    conn.getBranchFormat().setArrowStyle(arrowStyle);
                    conn.getBranchFormat().setArrowWidthRatio(arrowWidthRatio);
                    conn.getLineFormat().getEndArrow().setStyle(arrowStyle);
                    conn.getLineFormat().getEndArrow().setWidthRatio(arrowWidthRatio);

                    // End points must be computed after style and arrow are set, and before
                    // connectBetween uses them.
                    conn.computeEndPoints(relatedShape, this, subPt, superPt);

                    if (relatedShape.asCallout() == null) {
                        ++n;
                    }

                    conn.connectBetween(subPt, superPt, cStyle, n, b);
                }

                // Recursion runs after this shape's connector is placed, so each subtree is laid
                // out top-down.
                relatedShape.layoutBranches(b);
            }
        }
    }
}
