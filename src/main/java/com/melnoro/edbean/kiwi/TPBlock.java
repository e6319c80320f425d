/*
 * Carries a content string together with three nullable Long values: charIdx, imageIdx and
 * spaceCount. Their long getters return -1L where the field is null, and the _get accessors return
 * the raw Long. Content has no boxed twin and no default, so getContent returns null until
 * setContent or a direct field write stores a string.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class TPBlock extends KiwiBaseObject {
    public Long charIdx;

    public String content;

    public Long imageIdx;

    public Long spaceCount;

    public final Long _getCharIdx() {
        return this.charIdx;
    }

    public final Long _getImageIdx() {
        return this.imageIdx;
    }

    public final Long _getSpaceCount() {
        return this.spaceCount;
    }

    public final long getCharIdx() {
        return this.charIdx != null ? this.charIdx : -1L;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getImageIdx() {
        return this.imageIdx != null ? this.imageIdx : -1L;
    }

    public final long getSpaceCount() {
        return this.spaceCount != null ? this.spaceCount : -1L;
    }

    public final void setCharIdx(long value) {
        this.charIdx = value;
    }

    public final void setContent(String value) {
        this.content = value;
    }

    public final void setImageIdx(long value) {
        this.imageIdx = value;
    }

    public final void setSpaceCount(long value) {
        this.spaceCount = value;
    }
}
