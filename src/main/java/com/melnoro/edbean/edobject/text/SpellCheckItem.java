/*
 * Holds a shape ID, text ID and cell text index, the index defaulting to -1.
 */
package com.melnoro.edbean.edobject.text;

public class SpellCheckItem {
    int shapeID = 0;
    int textID = 0;
    int cellTextIndex = -1;

    public SpellCheckItem() {
    }
}
