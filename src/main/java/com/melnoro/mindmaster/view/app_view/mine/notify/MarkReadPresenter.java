/*
 * Sends one request naming all the given notification ids, joined with commas, for a user; nothing
 * is done with a successful answer.
 */
package com.melnoro.mindmaster.view.app_view.mine.notify;

import android.text.TextUtils;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.notify.NotifyApiService;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Marks the shown notifications of the user as read on the server (ids sent comma-separated).
 */
public class MarkReadPresenter {

    private final NotifyApiService notifyApiService = ServiceFactory.getService(NotifyApiService.class);

    public void markRead(int userId, List notifyIDs) {
        // A user id of 0 or a null or empty id list sends nothing.
        if (userId == 0 || notifyIDs == null || notifyIDs.isEmpty()) {
            return;
        }
        // TextUtils.join uses each element's toString, so the ids 3, 8 and 12 go as "3,8,12".
        notifyApiService.markRead(userId, TextUtils.join(",", notifyIDs))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                    }
                });
    }
}
