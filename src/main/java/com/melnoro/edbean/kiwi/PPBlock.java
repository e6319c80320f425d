/*
 * Holds one paragraph: three boxed format indexes, each reading -1 through its plain getter when
 * unset, and an array of text fragments with no fallback.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * A paragraph: its format indexes and its text fragments. Unset numbers read -1 and unset flags read false; the underscore getters return the raw value.
 */
public class PPBlock extends KiwiBaseObject {
    public Long paraIdx;

    public Long charIdx;

    public Long listIdx;

    /**
     * getFragments returns this stored array itself, or null before setFragments runs, so a caller
     * walking the fragments must check for null.
     */
    public TPBlock[] fragments;

    public final Long _getParaIdx() {
        return this.paraIdx;
    }

    public final Long _getCharIdx() {
        return this.charIdx;
    }

    public final Long _getListIdx() {
        return this.listIdx;
    }

    /**
     * Example: with paraIdx null, getParaIdx gives -1 and _getParaIdx gives null; after
     * setParaIdx(3) both give 3.
     */
    public final long getParaIdx() {
        return this.paraIdx != null ? this.paraIdx : -1;
    }

    public final long getCharIdx() {
        return this.charIdx != null ? this.charIdx : -1;
    }

    public final long getListIdx() {
        return this.listIdx != null ? this.listIdx : -1;
    }

    public final TPBlock[] getFragments() {
        return this.fragments;
    }

    public final void setParaIdx(long value) {
        this.paraIdx = value;
    }

    public final void setCharIdx(long value) {
        this.charIdx = value;
    }

    public final void setListIdx(long value) {
        this.listIdx = value;
    }

    public final void setFragments(TPBlock[] value) {
        this.fragments = value;
    }
}
