/*
 * Application-wide state exposed as LiveData that any screen can observe.
 * EDApplication.getAppViewModel fetches it from the application's ViewModelStore, so all callers
 * share one instance. The fields are public for direct observation, and the two setters post new
 * values.
 */
package com.melnoro.mindmaster.view.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.example.livedata_bus.LazyLiveData;

public class EDAppViewModel extends AndroidViewModel {

    public final MutableLiveData<Integer> loginType = new MutableLiveData<>();
    public final MutableLiveData<Boolean> subscriptionState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasStoragePermission = new MutableLiveData<>();
    public final MutableLiveData<String> userName = new MutableLiveData<>();
    public final MutableLiveData<String> userAvatar = new MutableLiveData<>();
    public final MutableLiveData<String> userSignature = new MutableLiveData<>();
    public final LazyLiveData<Boolean> isLogin = new LazyLiveData<>();
    public final LazyLiveData<Boolean> networkState = new LazyLiveData<>();

    public EDAppViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * 登录状态
     * @param login
     */
    public void setLoginType(int login) {
        // postValue may be called from any thread; the value reaches observers later on the main
        // thread, and several posts before delivery deliver only the last.
        loginType.postValue(login);
    }

    /**
     * 用户是否订阅会员
     * @param isSubscription
     */
    public void setSubscriptionState(boolean isSubscription) {
        // Same posting behaviour as setLoginType.
        subscriptionState.postValue(isSubscription);
    }

}
