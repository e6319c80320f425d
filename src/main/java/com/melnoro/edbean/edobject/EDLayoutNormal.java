/*
 * Lays out a mind-map subtree on a page and then fixes up the objects around it. layoutFromShape
 * is the entry point. It climbs to the layout root and calls initLayoutSpacing to fill the shared
 * static gaps and clear the shared boundary lists. It builds an EDLayoutShape for the root, and
 * layoutSubtree recurses through the children, placing them by layout mode. The results are
 * written back to the shapes, after which overlap avoidance, centring, boundary refresh and
 * fishbone end spacing run. layoutPage first re-lays out shapes whose recorded callout extents
 * changed, then hands the page to EDLayoutManager. All state lives in static fields, so one layout
 * run must finish before the next starts.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.layout.TreeLayoutManager;
import com.melnoro.edbean.edobject.mixlayout.EDLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class EDLayoutNormal {
    /**
     * Set by initLayoutSpacing: false for an insertion pass, otherwise the document's setting, or
     * the app config when the page has no document. layoutSubtree reads it to decide whether
     * fishbone layouts call layoutCallouts.
     */
    public static boolean sCallout;
    public static boolean sAllDown;
    /**
     * Raised by layoutPage while it re-lays out shapes with resized callouts, and lowered again
     * once EDLayoutManager has finished the page.
     */
    public static boolean sOptimizeCallout;

    /**
     * Object ids whose children are split into two halves by position in the child list, instead
     * of keeping each child's stored layout direction. Map and Tree layouts consult it.
     */
    public static final Vector<Integer> sReBalanceIDs = new Vector<>();//需要调整布局的图形id
    /**
     * Emptied by resetLayoutState together with the other boundary lists.
     */
    public static final Vector<EDBoundary> sCheckedBounds = new Vector<>();
    /**
     * Refilled by initLayoutSpacing with every boundary of the host page, after resetLayoutState
     * has emptied it.
     */
    public static final Vector<EDBoundary> sAllBounds = new Vector<>();

    /**
     * Layout shapes tied to boundaries. findLayoutShape searches it by identity, layoutFromShape
     * shifts each entry by the centring offset, and refreshLayoutBounds applies and refreshes
     * them. resetLayoutState clears each entry's flags before emptying it.
     */
    public static final Vector<EDLayoutShape> sLayoutBounds = new Vector<>();

    // 页面间距
    public static float sPageHor, sPageVer;
    // 父子图形间距
    public static float sDistX, sDistY, sSubDistX, sSubDistY;

    // 弯曲量
    public static float CurveConvex_X = 20;

    /**
     * Callout object id mapped to the layout code the callout had before layoutSubtree switched it
     * to its parent's layout mode.
     */
    public static final SparseIntArray sCalloutlytMap = new SparseIntArray();
    /**
     * Read by restoreTopLayouts as object id mapped to a previous layout code. A shape is restored
     * only when that code is radial and its current layout is not.
     */
    public static final SparseIntArray sTopLytMap = new SparseIntArray();//用于径向布局的其他布局
    /**
     * Per-id point offsets, emptied at the end of every layoutFromShape run.
     */
    public static final SparseArray<PointF> sCalloutOfstPts = new SparseArray<>();
    //绘图支持的布局
    public static final Vector<LayoutMode> sUseLayout = new Vector<>();
    //专业版布局
    public static final Vector<LayoutMode> sProLayout = new Vector<>();

    static {
        // Supported layout modes. layoutPage and layoutFromShape return at once when the page or
        // shape layout is not in this list. Only contains() is used, so the order of the adds
        // carries no meaning.
        sUseLayout.add(LayoutMode.OLyt_Map);
        sUseLayout.add(LayoutMode.OLyt_MapACW);
        sUseLayout.add(LayoutMode.OLyt_MapDown);
        sUseLayout.add(LayoutMode.OLyt_RightMap);
        sUseLayout.add(LayoutMode.OLyt_LeftMap);
        sUseLayout.add(LayoutMode.OLyt_BracketRight);
        sUseLayout.add(LayoutMode.OLyt_BracketLeft);

        sUseLayout.add(LayoutMode.OLyt_RightTree);
        sUseLayout.add(LayoutMode.OLyt_LeftTree);
        sUseLayout.add(LayoutMode.OLyt_Tree);
        sUseLayout.add(LayoutMode.OLyt_RightTreeUp);
        sUseLayout.add(LayoutMode.OLyt_LeftTreeUp);
        sUseLayout.add(LayoutMode.OLyt_TreeUp);

        sUseLayout.add(LayoutMode.OLyt_Bottom);
        sUseLayout.add(LayoutMode.OLyt_TopBottom);
        sUseLayout.add(LayoutMode.OLyt_Top);

        sUseLayout.add(LayoutMode.OLyt_TimeRight);
        sUseLayout.add(LayoutMode.OLyt_TimeBottom);
        sUseLayout.add(LayoutMode.OLyt_TimeRightTurn);
        sUseLayout.add(LayoutMode.OLyt_TimeLeft);
        sUseLayout.add(LayoutMode.OLyt_TimeTop);
        sUseLayout.add(LayoutMode.OLyt_FishRight);
        sUseLayout.add(LayoutMode.OLyt_FishLeft);
        sUseLayout.add(LayoutMode.OLyt_TreeTableLeft);
        sUseLayout.add(LayoutMode.OLyt_TreeTableTop);

        sUseLayout.add(LayoutMode.OLyt_Circle);
        sUseLayout.add(LayoutMode.OLyt_Bubble);
        sUseLayout.add(LayoutMode.OLyt_Sector);
        sUseLayout.add(LayoutMode.OLyt_MatrixRow);
        sUseLayout.add(LayoutMode.OLyt_MatrixColumn);

        //专业版布局
        sProLayout.add(LayoutMode.OLyt_FishLeft);
        // Every mode in this second list also appears in sUseLayout, so these modes pass the
        // support checks too.
        sProLayout.add(LayoutMode.OLyt_FishRight);
        sProLayout.add(LayoutMode.OLyt_TimeRight);
        sProLayout.add(LayoutMode.OLyt_TimeRightTurn);
        sProLayout.add(LayoutMode.OLyt_TimeBottom);
        sProLayout.add(LayoutMode.OLyt_Circle);
        sProLayout.add(LayoutMode.OLyt_Bubble);
        sProLayout.add(LayoutMode.OLyt_Sector);

    }

    /**
     * Called at the end of initLayoutSpacing, before boundaries are collected, and again as the
     * last layout step of layoutFromShape, so each run starts with empty boundary lists.
     */
    public static void resetLayoutState() {
        sAllBounds.clear();
        sCheckedBounds.clear();
        // Flags are cleared before the vector is emptied, because once it is cleared the layout
        // shapes are no longer reachable from here.
        for (EDLayoutShape lyShape : sLayoutBounds) {
            lyShape.clearFlagsRecursive();
        }
        sLayoutBounds.clear();
    }

    /**
     * Moves a floating layout away from other shapes on its page. It builds the rectangle the
     * whole layout would cover at the ideal position. If any counted shape, grown by Overlap_Dist,
     * touches that rectangle, it computes one horizontal and two vertical escape moves and applies
     * the smallest. Otherwise it moves straight to the ideal position. It returns without moving
     * when no floating shape is found, when there is no host page, or when the page has no main
     * idea.
     */
    public static void avoidPageOverlap(EDLayoutShape layShape) {
        EDMMShape shape = layShape.mShape;
        if (null == shape) return;

        // 仅浮动主题才进行页面重叠检测
        if (shape.getType() == ID_Schema4.ID4_Floating) ;
        else {
            shape = shape.findAncestorMMShape(false);
            if (null != shape && shape.getType() == ID_Schema4.ID4_Floating) ;
            else return;
        }

        // 获取宿主页面
        EDPage hostPage = shape.getHostPage();
        if (null == hostPage) return;

        // 获取目标位置及布局内容区域
        PointF idealPos = shape.getIdealPos();
        // mBaseX/mBaseY are the offset of the shape inside the layout box, so the box starts that
        // far up and left of the ideal point. With ideal (300,200), base (40,25) and size 200x100,
        // aimRct becomes (260,175,460,275).
        float nDltX = idealPos.x - layShape.mBaseX;
        float nDltY = idealPos.y - layShape.mBaseY;
        RectF aimRct = new RectF(nDltX, nDltY, layShape.mWidth + nDltX, layShape.mHeight + nDltY);

        // 判断布局区域是否与其它图形重叠
        RectF tmpRct = new RectF();
        boolean avoidOverlap = false;
        // This first pass only answers whether any overlap exists. It stops at the first hit, and
        // the geometry of the move is worked out in the second pass.
        for (int i = 0; i < hostPage.getChildCount(); ++i) {
            EDMMShape oShape = hostPage.getChild(i).asMMShape();
            if (null == oShape) continue;

            // Only children that carry flag 32768 and are not hidden take part, both here and in
            // the bucket pass below.
            if (oShape.hasFlag(32768) && !oShape.isHiddenFlag(false)) ;
            else continue;

            tmpRct.set(oShape.getOutlineRect(true));
            tmpRct.inset(-EDConst.Overlap_Dist, -EDConst.Overlap_Dist);
            if (RectF.intersects(aimRct, tmpRct)) {
                avoidOverlap = true;
                break;
            }
        }

        // 若与其它对象重叠，则进行平移
        if (avoidOverlap) {
            // When the page has no main idea, the method returns without calling moveTo, so the
            // layout keeps its current position.
            EDOpeObject mainIdea = hostPage.findMainIdea(false);
            if (null == mainIdea) return;

            // 当前图形处于主导图形的右侧还是左侧
            boolean layoutRight = idealPos.x > mainIdea.getCenterPoint().getX();

            {
                // Neighbours are gathered into six unions. Those sharing the target's horizontal
                // band go into leftUpRct and rightUpRct. Those sharing its vertical band are split
                // twice: by top edge into upperRct and lowerRct, and by bottom edge into upRct and
                // downRct. RectF.union on an empty rectangle simply adopts the other rectangle, so
                // starting empty is correct.
                RectF leftUpRct = new RectF();
                RectF rightUpRct = new RectF();
                RectF upperRct = new RectF();
                RectF lowerRct = new RectF();
                RectF upRct = new RectF();
                RectF downRct = new RectF();

                for (int i = 0; i < hostPage.getChildCount(); ++i) {
                    EDMMShape oShape = hostPage.getChild(i).asMMShape();
                    if (null == oShape) continue;

                    if (oShape.hasFlag(32768) && !oShape.isHiddenFlag(false)) ;
                    else continue;

                    tmpRct.set(oShape.getOutlineRect(true));
                    tmpRct.inset(-EDConst.Overlap_Dist, -EDConst.Overlap_Dist);

                    // 水平方向上同一行的图形
                    if ((tmpRct.top < aimRct.bottom) && (tmpRct.bottom > aimRct.top)) {
                        // && binds tighter than ||, so the test reads (layoutRight && left <
                        // aim.right) || (!layoutRight && right < aim.left). On the right side,
                        // shapes reaching in from the left count as behind. On the left side, only
                        // shapes wholly to the left do.
                        if (layoutRight && (tmpRct.left < aimRct.right)
                                || (!layoutRight) && (tmpRct.right < aimRct.left)) {
                            leftUpRct.union(tmpRct);
                        } else {
                            rightUpRct.union(tmpRct);
                        }
                    }
                    // 垂直方向上同一列的图形
                    if ((tmpRct.left < aimRct.right) && (tmpRct.right > aimRct.left)) {
                        // The two splits give two independent bases for the vertical move. A shape
                        // can be both upper and down, for example when it overlaps the target
                        // band.
                        if (tmpRct.top < aimRct.bottom) upperRct.union(tmpRct);
                        else lowerRct.union(tmpRct);

                        if (tmpRct.bottom < aimRct.top) upRct.union(tmpRct);
                        else downRct.union(tmpRct);
                    }
                }

                // 计算水平方向的平移量
                float tmpMoveX;
                // Right side: first push right until clear of leftUpRct. If that runs into
                // rightUpRct, pull back by the negative tmpRet, but only if the result still
                // clears leftUpRct; otherwise jump past rightUpRct's right edge. Example: aim
                // 260..460, leftUpRct.right 300 gives +40. rightUpRct 480..600 gives tmpRet -20,
                // and 280 is not past 300, so the move becomes 600-260 = 340.
                if (layoutRight) {
                    if (!leftUpRct.isEmpty() && aimRct.left < leftUpRct.right) {
                        tmpMoveX = leftUpRct.right - aimRct.left;
                    } else {
                        tmpMoveX = 0;
                    }
                    if (!rightUpRct.isEmpty()) {
                        if (aimRct.right + tmpMoveX > rightUpRct.left) {
                            float tmpRet = rightUpRct.left - tmpMoveX - aimRct.right;
                            if (leftUpRct.isEmpty()) {
                                tmpMoveX += tmpRet;
                            } else {
                                if ((aimRct.left + tmpMoveX) + tmpRet > leftUpRct.right) {
                                    tmpMoveX += tmpRet;
                                } else {
                                    tmpMoveX = rightUpRct.right - aimRct.left;
                                }
                            }
                        }
                    }
                } else {
                    // Mirror of the right-side rule with negative moves. Push left of rightUpRct,
                    // then step right out of leftUpRct if that still clears rightUpRct, otherwise
                    // jump left of leftUpRct's left edge.
                    if (!rightUpRct.isEmpty() && aimRct.right > rightUpRct.left) {
                        tmpMoveX = rightUpRct.left - aimRct.right;
                    } else {
                        tmpMoveX = 0;
                    }
                    if (!leftUpRct.isEmpty()) {
                        if (aimRct.left + tmpMoveX < leftUpRct.right) {
                            float tmpRet = leftUpRct.right - tmpMoveX - aimRct.left;
                            if (rightUpRct.isEmpty()) {
                                tmpMoveX += tmpRet;
                            } else {
                                if ((aimRct.right + tmpMoveX) + tmpRet < rightUpRct.left) {
                                    tmpMoveX += tmpRet;
                                } else {
                                    tmpMoveX = leftUpRct.left - aimRct.right;
                                }
                            }
                        }
                    }
                }

                // 计算垂直方向的平移量（两种方式）
                float tmpMoveY;
                // First vertical candidate: move up above downRct. If that lands inside upRct,
                // move down by tmpRet when that still clears downRct; otherwise move the whole
                // layout above upRct's top.
                if (!downRct.isEmpty() && aimRct.bottom > downRct.top) {
                    tmpMoveY = downRct.top - aimRct.bottom;
                } else {
                    tmpMoveY = 0;
                }
                if (!upRct.isEmpty()) {
                    if (aimRct.top + tmpMoveY < upRct.bottom) {
                        float tmpRet = upRct.bottom - tmpMoveY - aimRct.top;
                        if (downRct.isEmpty()) {
                            tmpMoveY += tmpRet;
                        } else {
                            if ((aimRct.bottom + tmpMoveY) + tmpRet < downRct.top) {
                                tmpMoveY += tmpRet;
                            } else {
                                tmpMoveY = upRct.top - aimRct.bottom;
                            }
                        }
                    }
                }

                float tmpMoveY2;
                // Second vertical candidate, built from upperRct/lowerRct: move down below
                // upperRct, back off upward if lowerRct is hit, or drop below lowerRct's bottom
                // when backing off would collide again.
                if (!upperRct.isEmpty() && aimRct.top < upperRct.bottom) {
                    tmpMoveY2 = upperRct.bottom - aimRct.top;
                } else {
                    tmpMoveY2 = 0;
                }
                if (!lowerRct.isEmpty()) {
                    if (aimRct.bottom + tmpMoveY2 > lowerRct.top) {
                        float tmpRet = lowerRct.top - tmpMoveY2 - aimRct.bottom;
                        if (upperRct.isEmpty()) {
                            tmpMoveY2 += tmpRet;
                        } else {
                            if ((aimRct.top + tmpMoveY2) + tmpRet > upperRct.bottom) {
                                tmpMoveY2 += tmpRet;
                            } else {
                                tmpMoveY2 = lowerRct.bottom - aimRct.top;
                            }
                        }
                    }
                }

                // 取移动幅度最小的方向
                if (!(Math.abs(tmpMoveY) < Math.abs(tmpMoveY2))) tmpMoveY = tmpMoveY2;

                // The vertical candidate with the smaller magnitude wins, and a tie picks the
                // second. The horizontal move is used only when strictly smaller than that, and
                // then it replaces the vertical move, so the layout shifts along one axis only.
                // Example: X 340, Y 120 and Y2 -90 gives a move of (0,-90).
                float finalMoveX = 0;
                if (Math.abs(tmpMoveX) < Math.abs(tmpMoveY)) {
                    finalMoveX = tmpMoveX;
                    tmpMoveY = 0;
                }
                layShape.moveTo(finalMoveX + idealPos.x, tmpMoveY + idealPos.y);
            }
        } else {
            // No counted shape was hit, so the layout lands exactly on the ideal position.
            layShape.moveTo(idealPos.x, idealPos.y);
        }
    }

    /**
     * Must run before layoutSubtree, which reads every gap set here. Page gaps are copied as they
     * are. Main-idea gaps are scaled by the MainIdea rates. Sub-topic gaps pass through EDConst's
     * adjust helpers, and the vertical one is then multiplied by Sub_Rate. An insertion pass skips
     * the callout setting and forces sCallout off.
     */
    public static void initLayoutSpacing(EDPage hostPage, boolean forInsertion) {
        if (forInsertion) {
            sCallout = false;
        } else {
            sCallout = EDDocument.getConfig().isAppCalloutLayout();

            // 优先使用Document中的配置信息
            EDDocument doc = hostPage.getDocument2();
            // A document attached to the page overrides the app-wide config. Without a document,
            // the config value read just above stays.
            sCallout = (null != doc) ? doc.isCalloutLayout() : sCallout;
        }

        sPageHor = hostPage.mHSpacing;
        sPageVer = hostPage.mVSpacing;

        sDistX = EDConst.MainIdea_HRate * hostPage.mHSpacing;
        sDistY = EDConst.MainIdea_VRate * hostPage.mVSpacing;

        // 调整横向间距
        sSubDistX = EDConst.adjustHorizontalSpacing(hostPage.mHSpacing);

        // 调整垂直间距
        sSubDistY = EDConst.adjustVerticalSpacing(hostPage.mVSpacing) * EDConst.Sub_Rate;

        // The reset happens before collection, so sAllBounds holds only this page's boundaries and
        // nothing from an earlier run.
        resetLayoutState();
        hostPage.collectAllBoundaries(sAllBounds);
    }

    /*
     * 找出外框发生变化的注释所关联的图形
     */
    public static boolean collectResizedCallouts(EDPage hostPage, Vector callouts) {
        // Returns false for a null page. Otherwise, for each callout in mCalloutLayoutMap with a
        // source shape, it compares extents now against a stored string of four
        // semicolon-separated numbers. Callout width/height come first, then source width/height.
        // Any difference, or a source extent reaching negative coordinates, queues the source
        // shape through addShapeIfNotNested. Entries with an empty string or not exactly four
        // parts are skipped. Parsing uses Double.parseDouble, which throws NumberFormatException
        // on non-numeric parts.
        if (hostPage == null) return false;
        Vector ObjVec = new Vector();
        // Keys are plain shapes, so keys that are not callouts are skipped through asCallout()
        // returning null.
        for (EDMMShape mmShape : hostPage.mCalloutLayoutMap.keySet()) {
            EDCallout callout = mmShape.asCallout();
            if (callout == null) continue;
            EDMMShape fromShape = callout.getFromShapeInPage();
            // 无关联的注释不需要修正
            if (fromShape == null) continue;

            // 收集注释相关联的对象，比较注释的外框与之前记录的外框
            ObjVec.clear();
            ObjVec.add(callout);
            // The callout is added first, then its related objects, and the union of every outline
            // in ObjVec gives its current extent.
            callout.collectRelated(ObjVec, true, 3, true);
            RectF rec = new RectF();
            for (int j = 0; j < ObjVec.size(); ++j) {
                rec.union(((EDMMShape) ObjVec.get(j)).getOutlineRect(true));
            }
            String str = hostPage.mCalloutLayoutMap.get(callout);
            String[] arr;
            if (!TextUtils.isEmpty(str)) {
                // The regex matches a single semicolon. For "120;40;300;180", arr[0..1] are the
                // stored callout size and arr[2..3] the stored source size.
                arr = str.split("[;]");
                if (arr.length != 4)
                    continue;
                double width = Double.parseDouble(arr[0]);
                double height = Double.parseDouble(arr[1]);
                // Any nonzero difference counts, so an exact float mismatch such as 120 against
                // 120.5 already queues the source shape.
                if (Math.abs(width - rec.width()) > 0 || Math.abs(height - rec.height()) > 0) {
                    if (!callouts.contains(fromShape))
                        addShapeIfNotNested(callouts, fromShape);
                }
            } else {
                continue;
            }

            // The rectangle and the object list are reused for the source shape, so both must be
            // emptied before the second union.
            rec.set(0, 0, 0, 0);
            ObjVec.clear();
            ObjVec.add(fromShape);
            fromShape.collectRelated(ObjVec, true, 3, true);
            // 比较关联图形的范围与之前记录的范围
            for (int j = 0; j < ObjVec.size(); ++j) {
                // Callouts that point back at this source shape are left out, so its extent does
                // not depend on the callouts being checked.
                EDObject SubShape = ((EDMMShape) ObjVec.get(j)).resolveMMShape(false);
                EDCallout ObjCall = ((null != SubShape) ? SubShape.asCallout() : null);
                if (null != ObjCall && ObjCall.getFromID() == fromShape.getObjectId())
                    continue;
                rec.union(((EDMMShape) ObjVec.get(j)).getOutlineRect(true));
            }
            // A source extent with a negative left or top also queues the shape, even when its
            // size matches the stored numbers.
            if (rec.left < 0 || rec.top < 0 || Math.abs(Double.parseDouble(arr[2]) - rec.width()) > 0 ||
                    Math.abs(Double.parseDouble(arr[3]) - rec.height()) > 0) {
                if (!callouts.contains(fromShape))
                    addShapeIfNotNested(callouts, fromShape);
            }
        }
        // The result reflects everything in callouts, including entries the caller put there
        // before the call.
        return (callouts.size() > 0);
    }

    /*
     * 仅当 shape 不是最后收录图形的下级时才将其加入
     */
    public static void addShapeIfNotNested(Vector shapes, EDMMShape shape) {
        // Only the last element of shapes is tested. Starting from shape itself, the loop walks up
        // the super chain. If any shape on it has the last element as its parent, the new shape is
        // nested and dropped. Example: last element id 7; a grandchild whose parent has super id 7
        // is skipped. Earlier elements are never consulted, and an empty list always accepts the
        // shape.
        boolean nested = false;
        if (shapes.size() > 0) {
            EDShape superShape = shape;
            // getSuperMMShape returning null ends the walk, which means the root was reached
            // without meeting the last element.
            while (null != superShape) {
                // 当前图形已被收录
                if (superShape.getSuperID() == ((EDMMShape) shapes.lastElement()).getObjectId()) {
                    nested = true;
                    break;
                }
                superShape = superShape.getSuperMMShape();
            }
        }

        if (!nested) {
            shapes.add(shape);
        }
    }

    //查找当前的布局范围
    public static EDLayoutShape findLayoutShape(EDBoundary bound) {
        // Identity comparison, not equals; returns null when no layout shape was built for this
        // boundary.
        for (EDLayoutShape lyShape : sLayoutBounds) {
            if (lyShape.mBoundary == bound) {
                return lyShape;
            }
        }

        return null;
    }

    /**
     * Recursive core of the layout. It chooses horizontal and vertical gaps from the root shape's
     * own layout mode and collects the children. It then branches by mode: each child gets a fresh
     * EDLayoutShape and is laid out recursively before the parent measures and places the columns,
     * rows or bones. The final extent is copied onto the shape. asAnyLayout is forwarded to the
     * children of the default branch as its negation, and it switches the fishbone branch between
     * two axis arrangements.
     */
    public static void layoutSubtree(EDLayoutShape lytRoot, LayoutMode preLyt, boolean asAnyLayout) {
        // 获取父图形的当前布局直接使用
        LayoutMode curLyt = lytRoot.mShape.getLayout2();

        // These defaults are always overwritten below. The families are tested in order (vertical,
        // fish, time tree, tree, other), so a mode matched by an earlier test never reaches a
        // later one.
        float rootXGap = sSubDistX, rootYGap = sSubDistY;
        if (EDConst.isVerticalLayout(curLyt)) {
            if (lytRoot.mShape.isMainIdea()) {
                rootXGap = sPageHor;
                rootYGap = sPageVer * 2.0f;
            } else {
                EDMMShape tmpSuper = lytRoot.mShape.getSuperMMShape();
                if (null != tmpSuper && tmpSuper.getSuperID() == 0 && EDConst.isTimeLayout(tmpSuper.getLayout2())) {
                    // Children of a top-level time layout get at least 12 units of vertical gap.
                    // sPageVer 10 gives max(12, 9) = 12, while sPageVer 20 gives 18.
                    rootYGap = Math.max(12f, sPageVer * 0.9f);
                } else {
                    rootYGap = sPageVer * EDConst.Sub_Bottom_Rate;
                }
                rootXGap = sSubDistX * 0.5f;
            }
        } else if (EDConst.isFishLayout(curLyt)) {
            if (lytRoot.mShape.isMainIdea()) {
                rootXGap = sPageHor;
                rootYGap = sPageVer * 0.5f;
            } else {
                rootXGap = sPageHor * 0.5f;
                rootYGap = sSubDistY;
            }
        } else if (LayoutMode.OLyt_TimeTreeUp == curLyt || LayoutMode.OLyt_TimeTreeDown == curLyt) {
            if (lytRoot.mShape.isMainIdea()) {
                rootXGap = sPageHor * EDConst.TimeLine_Rate;
                rootYGap = sPageVer * EDConst.TimeLine_Rate;
            } else {
                // Main topics get the full TimeLine_Offset as horizontal gap; other shapes get 60%
                // of it.
                rootXGap = ((lytRoot.mShape.getType() == ID_Schema4.ID4_MainTopic)
                        ? EDConst.TimeLine_Offset : EDConst.TimeLine_Offset * 0.6f);
                rootYGap = sSubDistY;
            }
        } else if (EDConst.isTreeLayout(curLyt)) {
            if (lytRoot.mShape.isMainIdea()) {
                rootXGap = sDistX * 0.8f;
                rootYGap = sDistY;
            } else {
                rootXGap = sSubDistX * 0.7f;
                rootYGap = sSubDistY;
            }
        } else {
            if (lytRoot.mShape.isMainIdea()) {
                rootXGap = sDistX;
                rootYGap = sDistY;
            } else if (lytRoot.mShape.isFloating()) {
                rootXGap = sSubDistX * 1.2f;
                rootYGap = sSubDistY;
            } else {
                rootXGap = sSubDistX;
                rootYGap = sSubDistY;
            }
        }

        // 获取待布局的子图形
        Vector subShapes = new Vector();
        // Children to arrange, gathered in their stored order. That order drives the half split
        // and the boundary-grouping checks below.
        lytRoot.mShape.collectSubShapesRecursive(subShapes, false, true, false);

        // 主导图的浮动子图形需要按照其在主导图内部的位置调整布局顺序
        boolean ideaStruct = ((lytRoot.mShape.isMainIdea()) && (lytRoot.mShape.getHostPage().isFreeLayout()));

        // ideaStruct holds only when the root is the main idea of a free-layout page. Then
        // children are first moved to their ideal positions, dragged children can be inserted by
        // position, and the child id order is rewritten afterwards.
        if ((curLyt == LayoutMode.OLyt_Map) || (curLyt == LayoutMode.OLyt_MapACW) || curLyt == LayoutMode.OLyt_MapDown) {
            Vector rightShapes = new Vector();
            Vector leftShapes = new Vector();

            int lineShape = lytRoot.mShape.getBranchFormat().getConnStyle();
            // A main idea with connector style 10 gets CurveConvex_X extra horizontal room.
            if (lytRoot.mShape.isMainIdea() && lineShape == 10) {
                rootXGap += CurveConvex_X;
            }

            int sideType = 0;
            for (int j = 0; j < subShapes.size(); ++j) {
                EDMMShape oShape = (EDMMShape) subShapes.get(j);
                if (ideaStruct) oShape.setPosition(oShape.getIdealPos());

                // Usually a child keeps its stored direction. Under Map, direction 1 or a centre
                // right of the root (free layout) means side 1. Under MapACW, direction 0 or a
                // centre left of the root means side 1. Roots listed in sReBalanceIDs and every
                // MapDown layout take the half split instead.
                if (!sReBalanceIDs.contains(lytRoot.mShape.getObjectId()) && curLyt != LayoutMode.OLyt_MapDown) {
                    if (curLyt == LayoutMode.OLyt_Map
                            ? oShape.getLayoutDir() == 1 || ideaStruct && oShape.getCenterPoint().getX() > lytRoot.mShape.getCenterPoint().getX()
                            : oShape.getLayoutDir() == 0 || ideaStruct && oShape.getCenterPoint().getX() < lytRoot.mShape.getCenterPoint().getX()) {
                        sideType = 1;
                    } else {
                        sideType = 0;
                    }
                } else {
                    // 前一半子图形在一侧，后一半在另一侧
                    int side;
                    // The split point is round(n*0.5+0.1), and it applies only with three or more
                    // children. With 5 children, indices 0..2 get side 1 and 3..4 get side 0. With
                    // 2 children, both get side 1.
                    if (j >= Math.round(subShapes.size() * 0.5 + 0.1) && subShapes.size() >= 3) {
                        side = 0;
                    } else {
                        side = 1;
                    }
                    // 与前一个图形同组时保持相同的方位
                    if (j <= 0 || side == sideType || !oShape.sharesBoundaryWith((EDMMShape) subShapes.get(j - 1))) {
                        sideType = side;
                    }
                    // In a free-layout MapDown, a dragged child goes to whichever side of the root
                    // its centre is on, overriding the split.
                    if (curLyt == LayoutMode.OLyt_MapDown && ideaStruct && oShape.isDragged()) {
                        sideType = (oShape.getCenterPoint().getX() > lytRoot.mShape.getCenterPoint().getX()) ? 1 : 0;
                    }
                }

                // Map appends right children and prepends left ones, so the left column runs in
                // reverse child order. MapACW sends side 1 to the left (appended) and side 0 to
                // the right (prepended). MapDown appends on both sides.
                if (curLyt == LayoutMode.OLyt_Map) {
                    if (sideType != 0) {
                        rightShapes.add(oShape);
                        oShape.setLayoutDir(1);
                    } else {
                        leftShapes.add(0, oShape);
                        oShape.setLayoutDir(0);
                    }
                } else if (curLyt == LayoutMode.OLyt_MapACW) {
                    if (sideType != 0) {
                        leftShapes.add(oShape);
                        oShape.setLayoutDir(0);
                    } else {
                        rightShapes.add(0, oShape);
                        oShape.setLayoutDir(1);
                    }
                } else {
                    if (sideType != 0) {
                        rightShapes.add(oShape);
                        oShape.setLayoutDir(1);
                    } else {
                        leftShapes.add(oShape);
                        oShape.setLayoutDir(0);
                    }
                }
            }

            // Old child layout shapes are dropped so lytRoot.mSubShapes is rebuilt from scratch in
            // this call.
            lytRoot.resetChildren();
            // Temporary container on the same shape, used only to measure and place the right
            // column. Every child is also added to lytRoot.mSubShapes so later passes can reach
            // it.
            EDLayoutShape rightLyShape = new EDLayoutShape(lytRoot.mShape);
            boolean bSubIsFloating = false;
            for (EDMMShape oShape : (Vector<EDMMShape>) rightShapes) {
                LayoutMode subLyt = LayoutMode.OLyt_RightMap;
                oShape.updateLayout(subLyt);

                EDLayoutShape lytShape;
                if (ideaStruct && oShape.isDragged()) {
                    lytShape = new EDLayoutAnyShape(oShape);
                    bSubIsFloating = true;
                } else {
                    lytShape = new EDLayoutShape(oShape);
                }
                // After the first dragged child sets bSubIsFloating, every later child, dragged or
                // not, is inserted at findInsertIndex. An index past the end appends, and a
                // negative index becomes 0.
                if (ideaStruct && bSubIsFloating) {
                    // 将浮动图形插入到适当的布局位置
                    int nIdx = rightLyShape.findInsertIndex(lytShape, true);
                    if (nIdx >= rightLyShape.mSubShapes.size()) {
                        rightLyShape.mSubShapes.add(lytShape);
                    } else {
                        rightLyShape.mSubShapes.add(Math.max(nIdx, 0), lytShape);
                    }
                } else {
                    rightLyShape.mSubShapes.add(lytShape);
                }
                lytRoot.mSubShapes.add(lytShape);

                // 记录浮动子图形的当前坐标以便排版参与计算
                if (ideaStruct) {
                    // The current position is captured before recursion, so the column layout can
                    // use where the user left the shape.
                    lytShape.captureCurrentPos();
                }

                // Children are laid out before the column is measured, so measureColumn sees each
                // child's full subtree size.
                layoutSubtree(lytShape, subLyt, false);
            }

            // MapDown callouts remember their previous layout code in sCalloutlytMap, take the
            // root's mode and are laid out as separate trees under mCallouts.
            if (curLyt == LayoutMode.OLyt_MapDown) {
                Vector callOutShapes = new Vector();
                lytRoot.mShape.collectSubShapes2(callOutShapes, false);

                // 为注释创建布局树
                for (EDCallout callout : (Vector<EDCallout>) callOutShapes) {
                    sCalloutlytMap.put(callout.getObjectId(), callout.getLayout2().getLayout());
                    callout.updateLayout(curLyt);
                    EDLayoutShape lytShape = new EDLayoutShape(callout);
                    lytRoot.mCallouts.add(lytShape);
                    layoutSubtree(lytShape, curLyt, false);
                }
            }

            // rootPos is a one-element array so layoutColumn can write back the running y
            // position. spanHeight receives the span reported by columnHeight.
            float[] rootPos = {0.0f};
            float[] spanHeight = new float[1];

            rightLyShape.measureColumn(rootYGap);
            float rightRootHeight = rightLyShape.columnHeight(spanHeight, rootYGap);
            // Start y: line-style roots shift down by half the raw height, and more than one child
            // also lifts the start by half the span. Example: aim y 100, raw height 30, span 200
            // gives 15, or 115 with a single child.
            if (lytRoot.mShape.isLineStyle()) {
                if (rightLyShape.mSubShapes.size() > 1) {
                    rootPos[0] = lytRoot.mAimPos.y + lytRoot.mShape.getRawHeight() * 0.5f - spanHeight[0] * 0.5f;
                } else {
                    rootPos[0] = lytRoot.mAimPos.y + lytRoot.mShape.getRawHeight() * 0.5f;
                }
            } else if (rightLyShape.mSubShapes.size() > 1) {
                rootPos[0] = lytRoot.mAimPos.y - spanHeight[0] * 0.5f;
            } else {
                rootPos[0] = lytRoot.mAimPos.y;
            }
            float rightStartY = rootPos[0];
            // The right column starts one gap beyond the root outline's right edge; the left
            // column mirrors this from the left edge.
            float rightX = lytRoot.mOutline.right + rootXGap;
            AtomicBoolean reordered = new AtomicBoolean(false);
            // layoutColumn may raise reordered. In a free layout with a floating child, the column
            // is then re-sorted with findInsertIndex(false) and placed again from the same start
            // y. The second call passes null, so it cannot ask for a third pass.
            rightLyShape.layoutColumn(rightX, rootPos, rootYGap, rightRootHeight, true, reordered);
            rightLyShape.fitWidth(rootXGap, false);
            // Only non-root shapes (super id not 0) fit their height to the column.
            if (lytRoot.mShape.getSuperID() != 0) {
                rightLyShape.fitHeight(rootYGap);
            }
            if (ideaStruct && bSubIsFloating && reordered.get()) {
                // 按排版后的位置重新排序后再次布局
                rootPos[0] = rightStartY;
                Vector<EDLayoutShape> sorted = new Vector<>(rightLyShape.mSubShapes);
                rightLyShape.mSubShapes.clear();
                for (EDLayoutShape lytShape : sorted) {
                    int nIdx = rightLyShape.findInsertIndex(lytShape, false);
                    if (nIdx >= rightLyShape.mSubShapes.size()) {
                        rightLyShape.mSubShapes.add(lytShape);
                        continue;
                    }
                    rightLyShape.mSubShapes.add(Math.max(nIdx, 0), lytShape);
                }
                rightLyShape.layoutColumn(rightX, rootPos, rootYGap, rightRootHeight, true, null);
            }
            // The same flag object is reused for the left column, so it must be lowered first.
            reordered.set(false);

            EDLayoutShape leftLyShape = new EDLayoutShape(lytRoot.mShape);
            boolean bLeftIsFloating = false;
            for (EDMMShape oShape : (Vector<EDMMShape>) leftShapes) {
                LayoutMode subLyt = LayoutMode.OLyt_LeftMap;
                oShape.updateLayout(subLyt);

                EDLayoutShape lytShape;
                if (ideaStruct && oShape.isDragged()) {
                    lytShape = new EDLayoutAnyShape(oShape);
                    bLeftIsFloating = true;
                } else {
                    lytShape = new EDLayoutShape(oShape);
                }
                if (ideaStruct && bLeftIsFloating) {
                    // 将浮动图形插入到适当的布局位置
                    int nIdx = leftLyShape.findInsertIndex(lytShape, true);
                    if (nIdx >= leftLyShape.mSubShapes.size()) {
                        leftLyShape.mSubShapes.add(lytShape);
                    } else {
                        leftLyShape.mSubShapes.add(Math.max(nIdx, 0), lytShape);
                    }
                } else {
                    leftLyShape.mSubShapes.add(lytShape);
                }
                lytRoot.mSubShapes.add(lytShape);

                if (ideaStruct) {
                    lytShape.captureCurrentPos();
                }
                layoutSubtree(lytShape, subLyt, false);
            }

            leftLyShape.measureColumn(rootYGap);
            // spanHeight still holds the right column's span and must be zeroed before
            // columnHeight fills it for the left.
            spanHeight[0] = 0;
            float leftRootHeight = leftLyShape.columnHeight(spanHeight, rootYGap);
            if (lytRoot.mShape.isLineStyle()) {
                if (leftLyShape.mSubShapes.size() > 1) {
                    rootPos[0] = lytRoot.mAimPos.y + lytRoot.mShape.getRawHeight() * 0.5f - spanHeight[0] * 0.5f;
                } else {
                    rootPos[0] = lytRoot.mAimPos.y + lytRoot.mShape.getRawHeight() * 0.5f;
                }
            } else if (leftLyShape.mSubShapes.size() > 1) {
                rootPos[0] = lytRoot.mAimPos.y - spanHeight[0] * 0.5f;
            } else {
                rootPos[0] = lytRoot.mAimPos.y;
            }
            float leftStartY = rootPos[0];
            float leftX = lytRoot.mOutline.left - rootXGap;
            leftLyShape.layoutColumn(leftX, rootPos, rootYGap, leftRootHeight, false, reordered);
            leftLyShape.fitWidth(rootXGap, true);
            if (lytRoot.mShape.getSuperID() != 0) {
                leftLyShape.fitHeight(rootYGap);
            }
            if (ideaStruct && bLeftIsFloating && reordered.get()) {
                rootPos[0] = leftStartY;
                Vector<EDLayoutShape> sorted = new Vector<>(leftLyShape.mSubShapes);
                leftLyShape.mSubShapes.clear();
                for (EDLayoutShape lytShape : sorted) {
                    int nIdx = leftLyShape.findInsertIndex(lytShape, false);
                    if (nIdx >= leftLyShape.mSubShapes.size()) {
                        leftLyShape.mSubShapes.add(lytShape);
                        continue;
                    }
                    leftLyShape.mSubShapes.add(Math.max(nIdx, 0), lytShape);
                }
                leftLyShape.layoutColumn(leftX, rootPos, rootYGap, leftRootHeight, false, null);
            }

            // 依据左右两侧各自占据的总宽度重新调整自身的宽度
            lytRoot.mWidth = (leftLyShape.mWidth + rightLyShape.mWidth - lytRoot.mOutline.width());
            // MapDown height is the shared base plus the deeper of the two extents below each
            // column's base. The other map modes take the taller column.
            lytRoot.mBaseY = Math.max(leftLyShape.mBaseY, rightLyShape.mBaseY);
            if (curLyt == LayoutMode.OLyt_MapDown) {
                lytRoot.mHeight = (lytRoot.mBaseY +
                        Math.max(leftLyShape.mHeight - leftLyShape.mBaseY, rightLyShape.mHeight - rightLyShape.mBaseY));
            } else {
                lytRoot.mHeight = (Math.max(leftLyShape.mHeight, rightLyShape.mHeight));
            }
            // mBaseX is the distance from the left edge of the combined box to the centre of the
            // root shape.
            lytRoot.mBaseX = leftLyShape.mWidth - (lytRoot.mOutline.width() - lytRoot.mShape.getWidth2() * 0.5f);

            // 若当前布局中存在浮动子图形，则需要更新子图形顺序
            if (ideaStruct && (rightLyShape.hasSubShapes() || leftLyShape.hasSubShapes())) {
                lytRoot.mShape.getSubShapeIdVector().clear();
                for (EDLayoutShape rgLyt : rightLyShape.mSubShapes) {
                    if (curLyt != LayoutMode.OLyt_MapACW) {
                        lytRoot.mShape.getSubShapeIdVector().add(Integer.valueOf(rgLyt.mShape.getObjectId()));
                    } else {
                        lytRoot.mShape.getSubShapeIdVector().add(0, Integer.valueOf(rgLyt.mShape.getObjectId()));
                    }
                }
                // lyRIdx is taken once, after all right children are in, so every Map left child
                // is inserted at that same index.
                int lyRIdx = lytRoot.mShape.getSubShapeIdVector().size();
                for (EDLayoutShape lfLyt : leftLyShape.mSubShapes) {
                    if (curLyt == LayoutMode.OLyt_Map) {
                        lytRoot.mShape.getSubShapeIdVector().add(lyRIdx, Integer.valueOf(lfLyt.mShape.getObjectId()));
                    } else {
                        lytRoot.mShape.getSubShapeIdVector().add(Integer.valueOf(lfLyt.mShape.getObjectId()));
                    }
                }
            }

            // The temporary containers are emptied so children stay referenced only through
            // lytRoot. Only MapDown finishes the layout here; the other map modes do not call
            // updateBounds or finishLayout in this branch.
            rightLyShape.mSubShapes.clear();
            leftLyShape.mSubShapes.clear();
            if (curLyt == LayoutMode.OLyt_MapDown) {
                lytRoot.updateBounds();
                lytRoot.finishLayout();
            }
        } else if ((curLyt == LayoutMode.OLyt_Tree) || (curLyt == LayoutMode.OLyt_TreeUp)) {
            float rootHeight;
            float[] rootPos = new float[1];

            Vector rightShapes = new Vector();
            Vector leftShapes = new Vector();

            int sideType = 0;

            for (int j = 0; j < subShapes.size(); ++j) {
                EDMMShape oShape = (EDMMShape) subShapes.get(j);

                if (sReBalanceIDs.contains(lytRoot.mShape.getObjectId())) {
                    int side;
                    if (j < Math.round(subShapes.size() * 0.5 + 0.1)) {
                        side = 1;
                    } else {
                        side = 0;
                    }
                    // 与前一个图形同组时保持相同的方位
                    if (j <= 0 || side == sideType || !oShape.sharesBoundaryWith((EDMMShape) subShapes.get(j - 1))) {
                        sideType = side;
                    }
                } else {
                    if (oShape.getLayoutDir() > 0) {
                        sideType = 1;
                    } else {
                        sideType = 0;
                    }
                }

                // TreeUp prepends right children and appends left ones; Tree does the opposite, so
                // the two modes read in opposite order.
                if (curLyt == LayoutMode.OLyt_TreeUp) {
                    if (sideType != 0) {
                        rightShapes.add(0, oShape);
                        oShape.setLayoutDir(1);
                    } else {
                        leftShapes.add(oShape);
                        oShape.setLayoutDir(0);
                    }
                } else {
                    if (sideType != 0) {
                        rightShapes.add(oShape);
                        oShape.setLayoutDir(1);
                    } else {
                        leftShapes.add(0, oShape);
                        oShape.setLayoutDir(0);
                    }
                }
            }

            lytRoot.resetChildren();

            LayoutMode preLayout;
            // Both tree columns start this far from the root's aim x, to the right for one column
            // and to the left for the other.
            float rootXOffsetDrill = rootXGap;

            preLayout = (curLyt == LayoutMode.OLyt_Tree) ? LayoutMode.OLyt_RightTree : LayoutMode.OLyt_RightTreeUp;
            EDLayoutShape rightLyShape = new EDLayoutShape(lytRoot.mShape);
            for (int j = 0; j < rightShapes.size(); ++j) {
                ((EDMMShape) rightShapes.get(j)).updateLayout(preLayout);
                EDLayoutShape lytShape = new EDLayoutShape((EDMMShape) rightShapes.get(j));
                lytRoot.mSubShapes.add(lytShape);
                rightLyShape.mSubShapes.add(lytShape);
                layoutSubtree(lytShape, preLayout, false);
            }

            // columnHeight writes its span into rootPos here, and the returned height is what
            // places a TreeUp column above the root.
            rightLyShape.measureColumn(rootYGap);
            rootHeight = rightLyShape.columnHeight(rootPos, rootYGap);

            float startX;
            float startY;
            // Tree columns start one gap below the root outline. TreeUp columns end one gap above
            // it, so they start the column height higher. Either way the column box covers the
            // column, the gap and the root outline.
            if (curLyt == LayoutMode.OLyt_Tree) {
                startY = lytRoot.mOutline.bottom + rootYGap;
                startX = lytRoot.mAimPos.x + rootXOffsetDrill;
                rightLyShape.mHeight = (rootHeight + lytRoot.mOutline.height() + rootYGap);//根节点高度+第2行的高度+行间距
            } else {
                startY = lytRoot.mOutline.top - rootYGap - rootHeight;
                startX = lytRoot.mAimPos.x + rootXOffsetDrill;
                rightLyShape.mHeight = (rootHeight + lytRoot.mOutline.height() + rootYGap);//根节点高度+第2行的高度+行间距
            }
            rightLyShape.layoutTreeColumn(startX, startY, rootYGap, true);

            rightLyShape.fitWidth(rootXGap, false);

            preLayout = (curLyt == LayoutMode.OLyt_Tree) ? LayoutMode.OLyt_LeftTree : LayoutMode.OLyt_LeftTreeUp;
            EDLayoutShape leftLyShape = new EDLayoutShape(lytRoot.mShape);
            for (int j = 0; j < leftShapes.size(); ++j) {
                ((EDMMShape) leftShapes.get(j)).updateLayout(preLayout);
                EDLayoutShape lytShape = new EDLayoutShape((EDMMShape) leftShapes.get(j));
                lytRoot.mSubShapes.add(lytShape);
                leftLyShape.mSubShapes.add(lytShape);
                layoutSubtree(lytShape, preLayout, false);

            }

            leftLyShape.measureColumn(rootYGap);
            rootPos[0] = 0;
            rootHeight = leftLyShape.columnHeight(rootPos, rootYGap);

            if (curLyt == LayoutMode.OLyt_Tree) {
                startY = lytRoot.mOutline.bottom + rootYGap;
                startX = lytRoot.mAimPos.x - rootXOffsetDrill;
                leftLyShape.mHeight = (rootHeight + lytRoot.mOutline.height() + rootYGap);
            } else {
                startY = lytRoot.mOutline.top - rootYGap - rootHeight;
                startX = lytRoot.mAimPos.x - rootXOffsetDrill;
                leftLyShape.mHeight = (rootHeight + lytRoot.mOutline.height() + rootYGap);
            }
            leftLyShape.layoutTreeColumn(startX, startY, rootYGap, false);

            leftLyShape.fitWidth(rootXGap, true);

            // The root outline is counted in both column widths and is subtracted once; the height
            // is the taller column.
            lytRoot.mWidth = (leftLyShape.mWidth + rightLyShape.mWidth - lytRoot.mOutline.width());
            lytRoot.mHeight = Math.max(leftLyShape.mHeight, rightLyShape.mHeight);

            lytRoot.mBaseX = leftLyShape.mWidth - (lytRoot.mOutline.width() - lytRoot.mShape.getWidth2() * 0.5f);

            // In TreeUp the shape sits at the bottom of the box, so its base is the height minus
            // the part of the outline below its centre. Height 400, outline 60 and raw 40 give
            // 360.
            if ((curLyt == LayoutMode.OLyt_TreeUp)) {
                lytRoot.mBaseY = lytRoot.mHeight - (lytRoot.mOutline.height() - lytRoot.mShape.getRawHeight() * 0.5f);
            }

            // Callouts under the root are laid out as separate trees after the columns, each first
            // recording its previous layout code.
            Vector callOutShapes = new Vector();
            lytRoot.mShape.collectSubShapes2(callOutShapes, false);

            for (int j = 0; j < callOutShapes.size(); ++j) {
                sCalloutlytMap.put(((EDCallout) callOutShapes.get(j)).getObjectId(), ((EDCallout) callOutShapes.get(j)).getLayout2().getLayout());
                ((EDCallout) callOutShapes.get(j)).updateLayout(curLyt);
                EDLayoutShape lytShape = new EDLayoutShape((EDMMShape) callOutShapes.get(j));
                lytRoot.mCallouts.add(lytShape);
                layoutSubtree(lytShape, curLyt, false);
            }
            lytRoot.updateBounds();
            lytRoot.finishLayout();
        } else if ((curLyt == LayoutMode.OLyt_TreeAlt) || (curLyt == LayoutMode.OLyt_TreeAltUp)) {
            // 这两种布局不在此处排列子图形
        } else if ((curLyt == LayoutMode.OLyt_FishRight) || (curLyt == LayoutMode.OLyt_FishLeft)) {
            // Fishbone root. Children alternate up and down along the spine, each is laid out with
            // asAnyLayout true, and the spine is then placed to the right or left of the root
            // outline.
            lytRoot.resetChildren();

            EDLayoutShape outLyShape = new EDLayoutShape(lytRoot.mShape);

            LayoutMode preLayout;
            // The first child goes up. Each later child takes the opposite of the previous child's
            // layout, unless the two share a boundary, in which case it keeps the same side. For
            // A, B, C with B grouped with A: A up, B up, C down.
            boolean upSide = true;
            for (int j = 0; j < subShapes.size(); ++j) {
                if (j > 0) {
                    // 与前一个子图形交替上下排列，同组时保持相同方向
                    upSide = !EDConst.isUpFishLayout(((EDMMShape) subShapes.get(j - 1)).getLayout2());
                    if (((EDMMShape) subShapes.get(j)).sharesBoundaryWith((EDMMShape) subShapes.get(j - 1)))
                        upSide = !upSide;
                }

                if (curLyt == LayoutMode.OLyt_FishRight) {
                    preLayout = (upSide) ? LayoutMode.OLyt_FishRightUp : LayoutMode.OLyt_FishRightDown;
                } else {
                    preLayout = (upSide) ? LayoutMode.OLyt_FishLeftUp : LayoutMode.OLyt_FishLeftDown;
                }

                ((EDMMShape) subShapes.get(j)).updateLayout(preLayout);
                EDLayoutShape lytShape = new EDLayoutShape((EDMMShape) subShapes.get(j));
                lytRoot.mSubShapes.add(lytShape);
                outLyShape.mSubShapes.add(lytShape);
                // The child's layout was set just above, so the next child's up/down test reads
                // this child's new mode.
                layoutSubtree(lytShape, preLayout, true);
            }

            // The spine starts (Fishbone_Rate-1) gaps beyond the outline, and half as much again
            // for non-main roots.
            float rootY;
            if (lytRoot.mShape.isMainIdea()) {
                rootY = (EDConst.Fishbone_Rate - 1.0f) * rootXGap;
            } else {
                rootY = (EDConst.Fishbone_Rate - 1.0f) * rootXGap * 1.5f;
            }
            lytRoot.measureFish(rootYGap);
            if (curLyt == LayoutMode.OLyt_FishRight) {
                outLyShape.layoutFishRight(lytRoot.mOutline.right + rootY, lytRoot.mAimPos.y, rootXGap);
            } else {
                outLyShape.layoutFishLeft(lytRoot.mOutline.left - rootY, lytRoot.mAimPos.y, rootXGap);
            }
            outLyShape.mSubShapes.clear();

            // 注释布局
            Vector callOutShapes = new Vector();
            lytRoot.mShape.collectSubShapes2(callOutShapes, false);

            for (int j = 0; j < callOutShapes.size(); ++j) {
                sCalloutlytMap.put(((EDCallout) callOutShapes.get(j)).getObjectId(),
                        ((EDCallout) callOutShapes.get(j)).getLayout2().getLayout());
                ((EDCallout) callOutShapes.get(j)).updateLayout(curLyt);
                EDLayoutShape lytShape = new EDLayoutShape((EDCallout) callOutShapes.get(j));
                lytRoot.mCallouts.add(lytShape);
                layoutSubtree(lytShape, curLyt, false);
            }

            // Callouts are arranged along the fish only when sCallout is on, which is never the
            // case in an insertion pass.
            if (sCallout) lytRoot.layoutCallouts();

            lytRoot.finishFish(true);
            lytRoot.finishLayout();
        } else if ((curLyt == LayoutMode.OLyt_TimeBottom) || (curLyt == LayoutMode.OLyt_TimeRight) || (curLyt == LayoutMode.OLyt_TimeRightTurn)) {
            // Time layouts. Every child takes the parent's time mode, and the recursion receives
            // the child's freshly set layout. Bottom timelines are measured as a column with
            // vertical spacing; right and turning timelines are measured as a row, plus turn
            // spacing for the turning variant.
            lytRoot.resetChildren();

            EDLayoutShape outLyShape = new EDLayoutShape(lytRoot.mShape);
            for (int j = 0; j < subShapes.size(); ++j) {
                ((EDMMShape) subShapes.get(j)).updateLayout(curLyt);

                EDLayoutShape lytShape = new EDLayoutShape((EDMMShape) subShapes.get(j));
                lytRoot.mSubShapes.add(lytShape);
                outLyShape.mSubShapes.add(lytShape);
                layoutSubtree(lytShape, ((EDMMShape) subShapes.get(j)).getLayout2(), true);
            }

            if ((curLyt == LayoutMode.OLyt_TimeBottom)) {
                float rootY = sPageVer * EDConst.TimeLine_Rate;
                outLyShape.measureColumn(rootY);
                lytRoot.layoutTimeBottom(lytRoot.mAimPos.x, lytRoot.mOutline.bottom, rootY);
            } else if ((curLyt == LayoutMode.OLyt_TimeRight) || (curLyt == LayoutMode.OLyt_TimeRightTurn)) {
                float rootX = sPageHor * EDConst.TimeLine_Rate;
                outLyShape.measureRow(rootX);
                if (curLyt == LayoutMode.OLyt_TimeRightTurn) outLyShape.measureTurn(sPageVer * EDConst.TimeLine_Rate);
                // For shape style 5 the timeline starts at the shape's top edge, half the raw
                // height above the aim y; otherwise it starts at the aim y.
                lytRoot.layoutTimeRight(lytRoot.mOutline.right + rootX,
                        lytRoot.mShape.getBranchFormat().getShapeStyle() == 5 ?
                                (float) (lytRoot.mAimPos.y - lytRoot.mShape.getRawHeight() * 0.5) : lytRoot.mAimPos.y, rootX);
            }
            outLyShape.mSubShapes.clear();

            // 注释布局
            Vector callOutShapes = new Vector();
            lytRoot.mShape.collectSubShapes2(callOutShapes, false);

            for (int j = 0; j < callOutShapes.size(); ++j) {
                sCalloutlytMap.put(((EDCallout) callOutShapes.get(j)).getObjectId(),
                        ((EDCallout) callOutShapes.get(j)).getLayout2().getLayout());
                ((EDCallout) callOutShapes.get(j)).updateLayout(curLyt);

                EDLayoutShape lytShape = new EDLayoutShape((EDMMShape) callOutShapes.get(j));
                lytRoot.mCallouts.add(lytShape);
                layoutSubtree(lytShape, curLyt, false);
            }
            lytRoot.updateBounds();
            lytRoot.finishLayout();
        } else if ((curLyt == LayoutMode.OLyt_TopBottom)) {
            Vector bottomShapes = new Vector();
            Vector topShapes = new Vector();

            int sideType = 0;

            // 按百分比计算上下层
            for (int j = 0; j < subShapes.size(); ++j) {
                EDMMShape oShape = ((EDMMShape) subShapes.get(j));
                int side;
                if (j < Math.round(subShapes.size() * 0.5 + 0.1)) {
                    side = 1;
                } else {
                    side = 0;
                }
                // 与前一个图形同组时保持相同的方位
                if (j <= 0 || side == sideType || !oShape.sharesBoundaryWith((EDMMShape) subShapes.get(j - 1))) {
                    sideType = side;
                }

                if (sideType != 0) {
                    bottomShapes.add(oShape);
                    oShape.setLayoutDir(3);
                } else {
                    topShapes.add(oShape);
                    oShape.setLayoutDir(2);
                }
            }

            lytRoot.resetChildren();

            // 下部
            EDLayoutShape bottomLyShape = new EDLayoutShape(lytRoot.mShape);
            for (int j = 0; j < bottomShapes.size(); ++j) {
                EDMMShape oShape = (EDMMShape) bottomShapes.get(j);
                LayoutMode preLayout = LayoutMode.OLyt_Bottom;
                oShape.updateLayout(preLayout);

                EDLayoutShape lytShape = new EDLayoutShape(oShape);
                lytRoot.mSubShapes.add(lytShape);
                bottomLyShape.mSubShapes.add(lytShape);
                layoutSubtree(lytShape, preLayout, false);
            }

            // Callouts are laid out after the bottom children and before the top ones.
            Vector callOutShapes = new Vector();
            lytRoot.mShape.collectSubShapes2(callOutShapes, false);
            for (int j = 0; j < callOutShapes.size(); ++j) {
                sCalloutlytMap.put(((EDCallout) callOutShapes.get(j)).getObjectId(),
                        ((EDCallout) callOutShapes.get(j)).getLayout2().getLayout());
                ((EDCallout) callOutShapes.get(j)).updateLayout(curLyt);
                EDLayoutShape lytShape = new EDLayoutShape((EDMMShape) callOutShapes.get(j));
                lytRoot.mCallouts.add(lytShape);
                layoutSubtree(lytShape, curLyt, false);
            }

            bottomLyShape.measureRow(rootXGap);
            float bottomWidth = bottomLyShape.rowWidth(rootXGap);
            // Each row is centred on the root's aim x by starting half its width to the left, one
            // gap below (or above) the outline.
            bottomLyShape.layoutRow(lytRoot.mAimPos.x - bottomWidth * 0.5f, lytRoot.mOutline.bottom + rootYGap, rootXGap, true);
            bottomLyShape.fitWidth(rootXGap, false);
            if (lytRoot.mShape.getSuperID() != 0) {
                bottomLyShape.fitHeight(rootYGap);
            }

            // 上部
            EDLayoutShape topLyShape = new EDLayoutShape(lytRoot.mShape);
            for (int j = 0; j < topShapes.size(); ++j) {
                EDMMShape oShape = (EDMMShape) topShapes.get(j);
                LayoutMode preLayout = LayoutMode.OLyt_Top;
                oShape.updateLayout(preLayout);

                EDLayoutShape lytShape = new EDLayoutShape(oShape);
                lytRoot.mSubShapes.add(lytShape);
                topLyShape.mSubShapes.add(lytShape);
                layoutSubtree(lytShape, preLayout, false);
            }

            topLyShape.measureRow(rootXGap);
            float topWidth = topLyShape.rowWidth(rootXGap);
            topLyShape.layoutRow(lytRoot.mAimPos.x - topWidth * 0.5f, lytRoot.mOutline.top - rootYGap, rootXGap, false);
            topLyShape.fitWidth(rootXGap, false);
            if (lytRoot.mShape.getSuperID() != 0) {
                topLyShape.fitHeight(rootYGap);
            }

            // The root outline is counted in both halves, so it is subtracted once. The base y is
            // measured from the top half's extent, since the top row sits above the shape.
            lytRoot.mHeight = topLyShape.mHeight + bottomLyShape.mHeight - lytRoot.mOutline.height();
            lytRoot.mWidth = Math.max(topLyShape.mWidth, bottomLyShape.mWidth);
            lytRoot.mBaseX = Math.max(topLyShape.mBaseX, bottomLyShape.mBaseX);
            lytRoot.mBaseY = topLyShape.mHeight - (lytRoot.mOutline.height() - lytRoot.mShape.getRawHeight() * 0.5f);

            bottomLyShape.mSubShapes.clear();
            topLyShape.mSubShapes.clear();
            lytRoot.updateBounds();
            lytRoot.finishLayout();
        } else {
            // Single-direction modes. Each child takes the parent's mode, with map directions
            // forced. A dragged child always becomes an EDLayoutAnyShape, but it is inserted by
            // position only in a free layout. Callouts follow, then the row, fishbone or column
            // placement.
            lytRoot.resetChildren();

            boolean bSubIsFloating = false;
            for (EDMMShape oShape : (Vector<EDMMShape>) subShapes) {
                if (ideaStruct) oShape.setPosition(oShape.getIdealPos());
                oShape.updateLayout(curLyt);
                if (curLyt == LayoutMode.OLyt_RightMap) {
                    oShape.setLayoutDir(1);
                } else if (curLyt == LayoutMode.OLyt_LeftMap) {
                    oShape.setLayoutDir(0);
                }

                EDLayoutShape lytShape;
                // isDragged is checked regardless of ideaStruct, so bSubIsFloating can be set even
                // when no reordering will happen.
                if (!oShape.isDragged()) {
                    lytShape = new EDLayoutShape(oShape);
                } else {
                    lytShape = new EDLayoutAnyShape(oShape);
                    bSubIsFloating = true;
                }
                if (ideaStruct && bSubIsFloating) {
                    // 将浮动图形插入到适当的布局位置
                    int nIdx = lytRoot.findInsertIndex(lytShape, true);
                    if (nIdx >= lytRoot.mSubShapes.size()) {
                        lytRoot.mSubShapes.add(lytShape);
                    } else {
                        lytRoot.mSubShapes.add(Math.max(nIdx, 0), lytShape);
                    }
                } else {
                    lytRoot.mSubShapes.add(lytShape);
                }

                if (ideaStruct) {
                    lytShape.captureCurrentPos();
                }

                // The flag flips at each depth: a root called with false passes true to its
                // children and false to its grandchildren.
                layoutSubtree(lytShape, curLyt, !asAnyLayout);
            }

            Vector callOutShapes = new Vector();
            lytRoot.mShape.collectSubShapes2(callOutShapes, false);
            for (EDCallout callout : (Vector<EDCallout>) callOutShapes) {
                sCalloutlytMap.put(callout.getObjectId(), callout.getLayout2().getLayout());
                callout.updateLayout(curLyt);
                EDLayoutShape lytShape = new EDLayoutShape(callout);
                lytRoot.mCallouts.add(lytShape);
                layoutSubtree(lytShape, curLyt, false);
            }

            // The row is centred on the aim x. The base x is at least half the row width. If the
            // outline reaches further right of the base than half the row, the width grows by the
            // excess. Row 60 with 80 units to the right gives 60+(80-30) = 110.
            if ((curLyt == LayoutMode.OLyt_Bottom) || (curLyt == LayoutMode.OLyt_Top)) {

                boolean bAlign2Bottom = (curLyt == LayoutMode.OLyt_Bottom);

                lytRoot.measureRow(rootXGap);
                if (lytRoot.hasSubShapes()) {
                    float rootWidth = lytRoot.rowWidth(rootXGap);
                    float aimX = lytRoot.mAimPos.x;
                    float halfWidth = 0.5f * rootWidth;
                    lytRoot.layoutRow(aimX - halfWidth,
                            (bAlign2Bottom ? (lytRoot.mOutline.bottom + rootYGap) : (lytRoot.mOutline.top - rootYGap)),
                            rootXGap, bAlign2Bottom);

                    float outlineWidth = lytRoot.mOutline.width();
                    float oldBaseX = lytRoot.mBaseX;
                    // rightPart uses the base x from before it was raised, so it measures how far
                    // the outline reaches right of the shape's original base.
                    lytRoot.mBaseX = Math.max(halfWidth, oldBaseX);

                    double rightPart = outlineWidth - oldBaseX;
                    double rowWidth = rootWidth;
                    double halfRow = 0.5 * rowWidth;
                    lytRoot.mWidth = Math.max((rightPart > halfRow) ?
                                    (float) (rowWidth + (rightPart - halfRow)) : rootWidth,
                            lytRoot.mWidth);
                }
                lytRoot.fitHeight(rootYGap);
                lytRoot.updateBounds();
                lytRoot.finishLayout();
            } else if (EDConst.isFishLayout(curLyt)) {
                // Fishbone placement: measureFish, then fishExtent, prepareFishBranches and
                // fishLength, in that order. With asAnyLayout, the outline's height serves as the
                // width and its width as the height.
                lytRoot.measureFish(rootYGap);
                if (lytRoot.hasSubShapes()) {
                    float fishHeight = lytRoot.fishExtent(!asAnyLayout, rootYGap);
                    float rawWidth = lytRoot.mShape.getWidth2();
                    float rawHeight = lytRoot.mShape.getRawHeight();
                    PointF aimPos = lytRoot.mAimPos;
                    float aimX = aimPos.x;
                    float aimY = aimPos.y;
                    lytRoot.prepareFishBranches(rootYGap);
                    float fishLength = lytRoot.fishLength(!asAnyLayout, rootXGap, rootYGap);
                    // With swapped axes the branches start past the outline height, less half the
                    // raw height, to the right or left. The y start shifts by half the raw width
                    // against fishOffset, in the direction set by up or down.
                    if (asAnyLayout) {
                        float startX;
                        if (EDConst.isRightFishLayout(curLyt)) {
                            startX = (float) (aimX + (lytRoot.mOutline.height() - rawHeight * 0.5));
                        } else {
                            startX = (float) (aimX - (lytRoot.mOutline.height() - rawHeight * 0.5));
                        }
                        float offset = lytRoot.fishOffset();
                        lytRoot.layoutFishBranches(startX,
                                (float) (EDConst.isUpFishLayout(curLyt) ? aimY + (rawWidth * 0.5 - offset)
                                        : aimY + (offset - rawWidth * 0.5)), rootYGap, false);
                        // The height adds rawHeight*sin(Fishbone_Radion) as slant room, and the
                        // fish extent wins when it is larger.
                        float slant = (float) (lytRoot.mShape.getRawHeight() * Math.sin(EDConst.Fishbone_Radion));
                        lytRoot.mBaseX = lytRoot.mShape.getRawHeight() * 0.5f;
                        lytRoot.mWidth = lytRoot.mOutline.height() + fishLength;
                        lytRoot.mBaseY = lytRoot.mShape.getWidth2() * 0.5f;
                        lytRoot.mHeight = Math.max(fishHeight, lytRoot.mOutline.width() + slant);
                    } else {
                        // Without swapped axes the branches start past the outline width plus a
                        // gap, at the shape's lower half-height, and the base y depends on whether
                        // the fish points up or down.
                        double startX;
                        if (EDConst.isRightFishLayout(curLyt)) {
                            startX = aimX + (lytRoot.mOutline.width() - rawWidth * 0.5 + rootXGap);
                        } else {
                            startX = aimX - (lytRoot.mOutline.width() - rawWidth * 0.5 + rootXGap);
                        }
                        lytRoot.layoutFishBranches((float) startX, (float) (aimY + rawHeight * 0.5), rootYGap, true);
                        lytRoot.mBaseX = lytRoot.mShape.getWidth2() * 0.5f;
                        lytRoot.mWidth = lytRoot.mOutline.width() + fishLength;
                        if (EDConst.isUpFishLayout(curLyt)) {
                            lytRoot.mBaseY = lytRoot.mOutline.height() - lytRoot.mShape.getRawHeight() * 0.5f;
                        } else {
                            lytRoot.mBaseY = lytRoot.mShape.getRawHeight() * 0.5f;
                        }
                        lytRoot.mHeight = Math.max(fishHeight + rootYGap, lytRoot.mHeight);
                    }
                } else if (asAnyLayout) {
                    float slant = (float) (lytRoot.mShape.getRawHeight() * Math.sin(EDConst.Fishbone_Radion));
                    lytRoot.mBaseX = lytRoot.mShape.getRawHeight() * 0.5f;
                    lytRoot.mWidth = lytRoot.mOutline.height();
                    lytRoot.mBaseY = lytRoot.mShape.getWidth2() * 0.5f;
                    lytRoot.mHeight = lytRoot.mOutline.width() + slant;
                } else {
                    if (EDConst.isUpFishLayout(curLyt)) {
                        lytRoot.mBaseY = lytRoot.mOutline.height() - lytRoot.mShape.getRawHeight() * 0.5f;
                    } else {
                        lytRoot.mBaseY = lytRoot.mShape.getRawHeight() * 0.5f;
                    }
                    lytRoot.mBaseX = lytRoot.mShape.getWidth2() * 0.5f;
                }
                if (sCallout) lytRoot.layoutCallouts();
                lytRoot.finishFish(!asAnyLayout);
                lytRoot.finishLayout();
            } else {
                // Columns grow rightward unless the mode is a left layout.
                boolean toRight = !EDConst.isLeftLayout(curLyt);
                lytRoot.measureColumn(rootYGap);
                if (lytRoot.hasSubShapes()) {
                    float[] spanHeight = new float[1];
                    float subHeight = lytRoot.columnHeight(spanHeight, rootYGap);
                    // Map columns start as in the two-sided map: centred on the aim y across the
                    // span, shifted by half the raw height for line-style roots.
                    if (curLyt == LayoutMode.OLyt_RightMap || curLyt == LayoutMode.OLyt_LeftMap) {
                        float[] rootPos = {0.0f};
                        if (lytRoot.mShape.isLineStyle()) {
                            if (lytRoot.mSubShapes.size() > 1) {
                                rootPos[0] = lytRoot.mAimPos.y + lytRoot.mShape.getRawHeight() * 0.5f - spanHeight[0] * 0.5f;
                            } else {
                                rootPos[0] = lytRoot.mAimPos.y + lytRoot.mShape.getRawHeight() * 0.5f;
                            }
                        } else if (lytRoot.mSubShapes.size() > 1) {
                            rootPos[0] = lytRoot.mAimPos.y - spanHeight[0] * 0.5f;
                        } else {
                            rootPos[0] = lytRoot.mAimPos.y;
                        }
                        float startY = rootPos[0];
                        float startX;
                        if (toRight) {
                            startX = lytRoot.mOutline.right + rootXGap;
                        } else {
                            startX = lytRoot.mOutline.left - rootXGap;
                        }
                        // 非主导图时按分支线形加大水平间距
                        if (!lytRoot.mShape.isMainIdea()) {
                            // For non-main roots the column moves further out by a share of the
                            // gap chosen by connector style. Styles 3 and 4 add nothing, 6 and 11
                            // add 0.6, 10 adds 1.3, and any other adds 0.3. Gap 30 to the right
                            // with style 10 adds 39.
                            int lineShape = lytRoot.mShape.getBranchFormat().getConnStyle();
                            if (lineShape != 3 && lineShape != 4) {
                                double rate;
                                if (lineShape == 6 || lineShape == 11) {
                                    rate = 0.6;
                                } else if (lineShape == 10) {
                                    rate = 1.3;
                                } else {
                                    rate = 0.3;
                                }
                                double gap = toRight ? (double) rootXGap : -rootXGap;
                                startX = (float) (startX + gap * rate);
                            }
                        }
                        // As in the map branch, a reorder report in a free layout with floating
                        // children triggers a second placement, with null so it is not repeated.
                        AtomicBoolean reordered = new AtomicBoolean(false);
                        lytRoot.layoutColumn(startX, rootPos, rootYGap, subHeight, toRight, reordered);
                        if (ideaStruct && bSubIsFloating && reordered.get()) {
                            // 按排版后的位置重新排序后再次布局
                            rootPos[0] = startY;
                            Vector<EDLayoutShape> sorted = new Vector<>(lytRoot.mSubShapes);
                            lytRoot.mSubShapes.clear();
                            for (EDLayoutShape lytShape : sorted) {
                                int nIdx = lytRoot.findInsertIndex(lytShape, false);
                                if (nIdx >= lytRoot.mSubShapes.size()) {
                                    lytRoot.mSubShapes.add(lytShape);
                                    continue;
                                }
                                lytRoot.mSubShapes.add(Math.max(nIdx, 0), lytShape);
                            }
                            lytRoot.layoutColumn(startX, rootPos, rootYGap, subHeight, toRight, null);
                        }
                        // In these two modes the stored child order is always rewritten from the
                        // final column order, not only in free layouts.
                        lytRoot.mShape.getSubShapeIdVector().clear();
                        for (EDLayoutShape subLyt : lytRoot.mSubShapes) {
                            lytRoot.mShape.getSubShapeIdVector().add(Integer.valueOf(subLyt.mShape.getId()));
                        }
                    } else if (curLyt == LayoutMode.OLyt_RightTree || curLyt == LayoutMode.OLyt_LeftTree) {
                        // Tree children start one gap below the outline. computeTranslateX
                        // receives the shifted aim x together with the current width.
                        float startY = lytRoot.mOutline.bottom + rootYGap;
                        float aimX = lytRoot.mAimPos.x;
                        lytRoot.layoutTreeColumn(TreeLayoutManager.computeTranslateX(toRight ? aimX + rootXGap : aimX - rootXGap,
                                lytRoot.mWidth, toRight), startY, rootYGap, toRight);
                        lytRoot.mHeight = subHeight + lytRoot.mOutline.height() + rootYGap;
                    } else if (curLyt == LayoutMode.OLyt_RightTreeUp || curLyt == LayoutMode.OLyt_LeftTreeUp) {
                        // The children sit above the shape, so the base y moves down by the column
                        // height plus the gap.
                        float startY = lytRoot.mOutline.top - subHeight - rootYGap;
                        float aimX = lytRoot.mAimPos.x;
                        lytRoot.layoutTreeColumn(TreeLayoutManager.computeTranslateX(toRight ? aimX + rootXGap : aimX - rootXGap,
                                lytRoot.mWidth, toRight), startY, rootYGap, toRight);
                        lytRoot.mHeight = lytRoot.mOutline.height() + subHeight + rootYGap;
                        lytRoot.mBaseY += subHeight + rootYGap;
                    } else if (curLyt == LayoutMode.OLyt_TimeTreeUp || curLyt == LayoutMode.OLyt_TimeTreeDown) {
                        // Main topics get a line gap of sPageVer*Sub_Rate; other shapes get half
                        // of sPageVer*Sub_Rate. The height and, for upward trees, the base y
                        // include this extra line gap.
                        float baseGap;
                        float rate;
                        if (lytRoot.mShape.getType() == ID_Schema4.ID4_MainTopic) {
                            baseGap = sPageVer;
                            rate = EDConst.Sub_Rate;
                        } else {
                            baseGap = sPageVer * EDConst.Sub_Rate;
                            rate = 0.5f;
                        }
                        float lineGap = baseGap * rate;
                        boolean up = curLyt == LayoutMode.OLyt_TimeTreeUp;
                        RectF outline = lytRoot.mOutline;
                        lytRoot.layoutTimeTree(outline.left,
                                up ? outline.top - rootYGap : outline.bottom + rootYGap,
                                rootYGap, lineGap, up);
                        lytRoot.mHeight = lytRoot.mOutline.height() + subHeight + rootYGap + lineGap;
                        if (up) {
                            lytRoot.mBaseY += subHeight + rootYGap + lineGap;
                        }
                    }
                }
                // Width fitting, bounds update and finishing run even when the root has no
                // children.
                lytRoot.fitWidth(rootXGap, false);
                lytRoot.updateBounds();
                lytRoot.finishLayout();
            }
        }

        // The computed extent is stored on the shape itself, where a parent's measurement can pick
        // it up.
        lytRoot.mShape.setHeightWithSub(lytRoot.mHeight);
        lytRoot.mShape.setWidthWithSub(lytRoot.mWidth);
    }

    /**
     * Returns when the page is null or its layout is unsupported. With callout layout enabled,
     * shapes whose callout extents changed are first re-laid out one by one, skipping radial
     * layouts, in insertion mode: no overlap avoidance, no refresh, sCallout off. Then
     * EDLayoutManager lays out the whole page.
     */
    public static void layoutPage(EDPage page) {
        if (page == null) return;

        if (!sUseLayout.contains(page.getLayout3())) return;
        //先找出需要修正方位的注释关联图形
        boolean calloutFlag = EDDocument.getConfig().isAppCalloutLayout();

        // 优先使用Document中的配置信息
        {
            EDDocument doc = page.getDocument2();
            calloutFlag = (null != doc) ? doc.isCalloutLayout() : calloutFlag;
        }

        //【注释布局】
        if (calloutFlag) {
            Vector calloutShapes = new Vector();
            boolean needResize = EDLayoutNormal.collectResizedCallouts(page, calloutShapes);
            // sOptimizeCallout stays up through the manager's page layout and is lowered only
            // after it returns.
            if (needResize) {
                EDLayoutNormal.sOptimizeCallout = true;
                for (Object mmShape : calloutShapes) {
                    if (EDConst.isRadialLayout(((EDMMShape) mmShape).getLayout2())) continue;
                    EDLayoutNormal.layoutFromShape((EDMMShape) mmShape, true);
                }
            }
        }

        // This call runs whether or not any callout pass happened.
        EDLayoutManager.getLayoutManager(page).layoutPage(page);
        EDLayoutNormal.sOptimizeCallout = false;
    }

    /**
     * Full layout of the tree containing interiorShape. The order matters. Spacing and state come
     * first, then restored layouts, then recursion. After that come overlap avoidance and
     * centring, which must finish before applyAimPos writes positions, then refreshes, boundary
     * moves and fishbone spacing. Shared state is cleared last.
     */
    public static void layoutFromShape(EDMMShape interiorShape, boolean forInsertion) {
        if (interiorShape == null) return;

        if (!sUseLayout.contains(interiorShape.getLayout2())) return;

        EDPage hostPage = interiorShape.getHostPage();
        if (hostPage == null) return;

        // 优先找到布局根图形
        while (null != interiorShape && interiorShape.hasDriller()) {
            // The driller chain is followed until a shape has no driller; a failed id lookup
            // yields null and ends the call below.
            interiorShape = hostPage.getShapeById(interiorShape.getDrillerID());
        }

        // 隐藏的图形不进行重新布局
        if (null == interiorShape || interiorShape.isHiddenFlag(false)) return;

        // 初始化页间距/子节点间距
        initLayoutSpacing(hostPage, forInsertion);

        // 恢复待转换径向布局的子对象布局样式
        restoreTopLayouts(hostPage);

        // The layout starts from the root's raw shape, and its asAnyLayout flag comes from
        // isLayoutOdd.
        EDLayoutShape rootShape = new EDLayoutShape(interiorShape);

        layoutSubtree(rootShape, LayoutMode.OLyt_Auto, interiorShape.isLayoutOdd());

        // 非插入时，非主导图的浮动主题需避免与页面上其它图形重叠
        if (!forInsertion && !interiorShape.isMainIdea() && !hostPage.isOverlapAllowed()) {
            // Overlap avoidance runs only for full layouts of non-main shapes on pages that forbid
            // overlap.
            avoidPageOverlap(rootShape);
        }

        // 以页面中心为准平移整个布局
        if (interiorShape.isMainIdea() || interiorShape.isMainIdea2()) {
            // Main ideas are centred on the page: a page centre of (500,400) and a shape centre of
            // (480,390) shift the tree and every boundary layout by (20,10).
            PointF offsetPoint = new PointF(hostPage.getCenterPoint().getX() - interiorShape.getCenterPoint().getX(),
                    hostPage.getCenterPoint().getY() - interiorShape.getCenterPoint().getY());

            rootShape.translate(offsetPoint.x, offsetPoint.y);
            for (int j = 0; j < sLayoutBounds.size(); j++) {
                sLayoutBounds.get(j).translate(offsetPoint.x, offsetPoint.y);
            }
        }

        // Positions so far exist only on the layout shapes; applyAimPos writes them onto the real
        // shapes.
        rootShape.applyAimPos();

        rootShape.updateLayout();
        rootShape.clearCaches();

        // Boundary layout shapes are applied and refreshed after the main tree, so they see its
        // final positions.
        refreshLayoutBounds();

        if (!forInsertion) interiorShape.refresh();

        updateLayoutBoundaries(hostPage);

        // Both post-processing helpers accept lists; here they act on the root alone.
        Vector bCalledShape = new Vector();
        bCalledShape.add(interiorShape);

        // 鱼骨图末端间隙调整
        adjustFishSpacing(bCalledShape);

        // 处理带边界的图形的位置
        moveBoundaryShapes(bCalledShape);

        // The tree's own flags are cleared before resetLayoutState also clears flags on the
        // boundary layouts and empties the shared lists.
        rootShape.clearFlagsRecursive();
        resetLayoutState();

        sCalloutOfstPts.clear();
    }

    /**
     * Refreshes each page boundary that a layout shape points to; a boundary referenced by several
     * layout shapes is refreshed once per reference.
     */
    public static void updateLayoutBoundaries(EDPage hostPage) {
        List<EDBoundary> pBounds = new ArrayList<EDBoundary>();

        hostPage.collectAllBoundaries(pBounds);
        for (EDBoundary oBound : pBounds) {
            for (EDLayoutShape bLyShape : sLayoutBounds) {
                if (null != bLyShape.mBoundary && bLyShape.mBoundary == oBound)
                    oBound.refreshLayout();
            }
        }
    }

    /**
     * For each text-locked shape and each of its boundaries, it refreshes the boundary and moves
     * the boundary's first sub shape by the boundary's centre shift. A visible boundary with side
     * 0 or 1 instead docks that shape beside it, vertically centred. Related objects and their
     * connectors follow by the same delta, their boundaries are refreshed, and one more level of
     * docking is applied.
     */
    public static void moveBoundaryShapes(Vector bCalledShape) {
        for (Object Object : bCalledShape) {
            EDMMShape mmShape = (EDMMShape) Object;
            if (!mmShape.isTextLocked()) continue;
            Vector bounds = new Vector();
            mmShape.collectBoundaries(bounds);

            for (int i = 0; i < bounds.size(); ++i) {

                EDBoundary bound = (EDBoundary) bounds.get(i);
                // The centre is recorded before refreshLayout, so the difference afterwards is how
                // far the boundary moved.
                PointF oriPT = bound.getCenterPoint().toPointF();
                bound.refreshLayout();
                EDMMShape boundaryShape = bound.getFirstSubShape();
                if (null == boundaryShape) continue;

                PointF delta = new PointF(bound.getCenterPoint().getX() - oriPT.x, bound.getCenterPoint().getY() - oriPT.y);

                // Hidden boundaries, and sides other than 0 and 1, keep the plain centre-shift
                // delta.
                if (!bound.isHidden()) {
                    RectF boundRect = new RectF(bound.getOutline());
                    int layoutSide = bound.getLayoutSide();
                    // Side 0 puts the shape left of the rectangle, Boundary_Offset plus half its
                    // width away, at the rectangle's vertical middle. A rectangle with left 100,
                    // top 50 and height 80 gives x = 100-Boundary_Offset-width2/2, y = 90.
                    if (layoutSide == 0) {
                        // 连接对象在左侧
                        oriPT.set(boundaryShape.getCenterPoint().toPointF());
                        PointF newPos = new PointF(boundRect.left - EDConst.Boundary_Offset
                                - boundaryShape.getWidth2() * 0.5f,
                                boundRect.top + boundRect.height() * 0.5f);
                        delta.set(newPos.x - oriPT.x, newPos.y - oriPT.y);
                    } else if (layoutSide == 1) {
                        // 连接对象在右侧
                        oriPT.set(boundaryShape.getCenterPoint().toPointF());
                        PointF newPos = new PointF(boundRect.right + EDConst.Boundary_Offset
                                + boundaryShape.getWidth2() * 0.5f,
                                boundRect.top + boundRect.height() * 0.5f);
                        delta.set(newPos.x - oriPT.x, newPos.y - oriPT.y);
                    }
                }

                // The shape is moved before its callout is re-laid out against the boundary, so
                // the callout works from the new position.
                boundaryShape.translate2(delta.x, delta.y);

                // 边框下的注释要跟着变化
                if (boundaryShape.asCallout() != null) {
                    boundaryShape.asCallout().layoutAgainst(bound, true);
                }

                Vector newbounds = new Vector();
                Vector mmShapeSubs = new Vector();
                // Related objects are moved by the same delta so the group keeps its shape.
                boundaryShape.collectRelated(mmShapeSubs, true, 1, true);

                // Boundaries are gathered before the parentless-callout filter, so even skipped
                // callouts get their boundary refreshed.
                for (Object subObj : mmShapeSubs) {
                    EDBoundary boundSub = ((EDMMShape) subObj).getBoundary();
                    if (null != boundSub) {
                        if (!newbounds.contains(boundSub))
                            newbounds.add(boundSub);
                    }
                    // 过滤掉无父图形的注释
                    if (((EDMMShape) subObj).asCallout() != null) {
                        // Callouts with super id 0 are neither moved nor have their connectors
                        // moved.
                        if (((EDMMShape) subObj).getSuperID() == 0)
                            continue;
                    }

                    ((EDMMShape) subObj).translate2(delta.x, delta.y);
                    EDConnector connector = ((EDMMShape) subObj).getToSuperConnector();
                    if (connector != null)
                        connector.translate2(delta.x, delta.y);
                }

                // 刷新已发生移动的边界范围
                for (int j = 0; j < newbounds.size(); j++)
                    ((EDBoundary) newbounds.get(j)).refreshLayout();

                // One more level: the moved shape's own boundary is refreshed and, if visible,
                // docks its first sub shape with the same side rules. Deeper levels are not
                // followed.
                EDBoundary boundaryE = boundaryShape.getBoundary();
                if (boundaryE == null) continue;
                boundaryE.refreshLayout();
                if (boundaryE.isHidden()) continue;

                EDMMShape boundaryShapeSub = boundaryE.getFirstSubShape();
                if (boundaryShapeSub == null) continue;

                RectF boundRects = new RectF(boundaryE.getOutline());
                int layoutSides = boundaryE.getLayoutSide();
                if (layoutSides == 0) {
                    // 连接对象在左侧
                    oriPT.set(boundaryShapeSub.getCenterPoint().toPointF());
                    PointF newPos = new PointF(boundRects.left - EDConst.Boundary_Offset - boundaryShapeSub.getWidth2() * 0.5f, boundRects.top + boundRects.height() * 0.5f);
                    delta.set(newPos.x - oriPT.x, newPos.y - oriPT.y);
                } else if (layoutSides == 1) {
                    // 连接对象在右侧
                    oriPT.set(boundaryShapeSub.getCenterPoint().toPointF());
                    PointF newPos = new PointF(boundRects.right + EDConst.Boundary_Offset + boundaryShapeSub.getWidth2() * 0.5f, boundRects.top + boundRects.height() * 0.5f);
                    delta.set(newPos.x - oriPT.x, newPos.y - oriPT.y);
                }
                boundaryShapeSub.translate2(delta.x, delta.y);
            }
        }
    }

    /**
     * For every recorded shape that has switched from a radial layout to a non-radial one, it
     * clears flag 256 on its flagged objects and its connector. It then gives those objects the
     * target's layout and resets their branch formats. Bubble needs its own rules, because there a
     * format is rewritten only when bit 2 of the style mask is set.
     */
    public static void restoreTopLayouts(EDPage hostPage) {
        for (int j = 0; j < sTopLytMap.size(); ++j) {
            int ID = sTopLytMap.keyAt(j);
            LayoutMode preLayout = LayoutMode.getLayout(sTopLytMap.get(ID));

            // Ids no longer found on the page are skipped.
            EDMMShape targetShape = hostPage.getShapeById(ID);
            // 由径向布局切换为非径向布局时才需要恢复
            if (null != targetShape && !EDConst.isRadialLayout(targetShape.getLayout2())
                    && EDConst.isRadialLayout(preLayout)) {
                // 1.清除所有子对象的标志
                Vector oldShapes = new Vector();
                // Only objects that collectFlaggedObjectsSimple returns are reset, which can
                // include the target itself.
                targetShape.collectFlaggedObjectsSimple(oldShapes, false);
                for (Object jObj : oldShapes) {
                    ((EDShape) jObj).clearOpeFlags(256);
                }

                // 2.清除其连接线的标志
                EDOpeObject rSubConnector = targetShape.getToSuperConnector();
                if (null != rSubConnector)
                    rSubConnector.clearOpeFlags(256);

                // For non-bubble layouts, descendants of a left or right fishbone target get
                // FishLeftUp, while the target keeps its own mode.
                if (preLayout != LayoutMode.OLyt_Bubble) {
                    for (Object jObj : oldShapes) {
                        ((EDShape) jObj).clearOpeFlags(256);
                        EDMMShape itemShape = ((EDShape) jObj).asMMShape();
                        if (null != itemShape) {
                            LayoutMode nLayout = targetShape.getLayout2();
                            itemShape.setLayout(nLayout);
                            // 3.恢复子图形布局样式成上级样式
                            if (itemShape != targetShape && (nLayout == LayoutMode.OLyt_FishLeft
                                    || nLayout == LayoutMode.OLyt_FishRight))
                                itemShape.setLayout(LayoutMode.OLyt_FishLeftUp);
                            // 4.恢复子图形各个样式内容
                            if (null == itemShape.getBranchFormat()) continue;
                            itemShape.getBranchFormat().reset();

                            // The masks and shape style are read after reset() and written back
                            // after setConnStyleFlagged and setShapeStyle, so the masks end up as
                            // they were right after the reset.
                            int nBrchStyle = itemShape.getFormat().getFmtMask();
                            int connectorO = itemShape.getBranchFormat().getStyleMask();
                            int pBrchType = itemShape.getBranchFormat().getShapeStyle();

                            itemShape.branchFormat.setConnStyleFlagged(0, false);
                            itemShape.setShapeStyle(pBrchType);
                            itemShape.getBranchFormat().setStyleMask(connectorO);
                            itemShape.getFormat().setFmtMask(nBrchStyle);

                            itemShape.reapplyBranchFormat();
                        }
                    }
                } else {
                    for (Object jObj : oldShapes) {
                        ((EDShape) jObj).clearOpeFlags(256);
                        EDMMShape itemShape = ((EDShape) jObj).asMMShape();

                        if (null != itemShape) {
                            // 3.恢复子图形布局样式成上级样式
                            itemShape.setLayout(targetShape.getLayout2());
                            // 4.恢复子图形各个样式内容
                            if (null == itemShape.getBranchFormat()) continue;
                            itemShape.getBranchFormat().reset();

                            int connectorO = itemShape.getBranchFormat().getStyleMask();
                            // For bubble, a clear bit 2 means simply reapplying the branch format;
                            // a set bit takes the same manual rewrite as the other layouts,
                            // without reapplying.
                            if ((connectorO & 2) == 0) {
                                itemShape.reapplyBranchFormat();
                            } else {
                                int nBrchStyle = itemShape.getFormat().getFmtMask();
                                int pBrchType = itemShape.getBranchFormat().getShapeStyle();

                                itemShape.branchFormat.setConnStyleFlagged(0, false);
                                itemShape.setShapeStyle(pBrchType);
                                itemShape.getBranchFormat().setStyleMask(connectorO);
                                itemShape.getFormat().setFmtMask(nBrchStyle);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each fishbone shape, the end gap starts at 97 for a main idea or 67 otherwise. It is
     * raised to cover the last and second-to-last collected children with their linked objects, or
     * the boundary they sit in. adjustFishLayout then applies it and scaleGeometries(false)
     * follows.
     */
    public static void adjustFishSpacing(Vector calledObjs) {
        for (int i = 0; i < calledObjs.size(); i++) {
            EDMMShape rccalled = (EDMMShape) calledObjs.get(i);
            if (!EDConst.isFishLayout(rccalled.getLayout2())) continue;

            Vector subObjVec = new Vector();
            rccalled.collectSubShapesRecursive(subObjVec, false, true, true);
            int subSize = subObjVec.size();

            boolean isRightFish = EDConst.isRightFishLayout(rccalled.getLayout2());

            // 缺省间距
            float maxGap = rccalled.isMainIdea() ? 97.0f : 67.0f;

            // The root reference edge is left+width2 for right fishes and right-width2 for left
            // fishes; every distance below is measured from it.
            RectF rootRct = new RectF(rccalled.getOutlineRect(true));
            if (subSize > 0)//最后一个子图形
            {
                // The child counts as on the same layer only when the root is a main idea or
                // floating and shares the child's boundary id.
                boolean bSameLayer = ((rccalled.getType() == ID_Schema4.ID4_MainIdea || rccalled.getType() == ID_Schema4.ID4_Floating) &&
                        rccalled.getBoundaryID() == ((EDMMShape) subObjVec.lastElement()).getBoundaryID());

                // 子图形处于其它边界内时，按边界范围计算间距
                if (((EDMMShape) subObjVec.lastElement()).getBoundaryID() > 0 && !bSameLayer) {
                    // The loop runs from last to first and keeps overwriting, so it ends on the
                    // earliest boundary whose id differs from the root's. When all ids match, it
                    // stays on the last boundary. The gap is that boundary's far edge from the
                    // reference plus 0.8 FishStart_Offset.
                    Vector bounds = new Vector();
                    ((EDMMShape) subObjVec.lastElement()).collectBoundaries(bounds);
                    EDObject adBoun = (EDBoundary) bounds.lastElement();
                    for (int i1 = bounds.size() - 1; i1 >= 0; --i1) {
                        if (((EDBoundary) bounds.get(i1)).getObjectId() != rccalled.getBoundaryID()) {
                            adBoun = (EDBoundary) bounds.get(i1);
                        }
                    }

                    if (isRightFish) {
                        maxGap = Math.max(maxGap, Math.abs(adBoun.getOutline().right
                                - (rootRct.left + rccalled.getWidth2()))
                                + EDConst.FishStart_Offset * 0.8f);
                    } else {
                        maxGap = Math.max(maxGap, Math.abs(adBoun.getOutline().left
                                - (rootRct.right - rccalled.getWidth2()))
                                + EDConst.FishStart_Offset * 0.8f);
                    }
                } else {
                    // 子图形及其关联对象的范围
                    RectF adRct = new RectF(((EDMMShape) subObjVec.lastElement()).getOutlineRect(true));

                    // Linked callouts are held back in dObjs instead of widening the range
                    // directly. A callout resolved from a link is held back only when it does not
                    // belong to this child, and one that belongs to it is ignored.
                    Vector dObjs = new Vector();
                    Vector relatedObjs = new Vector();
                    ((EDMMShape) subObjVec.lastElement()).collectLinkedObjects(relatedObjs, true, false, true);
                    for (EDMMShape rcObj : (Vector<EDMMShape>) relatedObjs) {
                        if (rcObj.asCallout() != null) {
                            dObjs.add(rcObj);
                            continue;
                        }
                        EDObject obj = rcObj.resolveMMShape(false);
                        // 过滤注释对象
                        if (obj.asCallout() != null) {
                            if (obj.asCallout().getFromID() != ((EDMMShape) subObjVec.lastElement()).getObjectId())
                                dObjs.add(rcObj);
                            continue;
                        }

                        adRct.union(rcObj.getOutlineRect(true));
                    }

                    // 仅向鱼骨延伸方向扩展范围
                    for (Object dObj : dObjs) {
                        // Held-back callouts widen the range only when they stick out past it in
                        // the fish's direction: rightward for right fishes, leftward for left
                        // ones.
                        RectF dObjRct = new RectF(((EDMMShape) dObj).getOutlineRect(true));
                        if (isRightFish && dObjRct.right > adRct.right)
                            adRct.union(dObjRct);

                        if (!isRightFish && dObjRct.left < adRct.left)
                            adRct.union(dObjRct);
                    }

                    RectF lastRct = new RectF(((EDMMShape) subObjVec.lastElement()).getOutlineRect(false));
                    // Main ideas use 0.8 FishStart_Offset as end padding; other shapes use 0.6.
                    float obfGap = rccalled.isMainIdea() ? EDConst.FishStart_Offset * 0.8f : EDConst.FishStart_Offset * 0.6f;

                    float fishLlytGap;
                    // The distance runs from the child's near edge to the reference. Centre x 400
                    // and width 100 give an edge at 350; root left 100 and width2 80 give 180; the
                    // distance is 170.
                    if (isRightFish) {
                        fishLlytGap = Math.abs(((EDMMShape) subObjVec.lastElement()).getCenterPoint().getX() - lastRct.width() * 0.5f
                                - (rootRct.left + rccalled.getWidth2()));
                    } else {
                        fishLlytGap = Math.abs(((EDMMShape) subObjVec.lastElement()).getCenterPoint().getX() + lastRct.width() * 0.5f
                                - (rootRct.right - rccalled.getWidth2()));
                    }
                    // The gap must cover that distance, the child's whole range and the padding:
                    // in the example, 170 plus a range of 250 plus padding.
                    maxGap = Math.max(maxGap, fishLlytGap + adRct.width() + obfGap);
                }

                // 倒数第二个子图形
                if (subSize > 1) {
                    // The second-to-last child goes through the same rules, except that its direct
                    // callouts are held back only when they do not belong to it.
                    bSameLayer = ((rccalled.getType() == ID_Schema4.ID4_MainIdea || rccalled.getType() == ID_Schema4.ID4_Floating) &&
                            rccalled.getBoundaryID() == (((EDMMShape) subObjVec.get(subSize - 2)).getBoundaryID()));

                    if (((EDMMShape) subObjVec.get(subSize - 2)).getBoundaryID() > 0 && !bSameLayer) {
                        Vector bounds = new Vector();
                        ((EDMMShape) subObjVec.get(subSize - 2)).collectBoundaries(bounds);

                        EDBoundary adBound = (EDBoundary) bounds.lastElement();
                        for (int j = bounds.size() - 1; j >= 0; --j) {
                            if (((EDBoundary) bounds.get(j)).getObjectId() != rccalled.getBoundaryID()) {
                                adBound = (EDBoundary) bounds.get(j);
                            }
                        }

                        if (isRightFish) {
                            maxGap = Math.max(maxGap, Math.abs(adBound.getOutline().right - (rootRct.left + rccalled.getWidth2()))
                                    + EDConst.FishStart_Offset * 0.8f);
                        } else {
                            maxGap = Math.max(maxGap, Math.abs(adBound.getOutline().left - (rootRct.right - rccalled.getWidth2()))
                                    + EDConst.FishStart_Offset * 0.8f);
                        }
                    } else {
                        RectF adRct = new RectF(((EDMMShape) subObjVec.get(subSize - 2)).getOutlineRect(true));

                        Vector dObjs = new Vector();

                        Vector relatedObjs = new Vector();
                        ((EDMMShape) subObjVec.get(subSize - 2)).collectLinkedObjects(relatedObjs, true, false, true);
                        for (EDMMShape rcObj : (Vector<EDMMShape>) relatedObjs) {
                            if (rcObj.asCallout() != null) {
                                if (rcObj.asCallout().getFromID() != ((EDMMShape) subObjVec.get(subSize - 2)).getObjectId()) {
                                    dObjs.add(rcObj);
                                }
                                continue;
                            }
                            EDObject obj = rcObj.resolveMMShape(false);
                            // 过滤注释对象
                            if (obj.asCallout() != null) {
                                if (obj.asCallout().getFromID() != ((EDMMShape) subObjVec.get(subSize - 2)).getObjectId())
                                    dObjs.add(rcObj);
                                continue;
                            }

                            adRct.union(rcObj.getOutlineRect(true));
                        }
                        // 仅向鱼骨延伸方向扩展范围
                        for (Object dObj : dObjs) {
                            RectF dObjRct = new RectF(((EDMMShape) dObj).getOutlineRect(true));
                            if (isRightFish && dObjRct.right > adRct.right)
                                adRct.union(dObjRct);

                            if (!isRightFish && dObjRct.left < adRct.left)
                                adRct.union(dObjRct);
                        }

                        RectF prevRct = ((EDMMShape) subObjVec.get(subSize - 2)).getOutlineRect(false);
                        float obfGap = rccalled.isMainIdea() ? EDConst.FishStart_Offset * 0.8f : EDConst.FishStart_Offset * 0.6f;

                        float fishLlytGap;
                        if (isRightFish) {
                            fishLlytGap = Math.abs(((EDMMShape) subObjVec.get(subSize - 2)).getCenterPoint().getX()
                                    - prevRct.width() * 0.5f
                                    - (rootRct.left + rccalled.getWidth2()));
                        } else {
                            fishLlytGap = Math.abs(((EDMMShape) subObjVec.get(subSize - 2)).getCenterPoint().getX()
                                    + prevRct.width() * 0.5f
                                    - (rootRct.right - rccalled.getWidth2()));
                        }
                        maxGap = Math.max(maxGap, fishLlytGap + adRct.width() + obfGap);
                    }
                }
            }

            // The final gap is applied before geometries are rescaled.
            rccalled.adjustFishLayout(maxGap);
            rccalled.scaleGeometries(false);
        }
    }

    /**
     * Two passes: every boundary layout gets its position first, and only then are caches cleared
     * and shapes refreshed, so no refresh sees a bound still at its old position.
     */
    public static void refreshLayoutBounds() {
        for (EDLayoutShape bLyShape : sLayoutBounds) {
            if (null != bLyShape.mShape) {
                bLyShape.applyAimPos();
            }
        }

        // Entries without a shape are skipped in both passes.
        for (EDLayoutShape bLyShape : sLayoutBounds) {
            if (null != bLyShape.mShape) {
                bLyShape.clearCaches();
                bLyShape.mShape.refresh();
            }
        }
    }
}
