/*
 * Holds an integer start and end, and the no-argument form sets both to -1.
 */
package com.melnoro.edbean.edobject.table;

public class TableValRange {
    int start, end;

    public TableValRange() {
        this.start = -1;
        this.end = -1;
    }

    public TableValRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
