/*
 * Fetches the signed-in Dropbox account on an io thread and stores its account id in the default
 * preferences that BaseDropboxFileListPresenter.isDropboxLoggedIn checks. It then reports the
 * outcome as a one-off AvatarEvent: a profile photo URL on success, or a request to log in when
 * the call fails.
 */
package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.users.FullAccount;
import com.melnoro.mindmaster.view.app_view.dropbox_view.DropboxClientFactory;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DropboxAvatarPresenter {
    public SingleLiveData<AvatarEvent> avatarEvent = new SingleLiveData<>();

    public void loadAvatar() {
        Observable.just("").map(new Function<String, FullAccount>() {
            @Override
            public FullAccount apply(String s) throws IOUtil.ReadException, IOUtil.WriteException {
                FullAccount fullAccount;
                try {
                    fullAccount = DropboxClientFactory.getClient().users().getCurrentAccount();
                } catch (DbxException e) {
                    fullAccount = null;
                }
                return fullAccount;
            }
        }).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<FullAccount>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(FullAccount fullAccount) {
                if (fullAccount == null) {
                    return;
                }
                // Written before the event is posted, so an observer reacting to it already finds
                // the account id stored.
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "dropbox_account_id", fullAccount.getAccountId());
                avatarEvent.postValue(new AvatarEvent(fullAccount.getProfilePhotoUrl(), false));
            }

            @Override
            public void onError(Throwable e) {
                avatarEvent.postValue(new AvatarEvent(null, true));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Inner class, so each event keeps a reference to its presenter; shouldLogin is true only when
     * posted from onError, where avatar is null.
     */
    public class AvatarEvent {
        String avatar;
        boolean shouldLogin;

        public AvatarEvent(String avatar, boolean shouldLogin) {
            this.avatar = avatar;
            this.shouldLogin = shouldLogin;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean getShouldLogin() {
            return shouldLogin;
        }
    }
}
