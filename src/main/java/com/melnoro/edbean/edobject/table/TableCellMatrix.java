/*
 * Describes a block of table cells by start row, start column, row count and column count. reset
 * marks it empty with both starts at -1 and both counts at 0.
 */
package com.melnoro.edbean.edobject.table;

public class TableCellMatrix {
    int mStartRow, mStartColumn;
    int mRowCount, mColumnCount;
    public TableCellMatrix() {
        this.reset();
    }

    /**
     * Stores the values as given, and nothing here checks that the counts are positive.
     */
    public void setBounds(int startRow, int startColumn, int rowCount, int colCount) {
        this.mStartRow = startRow;
        this.mStartColumn = startColumn;
        this.mRowCount = rowCount;
        this.mColumnCount = colCount;
    }

    public void reset() {
        this.mStartRow = -1;
        this.mStartColumn = -1;
        this.mRowCount = 0;
        this.mColumnCount = 0;
    }

    public TableCellMatrix(int startRow, int startColumn, int rowCount, int colCount) {
        setBounds(startRow, startColumn, rowCount, colCount);
    }
}
