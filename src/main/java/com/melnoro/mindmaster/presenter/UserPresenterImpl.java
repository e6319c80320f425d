/*
 * Sends user-account requests through NetRequestUser and turns each HTTP reply into an event for
 * the one UserListener given to the constructor. Each request method reads the body, parses it
 * with fastjson and compares the "status" field with "success"; transport errors arrive through
 * onFailure and are reported with a separate flag. Successful profile and user-info replies are
 * stored through BaseUserPresenter.saveUserInfo, while a cropped-avatar reply is stored by
 * applyUserInfo, which writes the avatar to disk and shared preferences. When the server reports
 * success but gives no usable user data, login state is cleared through LoginConst.exitLogin
 * before the listener is told.
 */
package com.melnoro.mindmaster.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.EUser;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.okhttp.EDCallback;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.request.NetRequestUser;
import com.melnoro.ednet.retrofit.base.BaseAuthenticator;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.mindmaster.biz.riskmgr.SensitiveInfoFilterHelper;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.BaseUserPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.middleware.app.tencent.TPNSPush;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps no per-request state besides the listener, so each request's callback builds and sends its
 * own event independently of the others.
 */
public class UserPresenterImpl implements UserPresenter {

    /**
     * Issues every network call made by the request methods below; one instance is created per
     * presenter.
     */
    private final NetRequestUser requestUser;
    NetRequestOKHttp netRequest;

    /**
     * Receives all result events; cancelAccount, uploadAvatar, obtainUserInfo and saveUserSettings
     * call it without a null check, so these need a non-null listener, while modifyUserInfo checks
     * it before each call.
     */
    UserListener userListener;
    public UserPresenterImpl(UserListener userListener) {
        this.userListener = userListener;
        this.requestUser = new NetRequestUser();
        this.netRequest = new NetRequestOKHttp();
    }

