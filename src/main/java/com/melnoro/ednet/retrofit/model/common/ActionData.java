/*
 * Holds an action read by Gson from the keys url, barcolor, title, needlogin and applywebback, or
 * built in code through Builder. The only constructor is private and takes a Builder. Code
 * therefore creates instances with newBuilder() and build(), or with newBuilder(copy) to start
 * from an existing object. Implementing Serializable lets an instance be written out with Java
 * serialization.
 */
package com.melnoro.ednet.retrofit.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionData implements Serializable {

    @SerializedName("url")
    public String url;
    @SerializedName("barcolor")
    public String barColor;
    @SerializedName("title")
    public String title;
    @SerializedName("needlogin")
    public int needLogin;
    @SerializedName("applywebback")
    public boolean applyWebBack;

    /**
     * Starts an empty builder, so any value left unset builds as null, 0 or false.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getBarColor() {
        return barColor;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isApplyWebBack() {
        return applyWebBack;
    }

    /**
     * Each builder value is copied once, so later changes to the builder do not reach this
     * instance.
     */
    private ActionData(Builder builder) {
        url = builder.url;
        barColor = builder.barColor;
        title = builder.title;
        needLogin = builder.needLogin;
        applyWebBack = builder.applyWebBack;
    }

    /**
     * Seeds a builder with all five values of copy. A caller can then change one value and build a
     * new object, and copy stays as it was. copy must not be null, because its getters are called
     * directly.
     */
    public static Builder newBuilder(ActionData copy) {
        Builder builder = new Builder();
        builder.url = copy.getUrl();
        builder.barColor = copy.getBarColor();
        builder.title = copy.getTitle();
        builder.needLogin = copy.getNeedLogin();
        builder.applyWebBack = copy.isApplyWebBack();
        return builder;
    }


    public static final class Builder {
        private String url;
        private String barColor;
        private String title;
        private int needLogin;
        private boolean applyWebBack;

        private Builder() {
        }

        public Builder withUrl(String val) {
            url = val;
            return this;
        }

        public Builder withBarColor(String val) {
            barColor = val;
            return this;
        }

        public Builder withTitle(String val) {
            title = val;
            return this;
        }

        public Builder withNeedLogin(int val) {
            needLogin = val;
            return this;
        }

        public Builder withApplyWebBack(boolean val) {
            applyWebBack = val;
            return this;
        }

        public ActionData build() {
            return new ActionData(this);
        }
    }
}
