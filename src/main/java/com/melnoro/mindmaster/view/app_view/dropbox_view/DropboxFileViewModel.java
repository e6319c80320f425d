/*
 * Holds the search, avatar and personal presenters for a Dropbox file screen, all built once in
 * the constructor, plus LiveData flags for the loading indicator and a database migration.
 * refreshAvatar delegates to the avatar presenter. hideLoading posts false, so it can be called
 * from a background thread.
 */
package com.melnoro.mindmaster.view.app_view.dropbox_view;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.mindmaster.biz.cloudfile.dropbox.DropboxAvatarPresenter;
import com.melnoro.mindmaster.biz.cloudfile.dropbox.SearchDropboxPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;

public class DropboxFileViewModel extends AndroidViewModel {

    public SearchDropboxPresenter searchDropboxPresenter;

    public DropboxAvatarPresenter dropboxAvatarPresenter;

    public PersonalPresenter personalPresenter;

    public MutableLiveData<Boolean> showLoadingEvent = new MutableLiveData<>();//true:显示 false:隐藏

    public MutableLiveData<Boolean> migrateDatabase = new MutableLiveData<>();

    public DropboxFileViewModel(@NonNull Application application) {
        super(application);

        searchDropboxPresenter = new SearchDropboxPresenter();
        dropboxAvatarPresenter = new DropboxAvatarPresenter();
        // All three presenters live as long as this ViewModel, so they survive configuration
        // changes.
        personalPresenter = new PersonalPresenter();
    }

    public void refreshAvatar() {
        dropboxAvatarPresenter.loadAvatar();
    }

    public void hideLoading() {
        showLoadingEvent.postValue(false);
    }
}
