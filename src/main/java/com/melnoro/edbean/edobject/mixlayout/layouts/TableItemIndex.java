/*
 * Identifies a table cell by row and column and orders cells row-major, so sorted cells run row by
 * row. Equality and hashing use only row and column, so mType and mData never affect map or set
 * lookups.
 */
package com.melnoro.edbean.edobject.mixlayout.layouts;

import java.util.Objects;

public class TableItemIndex implements Comparable<TableItemIndex>{
    public TableTreeItem.ItemType mType;
    public int mRow=0;
    public int mColumn=0;
    public Object mData=null;
    public  TableItemIndex(){
    };
    public TableItemIndex(int row,int column){
        mRow = row;
        mColumn = column;
    }
    @Override
    public int compareTo(TableItemIndex o) {
        // Row is compared first, then column. For example, (1,5) sorts before (2,0).
        if (this == o || (this.mRow == o.mRow && this.mColumn == o.mColumn)) {
            return 0;
        } else if (mRow < o.mRow || (mRow == o.mRow && mColumn < o.mColumn)) {
            return -1;
        } else {
            return 1;
        }
    }
    @Override
    public boolean equals(Object obj) {

        if(obj instanceof TableItemIndex){
            return mRow==((TableItemIndex)obj).mRow&&mColumn==((TableItemIndex)obj).mColumn;
        }else{
            // Objects of any other type compare unequal, because Object.equals checks identity.
            return  super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(mRow, mColumn);
    }
}
