/*
 * Records undoable edits to the items of one page and replays them in either direction. Three
 * lists hold what is needed: snapshots of item properties, keyed by item id and a bit mask of
 * which properties were saved; structural records of items that were added, taken out, copied or
 * replaced, each with its parent id and the id of the sibling it follows; and cover records. The
 * record* methods fill these lists while the edit happens, and some of them already detach items
 * from the tree. After that, undo and redo swap the stored state with the live state, so the two
 * can alternate any number of times. Each undo or redo also refreshes the dirty region, trades
 * boundary ids with the inherited list, sends change notifications to the document's DocAider and
 * relayouts the page.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.EDCallout;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.view.DocAider;

import java.util.Vector;

/**
 * 属性更改动作
 */
public class EDItemChangeAction extends PageAction {

    /**
     * Property snapshots, one UndoItemData per recording, each with the item id and mask it
     * covers. The same id may appear several times with different masks, and getMaskForId ORs them
     * together.
     */
    private final Vector<UndoItemData> mShapeDatas = new Vector<>();
    /**
     * Structural records. mType 0 is from recordItemsRemove, 1 from recordItemsMove, 2 from
     * recordItemsDelete and 3 from recordItemReplace. While a record is idle, mItem holds
     * whichever object is currently out of the tree, or null.
     */
    private final Vector<UndoBpShape> mBpShapes = new Vector<>();
    /**
     * Cover records. mType 0 means undo removes the cover and redo adds it back; mType 1 means the
     * reverse.
     */
    private final Vector<UndoCoverData> mCoverDatas = new Vector<>();

    public EDItemChangeAction(EDPage page, String title) {
        super(page, title);
    }

    /**
     * Snapshots every item on the page with a mask derived from flags. Image-like items always get
     * mask 2 only. Connectors, boundaries and callouts also get bit 4.
     */
    public void recordItemsFlags(int flags, boolean hidden_all) {
        if(mPage == null) return;
        if(mPage.getTheme().hasLineEffect()) {
            // With a line effect, bit 0x80000 also pulls in 0x1a0.
            if((flags & 0x80000) != 0) {
                flags |= 0x1a0;
            }
        }
        EDObject object;
        EDItem item;
        for (int i = 0; i < mPage.getChildren().size(); i++) {
            object = (EDObject) mPage.getChildren().get(i);
            item = object.asItem();
            if(item == null) continue;
            // Image-like items skip all the hidden-item logic below and are always recorded with
            // mask 2.
            if(item.isImageLike()) {
                recordItemMask(item, 2);
                continue;
            }
            int mask = flags;
            // For items hidden in view, bit 2 is dropped unless flags carries 0x2000. Example:
            // flags 3, hidden_all true, item without flag 8192: 3 & ~2 = 1, then 1 & ~1 = 0, so
            // the item is skipped.
            if(item.isHiddenInView() && (flags & 0x2000) == 0) {
                mask = flags & (~2);
                if (hidden_all && !item.hasFlag(8192)) {
                    mask &= ~1;
                }
                if(mask == 0) continue;
            }
            // If the item is a connector, boundary or callout, bit 4 is added on top of the mask.
            if(item.asConnector() == null && item.asBoundary() == null  && item.asCallout() == null) {
                recordItemMask(item, mask);
            }else {
                recordItemMask(item, mask | 4);
            }
        }
    }

    /**
     * Works like recordItemsFlags but has no hidden-item filtering, and it ORs para into every
     * non-image mask. Example: mask 1 with para 8 gives 9, or 13 for a connector.
     */
    public void recordItemsMaskPair(int mask, int para) {
        if(mPage == null) return;
        if(mPage.getTheme().hasLineEffect()) {
            if((mask & 0x80000) != 0) {
                mask |= 0x1a0;
            }
        }
        EDObject object;
        EDItem item;
        for (int i = 0; i < mPage.getChildren().size(); i++) {
            object = (EDObject) mPage.getChildren().get(i);
            item = object.asItem();
            if(item == null) continue;
            if(item.isImageLike()) {
                recordItemMask(item, 2);
                continue;
            }
            if(item.asConnector() == null && item.asBoundary() == null && item.asCallout() == null) {
                recordItemMask(item, mask | para);
            }else {
                recordItemMask(item, mask | 4 | para);
            }
        }
    }

    /**
     * Returns the union of the masks from all property records for id, or 0 when there are none.
     * Example: records of 1 and 4 for the same id give 5.
     */
    public int getMaskForId(int id) {
        int result = 0;
        // Iterates over a copy so the loop works on a fixed list.
        Vector<UndoItemData> mDatas = new Vector<>(mShapeDatas);
        for(int i = 0; i < mDatas.size(); i++) {
            if(mDatas.get(i).mId == id) {
                result |= mDatas.get(i).mMask;
            }
        }
        return result;
    }

