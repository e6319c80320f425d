/*
 * Holds a type, a parent id, a reference shape id and an EDCover for one cover entry in undo data.
 * The constructor calls reset, so a new instance starts with type -1, zero ids and no cover.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDCover;

public class UndoCoverData {
    public UndoCoverData(){
        reset();
    }
    public void reset(){
        mType = -1;
        mParentID = 0;
        mRefShapeID = 0;
        cover = null;
    }
    int mType;
    int mParentID;
    int mRefShapeID;

    EDCover cover;

}
