package com.melnoro.edbean.edobject;

import android.graphics.PointF;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.example.livedata_bus.LiveDataBus;
import java.util.Vector;

public class EDSelectTool extends EDTool {

    /**
     * 移动处理下一个选择对象
     *
     * @param keys     方向键码（19 上、20 下、21 左、22 右）
     * @param isSelect 是否选中找到的对象
     * @return 找到的对象
     */
    public EDItem navigateToNeighbor(int keys, boolean isSelect) {
        if (this.getPage() == null) {
            return null;
        }
        EDPage page = this.getPage();

        EDMMShape targetMMShape = null;
        EDShape targetShape = null;
        if (this.mActiveObj != null) {
            if (this.mActiveObj.asMMShape() == null) {
                return null;
            }

            // 选取的是发散形 找到发散形
            if (this.mActiveObj.getType().ordinal() >= ID_Schema4.ID4_MainIdea.ordinal() && this.mActiveObj.getType().ordinal() <= ID_Schema4.ID4_Callout.ordinal()) {
                targetMMShape = this.mActiveObj.asMMShape();
                targetShape = targetMMShape;
            } else if (this.mActiveObj.getParent() == null || this.mActiveObj.getParent().asMMShape() == null) {
                if (this.mActiveObj.asMultiSel() != null) {
                    targetMMShape = this.mActiveObj.asMultiSel().getFirstShape();
                    targetShape = targetMMShape;
                }
            } else {
                targetMMShape = this.mActiveObj.getParent().asMMShape();
                targetShape = targetMMShape;
            }
        }

        if (targetShape == null) {
            if (isSelect) {
                // 没有可用的发散形时，直接选中一个起始对象
                EDShape firstShape;
                if (this.mActiveObj != null) {
                    if (this.mActiveObj.asBoundary() != null) {
                        // Right and down select the first inner shape, while up and left select
                        // the top or head shape.
                        if (keys != 22 && keys != 20) {
                            firstShape = this.mActiveObj.asBoundary().findTopShape2(true);
                        } else {
                            firstShape = this.mActiveObj.asBoundary().getFirstSubShape();
                        }
                    } else if (this.mActiveObj.asContainer() != null) {
                        if (keys != 22 && keys != 20) {
                            firstShape = this.mActiveObj.asContainer().getHeadShape();
                        } else {
                            firstShape = this.mActiveObj.asContainer().getFirstChildShape();
                        }
                    } else {
                        firstShape = null;
                    }
                } else {
                    // With nothing selected, navigation starts from the main idea.
                    firstShape = page.findMainIdea(true);
                }
                if (firstShape != null) {
                    this.setActiveObj(firstShape);
                    this.activePage.getDocument().getView().invalidate();
                    return firstShape;
                }
            }
            return null;
        }

        EDShape currentShape;
        ID_Schema4 shapeType = targetShape.getType();
        if (shapeType != ID_Schema4.ID4_Floating && targetShape.getType() != ID_Schema4.ID4_Callout && targetShape.getType() != ID_Schema4.ID4_SummaryTopic) {
            EDMMShape rootShape = targetShape.getRootMMShape();
            if (rootShape != null) {
                LayoutMode layout2 = rootShape.getLayout2();
                // Fishbone, timeline and radial layouts move only between siblings. Other layouts
                // resolve the direction against the root shape.
                if (EDConst.isFishLayout(layout2) || EDConst.isTimeLayout(layout2) || EDConst.isRadialLayout(layout2)) {
                    currentShape = findSiblingByDirectionKey(keys, targetMMShape);
                } else {
                    currentShape = findShapeByDirectionKey(keys, targetMMShape, rootShape);
                }
            } else {
                currentShape = null;
            }
        } else {
            LayoutMode layout2 = targetMMShape.getLayout2();
            // Pressing the key that points the way the branch grows moves into its first sub
            // shape. Any other key moves between siblings.
            if ((keys != 19 || layout2 != LayoutMode.OLyt_Top) && (keys != 20 || layout2 != LayoutMode.OLyt_Bottom) && (keys != 21 || !EDConst.isLeftLayout(layout2)) && (keys != 22 || !EDConst.isRightLayout(layout2))) {
                currentShape = findSiblingByDirectionKey(keys, targetMMShape);
            } else {
                Vector subShapes = new Vector<>();
                targetMMShape.collectSubShapes3(subShapes, false);
                currentShape = subShapes.size() > 0 ? (EDShape) subShapes.firstElement() : null;
            }
        }

        EDShape resultShape;
        if (currentShape == null) {
            EDShape centralShape = targetShape.findTopShape(false);
            if (centralShape != null) {
                if (centralShape.getType() == ID_Schema4.ID4_Floating) {
                    Vector shapesList = new Vector<>();
                    page.collectByType(shapesList, ID_Schema4.ID4_Floating);
                    if (shapesList.size() < 1) {
                        return null;
                    }

                    double x = targetShape.getPosition().getX();
                    double y = targetShape.getPosition().getY();
                    // Distance is measured only along the pressed axis, not as a straight line,
                    // and floating shapes 2000 or more units away on that axis are never chosen.
                    double shortest = 2000.0;
                    int target = -1;

                    for (int index = 0; index < shapesList.size(); ++index) {
                        EDItem item = (EDItem) shapesList.get(index);
                        double distance;
                        switch (keys) {
                            case 19:
                                distance = y - item.getPosition().getY();
                                break;
                            case 20:
                                distance = item.getPosition().getY() - y;
                                break;
                            case 21:
                                distance = x - item.getPosition().getX();
                                break;
                            case 22:
                                distance = item.getPosition().getX() - x;
                                break;
                            // Any key other than 19 to 22 skips every candidate, so target stays
                            // -1 and the main-idea fallback runs.
                            default:
                                continue;
                        }
                        // Only shapes strictly on the pressed side count. A shape level with the
                        // current one gives zero and is skipped, as is the current shape itself.
                        if (targetShape != item && distance > 0.0 && distance < shortest) {
                            shortest = distance;
                            target = index;
                        }
                    }

                    if (target >= 0) {
                        resultShape = ((EDItem) shapesList.get(target)).asShape();
                    } else {
                        resultShape = page.findMainIdea(true);
                        if (resultShape != null) {
                            double dx = targetShape.getPosition().getX() - resultShape.getPosition().getX();
                            double dy = targetShape.getPosition().getY() - resultShape.getPosition().getY();
                            // The main idea is accepted only when it lies mostly in the pressed
                            // direction. For example, with key 19, dy = 50 and dx = 30 keeps it,
                            // while dx = 80 drops it.
                            if (!(keys == 19 && dy > 0.0 && Math.abs(dy) >= Math.abs(dx) || keys == 20 && dy < 0.0 && Math.abs(dy) >= Math.abs(dx) || keys == 21 && dx > 0.0 && Math.abs(dx) >= Math.abs(dy) || keys == 22 && dx < 0.0 && Math.abs(dx) >= Math.abs(dy))) {
                                resultShape = null;
                            }
                        }
                    }
                } else if (centralShape.asCallout() == null || centralShape.getSuperID() != 0) {
                    if (centralShape.asBoundary() == null && centralShape.getType() != ID_Schema4.ID4_SummaryTopic && centralShape.getType() != ID_Schema4.ID4_Callout) {
                        LayoutMode layout2 = targetMMShape.getLayout2();
                        // A key pointing in the growth direction enters the boundary and selects
                        // its first sub shape.
                        if (keys == 19 && layout2 == LayoutMode.OLyt_Top || keys == 20 && layout2 == LayoutMode.OLyt_Bottom || keys == 21 && EDConst.isLeftLayout(layout2) || keys == 22 && EDConst.isRightLayout(layout2)) {
                            EDBoundary boundaryShape = targetMMShape.getBoundary();
                            if (boundaryShape != null) {
                                resultShape = boundaryShape.getFirstSubShape();
                            } else {
                                resultShape = null;
                            }
                        } else {
                            resultShape = null;
                        }
                    } else {
                        LayoutMode layout2 = targetMMShape.getLayout2();
                        // A key pointing against the growth direction leaves the boundary and
                        // selects its top shape.
                        if (keys == 19 && layout2 == LayoutMode.OLyt_Bottom || keys == 20 && layout2 == LayoutMode.OLyt_Top || keys == 21 && EDConst.isRightLayout(layout2) || keys == 22 && EDConst.isLeftLayout(layout2)) {
                            EDObject superShape = targetShape.getSuperShape();
                            if (superShape != null && superShape.asBoundary() != null) {
                                resultShape = superShape.asBoundary().findTopShape2(true);
                            } else {
                                resultShape = null;
                            }
                        } else {
                            resultShape = null;
                        }
                    }
                } else {
                    resultShape = centralShape.asCallout().getAttachedShape();
                    if (resultShape == null || (keys != 19 || !(targetShape.getPosition().getY() > resultShape.getPosition().getY())) && (keys != 20 || !(targetShape.getPosition().getY() < resultShape.getPosition().getY()))) {
                        resultShape = null;
                    } else if (targetShape.asCallout() == null) {
                        resultShape = targetShape.getSuperShape();
                    }
                }
            } else {
                resultShape = null;
            }
        } else {
            resultShape = currentShape;
        }

        // A hidden result is taken only when it is a direct child of a collapsed toggler, which is
        // expanded first. Any other hidden shape leaves targetShape unchanged, so the current
        // shape is returned and reselected.
        if (resultShape != null) {
            if (resultShape.isHiddenInView()) {
                if (resultShape.getSuperID() == targetShape.getObjectId() && targetMMShape.isToggler()) {
                    EDToggleDrill.drillOutShape(targetMMShape);
                    targetShape = resultShape;
                }
            } else {
                targetShape = resultShape;
            }

            if (isSelect) {
                this.setActiveObj(targetShape);
                this.activePage.getDocument().getView().invalidate();
                this.activePage.getDocument().getView().scrollToShape(targetShape);
                this.activePage.getDocument().getView().updateSelection();
            }
            resultShape = targetShape;
        }
        // This is posted on every path that reaches here, including when no shape was found.
        LiveDataBus.get().with("bus_key_change_button_state", Boolean.class).postValue(true);
        return resultShape;
    }

