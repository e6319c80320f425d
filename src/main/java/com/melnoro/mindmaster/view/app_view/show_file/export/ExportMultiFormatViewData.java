/*
 * Holds the immutable view data for one export format row, built through a fluent Builder whose
 * setters each return the builder. build copies all five values into a new instance. Unset fields
 * keep the Java defaults: null strings and 0 ints. A bgColor of 0 is a fully transparent ARGB
 * colour.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

public class ExportMultiFormatViewData {

    public static Builder newBuilder() {
        return new Builder();
    }

    private String title;
    private String desc;
    private int iconResId;
    private int formatType;

    /**
     * Only the adapter's light-mode branch uses this value.
     */
    public int getBgColor() {
        return bgColor;
    }

    private int bgColor;


    public String getDesc() {
        return desc;
    }

    public int getFormatType() {
        return formatType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }


    /**
     * Reachable only from Builder.build. It copies the values, so later builder calls do not
     * change an instance that was already built.
     */
    private ExportMultiFormatViewData(Builder builder) {
        title = builder.title;
        desc = builder.desc;
        iconResId = builder.iconResId;
        formatType = builder.formatType;
        bgColor = builder.bgColor;
    }


    public static final class Builder {
        private String title;
        private String desc;
        private int iconResId;
        private int formatType;


        private int bgColor;


        /**
         * Private, so newBuilder is the only way to get a builder.
         */
        private Builder() {
        }

        public ExportMultiFormatViewData build() {
            return new ExportMultiFormatViewData(this);
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setDesc(String val) {
            desc = val;
            return this;
        }

        public Builder setFormatType(int val) {
            formatType = val;
            return this;
        }

        public Builder setIconResId(int val) {
            iconResId = val;
            return this;
        }

        public Builder setTitle(String val) {
            title = val;
            return this;
        }
    }
}
