/*
 * Holds the presenters and LiveData streams behind the main screen. Each presenter is created
 * along with the view model and lives as long as it does; MainNetPresenter is the only one given
 * this instance. The methods mostly forward to a presenter or post a value for observers. Drawer
 * open and close share one event stream. A login check either schedules a token refresh or queries
 * the user, and it refreshes the subscription in both cases.
 */
package com.melnoro.mindmaster.view.app_view.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.RefreshTokenWorker;
import com.melnoro.mindmaster.biz.operation.OperationHelper;
import com.melnoro.mindmaster.biz.operation.OperationPresenter;
import com.melnoro.mindmaster.view.app_view.community.CommentNetPresenter;
import com.melnoro.mindmaster.view.app_view.file.FilePresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;
import com.melnoro.mindmaster.view.app_view.file.create_doc.AiGeneratePresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.MinePresenter;
import com.melnoro.mindmaster.view.app_view.mine.task.presenter.GetPointPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.SpaceSizePresenter;
import com.example.livedata_bus.SingleLiveData;

public class MainViewModel extends BaseMainViewModel {

    public final MainNetPresenter mainNetPresenter = new MainNetPresenter(this);
    public final PersonalPresenter personalPresenter = new PersonalPresenter();
    public final CommentNetPresenter commentNetPresenter = new CommentNetPresenter();

    public final MinePresenter minePresenter = new MinePresenter();

    public final FilePresenter filePresenter = new FilePresenter();


    public GetPointPresenter getPointPresenter = new GetPointPresenter();

    public SpaceSizePresenter spaceSizePresenter = new SpaceSizePresenter();

    public OperationPresenter operationPresenter = new OperationPresenter();

    public AiGeneratePresenter aiGeneratePresenter = new AiGeneratePresenter();


    final MutableLiveData<Boolean> mineBadgeShow = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isSubscription = new MutableLiveData<>();

    public final MutableLiveData<Boolean> migrateDatabase = new MutableLiveData<>();

    public final MutableLiveData<Boolean> deviceOverrun = new MutableLiveData<>();

    public final SingleLiveData<Boolean> checkInState = new SingleLiveData<>();

    /**
     * One stream carries both drawer commands: true asks the view to close the drawer and false
     * asks it to open it.
     */
    public final SingleLiveData<Boolean> closeDrawerLayoutEvent = new SingleLiveData<>();


    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Forwards the check-in request to GetPointPresenter, passing type and taskId through
     * unchanged.
     */
    public void requestGetPoint(int type, String taskId) {
        getPointPresenter.checkInAsync(type, taskId);
    }

    public void closeDrawerLayout() {
        // postValue delivers on the main thread, so this and openDrawerLayout can be called from
        // any thread.
        closeDrawerLayoutEvent.postValue(true);
    }

    public void openDrawerLayout() {
        closeDrawerLayoutEvent.postValue(false);
    }

    public SingleLiveData<Boolean> getCheckInState() {
        return checkInState;
    }

    public MutableLiveData<Boolean> getSubscription() {
        return isSubscription;
    }

    /**
     * Requests operation data for the tags that OperationHelper returns at call time;
     * PhoneMainImpl calls this on every resume.
     */
    public void refreshOperation() {
        operationPresenter.requestOperationData(OperationHelper.getOperationTags());
    }

    public void checkLoginState() {
        // When the token is close to expiry, a refresh is scheduled with zero delay instead of
        // querying the user with the old token; otherwise the stored user id and token are used
        // for the user query.
        if (LoginConst.getInstance().isTokenExpiringSoon()) {
            RefreshTokenWorker.startOneTimeRefresh(0L);
        } else {
            mainNetPresenter.queryUser(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        }
        // Runs whichever branch was taken above.
        mainNetPresenter.refreshSubscription();
    }

    /**
     * Posts true; no method in this class ever posts false to deviceOverrun.
     */
    public void notifyDeviceOverrun() {
        deviceOverrun.postValue(true);
    }
}
