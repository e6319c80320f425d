package com.melnoro.mindmaster.biz.cloudfile.intefaces;

import androidx.lifecycle.MutableLiveData;

public interface IFileListPresenter {
    /**
     * Raw type: the type of the posted values is not fixed here.
     */
    MutableLiveData getFileListLiveData();
}
