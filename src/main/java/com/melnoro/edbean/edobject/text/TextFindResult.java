/*
 * Records a text search hit as a shape ID plus whether it was in a note or a tag; the copy
 * constructor duplicates all three fields.
 */
package com.melnoro.edbean.edobject.text;

public class TextFindResult {
    int mShapeID = 0;
    boolean mNote = false;
    boolean mTag = false;

    public TextFindResult() {
    }

    public int getShapeID() {
        return mShapeID;
    }

    public TextFindResult(int shapeID, boolean isNote, boolean isTag) {
        mShapeID = shapeID;
        mNote = isNote;
        mTag = isTag;
    }

    public TextFindResult(TextFindResult obj) {
        mShapeID = obj.mShapeID;
        mNote = obj.mNote;
        mTag = obj.mTag;
    }
}
