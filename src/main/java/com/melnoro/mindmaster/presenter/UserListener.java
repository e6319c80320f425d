/*
 * Callbacks for user-account results, marked with @NetListener: one event type each for user info,
 * account cancellation, profile changes, avatar upload and basic community user info.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.EUser;
import com.example.annotation.NetListener;

@NetListener
public interface UserListener {

    void onUserInfoObtained(EUser.ObtainUserInfoEvent event);

    void onCancelAccount(EUser.CancelAccountEvent event);

    void onUserModified(EUser.ModifyUserEvent event);

    void onUploadAvatar(EUser.UploadAvatarEvent event);

    void onUserInfoBasic(EDCommunityEvent.EDUserInfoBasicEvent event);
}
