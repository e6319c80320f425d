/*
 * Tracks the outcome of moving a batch of selected files. Its init hook runs from the base
 * constructor, gets the shared MainViewModel, and observes move-file and move-folder events. Each
 * event records one success flag. Once as many flags as selected files have arrived, it shows a
 * summary toast, sets finalResult and notifies the view. opeResult and selectFiles must be set
 * before the first event, since recordResult reads both.
 */
package com.melnoro.mindmaster.biz.fileope;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.mindmaster.view.app_view.file.FilePresenter;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.NetUtil;

public class MoveOperation extends BaseSelectedFileOperation {

    public MoveOperation(Context context, ISelectedFileListView selectedFileListView) {
        super(context, selectedFileListView);
    }

    @Override
    public int getOperationType() {
        return 2;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The context must also be a ViewModelStoreOwner, or the cast throws.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(MainViewModel.class);
        viewModel.filePresenter.getMoveFile().observe(getLifecycleOwner(), new Observer<FilePresenter.OpeFileState>() {
            @Override
            public void onChanged(FilePresenter.OpeFileState moveState) {
                // Offline, the toast text is copy success for state type 0 and move success
                // otherwise; online, the callback does nothing.
                if (!NetUtil.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(moveState.type == 0 ? R.string.tip_copy_success : R.string.tip_move_success), false);
                    return;
                }
            }
        });


        viewModel.personalPresenter.getCloudCallback().getMoveFileEvent().observe(getLifecycleOwner(), new Observer<EPersonal.EDMoveFileEvent>() {
            @Override
            public void onChanged(EPersonal.EDMoveFileEvent event) {
                recordResult(event.isSuccess());
            }
        });

        viewModel.personalPresenter.getCloudCallback().getMoveFolderEvent().observe(getLifecycleOwner(), new Observer<EPersonal.EDMoveFolderEvent>() {
            @Override
            public void onChanged(EPersonal.EDMoveFolderEvent event) {
                recordResult(event.isSuccess());
            }
        });
    }

    public final void recordResult(boolean result) {
        opeResult.add(result);
        // With three selected files, the third recorded flag triggers the summary.
        if (opeResult.size() >= selectFiles.size()) {
            int errorNum = 0;
            for (int i = 0; i < opeResult.size(); i++) {
                // A null flag counts as a failure, the same as false.
                if (opeResult.get(i) == null) {
                    errorNum++;
                } else if (!opeResult.get(i)) errorNum++;
            }
            //操作失败（移动失败）：
            if (errorNum != 0) {
                ToastUtils.showToast(getContext(), errorNum + AppConfig.getLocalizedString(R.string.tip_num_file_ope_fail), false);
                finalResult = false;
            } else {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.tip_move_success), false);
                finalResult = true;
            }
            // Cleared before notifying so the next batch counts from zero.
            opeResult.clear();
            notifyFinished();
        }
    }
}
