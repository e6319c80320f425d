/*
 * Holds the details of a share link (its link, id, password and whether it is a share link), built
 * once through the nested Builder, which the private constructor copies field by field into the
 * public setters.
 */
package com.melnoro.mindmaster.biz.cloudfile.mubu;

public class MubuShareLinkData {

    private String originLink;

    private String shareLink;

    private String shareId;

    private String sharePwd;

    /**
     * Defaults to false, and the Builder's own flag also defaults to false, so a link counts as a
     * share link only when setIsShareLink(true) is called.
     */
    private boolean isShareLink = false;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getShareId() {
        return shareId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getSharePwd() {
        return sharePwd;
    }

    public boolean isShareLink() {
        return isShareLink;
    }

    public void setOriginLink(String originLink) {
        this.originLink = originLink;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setIsShareLink(boolean isShareLink) {
        this.isShareLink = isShareLink;
    }

    public void setSharePwd(String sharePwd) {
        this.sharePwd = sharePwd;
    }

    /**
     * Private, so instances come only from Builder.build(); it goes through the public setters, so
     * any logic added to a setter also applies at build time.
     */
    private MubuShareLinkData(Builder builder) {
        setOriginLink(builder.originLink);
        setShareLink(builder.shareLink);
        setShareId(builder.shareId);
        setSharePwd(builder.sharePwd);
        setIsShareLink(builder.isShareLink);
    }

    /**
     * Each setter returns the same builder so calls can be chained before build(); a field left
     * unset stays null, or false for the flag.
     */
    public static final class Builder {
        private String originLink;
        private String shareLink;
        private String shareId;
        private String sharePwd;
        private boolean isShareLink;

        private Builder() {
        }


        public MubuShareLinkData build() {
            return new MubuShareLinkData(this);
        }

        public Builder setIsShareLink(boolean isShareLink) {
            this.isShareLink = isShareLink;
            return this;
        }
        public Builder setOriginLink(String val) {
            originLink = val;
            return this;
        }

        public Builder setShareId(String val) {
            shareId = val;
            return this;
        }

        public Builder setShareLink(String val) {
            shareLink = val;
            return this;
        }


        public Builder setSharePwd(String val) {
            sharePwd = val;
            return this;
        }


    }
}
