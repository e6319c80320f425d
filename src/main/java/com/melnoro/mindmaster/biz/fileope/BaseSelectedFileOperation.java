/*
 * Base for operations on selected files: it holds a context, forwards lifecycle-owner requests and
 * results to an optional view, and runs the onInit hook from its constructor. Subclasses set
 * finalResult and then call notifyFinished, which reports that value with their operation type.
 */
package com.melnoro.mindmaster.biz.fileope;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;

import java.util.List;

public abstract class BaseSelectedFileOperation implements IFileOperation, ISelectedFileListView {

    protected boolean finalResult;
    protected final String TAG = this.getClass().getSimpleName();
    protected final Context context;
    private final ISelectedFileListView selectedFileListView;
    protected MainViewModel viewModel;
    protected List<Boolean> opeResult;
    protected List<CloudMapFileVO> selectFiles;

    public BaseSelectedFileOperation(Context context, ISelectedFileListView selectedFileListView) {
        this.context = context;
        this.selectedFileListView = selectedFileListView;
        // Runs after both fields are assigned, because hooks read getContext and
        // getLifecycleOwner; it also runs before any subclass field initializer or constructor
        // body.
        onInit();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        if (selectedFileListView != null) {
            return selectedFileListView.getLifecycleOwner();
        }

        return null;
    }

    @Override
    public void onOperationResult(int type, boolean succ) {
        if (selectedFileListView != null) {
            selectedFileListView.onOperationResult(type, succ);
        }
    }

    public void onInit() {

    }

    public void notifyFinished() {
        onOperationResult(this.getOperationType(), finalResult);
    }

    public Context getContext() {
        return context;
    }
}
