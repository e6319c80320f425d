/*
 * Decides whether a stylus stroke drawn beside topics of a mind-map page should place them under a
 * summary, and if so asks the page to do it. onPageAttached must run first: it stores the page and
 * picks the line color and style, and without a page isSmoothable returns false. isSmoothable
 * takes the stroke's bounding box, works out the layout direction and which side of the main idea
 * the stroke lies on, then passes each ordinary topic to collectSummaryShape. That method uses
 * addShapeToGroup to group matching topics by parent id, and the groups are pruned before
 * placeShapesInBoundary is called.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDPair;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.edbean.edobject.theme.EDThemeEffect;
import com.melnoro.edbean.edobject.theme.EDThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * page, lineColor and summaryStyle are set in onPageAttached and read by initPaint and
 * isSmoothable.
 */
public class SummaryProcessor extends TrackProcessor {

    private int lineColor;
    private int summaryStyle;
    private EDPage page;

    @Override
    public void initPaint(Paint paint) {
        // The preview stroke uses the theme line color at width 8.
        paint.setColor(lineColor);
        paint.setStrokeWidth(8);
    }

    @Override
    public boolean isSmoothable(List<PointF> samplePoints) {
        // Radial layouts and pages without a main idea never get a summary.
        if (page == null || EDConst.isRadialLayout(page.getLayout3())) {
            return false;
        }
        LayoutMode layout = page.getLayout3();

        EDMMShape mainIdea = page.getMainIdea();
        if (mainIdea == null) {
            return false;
        }

        //取笔迹包围矩形
        RectF judgeRect = new RectF(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        for (int i = 0; i < samplePoints.size(); i++) {
            if (samplePoints.get(i).x < judgeRect.left) {
                judgeRect.left = samplePoints.get(i).x;
            }
            if (samplePoints.get(i).x > judgeRect.right) {
                judgeRect.right = samplePoints.get(i).x;
            }
            if (samplePoints.get(i).y < judgeRect.top) {
                judgeRect.top = samplePoints.get(i).y;
            }
            if (samplePoints.get(i).y > judgeRect.bottom) {
                judgeRect.bottom = samplePoints.get(i).y;
            }
        }

        // Vertical layouts are top-bottom, fish, the two time-right kinds, top and bottom; every
        // other layout counts as horizontal.
        boolean hLayout = layout != LayoutMode.OLyt_TopBottom && !EDConst.isFishLayout(layout) && layout != LayoutMode.OLyt_TimeRight && layout != LayoutMode.OLyt_TimeRightTurn && layout != LayoutMode.OLyt_Top && layout != LayoutMode.OLyt_Bottom;
        // In horizontal layouts the stroke is on the first side when its left edge is at or left
        // of the main idea's center x; otherwise its top edge is compared with center y. Example:
        // center x 500 and stroke left 320 give true, so only topics left of the center qualify.
        boolean topSummary = hLayout ? judgeRect.left <= mainIdea.getCenterPoint().getX() : judgeRect.top <= mainIdea.getCenterPoint().getY();

        List<EDBoundary> boundaryList = new ArrayList<>();
        SparseArray<List<EDMMShape>> shapeMap = new SparseArray<>();
        EDBoundary lastBoundary = null;
        List<Integer> delIds = new ArrayList<>();

        // Boundaries are gathered for the later match, and the last one in child order becomes the
        // target. The main idea and summary topics are skipped, and only other MM shapes are
        // tested.
        for (EDObject childNode : (Vector<EDObject>) page.getChildren()) {
            if (childNode == null || childNode.getType() == ID_Schema4.ID4_MainIdea) {
                continue;
            }

            if (childNode.asBoundary() != null) {
                boundaryList.add(childNode.asBoundary());
                lastBoundary = childNode.asBoundary();
                continue;
            }

            if (childNode.asMMShape() == null || !(childNode.getType() != ID_Schema4.ID4_SummaryTopic)) {
                continue;
            }

            collectSummaryShape(childNode.asMMShape(), mainIdea, judgeRect, shapeMap, delIds, hLayout, topSummary);
        }

        // Walks backwards so removing a key does not shift entries not yet visited. A group whose
        // parent topic was itself selected is dropped, so only the outermost selected topics are
        // moved.
        for (int i = shapeMap.size() - 1; i >= 0; i--) {
            int key = shapeMap.keyAt(i);
            if (delIds.contains(key)) {
                shapeMap.remove(key);
                continue;
            }

            List<EDMMShape> targetList = shapeMap.valueAt(i);
            // A group is also dropped when some boundary already has exactly the same top shapes:
            // an equal count, with every group shape contained.
            for (int j = 0; j < boundaryList.size(); j++) {
                Vector<EDMMShape> boundaryShapes = boundaryList.get(j).getTopShapes();
                //边界元素个数不对应就省略
                if (boundaryShapes.size() != targetList.size()) {
                    continue;
                }

                //看看是不是所有图形都是存在的
                boolean allGood = true;
                for (int k = 0; k < targetList.size(); k++) {
                    if (!boundaryShapes.contains(targetList.get(k))) {
                        allGood = false;
                        break;
                    }
                }

                if (allGood) {
                    //不移动了
                    shapeMap.remove(key);
                    break;
                }
            }
        }

        delIds.clear();
        // placeShapesInBoundary gets the remaining groups keyed by parent id, the last boundary
        // found (null when there is none), the theme line color and the fixed style; true reports
        // that the stroke was used.
        if (shapeMap.size() > 0) {
            page.placeShapesInBoundary(shapeMap, lastBoundary, lineColor, 0, summaryStyle, false);
            return true;
        }

        return false;
    }

    @Override
    public void onPageAttached(EDPage page) {
        // The page is stored even when null, which turns isSmoothable off.
        this.page = page;
        if (page != null && page.getDocument() != null) {
            EDThemeManager themeManager = page.getDocument().getThemeManager();
            EDTheme theme = page.getTheme();
            EDThemeColor select = themeManager.getColorThemes().findById(page.getTheme().getColorThemeId());
            EDThemeEffect etf = theme.getEffectTheme(themeManager);

            // The line format in slot 4 of the effect theme's other formats is used; when it is
            // missing, the effect theme of the theme with id 88 is tried.
            if (etf != null && etf.mOtherFmts[4] != null) {
                // do nothing
            } else {
                EDTheme professionTheme = themeManager.findTheme(88);
                if (professionTheme != null) {
                    etf = professionTheme.getEffectTheme(themeManager);
                }
            }
            if (etf != null && etf.mOtherFmts[4] != null) {
                Vector<EDPair<Float, EDColor>> lines = etf.mOtherFmts[4].clone().getLine().getStroke().getColors();
                // Each color pair overwrites lineColor, so the last one wins. Color indexes 1 to
                // 12 map to rows 0 to 11 of the selected color theme, taking the row's first
                // entry; any other index uses the pair's own color value. Example: index 3 reads
                // row 2.
                for (EDPair<Float, EDColor> pair : lines) {
                    int clrIdx = pair.getSecond().getClrIndex() - 1;
                    if (clrIdx >= 0 && clrIdx < 12) {
                        lineColor = select.getColorArrays()[clrIdx][0];
                    } else {
                        lineColor = pair.getSecond().getColorValue();
                    }
                }
            }
            //目前赋予固定的一组数据
            summaryStyle = 6;
        }
    }

    /**
     * In horizontal layouts, the topic's bounds with subtopics must reach at least the stroke's
     * right edge (first side) or left edge (other side). The stroke must cross the outline's top
     * or bottom band, the topic must lie on the stroke's side of the main idea, and the stroke
     * must be taller than 90% of the topic with its subtopics. Vertical layouts apply the same
     * checks on the other axis, and failing any check leaves the topic out.
     */
    public final void collectSummaryShape(EDMMShape child, EDMMShape mainIdea, RectF judgeRect, SparseArray<List<EDMMShape>> shapeMap,
                                          List<Integer> delIds, boolean hLayout, boolean topSummary) {
        RectF rc = child.getOutline();
        RectF childBounds = child.getBounds(true);

        boolean cross = false, stroke = false;
        if (hLayout) {
            //要求包围
            cross = topSummary ? ((childBounds.right >= judgeRect.right)) : ((childBounds.left <= judgeRect.left));
            if (!cross) {
                return;
            }
            //笔迹要穿过顶边或底边
            stroke = judgeRect.bottom <= rc.bottom ? ((rc.bottom - judgeRect.bottom <= rc.height() * 0.6f)) : (!(judgeRect.top >= rc.top && !(judgeRect.top - rc.top <= rc.height() * 0.6f)));
            if (!stroke) {
                return;
            }

            if (topSummary) {
                // Example: a subtree height of 120 needs a stroke taller than 108.
                if (child.getCenterPoint().getX() < mainIdea.getCenterPoint().getX() && judgeRect.height() > child.getHeightWithSub() * 0.9f) {
                    addShapeToGroup(child, shapeMap, delIds);
                }
            } else {
                if (child.getCenterPoint().getX() > mainIdea.getCenterPoint().getX() && judgeRect.height() > child.getHeightWithSub() * 0.9f) {
                    addShapeToGroup(child, shapeMap, delIds);
                }
            }
        } else {
            //要求包围
            cross = topSummary ? ((rc.top >= judgeRect.bottom)) : ((rc.bottom <= judgeRect.top));
            if (!cross) {
                return;
            }
            //笔迹要穿过左边或右边
            stroke = judgeRect.left >= rc.left ? ((judgeRect.left - rc.left <= rc.width() * 0.6f)) : (!(judgeRect.right <= rc.right && !(rc.right - judgeRect.right <= rc.width() * 0.6f)));
            if (!stroke) {
                return;
            }

            if (topSummary) {
                if (child.getCenterPoint().getY() < mainIdea.getCenterPoint().getY() && judgeRect.width() > child.getWidthWithSub() * 0.9f) {
                    addShapeToGroup(child, shapeMap, delIds);
                }
            } else {
                if (child.getCenterPoint().getY() > mainIdea.getCenterPoint().getY() && judgeRect.width() > child.getWidthWithSub() * 0.9f) {
                    addShapeToGroup(child, shapeMap, delIds);
                }
            }
        }
    }

    /**
     * The child id goes into delIds so a group keyed by this child is pruned later; the child
     * joins the list for its parent id, which is created on first use.
     */
    public final void addShapeToGroup(EDMMShape child, SparseArray<List<EDMMShape>> shapeMap, List<Integer> delIds) {
        delIds.add(child.getObjectId());
        int parentId = child.getSuperID();
        if (shapeMap.indexOfKey(parentId) >= 0) {
            shapeMap.get(parentId).add(child);
        } else {
            List<EDMMShape> list = new ArrayList<>();
            list.add(child);
            shapeMap.put(parentId, list);
        }
    }
}
