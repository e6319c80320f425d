/*
 * Gathers the account-setting presenters for binding and unbinding a mobile or email, requesting
 * verification codes, changing passwords and changing the nickname into one AndroidViewModel, so
 * they are created once and outlive configuration changes of the screen. Each public method
 * forwards to exactly one presenter, filling in values the caller does not pass: the current user
 * id from LoginConst, the app language code from AppConfig, or a numeric mobile flag. The
 * presenters are public fields, so the view reads their results from the presenters directly
 * rather than from this class.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyNicknamePresenter;
import com.melnoro.mindmaster.view.base.AppConfig;

public class BindPhoneViewModel extends AndroidViewModel {
    /**
     * Every presenter field is assigned in the constructor, so none is null once the view model
     * exists.
     */
    public ValidMobilePresenter validMobilePresenter;
    public ModifyMobilePresenter modifyMobilePresenter ;
    public ModifyPwdByMobilePresenter modifyPwdByMobilePresenter;
    public ModifyPwdByEmailPresenter modifyPwdByEmailPresenter;
    public GetCodePresenter getCodePresenter ;
    public WsGetMobileCodePresenter wsGetCodePresenter ;
    public WsGetEmailCodePresenter wsGetEmailCodePresenter;
    public ModifyNicknamePresenter modifyNicknamePresenter;
    public ModifySecondMobilePresenter modifySecondMobilePresenter;
    public BindMobilePresenter bindMobilePresenter;
    public UnBindMobilePresenter unBindMobilePresenter;
    public ValidEmailPresenter validEmailPresenter;
    public ModifyPwdByLoginCodePresenter modifyPwdByLoginCodePresenter;
    public GlobalGetCodePresenter globalGetCodePresenter;
    public OldGlobalGetCodePresenter oldGlobalGetCodePresenter;
    public GlobalModifyPwdByEmailPresenter globalModifyPwdByEmailPresenter;
    public WsGetTokenPresenter wsGetTokenPresenter;

    /**
     * Each presenter is built with no arguments here; BindMobilePresenter, for example, obtains
     * its network service in its own constructor.
     */
    public BindPhoneViewModel(@NonNull Application application) {
        super(application);
        validMobilePresenter = new ValidMobilePresenter();
        modifyMobilePresenter = new ModifyMobilePresenter();
        modifyPwdByMobilePresenter = new ModifyPwdByMobilePresenter();
        modifyPwdByEmailPresenter = new ModifyPwdByEmailPresenter();
        getCodePresenter = new GetCodePresenter();
        wsGetCodePresenter = new WsGetMobileCodePresenter();
        wsGetEmailCodePresenter = new WsGetEmailCodePresenter();
        modifyNicknamePresenter = new ModifyNicknamePresenter();
        modifySecondMobilePresenter = new ModifySecondMobilePresenter();
        bindMobilePresenter = new BindMobilePresenter();
        unBindMobilePresenter = new UnBindMobilePresenter();
        validEmailPresenter = new ValidEmailPresenter();
        modifyPwdByLoginCodePresenter = new ModifyPwdByLoginCodePresenter();
        globalGetCodePresenter = new GlobalGetCodePresenter();
        oldGlobalGetCodePresenter = new OldGlobalGetCodePresenter();
        globalModifyPwdByEmailPresenter = new GlobalModifyPwdByEmailPresenter();
        wsGetTokenPresenter = new WsGetTokenPresenter();
    }

    public void fetchToken() {
        // Only starts the request; the token arrives through wsGetTokenPresenter, not as a return
        // value.
        wsGetTokenPresenter.requestToken();
    }

    public void modifyPwdByLoginCode(String account, String code, String pwd) {
        modifyPwdByLoginCodePresenter.modifyPwdByLoginCode(account, code, pwd);
    }

    public void bindMobile(String mobile, String code, int isSecond, String pwd) {
        bindMobilePresenter.bindMobile(mobile, code, isSecond, pwd);
    }

    public void modifyMobile(String mobile, String code) {
        // The user id is read from LoginConst at call time, so it reflects whoever is logged in
        // when the method runs.
        modifyMobilePresenter.modifyMobile(LoginConst.getInstance().getUserId(), mobile, code);
    }

    public void modifyPwdByEmail(String email, String code, String newPassword, int isMobile) {
        modifyPwdByEmailPresenter.modifyPwdByEmailAndCode(email, code, newPassword, isMobile);
    }

    public void globalModifyPwdByEmail(String email, String code, String newPassword) {
        globalModifyPwdByEmailPresenter.modifyPwdByEmail(email, code, newPassword);
    }

    public void modifyPwdByMobile(String mobile, String code, String newPassword, int isMobile) {
        modifyPwdByMobilePresenter.modifyPwdByMobile(mobile, code, newPassword, isMobile);
    }

    public void modifySecondMobile(String number, String code, boolean isMobile, int toBindSecondMobile) {
        // The boolean is turned into the number the presenter takes: true sends 1, false sends 2.
        modifySecondMobilePresenter.bindSecondMobile(number, code, isMobile ? 1: 2, toBindSecondMobile);
    }

    public void modifyNickname(String nickname) {
        modifyNicknamePresenter.modifyNickname(LoginConst.getInstance().getUserId(), nickname);
    }

    public void globalGetCode(String email, String type) {
        // The current app language code is added so the email code request carries the language
        // setting.
        globalGetCodePresenter.requestEmailCode(email, type, AppConfig.getInstance().getLanguageCode());
    }

    public void getCode(String number, String type) {
        // Unlike getMobileCode, this passes only the number and type, with no user id.
        getCodePresenter.requestMobileCode(number, type);
    }

    public void getEmailCode(String email, int bindSecondEmail) {
        // Passes the bind-second flag through unchanged and adds the current user id.
        wsGetEmailCodePresenter.obtainEmailCode(email, bindSecondEmail, LoginConst.getInstance().getUserId());
    }

    public void getMobileCode(String number, int toBindSecondMobile) {
        // Same shape as getEmailCode but for a phone number, also adding the current user id.
        wsGetCodePresenter.requestMobileCode(number, toBindSecondMobile, LoginConst.getInstance().getUserId());
    }

    public void oldGlobalGetCode(String email) {
        oldGlobalGetCodePresenter.requestCode(email, AppConfig.getInstance().getLanguageCode());
    }

    private final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();

    public void unBindMobile(String number, String code, int isBindSecond) {
        unBindMobilePresenter.unbindMobile(number, code, isBindSecond);
    }

    MutableLiveData<String> typeEvent = new MutableLiveData<>();
    MutableLiveData<String> mobileEvent = new MutableLiveData<>();

    public void validEmail(String email, String code, int isBindSecond) {
        // Both validate methods append the current user id after the caller's arguments.
        validEmailPresenter.validateEmail(email, code, isBindSecond, LoginConst.getInstance().getUserId());
    }

    public void validMobile(String number, String code, int isBindSecond) {
        validMobilePresenter.validateMobile(number, code, isBindSecond, LoginConst.getInstance().getUserId());
    }
}
