/*
 * Holds the type, parent id, reference id, id and EDItem reference for one shape entry in undo
 * data. The copy constructor shares the same EDItem reference, and clearItem drops it.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDItem;

public class UndoBpShape {
    int mType;
    int mParentID;
    int mRefID;
    int mId;
    EDItem mItem;

    public UndoBpShape() {
        mType = 0;
        mParentID = 0;
        mRefID = 0;
        mId = 0;
        mItem = null;
    }

    /**
     * Only the item reference is cleared; the ids and type are kept.
     */
    public void clearItem() {
        mItem = null;
    }

    public UndoBpShape(UndoBpShape obj) {
        mType = obj.mType;
        mParentID = obj.mParentID;
        mRefID = obj.mRefID;
        mRefID = obj.mRefID;
        mId = obj.mId;
        mItem = obj.mItem;
    }
}
