/*
 * Receives the responses of a delete-from-recycle-bin batch and posts progress to the view model's
 * deleteFromRecycledResult. Each response appends its success flag to the shared results list and
 * posts a new OpeResult with percent, count text and cloudType. An error posts an error result
 * whose isFinish is true only if every item had answered. On completion it posts the finished
 * result and then calls insertFiles with the whole selection, whatever each item's outcome.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.Injection;
import com.melnoro.ednet.retrofit.model.BaseResponse;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

class DeleteFromRecycledObserver implements Observer<BaseResponse> {
    /**
     * Appended to in response order; its size drives progress and the finish check.
     */
    final List results;
    final CloudFileFragmentViewModel viewModel;
    final List selectFiles;

    public DeleteFromRecycledObserver(CloudFileFragmentViewModel viewModel, List results, List selectFiles) {
        this.viewModel = viewModel;
        this.results = results;
        this.selectFiles = selectFiles;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull BaseResponse baseResponse) {
        results.add(baseResponse.isSuccess());
        OpeResult opeResult = new OpeResult();
        // Percent is truncated: 1 of 4 gives 1 * 100f / 4 = 25, and 1 of 3 gives 33.
        opeResult.progress = (int) (results.size() * 100f / (selectFiles.size()));
        opeResult.progressString = results.size() + "/" + selectFiles.size();
        opeResult.results = results;
        opeResult.cloudType = viewModel.getCloudType();
        // Failures add one false to errorResults; successes leave it empty.
        if (!baseResponse.isSuccess()) {
            opeResult.errorResults.add(false);
        }
        viewModel.deleteFromRecycledResult.postValue(opeResult);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        OpeResult opeResult = new OpeResult();
        // No false is appended for the failing item, so isFinish is true only when every item had
        // already answered.
        opeResult.isFinish = results.size() == selectFiles.size();
        opeResult.isError = true;
        opeResult.results = results;
        opeResult.cloudType = viewModel.getCloudType();
        viewModel.deleteFromRecycledResult.postValue(opeResult);
    }

    @Override
    public void onComplete() {
        OpeResult opeResult = new OpeResult();
        opeResult.isFinish = true;
        opeResult.results = results;
        opeResult.cloudType = viewModel.getCloudType();
        viewModel.deleteFromRecycledResult.postValue(opeResult);
        // Runs after the finish result is posted and passes the full selection, not only the
        // successful items.
        Injection.getFileData().insertFiles(selectFiles);
    }
}
