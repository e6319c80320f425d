/*
 * Holds the searchEvent SingleLiveData to which metadata lookup observers post.
 */
package com.melnoro.mindmaster.biz.cloudfile.dropbox;

import com.example.livedata_bus.SingleLiveData;

public class DropboxGetMetePresenter {
    public SingleLiveData<String> searchEvent = new SingleLiveData<>();
}
