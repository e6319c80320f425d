/*
 * Cell key for the matrix model: instances order by row, then column, and equality and hashing
 * also use only row and column, so two indexes differing only in mType count as the same key.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import java.util.Objects;

public class MatrixItemIndex implements Comparable<MatrixItemIndex>{
    public int mRow;
    public int mColumn;
    public int mType; // 单元格类型

    public MatrixItemIndex()
    {
        mRow = 0;
        mColumn = 0;
        mType = 0;
    }

    public MatrixItemIndex(int row, int column)
    {
        mType = 0;  // 默认类型
        mRow = row;
        mColumn = column;
    }

    @Override
    public int compareTo(MatrixItemIndex y)
    {
        // Example: (1, 5) sorts before (2, 0), and (2, 0) before (2, 3).
        if (this.mRow != y.mRow) {
            return Integer.compare(this.mRow, y.mRow);
        }
        return Integer.compare(this.mColumn, y.mColumn);
    }

    public boolean isValid()
    {
        // Any negative row or column makes the index invalid; (0, 0) is valid.
        return (mRow >= 0) && (mColumn >= 0);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof MatrixItemIndex){
            MatrixItemIndex index = (MatrixItemIndex)obj;
            return (this.mRow == index.mRow) && (this.mColumn == index.mColumn);
        }else{
            return false;
        }

    }

    @Override
    public int hashCode()
    {
        return Objects.hash(mRow, mColumn);
    }

    @Override
    public String toString()
    {
        return "MatrixItemIndex{" +
                "row=" + mRow +
                ", column=" + mColumn +
                ", type=" + mType +
                '}';
    }
}
