/*
 * Fetches a user's notifications on an IO thread, converts each server item to an EDNotify and
 * posts the page on the main thread through getNotifyEvent. A counter of first-page requests,
 * compared when each answer arrives, decides whether that answer is still posted. A failed request
 * is posted as an empty final page, so observers see the list end instead of waiting.
 */
package com.melnoro.mindmaster.view.app_view.mine.notify;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDNotify;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.notify.NotifyData;
import com.melnoro.ednet.retrofit.model.notify.NotifyItemData;
import com.melnoro.ednet.retrofit.service.notify.NotifyApiService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads the user's notifications page by page (offset = notifications already shown) and posts
 * each page as a NotifyEvent. A newer first-page request replaces the ones still running: their
 * answers are dropped, so a list cleared for it gets each notification once.
 */
public class GetNotifyPresenter {
    /**
     * A page shorter than this marks the end: 20 items means another request at offset 20, while 7
     * items means the list is complete.
     */
    static final int PAGE_SIZE = 20;

    public final MutableLiveData<NotifyEvent> getNotifyEvent = new MutableLiveData<>();

    private final NotifyApiService notifyApiService = ServiceFactory.getService(NotifyApiService.class);

    /** Counts the first-page requests; an answer is given only while its own is the newest (main thread). */
    private int firstPages;

    public void loadNotifies(int userId, int offset) {
        // A user id of 0 sends nothing and posts no event.
        if (userId == 0) {
            return;
        }
        // Offset 0 starts a new generation and later pages join the current one. Example: a
        // refresh makes it 1, loading more captures 1, a second refresh makes it 2, and the
        // pending page's answer (1 ≠ 2) is dropped.
        int firstPage = offset == 0 ? ++firstPages : firstPages;
        notifyApiService.getNotify(userId, offset, PAGE_SIZE, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<NotifyData>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        if (firstPage == firstPages) {
                            getNotifyEvent.setValue(new NotifyEvent(new ArrayList<>(), true));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        NotifyData notifyData = (NotifyData) data.data;
                        List<EDNotify> notifies = new ArrayList<>();
                        // A missing body or list yields an empty page, which the size check below
                        // marks as the end.
                        if (notifyData != null && notifyData.getNotify() != null) {
                            for (NotifyItemData item : notifyData.getNotify()) {
                                notifies.add(toNotify(item));
                            }
                        }
                        if (firstPage == firstPages) {
                            // setValue is only allowed on the main thread; observeOn above makes
                            // this callback run there.
                            getNotifyEvent.setValue(new NotifyEvent(notifies, notifies.size() < PAGE_SIZE));
                        }
                    }
                });
    }

    static EDNotify toNotify(NotifyItemData item) {
        EDNotify notify = new EDNotify();
        notify.setId(item.getId());
        notify.setSenderId(item.getSender_id());
        notify.setSenderType(item.getAdmin());
        notify.setAction(item.getAction());
        notify.setTargetId(item.getTarget_id());
        notify.setTargetType(item.getTarget_type());
        notify.setType(item.getType());
        // Null content becomes an empty string; every other field is copied as received.
        notify.setContent(item.getContent() == null ? "" : item.getContent());
        notify.setRead(item.getIs_read());
        notify.setReceiverId(item.getReceiver_id());
        notify.setCreateAt(item.getCreate_at());
        return notify;
    }

    /** One page of notifications; isEnd when it is the last page. */
    public static class NotifyEvent {
        public final List<EDNotify> notifies;
        public final boolean isEnd;

        public NotifyEvent(List<EDNotify> notifies, boolean isEnd) {
            this.notifies = notifies;
            this.isEnd = isEnd;
        }
    }
}
