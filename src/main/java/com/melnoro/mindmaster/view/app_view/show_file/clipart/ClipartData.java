/*
 * Holds one clipart entry: its name, the asset path of its SVG and its language, fixed through
 * Builder, plus two fields that the adapters fill in while binding, a cached rendered bitmap and
 * the list index the entry was last bound at.
 */
package com.melnoro.mindmaster.view.app_view.show_file.clipart;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ClipartData implements Serializable {
    private String promptU = ""; //clipart名称
    private String resPath = ""; //本地clipart路径
    private String lang = ""; //clipart语言

    /**
     * ClipartGroupDetailAdapter renders the asset on the first bind and stores the result here, so
     * later binds of the same object skip loading and rendering.
     */
    private Bitmap svg = null; //渲染后的图片缓存，为null时需要从资源重新绘制

    /**
     * Overwritten on every bind and every click, so it holds the index from whichever list bound
     * or dispatched it last.
     */
    private int position = 0; //当前图片所在的列表位置

    public int getPosition() {
        return position;
    }

    public String getResPath() {
        return resPath;
    }

    public Bitmap getSvg() {
        return svg;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSvg(Bitmap svg) {
        this.svg = svg;
    }

    /**
     * Copies every builder field unconditionally, so a field never set on the Builder ends up null
     * rather than the empty-string default.
     */
    private ClipartData(Builder builder) {
        promptU = builder.promptU;
        resPath = builder.resPath;
        lang = builder.lang;
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    public static final class Builder {
        private String promptU;
        private String resPath;
        private String lang;

        private Builder() {
        }

        public ClipartData build() {
            return new ClipartData(this);
        }

        public Builder setLang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder setPrompt(String promptU) {
            this.promptU = promptU;
            return this;
        }

        public Builder setResPath(String resPath) {
            this.resPath = resPath;
            return this;
        }
    }
}
