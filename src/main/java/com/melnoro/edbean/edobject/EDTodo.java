/*
 * Holds a to-do icon position, a width and a flag; clone copies each into a new instance with its
 * own PointF.
 */
package com.melnoro.edbean.edobject;

import android.graphics.PointF;

public class EDTodo implements Cloneable {
    final PointF mIconPos = new PointF();
    float width;

    int todoFlag  = -1;

    @Override
    public EDTodo clone() {
        EDTodo clone = new EDTodo();
        clone.mIconPos.set(this.mIconPos);
        clone.todoFlag = this.todoFlag;
        clone.width = this.width;
        return clone;
    }
}
