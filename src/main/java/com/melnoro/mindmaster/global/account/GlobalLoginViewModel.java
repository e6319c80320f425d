/*
 * Gives the account screens one place to reach the third-party bind and unbind presenters and the
 * user-info presenter, each created once per view model. Every call fills in the signed-in user's
 * id from the LoginConst singleton, so callers pass only the provider details. fetchUserInfo also
 * takes the stored token from there.
 */
package com.melnoro.mindmaster.global.account;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.login.presenter.FacebookLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.GoogleLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.TwitterLoginPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.FacebookPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.GooglePresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.TwitterPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoPresenter;

public class GlobalLoginViewModel extends AndroidViewModel {

    //--- 三方登录

    public GoogleLoginPresenter googleLoginPresenter = new GoogleLoginPresenter();
    public GooglePresenter googlePresenter = new GooglePresenter();

    public FacebookLoginPresenter facebookLoginPresenter = new FacebookLoginPresenter();
    public FacebookPresenter facebookPresenter = new FacebookPresenter();

    public TwitterLoginPresenter twitterLoginPresenter = new TwitterLoginPresenter();
    public TwitterPresenter twitterPresenter = new TwitterPresenter();


    //--  获取用户信息

    public UserInfoPresenter userInfoPresenter = new UserInfoPresenter();

    public GlobalLoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The presenter takes its arguments in a different order than this method: accessToken moves
     * ahead of email, portrait and oid.
     */
    public void bindGoogle(String id, String nick, String portrait, String oid, String email, String accessToken) {
        googlePresenter.bindGoogle(LoginConst.getInstance().getUserId(), id, nick, accessToken, email, portrait, oid);
    }

    public void unbindGoogle() {
        googlePresenter.unbindGoogle(LoginConst.getInstance().getUserId());
    }

    public void bindFacebook(String id, String nick, String portrait, String oid, String email, String accessToken) {
        facebookPresenter.bindFacebook(LoginConst.getInstance().getUserId(), id, nick, accessToken, email, portrait, oid);
    }

    public void unbindFacebook() {
        facebookPresenter.unbindFacebook(LoginConst.getInstance().getUserId());
    }

    /**
     * For Twitter the order differs again: portrait and screenName come before accessToken, oid
     * and email.
     */
    public void bindTwitter(String id, String nick, String portrait, String oid, String email, String accessToken, String screenName) {
        twitterPresenter.bindTwitter(LoginConst.getInstance().getUserId(), id, nick, portrait, screenName, accessToken, oid, email);
    }

    public void unbindTwitter() {
        twitterPresenter.unbindTwitter(LoginConst.getInstance().getUserId());
    }

    /**
     * Reads both user id and token at call time, so it uses whatever LoginConst holds when
     * invoked.
     */
    public void fetchUserInfo() {
        userInfoPresenter.loadUserInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
    }

}