    /**
     * Counts only property and structural records; cover records do not make the action non-empty.
     */
    public boolean isEmpty() {
        return mShapeDatas.size() == 0 && mBpShapes.size() == 0;
    }

    /**
     * Linear scan by id. The record* methods use it so that an item has at most one structural
     * record and gets no property snapshots after it has one.
     */
    public boolean hasBpShape(int ID) {
        for(int i = 0; i < mBpShapes.size(); i++) {
            if(mBpShapes.get(i).mId == ID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-reads the item's current parent and previous sibling into its structural record, so that
     * a later re-insert uses today's position. A missing parent or sibling is stored as 0.
     */
    public void updateBpShapeRefs(EDItem mItem) {
        if(mItem == null) return;
        int index = 0;
        // Only the first record matching the item's id is updated.
        while (index < mBpShapes.size() && mBpShapes.get(index).mId != mItem.getId()) {
            index ++;
        }
        if(index < mBpShapes.size()) {
            EDObject object = mItem.getParent();
            mBpShapes.get(index).mParentID = object == null ? 0 : object.getId();

            object = mItem.getPrevSibling();
            mBpShapes.get(index).mRefID = object == null ? 0 : object.getId();
        }
    }

    /**
     * Lets each record release what it holds before the lists are emptied and the base class
     * clears its own state.
     */
    @Override
    public void clearPage() {
        for(UndoItemData item : mShapeDatas) {
            item.clearData();
        }
        mShapeDatas.clear();
        for(UndoBpShape shape : mBpShapes) {
            shape.clearItem();
        }
        mBpShapes.clear();
        super.clearPage();
    }

    /**
     * Re-applies the action in this order: properties first, then type-1 removals, then types 0, 2
     * and 3. For those steps this is the reverse of undo. Bit 1 of the local mask asks for the
     * task-bar notification, and bit 2 marks a structural change.
     */
    @Override
    public boolean redo() {
        if(mPage == null) return false;

        DocAider mAider = mPage.getDocument().getDocAider();
        if(mPage == null || mAider == null) return false;
        int mask = 0;

        relayoutShape();
        // 记录当前边界封装的id
        Vector<Integer> boundaryIds_tmp = new Vector<>();
        // Captures the current boundary ids before anything changes. They become the list that the
        // next undo restores.
        collectBoundaryIds(mPage, boundaryIds_tmp);


        // 属性设置
        EDItem item;
        for(int i = 0; i < mShapeDatas.size(); i++) {
            item = mPage.getItem(mShapeDatas.get(i).mId);
            if(item != null) {
                mPage.addDirtyRect(item.getOutlineCopy(15));
                // Swap step: the item's current values for the same mask go into a new record, the
                // stored values are applied, and the new record takes the old one's slot. The next
                // undo can then swap back.
                UndoItemData mDataTemp = new UndoItemData();
                mDataTemp.mMask = mShapeDatas.get(i).mMask;
                item.fillUndoData(mDataTemp);
                item.recordUndoDefault(mShapeDatas.get(i));
                mShapeDatas.set(i, mDataTemp);
                // A record whose mask contains 0x4000 triggers the task-bar notification.
                if((mDataTemp.mMask & 0x4000) > 0) {
                    mask |= 1;
                }
                // Marks both the old outline (added above) and the new outline as dirty so both
                // get repainted.
                mPage.addDirtyRect(item.getOutlineCopy(15));
            }
        }
        // 移除
        for(int i = 0; i < mBpShapes.size(); i++) {
            // Type-1 items were taken out when recorded. Redo takes them out again and keeps the
            // live object in mItem for undo to re-insert.
            if(mBpShapes.get(i).mType != 1) continue;
            EDObject parent = null;
            // A parent id equal to the page's own id means the item sits directly on the page,
            // which getObjectById is not asked to resolve.
            if(mBpShapes.get(i).mParentID == mPage.getId()) {
                parent = mPage;
            }else {
                parent = mPage.getObjectById(mBpShapes.get(i).mParentID);
            }
            item = mPage.getItem(mBpShapes.get(i).mId);
            if(parent != null && item != null) {
                if(item.asMMShape() != null && item.asMMShape().hasTaskInfo()) {
                    mask |= 1;
                }

                item.detach();
                mBpShapes.get(i).mItem = item;
                item.setActive(false);
                parent.removeChild(item);
                mPage.addDirtyRect(mBpShapes.get(i).mItem.getOutlineCopy(15));
                mask |= 2;
            }
        }
        // 恢复 / 替换 / 位移
        for(int i = 0; i < mBpShapes.size(); i++) {
            UndoBpShape shape = mBpShapes.get(i);
            // Type 0 is an item that came into existence during the action. Undo detached it into
            // mItem, and redo puts it back after the sibling with mRefID.
            if(shape.mType == 0) {
                EDObject parent = null;
                if(shape.mParentID == mPage.getId()) {
                    parent = mPage;
                }else {
                    parent = mPage.getObjectById(shape.mParentID);
                }
                if(parent != null && shape.mItem != null) {
                    parent.addChildAfter(shape.mItem, parent.findById(shape.mRefID, false), true);
                    if(shape.mItem.asMMShape() != null && shape.mItem.asMMShape().hasTaskInfo()) {
                        mask |= 1;
                    }
                    shape.mItem.setActive(true);
                    shape.mItem.onAttached();
                    mPage.addDirtyRect(shape.mItem.getOutlineCopy(15));
                    // Clearing mItem shows that the item is live again, and undo will fetch it by
                    // id.
                    shape.mItem = null;
                    mask |= 2;
                }
            }else if(shape.mType == 2) {
                // Type 2 swaps the stored copy with the live item of the same id, at the live
                // item's current position.
                EDObject parent = mPage.getObjectById(shape.mParentID);
                if(parent == null) continue;
                EDObject found = null;
                EDObject object_last = null;
                int j = 0;
                // Walks the parent's children and tracks the child before the match. If no child
                // has the id, found ends up as the last child, so the j test below rejects it.
                while(j < parent.getChildCount()) {
                    found = parent.getChild(j);
                    if(found.getId() == shape.mId) {
                        break;
                    }
                    j++;
                    object_last = found;
                }
                // Example: children with ids 1, 2, 3 and mId 2. The loop stops at j 1 with
                // object_last being id 1, so the copy is inserted after id 1.
                EDItem mItemTmp = (j < parent.getChildCount() && found != null) ? found.asItem() : null;
                if(mItemTmp != null) {
                    mItemTmp.detach();
                    parent.removeChild(mItemTmp);
                    // A null object_last (match at index 0) is passed through as is.
                    parent.addChildAfter(shape.mItem, object_last, true);
                    shape.mItem.onAttached();
                    mPage.addDirtyRect(mItemTmp.getOutlineCopy(15));
                    mPage.addDirtyRect(shape.mItem.getOutlineCopy(15));
                    // The live item becomes the stored one, so the next call swaps back.
                    shape.mItem = mItemTmp;
                }
            }else if(shape.mType == 3) {
                // Type 3 swaps a replaced item with its live replacement. The replacement's
                // previous-sibling id goes into mRefID, so the swap back lands at the same spot.
                EDObject parent = mPage.getObjectById(shape.mParentID);
                EDItem mItem = mPage.getItem(shape.mId);
                if(mItem == null || parent == null) continue;
                mPage.addDirtyRect(mItem.getOutlineCopy(15));
                EDObject object = mItem.getPrevSibling();
                int mItemPrevID = object != null ? object.getId() : 0;
                mItem.detach();
                parent.removeChild(mItem);
                object = mPage.getObjectById(shape.mRefID);
                parent.addChildAfter(shape.mItem, object, true);
                mPage.addDirtyRect(shape.mItem.getOutlineCopy(15));
                shape.mItem.onAttached();
                shape.mRefID = mItemPrevID;
                shape.mItem = mItem;
            }
        }
        // 恢复封面
        for(UndoCoverData cover : mCoverDatas) {
            // Redo adds type-0 covers and removes type-1 covers, the mirror of undo. The item is
            // looked up by the cover's parent id.
            EDItem mItem = mPage.getItem(cover.mParentID);
            switch (cover.mType) {
                case 0: {
                    mItem.addCover(cover.cover, true);
                    break;
                }
                case 1 : {
                    mItem.removeCoverInternal(cover.cover, true);
                    break;
                }
            }
        }

        // Restores the ids saved by the previous undo or by recording, then keeps the ids captured
        // at the start for the next undo.
        mPage.restoreBoundaryIds(mBoundaryIds);
        mBoundaryIds.clear();
        mBoundaryIds.addAll(boundaryIds_tmp);

        // Notification 6 is always sent. 16 and 4 are sent only when the task-bar or structural
        // bits were set above.
        mAider.notifyChange(6);
        // 任务条
        if((mask & 1) != 0) {
            mAider.notifyChange(16);
        }
        if((mask & 2) != 0) {
            mAider.notifyChange(4);
        }

        return super.applyLayout();
    }

    /**
     * Reverses the action. Types 0, 2 and 3 are handled first, then type-1 items are re-inserted,
     * then property records are applied from last to first, then covers. The local mask bits mean
     * the same as in redo.
     */
    @Override
    public boolean undo() {
        if(mPage == null) return false;
        DocAider mAider = mPage.getDocument().getDocAider();
        if(mPage == null || mAider == null) return false;
        int mask = 0;
        relayoutShape();
        // 记录当前边界封装的id
        Vector<Integer> boundaryIds_tmp = new Vector<>();
        collectBoundaryIds(mPage, boundaryIds_tmp);

        // 移除 / 替换 / 位移
        for(int i = 0; i < mBpShapes.size(); i++) {
            UndoBpShape shape = mBpShapes.get(i);
            // Type 0: the added item is detached into mItem and made inactive so that redo can
            // re-insert it.
            if(shape.mType == 0) {
                EDObject parent = mPage.getObjectById(shape.mParentID);
                EDItem mItem = mPage.getItem(shape.mId);
                if(mItem == null || parent == null) continue;
                if(mItem.asMMShape() != null) {
                    if(mItem.asMMShape().hasTaskInfo()) {
                        mask |= 1;
                    }
                    // Multi-mode shapes get relayoutPage before they leave the tree and again
                    // after they are re-inserted below.
                    mItem.asMMShape().relayoutPage();
                }
                mItem.detach();
                shape.mItem = mItem;
                mItem.setActive(false);
                parent.removeChild(mItem);
                mPage.addDirtyRect(shape.mItem.getOutlineCopy(15));
                mask |= 2;
            }else if(shape.mType == 2) {
                EDObject parent = mPage.getObjectById(shape.mParentID);
                if(parent == null) continue;
                EDObject found = null;
                EDObject object_last = null;
                int j = 0;
                while(j < parent.getChildCount()) {
                    found = parent.getChild(j);
                    if(found.getId() == shape.mId) {
                        break;
                    }
                    j++;
                    object_last = found;
                }
                // Uses the same search as in redo. Because of the j test, a missing id leaves the
                // record as it was.
                EDItem mItem = (j < parent.getChildCount() && found != null) ? found.asItem() : null;
                if(mItem != null) {
                    mItem.detach();
                    parent.removeChild(mItem);
                    parent.addChildAfter(shape.mItem, object_last, true);
                    shape.mItem.onAttached();
                    // 刷新
                    mPage.addDirtyRect(mItem.getOutlineCopy(15));
                    mPage.addDirtyRect(shape.mItem.getOutlineCopy(15));
                    shape.mItem = mItem;
                }
            }else if(shape.mType == 3) {
                // Uses the same swap as in redo. Type 3 is its own inverse, and each call trades
                // mItem and mRefID with the live tree.
                EDObject parent = mPage.getObjectById(shape.mParentID);
                EDItem mItem = mPage.getItem(shape.mId);
                if(mItem == null || parent == null) continue;
                mPage.addDirtyRect(mItem.getOutlineCopy(15));
                EDObject object = mItem.getPrevSibling();
                int mItemPrevID = object != null ? object.getId() : 0;
                mItem.detach();
                parent.removeChild(mItem);
                object = mPage.getObjectById(shape.mRefID);
                parent.addChildAfter(shape.mItem, object, true);
                mPage.addDirtyRect(shape.mItem.getOutlineCopy(15));
                shape.mItem.onAttached();
                shape.mRefID = mItemPrevID;
                shape.mItem = mItem;
            }
        }
        // 恢复
        for(int i = 0; i < mBpShapes.size(); i++) {
            // Type-1 items, taken out at record time, go back after the sibling with mRefID, which
            // is searched only inside their recorded parent. Afterwards mItem is cleared so that
            // redo looks them up by id.
            if(mBpShapes.get(i).mType != 1) continue;
            EDObject parent = mPage.getObjectById(mBpShapes.get(i).mParentID);
            EDObject target = mBpShapes.get(i).mItem;
            if(parent == null || target == null) continue;
            EDObject object = parent.findById(mBpShapes.get(i).mRefID, false);
            parent.addChildAfter(target, object, true);
            if(target.asMMShape() != null) {
                if(target.asMMShape().hasTaskInfo()) {
                    mask |= 1;
                }
                target.asMMShape().relayoutPage();
            }
            mBpShapes.get(i).mItem.setActive(true);
            mBpShapes.get(i).mItem.onAttached();
            mPage.addDirtyRect(mBpShapes.get(i).mItem.getOutlineCopy(15));
            mBpShapes.get(i).mItem = null;
            mask |= 2;
        }
        // 属性设置
        EDItem item;
        // Goes in reverse order so that, when several records share an id, the earliest one,
        // holding the oldest values, is applied last.
        for(int i = mShapeDatas.size() - 1; i >= 0; i--) {
            item = mPage.getItem(mShapeDatas.get(i).mId);
            if(item != null) {
                mPage.addDirtyRect(item.getOutlineCopy(15));
                UndoItemData mDataTemp = new UndoItemData();
                mDataTemp.mMask = mShapeDatas.get(i).mMask;
                item.fillUndoData(mDataTemp);
                item.recordUndoDefault(mShapeDatas.get(i));
                mShapeDatas.set(i, mDataTemp);
                if((mDataTemp.mMask & 0x4000) > 0) {
                    mask |= 1;
                }
                mPage.addDirtyRect(item.getOutlineCopy(15));
            }
        }
        // 恢复封面
        for(UndoCoverData cover : mCoverDatas) {
            // Covers added during the action (type 0) are removed, and type-1 covers are added
            // back.
            EDItem mItem = mPage.getItem(cover.mParentID);
            switch (cover.mType) {
                case 0: {
                    mItem.removeCoverInternal(cover.cover, true);
                    break;
                }
                case 1 : {
                    mItem.addCover(cover.cover, true);
                    break;
                }
            }
        }

        // Uses the same boundary-id exchange as in redo, which keeps the two lists alternating.
        mPage.restoreBoundaryIds(mBoundaryIds);
        mBoundaryIds.clear();
        mBoundaryIds.addAll(boundaryIds_tmp);

        mAider.notifyChange(6);

        if((mask & 1) != 0) {
            mAider.notifyChange(16);
        }
        if((mask & 2) != 0) {
            mAider.notifyChange(4);
        }
        // 重新布局
        return super.applyLayout();
    }

    // 封面修改
    public void recordCoverAdd(EDCover mCover, EDItem mItem) {
        // Wraps a single cover. A null cover records nothing.
        if(mCover == null) return;
        Vector<EDCover> mNewCovers = new  Vector<>();
        mNewCovers.add(mCover);
        recordCoversAdd(mNewCovers, mItem);
    }

    /**
     * 记录新增封面
     */
    public void recordCoversAdd(Vector<EDCover> mNewCovers, EDItem mItem) {
        // Each non-null cover becomes a type-0 record. mItem is read whenever at least one cover
        // is non-null, so it must not be null then.
        if(mNewCovers.isEmpty()) return;
        for(int i = 0; i < mNewCovers.size(); i ++) {
            EDCover cover = mNewCovers.get(i);
            if(cover != null) {
                UndoCoverData temp = new UndoCoverData();
                temp.cover = cover;
                temp.mType = 0;
                temp.mParentID = cover.getParentId();
                // For an image, the reference id is taken from the image's parent; for any other
                // item it is the item's own id.
                if(mItem instanceof EDImage) {
                    temp.mRefShapeID = mItem.getParent().getId();
                }else {
                    temp.mRefShapeID = mItem.getId();
                }
                mCoverDatas.add(temp);
            }
        }
    }

    /**
     * 记录新增事件
     */
    public void recordItemRemove(EDItem mItem) {
        // Wraps a single item. The list form handles null entries.
        Vector<EDItem> mChildren = new Vector<>();
        mChildren.add(mItem);
        recordItemsRemove(mChildren);
    }

    /**
     * 记录新增元素
     */
    public void recordItemsRemove(Vector<EDItem> mChildren) {
        // Records items that appear during the action as type 0, so that undo detaches them and
        // redo re-inserts them.
        if(mPage == null || mChildren.size() == 0) return;
        EDItem mItem;
        UndoBpShape mBp;
        boolean isTask = true;
        for(int i = 0; i < mChildren.size(); i ++) {
            mItem = mChildren.get(i);
            if(mItem == null) continue;
            // 截取对应的属性更改记录
            for(int j = mShapeDatas.size() - 1; j > -1; j--) {
                if(mItem.getId() == mShapeDatas.get(j).mId) {
                    mShapeDatas.remove(j);
                    break;
                }
            }
            // 重复判断
            if(hasBpShape(mItem.getId())) continue;
            // Items that do not yet have a parent are registered with the page first.
            if(mItem.getParent() == null) {
                mPage.registerItem(mItem);
            }
            // isTask stays true only if every recorded item is of type ID4_Mark. In that case
            // notification 2 is not sent. If no item is recorded at all, no notification is sent
            // either.
            if(mItem.getType() != ID_Schema4.ID4_Mark) {
                isTask = false;
            }
            // 记录新增的操作
            mBp = new UndoBpShape();
            mBp.mId = mItem.getId();
            mBp.mItem = null;
            mBp.mParentID = mItem.getParent() == null ? 0 : mItem.getParent().getId();
            EDObject object = mItem.getPrevSibling();
            mBp.mRefID = object == null ? 0 : object.getId();
            // mItem stays null because the item is live now; undo stores it when it detaches it.
            mBp.mType = 0;
            mBpShapes.add(mBp);
            if(mItem.asMMShape() != null) {
                EDMMShape mShape = mItem.asMMShape();
                mShape.onAttached();
            }
        }
        // The page is told about the whole input list, including entries skipped above.
        mPage.onItemsAdded(mChildren);

        DocAider mAider = mPage.getDocument().getDocAider();
        // Notification 2 is sent only when at least one recorded item is not an ID4_Mark.
        if(mAider != null && !isTask) {
            mAider.notifyChange(2);
        }
    }

    /**
     * A group is recorded through the list that its collectDescendants fills, not as a single
     * item.
     */
    public void recordItemDelete(EDItem mItem) {
        if(mItem == null) return;
        Vector<EDItem> mChildren;
        if(mItem.asGroup() != null) {
            mChildren = new Vector<>();
            mItem.asGroup().collectDescendants(mChildren, false);
            recordItemsDelete(mChildren);
        }else {
            mChildren = new Vector<>();
            mChildren.add(mItem);
            recordItemsDelete(mChildren);
        }
    }

    /**
     * 记录元素的副本，撤销时与原元素互换
     */
    public void recordItemsDelete(Vector<EDItem> mChildren) {
        // Stores a detached duplicate (duplicate(7)) of each item as a type-2 record, taken before
        // the edit. Undo and redo then swap that copy with the live item. Items that already have
        // a structural record are skipped.
        EDItem mItem;
        EDItem mCopy;
        UndoBpShape mBp;
        for(int i = 0; i < mChildren.size(); i++) {
            mItem = mChildren.get(i);
            if(mItem == null) continue;
            if(hasBpShape(mItem.getId())) continue;
            // The copy holds the item's state at this moment, so it must be taken before the
            // caller changes the item.
            mCopy = mItem.duplicate(7).asItem();
            mCopy.detach();
            mBp = new UndoBpShape();
            mBp.mId = mItem.getId();

            mBp.mParentID = mItem.getParent() == null ? 0 : mItem.getParent().getId();

            // The parent id is kept because undo and redo search that parent's children by id. The
            // mRefID taken here is not used by the type-2 swap.
            mBp.mType = 2;

            mBp.mItem = mCopy;

            EDObject object = mItem.getPrevSibling();
            mBp.mRefID = object != null ? object.getId() : 0;
            mBpShapes.add(mBp);
        }
    }

    /**
     * 记录单个元素更改
     */
    public void recordItemMask(EDItem mItem, int mask) {
        // Expands a group to its descendants the same way as recordItemDelete, then records them
        // all with one mask.
        if(mItem == null) return;
        Vector<EDItem> mChildren;
        if(mItem.asGroup() != null) {
            mChildren = new Vector<>();
            mItem.asGroup().collectDescendants(mChildren, false);
            recordItemsMask(mChildren, mask);
        }else {
            mChildren = new Vector<>();
            mChildren.add(mItem);
            recordItemsMask(mChildren, mask);
        }
    }

    /**
     * 记录元素更改
     */
    public void recordItemsMask(Vector<EDItem> mChildren, int mMask) {

        // Adds a property snapshot for each item unless that item has a structural record, or its
        // earlier snapshots already cover every bit of the mask.
        EDItem mItem;
        UndoItemData mTemp;
        for(int i = 0; i < mChildren.size(); i++) {
            mItem = mChildren.get(i);
            if(mItem == null) continue;

            if(hasBpShape(mItem.getId())) continue;

            // When 0x8000 is requested and a multi-mode shape has enabled task info, 0x2000 is
            // added to mMask itself. From then on it stays set for the remaining items in this
            // call.
            if((mMask & 0x8000) != 0) {
                if(mItem.asMMShape() != null && mItem.asMMShape().getTaskInfo().isEnabled()) {
                    mMask |= 0x2000;
                }
            }

            // A new record keeps the full mask, not just the missing bits. Example: existing bits
            // 5 and a request of 6 give 5 & 6 = 4, so a record with mask 6 is added; a request of
            // 4 is skipped.
            if((getMaskForId(mItem.getId()) & mMask) != mMask) {// 存在则不重复
                mTemp = new UndoItemData();
                mTemp.mMask = mMask;
                mItem.fillUndoData(mTemp);
                mShapeDatas.add(mTemp);
            }

        }
    }

    /**
     * Wraps a single item; a null item records nothing.
     */
    public void recordItemMove(EDItem mItem) {
        if(mItem == null) return;
        Vector<EDItem> mChildren = new Vector<>();
        mChildren.add(mItem);
        recordItemsMove(mChildren);
    }

    /**
     * 记录移除的元素
     */
    public void recordItemsMove(Vector<EDItem> mChildren) {
        // Records items that the action takes out of the tree as type 1, and detaches them now.
        // First it unlinks them from super shapes, boundaries, relations and callouts, and saves a
        // mask-1 snapshot of each object touched, so undo can restore the links. start marks the
        // first record added by this call.
        if(mChildren.size() == 0) return;
        // 新记录的起始索引
        int start = mBpShapes.size();

        EDItem mItem;
        UndoBpShape mBp;
        Vector<EDItem> mOldEdits = new Vector<>();
        for(int i = 0; i < mChildren.size(); i ++) {
            mItem = mChildren.get(i);
            if(mItem == null) continue;
            if(hasBpShape(mItem.getId())) continue;
            mBp = new UndoBpShape();
            mBp.mId = mItem.getId();

            mBp.mParentID = mItem.getParent() == null ? 0 : mItem.getParent().getId();

            // mRefID is filled in later, in the detach loop, where each previous sibling is read
            // just before that item is detached.
            mBp.mType = 1;

            mBp.mItem = mItem;
            mBpShapes.add(mBp);
            mOldEdits.add(mItem);
        }


        EDShape mShape;
        UndoItemData mTempData;
        for(int i = 0; i < mOldEdits.size(); i++) {
            mShape = mOldEdits.get(i).asShape();
            if(mShape != null) {
                // The super shape gets a mask-1 snapshot (only if it does not already have one)
                // and then drops this sub-shape. If the super shape itself has a structural
                // record, it is left untouched.
                if(mShape.getSuperID() != 0) {
                    EDShape mTemp = mShape.getSuperShape();
                    if(mTemp != null) {
                        if(!hasBpShape(mTemp.getId())) {
                            if((getMaskForId(mTemp.getId()) & 1) == 0) {
                                mTempData = new UndoItemData();
                                mTempData.mMask = 1;
                                mTemp.fillUndoData(mTempData);
                                mShapeDatas.add(mTempData);
                            }
                            mTemp.removeSubShape(mShape);
                        }
                    }
                }
                if(mShape.asMMShape() != null) {
                    EDMMShape mMM = mShape.asMMShape();
                    // Every boundary that holds the shape gets a snapshot and has the shape taken
                    // out, and then the shape relayouts its page.
                    if(mMM.getBoundaryCount() > 0) {
                        Vector<EDBoundary> mBoundary = new Vector<>();

                        mMM.collectBoundaries(mBoundary);

                        for(int j = 0; j < mBoundary.size(); j++) {
                            if((getMaskForId(mBoundary.get(j).getId()) & 1) == 0) {
                                mTempData = new UndoItemData();
                                mTempData.mMask = 1;
                                mBoundary.get(j).fillUndoData(mTempData);
                                mShapeDatas.add(mTempData);
                            }
                            mBoundary.get(j).removeShape(mMM, false);
                        }
                    }
                    mMM.relayoutPage();
                }
                // 连接关系
                if(mShape.asRelatConnector() != null) {
                    // Both ends of a connector lose the relation to it, after a mask-1 snapshot,
                    // unless that end is itself being recorded structurally.
                    EDRelatConnector mConnector = mShape.asRelatConnector();
                    EDShape mTemp = mConnector.getFromShape();
                    if(mTemp != null) {
                        if(!hasBpShape(mTemp.getId())) {
                            if((getMaskForId(mTemp.getId()) & 1) == 0) {
                                mTempData = new UndoItemData();
                                mTempData.mMask = 1;
                                mTemp.fillUndoData(mTempData);
                                mShapeDatas.add(mTempData);
                            }
                            mTemp.removeRelationFromId(mConnector.getId());
                        }
                    }
                    mTemp = mConnector.getToShape();
                    if(mTemp != null) {
                        if(!hasBpShape(mTemp.getId())) {
                            if((getMaskForId(mTemp.getId()) & 1) == 0) {
                                mTempData = new UndoItemData();
                                mTempData.mMask = 1;
                                mTemp.fillUndoData(mTempData);
                                mShapeDatas.add(mTempData);
                            }
                            mTemp.removeRelationToId(mConnector.getId());
                        }
                    }
                }
                if(mShape.asCallout() != null) {
                    EDCallout mCallout = mShape.asCallout();
                    EDShape mTemp = mCallout.getFromShape();
                    // Only a multi-mode shape at the callout's source is touched: it gets a
                    // snapshot and drops the callout.
                    if(mTemp != null && !hasBpShape(mTemp.getId())) {
                        if(mTemp.asMMShape() != null) {
                            EDMMShape mMM = mTemp.asMMShape();
                            if((getMaskForId(mTemp.getId()) & 1) == 0) {
                                mTempData = new UndoItemData();
                                mTempData.mMask = 1;
                                mTemp.fillUndoData(mTempData);
                                mShapeDatas.add(mTempData);
                            }
                            mMM.removeCallout(mCallout);
                        }
                    }
                }
                // 边界
                if(mShape.asBoundary() != null) {
                    // When a boundary goes, each shape it contains gets a new boundary id. Shapes
                    // that have their own structural record are skipped.
                    EDBoundary mBoundary = mShape.asBoundary();

                    Vector<EDMMShape> mTemp = new Vector<>();

                    mBoundary.fillShapes(mTemp, true);

                    EDMMShape mMM;

                    for(int j = 0; j < mTemp.size(); j++) {
                        mMM = mTemp.get(j);
                        if(hasBpShape(mMM.getId())) continue;
                        //侵占移除后刷新ID归属
                        Vector<Integer> mBoundaryID = new Vector<>();
                        // Example: ids [4, 9, 4] with boundary 4 removed become [9], so 9 is set.
                        // An empty result sets 0.
                        mMM.collectBoundaryIDs(mBoundaryID);
                        // remove
                        for(int pos = mBoundaryID.size() - 1; pos >= 0; pos--) {
                            if(mBoundaryID.get(pos).intValue() == mBoundary.getId()) {
                                mBoundaryID.remove(pos);
                            }
                        }
                        mMM.setBoundaryID(mBoundaryID.size() > 0 ? mBoundaryID.firstElement().intValue() : 0);
                    }
                }
            }
        }

        EDObject object;
        boolean isTask = false;
        // Runs only over the records added by this call, in list order, so each previous sibling
        // is read after the earlier items in the list are already gone.
        for(; start < mBpShapes.size(); start++) {
            // The previous sibling must be read before the item is detached below.
            object = mBpShapes.get(start).mItem.getPrevSibling();
            mBpShapes.get(start).mRefID = object == null ? 0 : object.getId();
            if(mBpShapes.get(start).mItem.asMMShape() != null) {
                isTask = true;
            }
            // Items without a parent are recorded but not detached.
            if(mBpShapes.get(start).mItem.getParent() != null) {
                mBpShapes.get(start).mItem.detach();
                mBpShapes.get(start).mItem.getParent().removeChild(mBpShapes.get(start).mItem);
            }
        }

        DocAider mAider = mPage.getDocument().getDocAider();

        // Notification 3 is sent only if at least one recorded item is a multi-mode shape.
        if(isTask && mAider != null) {
            mAider.notifyChange(3);
        }
    }

    /**
     * 记录封面修改
     */
    public void recordCoverChange(EDCover mCover, EDItem mItem) {
        // Wraps a single cover; a null cover records nothing.
        if(mCover == null) return;
        Vector<EDCover> mNewCovers = new  Vector<>();
        mNewCovers.add(mCover);
        recordCoversChange(mNewCovers, mItem);
    }

    /**
     * 记录封面修改
     */
    public void recordCoversChange(Vector<EDCover> mNewCovers, EDItem mItem) {
        // Records covers as type 1: redo removes them and undo adds them back to the item with the
        // cover's parent id.
        if(mNewCovers.isEmpty()) return;
        for(int i = 0; i < mNewCovers.size(); i ++) {
            EDCover cover = mNewCovers.get(i);
            if(cover != null) {
                UndoCoverData temp = new UndoCoverData();
                temp.cover = cover;
                temp.mType = 1;
                temp.mParentID = cover.getParentId();
                // As in recordCoversAdd, an image stores its parent's id, and mItem must not be
                // null when any cover is present.
                if(mItem instanceof EDImage) {
                    temp.mRefShapeID = mItem.getParent().getId();
                }else {
                    temp.mRefShapeID = mItem.getId();
                }
                mCoverDatas.add(temp);
            }
        }
    }

    /**
     * 记录替换事件
     */
    public void recordItemReplace(EDItem mItem) {
        // Keeps the current item as a type-3 record and detaches it, so a replacement with the
        // same id can take its place. Undo and redo then swap the two.
        if(mPage == null || mItem == null) return;
        // 重复判断
        if(hasBpShape(mItem.getId())) return;
        UndoBpShape mBp = new UndoBpShape();
        mBp.mId = mItem.getId();
        mBp.mItem = mItem;

        mBp.mParentID = mItem.getParent() == null ? 0 : mItem.getParent().getId();

        EDObject object = mItem.getPrevSibling();
        mBp.mRefID = object == null ? 0 : object.getId();
        // The previous sibling is read before detaching. The swap in undo places the stored item
        // after that sibling again.
        mBp.mType = 3;
        mBpShapes.add(mBp);

        // A parentless item is recorded but not detached.
        if(mItem.getParent() != null) {
            mItem.detach();
            mItem.getParent().removeChild(mItem);
        }
    }

}
