/*
 * Layout built with mode OLyt_Max that always reports itself as a space; it carries previous and
 * next spaces, a linked layout, a boundary with its size, and a held list starting empty.
 */
package com.melnoro.edbean.edobject.mixlayout;

import com.melnoro.edbean.edobject.EDBoundary;
import com.melnoro.edbean.edobject.Enum.LayoutMode;

import java.util.ArrayList;
import java.util.List;

public class EDLayoutSpace extends EDLayout {
    public EDLayout mLinkLayout;

    public EDLayoutSpace mNextItem;

    public EDLayoutSpace mPreItem;

    public EDBoundary mBoundary;

    public float mBoundWidth;
    public float mBoundHeight;

    public List<EDLayout> mHoldedItems;

    public boolean mExpended;

    public EDLayoutSpace() {
        super(LayoutMode.OLyt_Max);
        mHoldedItems = new ArrayList<>();
        mExpended = false;
    }

    @Override
    public boolean isSpace() {
        return true;
    }
}
