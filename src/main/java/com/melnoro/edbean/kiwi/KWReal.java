/*
 * Holds three nullable boxed values: bv as Integer, and r and v as Float. Each has an underscore
 * accessor that returns the raw value and a primitive getter that falls back to -1 or -1f when
 * unset.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class KWReal extends KiwiBaseObject {

    public Integer bv;
    public Float r;
    public Float v;

    public final Integer _getBv() {
        return this.bv;
    }

    public final Float _getR() {
        return this.r;
    }

    public final Float _getV() {
        return this.v;
    }

    /**
     * Returns -1 when bv is unset; the float getters return -1f in the same case.
     */
    public final int getBv() {
        Integer num = this.bv;
        return num != null ? num.intValue() : -1;
    }

    public final float getR() {
        Float f = this.r;
        return f != null ? f.floatValue() : -1f;
    }

    public final float getV() {
        Float f = this.v;
        return f != null ? f.floatValue() : -1f;
    }

    public final void setBv(int value) {
        this.bv = value;
    }

    public final void setR(float value) {
        this.r = value;
    }

    public final void setV(float value) {
        this.v = value;
    }
}