    /**
     * 获取社区用户基本信息
     * @param userId
     */
    @Override
    public void cancelAccount(int userId) {
        // A non-positive id makes no request and sends no event at all.
        if (userId <= 0) {
            return;
        }
        // Fetches the community profile and answers through onUserInfoBasic: (true,false) with
        // profile fields on success, (false,false) for any unusable reply, and (false,true) only
        // from onFailure.
        requestUser.getCommunityInfo(userId, new NetCallback() {

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                // The whole body is read once, before any check, so it is consumed on every path.
                String data = body.string();
                if (!TextUtils.isEmpty(data) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object dataObj = null;
                    // A parse error is only printed; dataObj stays null and, like a JSON array or
                    // a primitive, falls through to the generic failure at the end.
                    try {
                        dataObj = JSON.parse(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataObj instanceof JSONObject) {
                        JSONObject responseObj = (JSONObject) dataObj;
                        // String.valueOf turns a missing status into the text "null", which simply
                        // fails the comparison below.
                        String status = String.valueOf(responseObj.get("status"));
                        if ("success".equals(status)) {
                            JSONObject dataJO = responseObj.getJSONObject("data");
                            if (dataJO != null) {
                                JSONObject moreProfile = dataJO.getJSONObject("more_profile");
                                // master_vip stays 0 when the reply has no more_profile object.
                                int masterVip = 0;
                                if (moreProfile != null) masterVip = StringUtils.parseIntSafe(moreProfile.getString("master_vip"));
                                String avatarUrl = dataJO.getString("avatar_url");
                                String avatar = dataJO.getString("avatar");
                                String profile = dataJO.getString("profile");
                                String nickName = dataJO.getString("nick_name");
                                userListener.onUserInfoBasic(new EDCommunityEvent.EDUserInfoBasicEvent(true,false, masterVip, avatarUrl, avatar, profile, nickName));
                                return;
                            }
                            // A success status without a data object is handled as a lost session:
                            // login is cleared first, then the listener gets the three-argument
                            // event whose last flag is true.
                            LoginConst.getInstance().exitLogin();
                            userListener.onUserInfoBasic(new EDCommunityEvent.EDUserInfoBasicEvent(false,false,true));
                            return;
                        }
                    }
                }
                // Reached for an empty body, a non-200 code, unparseable or non-object JSON, or a
                // status other than "success".
                userListener.onUserInfoBasic(new EDCommunityEvent.EDUserInfoBasicEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: the second flag is true.
                userListener.onUserInfoBasic(new EDCommunityEvent.EDUserInfoBasicEvent(false, true));
            }
        });
    }

    /**
     * 注销账户，成功后按登录方式更新推送设置
     * @param userId
     * @param openId
     * @param nickname
     * @param loginType
     */
    @Override
    public void modifyUserInfo(int userId, String openId, String nickname, int loginType) {
        // Sends userId, nickname and loginType through submitMobileCode, and every outcome is
        // reported through onCancelAccount; openId is used only after success, for the push
        // registration step.
        requestUser.submitMobileCode(userId, nickname, loginType, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                // The HTTP status code is not checked here, so a reply is judged only by its JSON
                // status field.
                String e = response.body().string();
                if (!TextUtils.isEmpty(e)) {
                    Object data = null;
                    try {
                        data = JSON.parse(e);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    if (data instanceof JSONObject) {
                        JSONObject dataJO = (JSONObject) data;
                        String status2 = dataJO.getString("status");
                        if ("success".equals(status2)) {

                            // The listener hears of success before the push update runs, so it is
                            // notified even if a TPNSPush call below throws.
                            if (userListener!=null)
                                userListener.onCancelAccount(new EUser.CancelAccountEvent(true, false,""));


                            // loginType picks one push action: 1 deletes and 2 adds a tag equal to
                            // the current username, 3 sets the push account and 4 sets an alias to
                            // openId, 5 deletes the openId alias; any other value changes nothing.
                            switch (loginType){
                                case 1:
                                    TPNSPush.getInstance().deleteTag(AppConfig.getApplication(),AppConfig.getInstance().getUsername());
                                    break;
                                case 2:
                                    TPNSPush.getInstance().addTag(AppConfig.getApplication(),AppConfig.getInstance().getUsername());
                                    break;
                                case 3:
                                     TPNSPush.getInstance().setAccount(AppConfig.getApplication(),openId);
                                    break;
                                case 4:
                                    TPNSPush.getInstance().setAlias(AppConfig.getApplication(),openId);
                                    break;
                                case 5:
                                    TPNSPush.getInstance().deleteAlias(AppConfig.getApplication(),openId);
                                    break;
                            }
                            return;
                        } else {
                            String msg;
                            // A failure reply that has a msg key is forwarded as the event
                            // message, with the exact text "verify fail" replaced by a localized
                            // string; without msg the code falls through to the empty-message
                            // failure below.
                            if (dataJO.containsKey("msg")) {
                                msg = String.valueOf(dataJO.get("msg"));
                                if ("verify fail".equals(msg)) {
                                    msg = AppConfig.getLocalizedString(R.string.tip_vertify_account_fail);
                                }
                                if (userListener!=null)
                                    userListener.onCancelAccount(new EUser.CancelAccountEvent(false, false, msg));
                                return;
                            }
                        }
                    }
                }
                // Empty body, unparseable or non-object JSON, or a failure reply without msg all
                // end here with (false,false,"").
                if (userListener!=null)
                    userListener.onCancelAccount(new EUser.CancelAccountEvent(false, false, ""));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: the second flag is true and the message is empty.
                if (userListener!=null)
                    userListener.onCancelAccount(new EUser.CancelAccountEvent(false, true, ""));
            }
        });
    }