    public boolean handleMove(PointF pt, int flags) {
        EDPage page = this.getPage();
        if (page == null) {
            return false;
        } else if (!EditModeConst.isEditMode()) {
            return false;
        } else if ((page = this.getPage()) == null) {
            return false;
        } else {
            // The tool type forces the operate state before onTouchMove, and type 2 does so only
            // while a relation is set.
            if (this.mType == 2 && this.mCurRelation != null) {
                this.mOperateState = 11;
            } else if (this.mType == 3) {
                this.mOperateState = 12;
            }

            boolean needRefresh = false;
            this.onTouchMove(pt, flags);
            if (this.mOperateState == 1 || this.mOperateState == 11 || this.mOperateState == 12 || (this.mOperateState == 8 || this.mOperateState == 7) && this.hasFlag2(flags)) {
                if (this.mHitResult == 0 && page.getHoverHelper() != null) {
                    int oldHitImageIndex = page.getHoverHelper().getHitIndex();
                    page.getHoverHelper().updateHit(pt);
                    PointF pointF = new PointF();
                    PointF pagePt = page.getDocument().getView().getViewOrigin(pointF);
                    // After showAt the hit test is run again, so the stored index matches the
                    // helper as now shown.
                    if (page.getHoverHelper().getHitIndex() == -1) {
                        page.getHoverHelper().showAt(pagePt, pointF);
                        page.getHoverHelper().updateHit(pt);
                    } else if (oldHitImageIndex != page.getHoverHelper().getHitIndex()) {
                        // Indices of 1000 and above are redisplayed when the hit changes, or when
                        // the same hit has empty text.
                        if (page.getHoverHelper().getHitIndex() >= 1000) {
                            page.getHoverHelper().showAt(pagePt, pointF);
                        }
                    } else if (page.getHoverHelper().getHitIndex() >= 1000 && page.getHoverHelper().getHitInfo().getText().isEmpty()) {
                        page.getHoverHelper().showAt(pagePt, pointF);
                    }
                }

                this.updateHoverState(pt);
                // Picking runs only in states 1 and 11. mHitResult is cleared first, so a failed
                // pick leaves 0.
                if (this.mOperateState == 1 || this.mOperateState == 11) {
                    this.mHitResult = 0;
                    HitCtrlPoint hitResult = new HitCtrlPoint();
                    this.pickItemAt(pt, hitResult);
                    this.mHitResult = hitResult.hitResult;
                }

                this.nowPt.set(pt);
            }

            // nowPt advances only inside the branch above, so in other states lastPt keeps the
            // last recorded point.
            this.lastPt.set(this.nowPt);
            page.getDocument().getView().invalidate();
            if (this.mOperateState == 9) {
                needRefresh = true;
            }

            // Returns true only when onTouchMove left the state at 9.
            return needRefresh;
        }
    }

}
