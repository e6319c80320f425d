/*
 * Declares one SingleLiveData holder for each third-party bind, unbind, login and user-info event
 * type. The holders are protected and final, so subclasses read them directly, and each keeps the
 * same instance for the object's lifetime. Login event types come from EUser, while bind, unbind,
 * login-code and user-info types come from EDThird.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDThird;
import com.melnoro.edbean.event.EUser;
import com.melnoro.mindmaster.presenter.ThirdListener;
import com.example.livedata_bus.SingleLiveData;

public class ThirdCallback implements ThirdListener {

    /**
     * Bind and unbind results for each platform are kept in separate holders, so an unbind never
     * replaces a stored bind result.
     */
    protected final SingleLiveData<EDThird.EDWechatBindEvent> _wechatBindEvent = new SingleLiveData<>();
    protected final SingleLiveData<EDThird.EDWeiboBindEvent> _weiboBindEvent = new SingleLiveData<>();
    protected final SingleLiveData<EDThird.EDWeChatLoginCode> _weChatLoginCode = new SingleLiveData<>();
    /**
     * The three login holders use EUser types, which is why both event classes are imported.
     */
    protected final SingleLiveData<EUser.WeiboLoginEvent> _weiboLoginEvent = new SingleLiveData<>();
    protected final SingleLiveData<EDThird.EDQQUnBindEvent> _qQUnBindEvent = new SingleLiveData<>();
    protected final SingleLiveData<EDThird.EDQQBindEvent> _qQBindEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.WeChatLoginEvent> _weChatLoginEvent = new SingleLiveData<>();
    protected final SingleLiveData<EDThird.EDWeiboUnBindEvent> _weiboUnBindEvent = new SingleLiveData<>();
    protected final SingleLiveData<EUser.QQLoginEvent> _qQLoginEvent = new SingleLiveData<>();
    protected final SingleLiveData<EDThird.EDWechatUnBindEvent> _wechatUnBindEvent = new SingleLiveData<>();
    protected final SingleLiveData<EDThird.UserInfoEvent> _userInfoEvent = new SingleLiveData<>();//第三方账号用户信息
}
