/*
 * Declares the user-account operations: fetching info, saving settings flags, uploading an avatar
 * from a file path, editing nickname, head logo and gender, and cancelling the account.
 */
package com.melnoro.mindmaster.presenter;

public interface UserPresenter {

    void obtainUserInfo(int userId, String userToken);

    void saveUserSettings(String userId, int emailSubscribe, int autoLaunch, int canUseProtocol, int waitBackupDavinci, int isQQSubscribe);

    void uploadAvatar(int userId, String userToken, String filePath);

    void modifyUserInfo(int userID, String nickName, String headLogo, int gender);

    void cancelAccount(int userId);
}
