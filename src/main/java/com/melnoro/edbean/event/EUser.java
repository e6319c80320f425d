/*
 * Defines the login, registration, password, contact-detail, account and download event types as
 * static nested classes of EUser. Each class passes a success flag and a network-error flag to
 * BaseEvent, and most add one or more payload fields of their own. The fields are package-private
 * and set only in constructors, so each event works as a one-shot value built by whatever code
 * reports an outcome. Some classes replace an empty error text with a fixed fallback. The rest
 * store the text exactly as given, so it may be null.
 */
package com.melnoro.edbean.event;

import android.text.TextUtils;

import com.melnoro.edbean.data.DownloadFile;

import java.util.List;

public class EUser {
    //用户信息登陆相关

    public static class LoginEvent extends BaseEvent {
        /**
         * Never null or empty after construction, because the constructor substitutes fallback
         * text.
         */
        String errorMsg;

        public LoginEvent(boolean isSuccess, boolean hasNetError, String errorMsg) {
            super(isSuccess, hasNetError);
            // TextUtils.isEmpty treats both null and "" as empty, so either one is replaced by the
            // fixed failure text.
            this.errorMsg = (TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg);
        }
    }

    /**
     * Has two construction paths: a failure path that fills only errorMsg, and a success path that
     * fills only account and pw. Whichever fields a path does not set stay null.
     */
    public static class RegisEvent extends BaseEvent {
        String account;
        String pw;
        String errorMsg;

        public RegisEvent(boolean isSuccess, boolean hasNetError, String errorMsg) {
            super(isSuccess, hasNetError);
            this.errorMsg = (TextUtils.isEmpty(errorMsg) ? "注册失败" : errorMsg);

        }

        /**
         * This path always reports hasNetError as false, and it leaves errorMsg null.
         */
        public RegisEvent(boolean isSuccess, String account, String pw) {
            super(isSuccess, false);
            this.account = account;
            this.pw = pw;
        }

    }

