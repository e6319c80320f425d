/*
 * Forwards each home-page request to the community presenter or to one of the two focus-user
 * presenters, doing no work of its own. Results of the community presenter go to a single
 * CommunityCallback created here and handed to that presenter at construction; the UI reaches it
 * through getCommunityCallback. The two focus-user presenters are public fields, so callers can
 * also use them directly.
 */
package com.melnoro.mindmaster.view.app_view.community.home_page;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetFocusUserPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostFocusUserPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import java.util.ArrayList;
import java.util.List;

public class HomePageViewModel extends AndroidViewModel {
    private final CommunityCallback communityCallback = new CommunityCallback();
    /**
     * Field initialisers run in order, so communityCallback already exists when it is handed over
     * here. The presenter and this view model share that one callback.
     */
    private final CommunityPresenterImpl communityPresenter = new CommunityPresenterImpl(communityCallback);
    public GetFocusUserPresenter getFocusUserPresenter = new GetFocusUserPresenter();
    public PostFocusUserPresenter postFocusUserPresenter = new PostFocusUserPresenter();

    public HomePageViewModel(@NonNull Application application) {
        super(application);
    }

    public void postFocusUser(int focusedUserId, int opeFocus) {
        // The follower is always the logged-in user from LoginConst; the caller supplies only the
        // target and opeFocus.
        postFocusUserPresenter.focusUser(LoginConst.getInstance().getUserId(), focusedUserId, opeFocus);
    }

    public CommunityCallback getCommunityCallback() {
        return communityCallback;
    }

    public void getFocusUser(int userId) {
        getFocusUserPresenter.loadFocusUser(userId);
    }

    public void loadCommunityItems(String keyword, int page, int pageSize, int sortType, int categoryId) {
        // Passes all five arguments unchanged to loadFollowList.
        communityPresenter.loadFollowList(keyword, page, pageSize, sortType, categoryId);
    }

    public void loadCommunityPage(int workId, int userId, int likeType) {
        // Forwards the same three values to setFollowState.
        communityPresenter.setFollowState(workId, userId, likeType);
    }

    public void fetchPublishById(int publishId) {
        // The single id is wrapped in a one-element list because loadMedals takes a list.
        List list = new ArrayList<>();
        list.add(publishId);
        communityPresenter.loadMedals(list);
    }

    /** The user's interest tags (getMyTagEvent). */
    public void fetchTagPage(int userId, String token) {
        communityPresenter.loadMyTags(userId, token);
    }

    /** The user's work counts and whether uid follows them (getPublishNumEvent). */
    public void fetchUserWorks(int userId, int uid) {
        communityPresenter.loadPublishCount(userId, uid);
    }

    public void fetchPublishDetail(int publishId) {
        // Calls loadUserInfo with the publish id as its only argument.
        communityPresenter.loadUserInfo(publishId);
    }

    public void fetchByList(List list) {
        // Hands the list as is to loadProfiles.
        communityPresenter.loadProfiles(list);
    }

}
