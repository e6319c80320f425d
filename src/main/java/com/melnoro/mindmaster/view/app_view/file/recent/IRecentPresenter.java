/*
 * Nests two presenter contracts: an empty record contract, and a list contract that extends it to
 * load records and expose them through a raw MutableLiveData.
 */
package com.melnoro.mindmaster.view.app_view.file.recent;

import androidx.lifecycle.MutableLiveData;

public interface IRecentPresenter {
    interface IRecentListPresenter extends IRecentRecordPresenter {

        void loadRecords();

        MutableLiveData getRecentRecords();
    }

    interface IRecentRecordPresenter {

    }
}
