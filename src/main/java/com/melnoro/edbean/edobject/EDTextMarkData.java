/*
 * Stores the labels, mark rectangles, task rectangle and maximum width of a text mark, and
 * supports copying, resetting and searching its labels. Copies build new RectF objects, so editing
 * a copy's rectangles leaves the source unchanged.
 */
package com.melnoro.edbean.edobject;

import android.graphics.RectF;

import com.melnoro.edbean.edobject.text.TextFindResult;

import java.util.ArrayList;
import java.util.List;

public class EDTextMarkData implements Cloneable {
    RectF mTaskRcf = new RectF();
    List<String> mLabelStrs = new ArrayList<>();
    List<RectF> mMarkRcfs = new ArrayList<>();
    float mMaxWidth;

    /**
     * Replaces this object's state with src's; the lists are cleared first so old entries do not
     * remain.
     */
    public void copyFrom(EDTextMarkData src) {
        this.mMaxWidth = src.mMaxWidth;
        this.mLabelStrs.clear();
        this.mMarkRcfs.clear();
        this.mLabelStrs.addAll(src.mLabelStrs);
        for (int i = 0; i < src.mMarkRcfs.size(); ++i) {
            this.mMarkRcfs.add(new RectF(src.mMarkRcfs.get(i)));
        }
        this.mTaskRcf.set(src.mTaskRcf);
    }

    /**
     * Puts every field back to the values of a fresh instance.
     */
    public void reset() {
        mMaxWidth = 0;
        mTaskRcf.setEmpty();
        mLabelStrs.clear();
        mMarkRcfs.clear();
    }


    @Override
    public EDTextMarkData clone() {
        EDTextMarkData clone = new EDTextMarkData();
        clone.mMaxWidth = this.mMaxWidth;
        clone.mLabelStrs.addAll(this.mLabelStrs);
        for (int i = 0; i < this.mMarkRcfs.size(); ++i) {
            clone.mMarkRcfs.add(new RectF(this.mMarkRcfs.get(i)));
        }
        clone.mTaskRcf.set(this.mTaskRcf);
        return clone;
    }

    /**
     * Appends one result carrying mParentID for every matching label, so several matching labels
     * add several entries; matchWhole compares the full label, otherwise a substring is enough.
     */
    public boolean searchLabels(int mParentID, List<TextFindResult> results, String sKeyWord, boolean bMatchCase, boolean matchWhole) {

        if (null == mLabelStrs) {
            return false;
        }
        int nStartSize = results.size();
        for (String txt : mLabelStrs) {
            if (matchWhole) {
                if (bMatchCase) {
                    if (txt.equals(sKeyWord)) {
                        results.add(new TextFindResult(mParentID,false,false));
                    }
                } else {
                    if (txt.equalsIgnoreCase(sKeyWord)) {
                        results.add(new TextFindResult(mParentID,false,false));
                    }
                }
            } else {
                if (bMatchCase) {
                    if (txt.contains(sKeyWord)) {
                        results.add(new TextFindResult(mParentID,false,false));
                    }
                } else {
                    if (txt.toLowerCase().contains(sKeyWord.toLowerCase())) {
                        results.add(new TextFindResult(mParentID,false,false));
                    }
                }
            }
        }
        // Returns true only if this call added results, ignoring entries already in the list.
        return results.size() > nStartSize;
    }
}
