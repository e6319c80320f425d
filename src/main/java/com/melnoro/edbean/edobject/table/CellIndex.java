/*
 * Holds a table cell's row and column, and the no-argument form sets both to -1.
 */
package com.melnoro.edbean.edobject.table;

public class CellIndex {
    int row;
    int column;

    public CellIndex(int row, int col) {
        this.row = row;
        this.column = col;
    }

    public CellIndex() {
        this.row = -1;
        this.column = -1;
    }
}
