/*
 * Sets text size from a stored font size, a script flag and a box scale, and works it out again on
 * every draw and measure so that later setter calls take effect.
 */
package com.melnoro.edbean.edobject.text;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

public final class EDAbsoluteSizeSpan extends AbsoluteSizeSpan {
    /**
     * 原始大小
     */
    private float fontSize = 0f;
    /**
     * 当前渲染的大小
     */
    private float showTextSize;
    /**
     * 当前文本框的缩放系数
     */
    private float scale = 0f;
    /**
     * 当前文本是否为上标或者下标
     */
    private boolean isScript = false;

    /**
     * @param size 字体大小
     * @param scale 文本框的拉伸系数
     * @param isScript 是否为上标或者下标
     */
    public EDAbsoluteSizeSpan(float size, float scale, boolean isScript) {
        // The base class gets the truncated product in dip. For example, size 12 and scale 1.5,
        // not a script, gives 18. getSize() keeps this value, but the overrides below ignore it.
        super((int)(size * (isScript ? ScriptSpanValue.TextSizeRatio : 1.0f) * scale), true);
        setFontSize(size);
        this.scale = scale;
        this.isScript = isScript;
    }


    public float getFontSize() {
        return fontSize;
    }

    public float getScale() {
        return this.scale;
    }

    public boolean isScript() {
        return isScript;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize ;
    }

    public void setScript(boolean script) {
        isScript = script;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Multiplying by density turns the size into pixels, so size 12, scale 1.5, no script and
        // density 2 gives 36 px.
        showTextSize = fontSize * (isScript ? ScriptSpanValue.TextSizeRatio: 1.0f) * scale * ds.density;
        ds.setTextSize(showTextSize);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        showTextSize = fontSize * (isScript ? ScriptSpanValue.TextSizeRatio: 1.0f) * scale * ds.density;
        ds.setTextSize(showTextSize);
    }
}
