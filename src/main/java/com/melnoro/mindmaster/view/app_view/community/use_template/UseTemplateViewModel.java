/*
 * Creates cloud, community and user presenters, each bound to its own callback object, and keeps
 * them for the lifetime of the ViewModel; the Application is only passed on to the base class.
 */
package com.melnoro.mindmaster.view.app_view.community.use_template;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.presenter.CloudPresenter;
import com.melnoro.mindmaster.presenter.CloudPresenterImpl;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CloudCallback;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;

public class UseTemplateViewModel extends AndroidViewModel {

    private final CloudCallback cloudCallback = new CloudCallback();

    /**
     * Overrides the copy-to-self notification but only delegates to the base callback, so it
     * behaves like a plain CommunityCallback.
     */
    private final CommunityCallback communityCallback = new CommunityCallback() {

        @Override
        public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent copyToSelfEvent) {
            super.onCopiedToSelf(copyToSelfEvent);
        }
    };

    private final UserCallback userCallback = new UserCallback();

    /**
     * Each presenter is built with the matching callback field, so the callbacks must be declared
     * above the presenters, because Java runs field initialisers in declaration order.
     */
    private final CloudPresenter cloudPresenter = new CloudPresenterImpl(cloudCallback);
    private final CommunityPresenter communityPresenter = new CommunityPresenterImpl(communityCallback);
    private final UserPresenter userPresenter = new UserPresenterImpl(userCallback);

    public UseTemplateViewModel(@NonNull Application application) {
        super(application);
    }
}
