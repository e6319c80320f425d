/*
 * Reusable observer for finish-task requests. It posts a FinishTaskPresenter.FinishTaskEvent to
 * the given presenter's finishTaskEvent and tags each event with the taskString it was built with.
 * Failure posts false; success posts whether the status equals "success".
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;

class FinishTaskObserver extends BaseDefaultObserver<BaseResponse> {
    final FinishTaskPresenter presenter;
    final String taskString;

    public FinishTaskObserver(FinishTaskPresenter presenter, String taskString) {
        this.presenter = presenter;
        this.taskString = taskString;

    }

    @Override
    public void onFail(BaseResponse data) {
        super.onFail(data);
        presenter.finishTaskEvent.postValue(new FinishTaskPresenter.FinishTaskEvent(false, taskString));
    }

    @Override
    public void onSuccess(BaseResponse data) {
        FinishTaskPresenter.FinishTaskEvent event = new FinishTaskPresenter.FinishTaskEvent("success".equals(data.status), taskString);
        presenter.finishTaskEvent.postValue(event);
    }
}
