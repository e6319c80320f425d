/*
 * Holds one item's undo snapshot: its id, its parent and previous ids, a mask, and the captured
 * values split into vectors of integers, floats and spannable strings. The default constructor
 * leaves mMask at 0, and callers set it before filling the vectors.
 */
package com.melnoro.edbean.edobject.action;

import android.text.SpannableString;

import java.util.Vector;

public class UndoItemData {
    public int mId;
    public int mParentId;
    public int mPreviousId;

    public Vector<Integer> mIntData;
    public Vector<Float> mFloatData;
    public Vector<SpannableString> mStringData;
    public int mMask;

    public UndoItemData() {
        mId = 0;
        mParentId = 0;
        mPreviousId = 0;
        mIntData = new Vector<>();
        mFloatData = new Vector<>();
        mStringData = new Vector<>();
    }

    /**
     * Only the value vectors are emptied; the ids and the mask are kept.
     */
    public void clearData() {
        mStringData.clear();
        mIntData.clear();
        mFloatData.clear();
    }

    /**
     * Each vector is new, so adding or removing entries in the copy leaves the source's vectors
     * untouched, while the element objects themselves are shared.
     */
    public UndoItemData(UndoItemData from) {
        mMask = from.mMask;
        mId = from.mId;
        mParentId = from.mParentId;
        mPreviousId = from.mPreviousId;
        mIntData = new Vector<>();
        mFloatData = new Vector<>();
        mStringData = new Vector<>();
        mIntData.addAll(from.mIntData);
        mFloatData.addAll(from.mFloatData);
        mStringData.addAll(from.mStringData);
    }
}
