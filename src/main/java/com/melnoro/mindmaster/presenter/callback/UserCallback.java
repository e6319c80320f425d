/*
 * Relays user-listener callbacks into observable holders, one SingleLiveData per account,
 * verification, profile and avatar event type. The five on-methods each post their argument
 * unchanged into one field. Five getters return holders typed as OriginLiveData, and since the
 * fields are final, observers attached through a getter keep receiving later posts. Subclasses
 * reach the other holders through the protected fields.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.EUser;
import com.melnoro.mindmaster.presenter.UserListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class UserCallback implements UserListener {

    protected final SingleLiveData<EUser.LoginEvent> _loginEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.SettingPwdEvent> _settingPwdEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.CancelAccountEvent> _cancelAccountEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.VerifyEmailCodeEvent> _verifyEmailCodeEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.RegisEvent> _regisEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.ModifyPwdByMobileEvent> _modifyPwdByMobileEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.ResetByMobileEvent> _resetByMobileEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.VerifyMobileCodeEvent> _verifyMobileCodeEvent = new SingleLiveData<>();
    /**
     * The only holder typed with an EDCommunityEvent class; every other holder here uses EUser.
     */
    protected final SingleLiveData<EDCommunityEvent.EDUserInfoBasicEvent> _userInfoBasicEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.ResetByEmailEvent> _resetByEmailEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.UpdateEmailEvent> _updateEmailEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.ObtainEmailCodeEvent> _obtainEmailCodeEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.ModifyUserEvent> _modifyUserEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.ModifyMobileEvent> _modifyMobileEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.ObtainMsgCodeEvent> _obtainMsgCodeEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.UploadAvatarEvent> _uploadAvatarEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.GiftTacticsEvent> _giftTacticsEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.UserNotEvent> _userNotEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.ObtainUserInfoEvent> _obtainUserInfoEvent = new SingleLiveData<>();

    @Override
    public void onCancelAccount(EUser.CancelAccountEvent event) {
        // The event is forwarded without a null check or filtering.
        _cancelAccountEvent.postValue(event);
    }

    @Override
    public void onUserInfoBasic(EDCommunityEvent.EDUserInfoBasicEvent event) {
        _userInfoBasicEvent.postValue(event);
    }

    @Override
    public void onUploadAvatar(EUser.UploadAvatarEvent event) {
        _uploadAvatarEvent.postValue(event);
    }

    @Override
    public void onUserInfoObtained(EUser.ObtainUserInfoEvent event) {
        // The method name differs from the field name: onUserInfoObtained fills
        // _obtainUserInfoEvent, which getObtainUserInfoEvent exposes.
        _obtainUserInfoEvent.postValue(event);
    }

    @Override
    public void onUserModified(EUser.ModifyUserEvent event) {
        // onUserModified writes _modifyUserEvent, the holder that getModifyUserEvent returns.
        _modifyUserEvent.postValue(event);
    }

    /**
     * Returns the final login holder typed as OriginLiveData, so every call gives the same
     * instance.
     */
    public OriginLiveData<EUser.LoginEvent> getLoginEvent() {
        return _loginEvent;
    }

    public OriginLiveData<EUser.ModifyUserEvent> getModifyUserEvent() {
        return _modifyUserEvent;
    }

    public OriginLiveData<EUser.ObtainUserInfoEvent> getObtainUserInfoEvent() {
        return _obtainUserInfoEvent;
    }

    /**
     * Observers of this holder see each avatar result that onUploadAvatar posts.
     */
    public OriginLiveData<EUser.UploadAvatarEvent> getUploadAvatarEvent() {
        return _uploadAvatarEvent;
    }

    /**
     * Typed with the EDCommunityEvent class, matching the parameter of onUserInfoBasic, which
     * fills this holder.
     */
    public OriginLiveData<EDCommunityEvent.EDUserInfoBasicEvent> getUserInfoBasicEvent() {
        return _userInfoBasicEvent;
    }
}
