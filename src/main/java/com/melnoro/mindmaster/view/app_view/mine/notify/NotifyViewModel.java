/*
 * Lets the notification screen load and mark notifications through two presenters held for the
 * ViewModel's lifetime. Each call reads the current user id from LoginConst at call time, not at
 * construction.
 */
package com.melnoro.mindmaster.view.app_view.mine.notify;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import java.util.List;

public class NotifyViewModel extends AndroidViewModel {
    GetNotifyPresenter getNotifyPresenter;
    MarkReadPresenter markReadPresenter;

    public NotifyViewModel(@NonNull Application application) {
        super(application);

        getNotifyPresenter = new GetNotifyPresenter();
        markReadPresenter = new MarkReadPresenter();
    }


    /**
     * The offset is passed unchanged to the presenter with the current user id.
     */
    public void loadNotifies(int offset) {
        getNotifyPresenter.loadNotifies(LoginConst.getInstance().getUserId(), offset);
    }

    /**
     * The raw List of ids goes unchanged to the presenter together with the current user id.
     */
    public void markAsRead(List notifyIDs) {
        markReadPresenter.markRead(LoginConst.getInstance().getUserId(), notifyIDs);
    }
}