    public static class WeiboLoginEvent extends BaseEvent {
        public WeiboLoginEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }
    }

    public static class WeChatLoginEvent extends BaseEvent {
        public WeChatLoginEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }
    }

    public static class QQLoginEvent extends BaseEvent {
        String errorMsg;

        /**
         * Unlike the three-argument form, this constructor leaves errorMsg null instead of using
         * the fallback.
         */
        public QQLoginEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }

        public QQLoginEvent(boolean isSuccess, boolean hasNetError, String errorMsg) {
            super(isSuccess, hasNetError);
            this.errorMsg = (TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg);
        }
    }

    public static class ModifyUserEvent extends BaseEvent {
        /**
         * The error text goes to BaseEvent's three-argument constructor rather than to a field of
         * this class.
         */
        public ModifyUserEvent(boolean isSuccess, boolean hasNetError, String errorMessage) {
            super(isSuccess, hasNetError, errorMessage);
        }

        public ModifyUserEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }
    }

    public static class ModifyPwdByMobileEvent extends BaseEvent {
        String errorMsg;

        public ModifyPwdByMobileEvent(boolean isSuccess, boolean hasNetError, String errorMsg) {
            super(isSuccess, hasNetError);
            // Stored unchanged, with no fallback, so it can be null or empty.
            this.errorMsg = errorMsg;
        }
    }

    public static class SettingPwdEvent extends BaseEvent {
        String errorMsg;

        public SettingPwdEvent(boolean isSuccess, boolean hasNetError, String errorMsg) {
            super(isSuccess, hasNetError);
            this.errorMsg = errorMsg;
        }
    }

    public static class ResetByEmailEvent extends BaseEvent {
        boolean isNotExist;

        /**
         * isNotExist separates the case of an unknown address from other failures that share the
         * same success and network flags.
         */
        public ResetByEmailEvent(boolean isSuccess, boolean hasNetError, boolean isNotExist) {
            super(isSuccess, hasNetError);
            this.isNotExist = isNotExist;
        }

        /**
         * isNotExist keeps its default of false here.
         */
        public ResetByEmailEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }
    }

    public static class ResetByMobileEvent extends BaseEvent {
        String error;

        public ResetByMobileEvent(boolean isSuccess, boolean hasNetError, String error) {
            super(isSuccess, hasNetError);
            this.error = error;
        }
    }

    public static class UploadAvatarEvent extends BaseEvent {

        public UploadAvatarEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }

        public UploadAvatarEvent(boolean isSuccess, boolean hasNetError, String errorMessage) {
            super(isSuccess, hasNetError, errorMessage);
        }
    }

    public static class ObtainUserInfoEvent extends BaseEvent {
        public ObtainUserInfoEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }
    }

    public static class ModifyMobileEvent extends BaseEvent {
        String mobile;
        String errorMsg;

        /**
         * errorMsg stays null on this path, while mobile is kept in both constructors.
         */
        public ModifyMobileEvent(boolean isSuccess, boolean hasNetError, String mobile) {
            super(isSuccess, hasNetError);
            this.mobile = mobile;
        }

        public ModifyMobileEvent(boolean isSuccess, boolean hasNetError, String mobile, String errorMsg) {
            super(isSuccess, hasNetError);
            this.mobile = mobile;
            this.errorMsg = errorMsg;
        }
    }

    public static class ObtainMsgCodeEvent extends BaseEvent {
        String error;

        public ObtainMsgCodeEvent(boolean isSuccess, boolean hasNetError, String error) {
            super(isSuccess, hasNetError);
            this.error = error;
        }
    }

    public static class ObtainEmailCodeEvent extends BaseEvent {
        String error;

        public ObtainEmailCodeEvent(boolean isSuccess, boolean hasNetError, String error) {
            super(isSuccess, hasNetError);
            this.error = error;
        }
    }

    public static class VerifyEmailCodeEvent extends BaseEvent {
        String error;

        public VerifyEmailCodeEvent(boolean isSuccess, boolean hasNetError, String error) {
            super(isSuccess, hasNetError);
            this.error = error;
        }
    }

    public static class VerifyMobileCodeEvent extends BaseEvent {
        String error;

        public VerifyMobileCodeEvent(boolean isSuccess, boolean hasNetError, String error) {
            super(isSuccess, hasNetError);
            this.error = error;
        }
    }

    public static class CancelAccountEvent extends BaseEvent {
        String error;

        public CancelAccountEvent(boolean isSuccess, boolean hasNetError, String error) {
            super(isSuccess, hasNetError);
            this.error = error;
        }

        /**
         * Returns the error exactly as passed in, which may be null.
         */
        public String getError() {
            return error;
        }
    }

    public static class DownloadAllFileEvent extends BaseEvent {
        List<DownloadFile> downloadFiles;

        public DownloadAllFileEvent(boolean isSuccess, boolean hasNetError, List<DownloadFile> downloadFiles) {
            super(isSuccess, hasNetError);
            // Keeps the caller's list reference, so later changes to that list show through this
            // event.
            this.downloadFiles = downloadFiles;
        }
    }


    public static class GiftTacticsEvent extends BaseEvent {
        public GiftTacticsEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }
    }

    public static class UserNotEvent extends BaseEvent {
        public UserNotEvent(boolean isSuccess, boolean hasNetError) {
            super(isSuccess, hasNetError);
        }
    }

    public static class ResetPwdEvent extends BaseEvent {
        String error;

        public ResetPwdEvent(boolean isSuccess, boolean hasNetError, String error) {
            super(isSuccess, hasNetError);
            this.error = error;
        }
    }

    public static class SendEmailCodeEvent extends BaseEvent {
        /**
         * The field name is kept as spelled, and the text is stored without any fallback.
         */
        String erroMsg;

        public SendEmailCodeEvent(boolean isSuccess, boolean hasNetError, String erroMsg) {
            super(isSuccess, hasNetError);
            this.erroMsg = erroMsg;
        }
    }

    public static class UpdateEmailEvent extends BaseEvent {
        String erroMsg;

        public UpdateEmailEvent(boolean isSuccess, boolean hasNetError, String erroMsg) {
            super(isSuccess, hasNetError);
            this.erroMsg = erroMsg;
        }
    }
}
