/*
 * Pairs a nullable graffiti type, read as -1 when unset, with an array of KWGraffitiStroke
 * objects.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWImageGraffiti extends KiwiBaseObject {

    /**
     * Graffiti Type
     */
    public Integer graffitiType;
    public KWGraffitiStroke[] strokes;

    public final Integer _getGraffitiType() {
        return this.graffitiType;
    }

    public final int getGraffitiType() {
        Integer num = this.graffitiType;
        return num != null ? num.intValue() : -1;
    }

    /**
     * Returns the shared stroke array as stored; null if setStrokes was never called.
     */
    public final KWGraffitiStroke[] getStrokes() {
        return this.strokes;
    }

    public final void setGraffitiType(int value) {
        this.graffitiType = value;
    }

    public final void setStrokes(KWGraffitiStroke[] strokes) {
        this.strokes = strokes;
    }
}
