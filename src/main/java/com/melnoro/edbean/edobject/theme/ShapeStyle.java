/*
 * Plain holder for cnntStyle, shapeStyle, textMode and thickness, all zero after construction;
 * shapeStyle and textMode have no setters and change only through their public fields.
 */
package com.melnoro.edbean.edobject.theme;

public class ShapeStyle {
    public int cnntStyle;
    public int shapeStyle;
    public int textMode;
    public float thickness;

    public int getCnntStyle() {
        return cnntStyle;
    }

    public int getShapeStyle() {
        return shapeStyle;
    }

    public int getTextMode() {
        return textMode;
    }

    public float getThickness() {
        return thickness;
    }

    public void setCnntStyle(int cnntStyle) {
        this.cnntStyle = cnntStyle;
    }

    public ShapeStyle() {
        cnntStyle = 0;
        shapeStyle = 0;
        textMode = 0;
        thickness = 0.0f;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }
}
