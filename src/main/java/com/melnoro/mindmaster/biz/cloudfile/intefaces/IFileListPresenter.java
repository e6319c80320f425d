/*
 * Declares the contract for presenters that expose file-list data as observable, settable live
 * data.
 */
package com.melnoro.mindmaster.biz.cloudfile.intefaces;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;

public interface IFileListPresenter {
    MutableLiveData<FileListVOData> getFileListLiveData();
}
