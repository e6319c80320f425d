/*
 * Starts the two account-deletion requests: fetching the cancellation URL, and deletion.
 */
package com.melnoro.mindmaster.global.account;

public interface DeleteAccountPresenter {

    void deleteAccount(int userId);

    void requestCancelAccountUrl(int userId, String token, String deviceName, String deviceId);
}
