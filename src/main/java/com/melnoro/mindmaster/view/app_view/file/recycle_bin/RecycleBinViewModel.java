/*
 * Holds the presenters that back the recycle-bin screen and gives the UI a few calls that pass
 * their arguments straight on to them. Listing, restoring and deleting items each go to a separate
 * webfile presenter. Folder size goes to an Aws or an Oss presenter, chosen on each call by
 * whether the device reports the global package. The presenters are public fields, so observers
 * can reach each presenter's results directly. The cloud, publish and user presenters are each
 * built with their own callback object when the ViewModel is created.
 */
package com.melnoro.mindmaster.view.app_view.file.recycle_bin;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.presenter.CloudPresenter;
import com.melnoro.mindmaster.presenter.CloudPresenterImplV2;
import com.melnoro.mindmaster.presenter.PublishPresenter;
import com.melnoro.mindmaster.presenter.PublishPresenterImpl;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CloudCallback;
import com.melnoro.mindmaster.presenter.callback.PublishCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.AwsObtainFolderSizePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter.OssObtainFolderSizePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.DeleteRecyclerPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.GetRecyclerPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.RecoveryRecyclerPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.util.Device;

import java.util.List;

public class RecycleBinViewModel extends AndroidViewModel {

    /**
     * Used for folder size when the device is not the global package.
     */
    public OssObtainFolderSizePresenter ossObtainFolderSizePresenter = new OssObtainFolderSizePresenter();
    /**
     * Used for folder size when the device is the global package.
     */
    public AwsObtainFolderSizePresenter awsObtainFolderSizePresenter = new AwsObtainFolderSizePresenter();
    public final ClearRecycleBinPresenter clearRecycleBinPresenter;
    public GetRecyclerPresenter getRecyclerPresenter = new GetRecyclerPresenter();
    public RecoveryRecyclerPresenter recoveryRecyclerPresenter = new RecoveryRecyclerPresenter();
    public DeleteRecyclerPresenter deleteRecyclerPresenter = new DeleteRecyclerPresenter();
    private final IRecycleBinPresenter recycleBinPresenter;
    private final CloudCallback cloudCallback = new CloudCallback();
    private final PublishCallback publishCallback = new PublishCallback();
    private final UserCallback userCallback = new UserCallback();
    /**
     * Built with cloudCallback, which is created first in declaration order, so it is ready here.
     */
    private final CloudPresenter cloudPresenter = new CloudPresenterImplV2(cloudCallback);
    private final PublishPresenter publishPresenter = new PublishPresenterImpl(publishCallback);
    private final UserPresenter userPresenter = new UserPresenterImpl(userCallback);


    public RecycleBinViewModel(@NonNull Application application) {
        super(application);
        // Passes the Application as the Context; the presenter's constructor does nothing with it.
        recycleBinPresenter = new RecycleBinPresenter(application);
        clearRecycleBinPresenter = new ClearRecycleBinPresenter();
    }

    public void deleteRecyclers(List folderIdList, List filesIdList, List allId) {
        // Forwards all three id lists unchanged; what they must contain is left to the delete
        // presenter.
        deleteRecyclerPresenter.deleteRecyclerItems(folderIdList, filesIdList, allId);
    }

    public void loadRecyclers() {
        // Starts a fetch; results go to getRecyclerPresenter's own outputs, not to a return value.
        getRecyclerPresenter.fetchRecyclerData();
    }


    public void obtainFolderSize(String id) {
        // Checked on every call, so the chosen backend follows the current device state.
        if (Device.getInstance().isGlobalPackage()) {
            // Both branches send the current user id together with the given folder id.
            awsObtainFolderSizePresenter.obtainFolderSize(LoginConst.getInstance().getUserId(), id);
        } else {
            ossObtainFolderSizePresenter.obtainFolderSize(LoginConst.getInstance().getUserId(), id);
        }
    }

    public void recoverRecyclers(List foldersIdList, List filesIdList, List allId) {
        // Same three-list form as deleteRecyclers, passed through to the recovery presenter.
        recoveryRecyclerPresenter.recoverFiles(foldersIdList, filesIdList, allId);
    }
}