    /**
     * 修改用户昵称和简介
     * @param userId
     * @param nickname
     * @param profile
     */
    @Override
    public void uploadAvatar(int userId, String nickname, String profile) {
        // Sends the new nickname and profile for userId; on success the data object in the reply
        // replaces the locally stored user info.
        requestUser.updateUserProfile(userId, nickname, profile, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String data = body.string();
                // An empty body or a non-200 code still passes the body to getErrorMessage, so the
                // failure event carries whatever message that helper extracts from it.
                if (TextUtils.isEmpty(data) || HttpURLConnection.HTTP_OK != response.code()) {
                    String failMsg = SensitiveInfoFilterHelper.getErrorMessage(data);
                    userListener.onUserModified(new EUser.ModifyUserEvent(false, false, failMsg));
                    return;
                }
                Object dataObj = null;
                try {
                    dataObj = JSON.parse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataObj instanceof JSONObject) {
                    JSONObject responseObj = (JSONObject) dataObj;
                    String status = responseObj != null ? ((String) responseObj.get("status")) : "";
                    if ("success".equals(status)) {
                        // The reply's data is mapped onto UserInfoData and saved before the
                        // listener is notified, so a listener that reads local user info sees the
                        // new values.
                        UserInfoData userInfoData = responseObj.getObject("data", UserInfoData.class);
                        //更新本地用户信息
                        BaseUserPresenter.saveUserInfo(userInfoData, true);
                        userListener.onUserModified(new EUser.ModifyUserEvent(true, false));
                    } else {
                        // A non-success status takes its message from getFailInfo, while non-200
                        // and non-object replies use getErrorMessage.
                        String failMsg = SensitiveInfoFilterHelper.getFailInfo(data);
                        userListener.onUserModified(new EUser.ModifyUserEvent(false, false, failMsg));
                    }
                } else {
                    String failMsg = SensitiveInfoFilterHelper.getErrorMessage(data);
                    userListener.onUserModified(new EUser.ModifyUserEvent(false, false, failMsg));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure: two flags, no message.
                userListener.onUserModified(new EUser.ModifyUserEvent(false, true));
            }

        });
    }


    /**
     * 获取用户信息
     * @param userId
     * @param token
     */
    @Override
    public void obtainUserInfo(int userId, String token) {
        if (userId <= 0) {
            return;
        }

        // Uses EDCallback, which adds onFailureWithoutAuth to onFailure. A non-200 code, empty
        // body, parse error or non-success status returns with no event.
        requestUser.queryUser(userId, token, new EDCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                if (response.code() !=HttpURLConnection.HTTP_OK) {
                    return;
                }
                String data = body.string();
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                Object dataObj = null;
                try {
                    dataObj = JSON.parse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataObj instanceof JSONObject) {
                    JSONObject responseObj = (JSONObject) dataObj;
                    String status = responseObj != null ? String.valueOf(responseObj.get("status")) : "";
                    String response_user = responseObj != null ? String.valueOf(responseObj.get("user")) : "";
                    if ("success".equals(status)) {
                        //保存用户信息
                        UserInfoData userInfoData = responseObj.getObject("data", UserInfoData.class);
                        // A null return from saveUserInfo is handled as an invalid session: the
                        // user is logged out and onUserInfoBasic, not onUserInfoObtained, gets a
                        // (false,false) event.
                        MMUser userInfo = BaseUserPresenter.saveUserInfo(userInfoData, true);
                        if (userInfo != null) {
                            // After the save, LoginConst reloads with the same token, then the
                            // listener gets (true,true).
                            LoginConst.getInstance().reloadUserInfoIfChanged(token, false);
                            userListener.onUserInfoObtained(new EUser.ObtainUserInfoEvent(true, true));
                        } else {
                            //退出重新登录
                            LoginConst.getInstance().exitLogin();
                            userListener.onUserInfoBasic(new EDCommunityEvent.EDUserInfoBasicEvent(false, false));
                        }
                    }
                }
            }

            @Override
            public void onFailureWithoutAuth() {
                // An event is sent only when the token is no longer valid, using the
                // three-argument form with its last flag true; with a valid token this failure
                // sends nothing.
                if (!BaseAuthenticator.isTokenValid()) {
                    userListener.onUserInfoBasic(new EDCommunityEvent.EDUserInfoBasicEvent(false, false, true));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Same rule as onFailureWithoutAuth: a transport error is reported only when the
                // token has become invalid.
                if (!BaseAuthenticator.isTokenValid()) {
                    userListener.onUserInfoBasic(new EDCommunityEvent.EDUserInfoBasicEvent(false, false, true));
                }
            }
        });
    }


    /**
     * 上传裁剪后的头像
     * @param posX 裁剪x
     * @param posY 裁剪y
     * @param radius 半径
     * @param size 大小
     * @param originalSize 原图大小
     */
    @Override
    public void saveUserSettings(String fileName, int posX, int posY, int radius, int size, int originalSize) {
        // Uploads the named file with crop origin, radius, crop size and source size; on success
        // the reply is written locally by applyUserInfo before the listener is told.
        requestUser.uploadCroppedAvatar(fileName, posX, posY, radius, size, originalSize, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String data = body.string();
                // The body is read before both checks; a non-200 code or an empty body gives a
                // two-flag failure with no message.
                if (HttpURLConnection.HTTP_OK != response.code() || TextUtils.isEmpty(data)) {
                    userListener.onUploadAvatar(new EUser.UploadAvatarEvent(false, false));
                    return;
                }
                Object dataObj = null;
                try {
                    dataObj = JSON.parse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataObj instanceof JSONObject) {
                    JSONObject responseObj = (JSONObject) dataObj;
                    String status = "";
                    String response_user = "";
                    //从返回信息中获取status
                    if (responseObj != null) {
                        status = (String) responseObj.get("status");
                        response_user = (String) responseObj.get("user");
                    }
                    //请求服务器没有遇到问题
                    if ("success".equals(status)) {
                        //保存用户信息到sp
                        applyUserInfo(AppConfig.getApplication(), responseObj);
                        userListener.onUploadAvatar(new EUser.UploadAvatarEvent(true, false));
                    } else {
                        // A non-success status takes its message from getFailInfo on the raw body.
                        String failMsg = SensitiveInfoFilterHelper.getFailInfo(data);
                        userListener.onUploadAvatar(new EUser.UploadAvatarEvent(false, false, failMsg));
                    }
                } else {
                    // Unparseable or non-object JSON gives a failure event with no message.
                    userListener.onUploadAvatar(new EUser.UploadAvatarEvent(false, false));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                userListener.onUploadAvatar(new EUser.UploadAvatarEvent(false, true));
            }

        });
    }


    /**
     * 保存用户信息保存到本地
     * @param context
     * @param data
     */
    public final void applyUserInfo(Context context, JSONObject data) {
        // Takes the full reply object and uses only its data member; if data is missing, local
        // state is left unchanged.
        JSONObject userInfoObject = data.getJSONObject("data");
        if (userInfoObject == null) {
            return;
        }
        LoginConst.getInstance().getUserId();
        String avatar = "", avatarUrl = "";
        if (userInfoObject.containsKey("avatar")) avatar = String.valueOf(userInfoObject.get("avatar"));
        if (userInfoObject.containsKey("avatar_url")) avatarUrl = String.valueOf(userInfoObject.get("avatar_url"));

        String userName = AppConfig.getInstance().getUsername();
        // An empty username gives an empty path, and the decode branch below is then skipped.
        String saveFilePath = !userName.isEmpty()?AppConfig.getInstance().getAvatarPath(): "";
        // An empty avatar means no inline image: the cached avatar file is deleted and the
        // "avatar" preference holds the remote URL, which is empty if avatar_url is absent.
        if (TextUtils.isEmpty(avatar)) {
            FileManage.deleteFile(new File(saveFilePath));
            SharedPreferenceUtil.putDefaultPreference(context, "avatar", avatarUrl);
        } else {
            if (!userName.isEmpty()) {
                // A non-empty avatar is Base64 image data; if it decodes to a Bitmap, it is saved
                // at quality 100 to the avatar path and the preference points at that local file.
                // If decoding fails, nothing is changed.
                Bitmap bitmap = BitmapUtil.decodeBitmapFromBytes(Base64.decode(avatar, Base64.DEFAULT));
                if (null != bitmap) {
                    BitmapUtil.saveBitmapToFile(bitmap, saveFilePath, 100);
                    SharedPreferenceUtil.putDefaultPreference(context, "avatar", saveFilePath);
                }
            }
        }
        // The nickname is updated whenever the key is present, whatever happened to the avatar.
        if (userInfoObject.containsKey("nick_name")) LoginConst.getInstance().setUserNickname(userInfoObject.getString("nick_name"));
    }

}
