/*
 * Gives the user-info screens one place to start profile reads and edits. Each method looks up the
 * logged-in user's id from the LoginConst singleton at call time and hands it, with the caller's
 * arguments, to a dedicated presenter instance. The ViewModel keeps no result state of its own, so
 * outcomes come back through the presenters. All of them except the basic-info presenter are
 * public fields, so the view layer can reach them directly. Because the id is read per call rather
 * than cached, a call made after a re-login uses the new account.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyCountryPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyEmailPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyLangPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyNicknamePresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyPasswdPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UploadAvatarPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoBasicPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoPresenter;

public class UserInfoViewModel extends AndroidViewModel {

    public UploadAvatarPresenter uploadAvatarPresenter = new UploadAvatarPresenter();

    /**
     * Package-private, unlike the other presenters, so only code in this package can reach
     * basic-info results.
     */
    UserInfoBasicPresenter userInfoBasicPresenter = new UserInfoBasicPresenter();

    public UserInfoPresenter userInfoPresenter = new UserInfoPresenter();

    public ModifyNicknamePresenter modifyNicknamePresenter = new ModifyNicknamePresenter();

    public ModifyPasswdPresenter modifyPasswdPresenter = new ModifyPasswdPresenter();

    public ModifyCountryPresenter modifyCountryPresenter = new ModifyCountryPresenter();

    public ModifyEmailPresenter modifyEmailPresenter = new ModifyEmailPresenter();

    public ModifyLangPresenter modifyLangPresenter = new ModifyLangPresenter();

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
    }

    // 获取用户信息详情
    public void fetchUserInfo() {
        // The only call here that also forwards the stored token; the others pass just the user
        // id.
        userInfoPresenter.loadUserInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());

    }

    // 修改国家
    public void modifyCountry(String countryCode) {
        modifyCountryPresenter.modifyCountry(LoginConst.getInstance().getUserId(), countryCode);

    }

    // 绑定邮箱
    public void modifyEmail(String email, String wsId, String extraData) {
        // wsId and extraData are passed through untouched, and no check is made here that email is
        // non-empty.
        modifyEmailPresenter.modifyEmail(LoginConst.getInstance().getUserId(), email, wsId, extraData);
    }

    // 修改语言
    public void modifyLang(String lang) {
        modifyLangPresenter.modifyLang(LoginConst.getInstance().getUserId(), lang);

    }

    // 修改密码
    public void modifyPassword(String oldPassword, String newPassword) {
        modifyPasswdPresenter.modifyPasswd(LoginConst.getInstance().getUserId(), oldPassword, newPassword);

    }

    // 获取基本用户信息
    public void fetchBasicUserInfo() {
        userInfoBasicPresenter.loadUserInfoBasic(LoginConst.getInstance().getUserId());
    }

    // 修改昵称
    public void modifyNickname(String nickname) {
        modifyNicknamePresenter.modifyNickname(LoginConst.getInstance().getUserId(), nickname);
    }

    /**
     * The image path and the four integers reach the presenter unchanged, after the current user
     * id.
     */
    public void uploadAvatar(String imgPath, int x, int y, int width, int height) {
        uploadAvatarPresenter.uploadAvatar(LoginConst.getInstance().getUserId(), imgPath, x, y, width, height);
    }
}
