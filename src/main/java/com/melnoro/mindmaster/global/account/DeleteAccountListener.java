/*
 * Receives the three account-deletion network results: the refreshed token, the cancellation page
 * URL, and the deletion outcome.
 */
package com.melnoro.mindmaster.global.account;

import com.melnoro.mindmaster.global.event.EWSEvent;

public interface DeleteAccountListener {
    void onRefreshTokenResult(EWSEvent.RefreshTokenEvent token);
    void onCancelAccountUrlResult(EWSEvent.CancelAccountUrlEvent url);
    void onDeleteAccountResult(EWSEvent.DeleteAccountEvent delete);
}
