/*
 * Sends three id lists to the web file service's recoverRecycler call and reports the outcome
 * through the public recoveryEvent. The outcome is a PresenterBaseEvent holding a success flag and
 * the server's message, and the lists are passed through unchanged.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class RecoveryRecyclerPresenter {

    public SingleLiveData<PresenterBaseEvent> recoveryEvent = new SingleLiveData<>();

    private WebFileApiService webFileApiService = ServiceFactory.getService(WebFileApiService.class);

    public void recoverFiles(List<String> file_id,
                             List<Long> file_ft_id,
                             List<Integer> report_id
    ) {
        // Only observeOn is set here, so callbacks run on an IO thread. The thread the request
        // starts on is left to the caller and the service.
        webFileApiService.recoverRecycler(file_id, file_ft_id, report_id)
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {

                    @Override
                    public void onFail(BaseResponse value) {
                        super.onFail(value);
                        // A failure is always reported as false, but it still carries the
                        // response's message.
                        recoveryEvent.postValue(new PresenterBaseEvent(false, value.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse value) {
                        // The flag comes from the response itself, so a reply delivered to
                        // onSuccess can still be reported as false.
                        recoveryEvent.postValue(new PresenterBaseEvent(value.isSuccess(), value.getMsg()));
                    }
                });
    }
}
