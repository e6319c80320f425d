package com.melnoro.edbean.edobject.text;

/**
 * Where one laid-out character of a text sits, in text coordinates: its box and its index in
 * the text.
 */
public class CharInfo {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;
    private final int index;

    public CharInfo(float left, float top, float right, float bottom, int index) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.index = index;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public int getIndex() {
        return index;
    }

    /** The character's left edge. */
    public float getX() {
        return left;
    }

    /** The character's top edge. */
    public float getY() {
        return top;
    }
}
