/*
 * Relays CommunityListener callbacks into SingleLiveData holders, one per EDCommunityEvent
 * subtype. Each listener method posts its argument unchanged to the matching field, and observers
 * attach through a getter typed as OriginLiveData or, from a subclass, through the protected
 * field. Works lists arrive by many routes, such as topic, recommended, focused, weekly hot, tag,
 * normal, liked, bought and search, and each route has its own holder, so a screen showing one
 * list is not refreshed by another list's result. No listener method posts to more than one
 * holder, and no two methods share one.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.presenter.CommunityListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class CommunityCallback implements CommunityListener {

    /**
     * Topic works have their own holder; the getter that exposes it sits in the block of
     * works-list getters at the end.
     */
    protected final SingleLiveData<EDCommunityEvent.EDObtainTopicPublishEvent> _obtainTopicPublishEvent = new SingleLiveData<>();

    @Override
    public void onTopicWorks(EDCommunityEvent.EDObtainTopicPublishEvent event) {
        _obtainTopicPublishEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDMedalEvent> _medalEvent = new SingleLiveData<>();

    @Override
    public void onMedals(EDCommunityEvent.EDMedalEvent event) {
        _medalEvent.postValue(event);
    }

    /**
     * _orderEvent is declared much further down; that is legal and changes nothing at run time,
     * because every field initializer runs during construction, before any method of the instance
     * can be called.
     */
    @Override
    public void onOrder(EDCommunityEvent.EDOrderEvent event) {
        _orderEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDObtainCommendPublishEvent> _obtainCommendPublishEvent = new SingleLiveData<>();

    @Override
    public void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent event) {
        _obtainCommendPublishEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDObtainFocusPublishEvent> _obtainFocusPublishEvent = new SingleLiveData<>();

    @Override
    public void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent event) {
        _obtainFocusPublishEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDBannerEvent> _bannerEvent = new SingleLiveData<>();

    @Override
    public void onBanners(EDCommunityEvent.EDBannerEvent event) {
        _bannerEvent.postValue(event);
    }

    /**
     * Reporting a work and the more general onReported post to two different holders, and only the
     * work-report holder has a public getter.
     */
    protected final SingleLiveData<EDCommunityEvent.EDReportPublishEvent> _reportPublishEvent = new SingleLiveData<>();

    @Override
    public void onWorkReported(EDCommunityEvent.EDReportPublishEvent event) {
        _reportPublishEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDReportPublishEvent> getReportPublishEvent() {
        return _reportPublishEvent;
    }

    /**
     * onMyTagUpdated posts to _updateMyTag, not here, so an observer of getMyTagEvent sees a new
     * tag list only when onMyTags is called again.
     */
    protected final SingleLiveData<EDCommunityEvent.EDMyTagEvent> _myTagEvent = new SingleLiveData<>();

    @Override
    public void onMyTags(EDCommunityEvent.EDMyTagEvent event) {
        _myTagEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDReportEvent> _reportEvent = new SingleLiveData<>();

    @Override
    public void onReported(EDCommunityEvent.EDReportEvent event) {
        _reportEvent.postValue(event);
    }


    /**
     * Basic user info and the profile event are separate holders with separate getters, so a
     * profile observer is not notified by onUserInfo, and the reverse also holds.
     */
    protected final SingleLiveData<EDCommunityEvent.EDUserInfoBasicEvent> _userInfoBasicEvent = new SingleLiveData<>();

    @Override
    public void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent event) {
        _userInfoBasicEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDUserInfoBasicEvent> getUserInfoBasicEvent() {
        return _userInfoBasicEvent;
    }

    public OriginLiveData<EDCommunityEvent.EDMyTagEvent> getMyTagEvent() {
        return _myTagEvent;
    }

    protected final SingleLiveData<EDCommunityEvent.EDCopyToSelfEvent> _copyToSelfEvent = new SingleLiveData<>();

    @Override
    public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent event) {
        _copyToSelfEvent.postValue(event);
    }

    /**
     * onFollow and onFocusUser each have a holder and a getter of their own; an observer receives
     * results only from the method that feeds the holder it watches.
     */
    protected final SingleLiveData<EDCommunityEvent.EDFollowEvent> _followEvent = new SingleLiveData<>();

    @Override
    public void onFollow(EDCommunityEvent.EDFollowEvent event) {
        _followEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDFollowEvent> getFollowEvent() {
        return _followEvent;
    }

    /**
     * Hot tags, my tags and plain tags are three independent holders; only my tags have a getter.
     */
    protected final SingleLiveData<EDCommunityEvent.EDHotTagEvent> _hotTagEvent = new SingleLiveData<>();

    @Override
    public void onHotTags(EDCommunityEvent.EDHotTagEvent event) {
        _hotTagEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDPendantEvent> _pendantEvent = new SingleLiveData<>();

    @Override
    public void onPendants(EDCommunityEvent.EDPendantEvent event) {
        _pendantEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDPendantEvent> getPendantEvent() {
        return _pendantEvent;
    }

    /**
     * Posts to _profileEvent, which is declared near the end of the class next to its getter.
     */
    @Override
    public void onProfile(EDCommunityEvent.EDProfileEvent event) {
        _profileEvent.postValue(event);
    }

    /**
     * First use and first VIP use are reported through different holders, even though the two
     * callbacks are similar in shape.
     */
    protected final SingleLiveData<EDCommunityEvent.EDUseFirstEvent> _useFirstEvent = new SingleLiveData<>();

    @Override
    public void onFirstUse(EDCommunityEvent.EDUseFirstEvent event) {
        _useFirstEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDObtainWeekHotWorkPublishEvent> _obtainWeekHotWorkPublishEvent = new SingleLiveData<>();

    @Override
    public void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent event) {
        _obtainWeekHotWorkPublishEvent.postValue(event);
    }

    /**
     * Work info and the work event are different types in different holders, each with its own
     * getter, so a consumer needing both observes both.
     */
    protected final SingleLiveData<EDCommunityEvent.EDWorkInfoEvent> _workInfoEvent = new SingleLiveData<>();

    @Override
    public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent event) {
        _workInfoEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDWorkInfoEvent> getWorkInfoEvent() {
        return _workInfoEvent;
    }

    protected final SingleLiveData<EDCommunityEvent.EDFocusUserEvent> _focusUserEvent = new SingleLiveData<>();

    @Override
    public void onFocusUser(EDCommunityEvent.EDFocusUserEvent event) {
        _focusUserEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDFocusUserEvent> getFocusUserEvent() {
        return _focusUserEvent;
    }

    /**
     * Album works, albums and album downloads each post to a separate holder; of the three, only
     * albums and album downloads can be observed through a getter.
     */
    protected final SingleLiveData<EDCommunityEvent.EDAlbumWorkEvent> _albumWorkEvent = new SingleLiveData<>();

    @Override
    public void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent event) {
        _albumWorkEvent.postValue(event);
    }

    /**
     * The publish count has its own holder, exposed by getPublishNumEvent, separate from every
     * works list.
     */
    protected final SingleLiveData<EDCommunityEvent.EDPublishNumEvent> _publishNumEvent = new SingleLiveData<>();

    @Override
    public void onPublishCount(EDCommunityEvent.EDPublishNumEvent event) {
        _publishNumEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDPublishNumEvent> getPublishNumEvent() {
        return _publishNumEvent;
    }

    protected final SingleLiveData<EDCommunityEvent.EDTagEvent> _tagEvent = new SingleLiveData<>();

    @Override
    public void onTags(EDCommunityEvent.EDTagEvent event) {
        _tagEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDOrderEvent> _orderEvent = new SingleLiveData<>();

    protected final SingleLiveData<EDCommunityEvent.EDAlbumDownloadEvent> _albumDownloadEvent = new SingleLiveData<>();

    @Override
    public void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent event) {
        _albumDownloadEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDAlbumDownloadEvent> getAlbumDownloadEvent() {
        return _albumDownloadEvent;
    }

    protected final SingleLiveData<EDCommunityEvent.EDUpdateMyTag> _updateMyTag = new SingleLiveData<>();

    @Override
    public void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag event) {
        _updateMyTag.postValue(event);
    }

    /**
     * Holds EDCommunityEvent.UploadPicEvent, a different type from the feedback upload event held
     * in FeedbackCallback, so the two kinds of picture upload cannot be mixed.
     */
    protected final SingleLiveData<EDCommunityEvent.UploadPicEvent> _uploadPicEvent = new SingleLiveData<>();

    @Override
    public void onPicUploaded(EDCommunityEvent.UploadPicEvent event) {
        _uploadPicEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDAlbumEvent> _albumEvent = new SingleLiveData<>();

    @Override
    public void onAlbums(EDCommunityEvent.EDAlbumEvent event) {
        _albumEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDAlbumEvent> getAlbumEvent() {
        return _albumEvent;
    }

    /**
     * _searchEvent is declared just after this method; as with the other late fields, it is
     * initialised at construction, so the call always finds a holder.
     */
    @Override
    public void onSearch(EDCommunityEvent.EDSearchEvent event) {
        _searchEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDSearchEvent> _searchEvent = new SingleLiveData<>();

    protected final SingleLiveData<EDCommunityEvent.EDWorkEvent> _workEvent = new SingleLiveData<>();

    @Override
    public void onWork(EDCommunityEvent.EDWorkEvent event) {
        _workEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDWorkEvent> getWorkEvent() {
        return _workEvent;
    }

    protected final SingleLiveData<EDCommunityEvent.EDObtainBoughtEvent> _obtainBoughtEvent = new SingleLiveData<>();

    @Override
    public void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent event) {
        _obtainBoughtEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDFirstVipUseEvent> _firstVipUseEvent = new SingleLiveData<>();

    @Override
    public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent event) {
        _firstVipUseEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDObtainNormalPublishEvent> _obtainNormalPublishEvent = new SingleLiveData<>();

    @Override
    public void onNormalWorks(EDCommunityEvent.EDObtainNormalPublishEvent event) {
        _obtainNormalPublishEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommunityEvent.EDObtainTagPublishEvent> _obtainTagPublishEvent = new SingleLiveData<>();

    @Override
    public void onTagWorks(EDCommunityEvent.EDObtainTagPublishEvent event) {
        _obtainTagPublishEvent.postValue(event);
    }

    /**
     * Example: onWorkLiked(e) posts e to _likePublishEvent, so observers from
     * getLikePublishEvent() see it, while observers from getObtainLikePublishEvent() do not,
     * because that holder is fed only by onLikedWorks.
     */
    protected final SingleLiveData<EDCommunityEvent.EDObtainLikePublishEvent> _obtainLikePublishEvent = new SingleLiveData<>();

    @Override
    public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event) {
        _obtainLikePublishEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDObtainLikePublishEvent> getObtainLikePublishEvent() {
        return _obtainLikePublishEvent;
    }

    protected final SingleLiveData<EDCommunityEvent.EDLikePublishEvent> _likePublishEvent = new SingleLiveData<>();

    @Override
    public void onWorkLiked(EDCommunityEvent.EDLikePublishEvent event) {
        _likePublishEvent.postValue(event);
    }

    public OriginLiveData<EDCommunityEvent.EDLikePublishEvent> getLikePublishEvent() {
        return _likePublishEvent;
    }

    protected final SingleLiveData<EDCommunityEvent.EDProfileEvent> _profileEvent = new SingleLiveData<>();

    public OriginLiveData<EDCommunityEvent.EDProfileEvent> getProfileEvent() {
        return _profileEvent;
    }

    /**
     * onSearch and onSearchWorks both deal with search but post to _searchEvent and
     * _obtainSearchPublishEvent respectively; only the latter has a getter.
     */
    protected final SingleLiveData<EDCommunityEvent.EDObtainSearchPublishEvent> _obtainSearchPublishEvent = new SingleLiveData<>();

    @Override
    public void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent event) {
        _obtainSearchPublishEvent.postValue(event);
    }

    /**
     * From here down, each getter returns one works-list or medal holder under its OriginLiveData
     * type; the holder is the same one its listener method posts to.
     */
    public OriginLiveData<EDCommunityEvent.EDObtainCommendPublishEvent> getObtainCommendPublishEvent() {
        return _obtainCommendPublishEvent;
    }

    public OriginLiveData<EDCommunityEvent.EDObtainWeekHotWorkPublishEvent> getObtainWeekHotWorkPublishEvent() {
        return _obtainWeekHotWorkPublishEvent;
    }

    public OriginLiveData<EDCommunityEvent.EDObtainTopicPublishEvent> getObtainTopicPublishEvent() {
        return _obtainTopicPublishEvent;
    }

    public OriginLiveData<EDCommunityEvent.EDObtainTagPublishEvent> getObtainTagPublishEvent() {
        return _obtainTagPublishEvent;
    }

    public OriginLiveData<EDCommunityEvent.EDObtainNormalPublishEvent> getObtainNormalPublishEvent() {
        return _obtainNormalPublishEvent;
    }

    public OriginLiveData<EDCommunityEvent.EDObtainSearchPublishEvent> getObtainSearchPublishEvent() {
        return _obtainSearchPublishEvent;
    }

    public OriginLiveData<EDCommunityEvent.EDMedalEvent> getMedalEvent() {
        return _medalEvent;
    }

    public OriginLiveData<EDCommunityEvent.EDObtainFocusPublishEvent> getObtainFocusPublishEvent() {
        return _obtainFocusPublishEvent;
    }
}
