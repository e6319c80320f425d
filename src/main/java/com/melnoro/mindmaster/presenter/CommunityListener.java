/*
 * Declares the callbacks for community results, each taking one nested EDCommunityEvent type. They
 * cover works, work info and picture uploads, and work lists such as search, weekly hot, normal,
 * focused, recommended, topic, liked, bought, tag and album works. They also cover tags, hot tags
 * and the user's own tags, banners, copies sent to oneself, reports, following, user info and
 * profile, medals, pendants, albums and album downloads, orders, first use, first VIP use and
 * publish counts. The interface has no default methods, so every implementer must supply all of
 * them.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDCommunityEvent;
import com.example.annotation.NetListener;

/**
 * Carries the same NetListener annotation as CommentListener. Some methods come in pairs that
 * differ only by event type: onReported takes EDReportEvent while onWorkReported takes
 * EDReportPublishEvent, onFollow takes EDFollowEvent while onFocusUser takes EDFocusUserEvent, and
 * onSearch takes EDSearchEvent while onSearchWorks takes EDObtainSearchPublishEvent.
 */
@NetListener
public interface CommunityListener {//侦听器
    /**
     * 作品
     */
    void onWork(EDCommunityEvent.EDWorkEvent event);

    /**
     * 作品图片上传
     */
    void onPicUploaded(EDCommunityEvent.UploadPicEvent event);

    /**
     * 作品信息
     */
    void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent event);

    /**
     * 标签
     */
    void onTags(EDCommunityEvent.EDTagEvent event);

    /**
     * 搜索
     */
    void onSearch(EDCommunityEvent.EDSearchEvent event);

    /**
     * 搜索作品
     */
    void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent event);

    /**
     * 每周热门作品
     */
    void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent event);

    /**
     * 普通作品
     */
    void onNormalWorks(EDCommunityEvent.EDObtainNormalPublishEvent event);

    /**
     * 关注作品
     */
    void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent event);

    /**
     * 侦听推荐的作品
     */
    void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent event);

    /**
     * 侦听主题作品
     */
    void onTopicWorks(EDCommunityEvent.EDObtainTopicPublishEvent event);

    /**
     * 侦听喜欢的作品
     */
    void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event);

    /**
     * 喜欢作品
     */
    void onWorkLiked(EDCommunityEvent.EDLikePublishEvent event);

    /**
     * 侦听购买的作品
     */
    void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent event);

    /**
     * 热门标签
     */
    void onHotTags(EDCommunityEvent.EDHotTagEvent event);

    /**
     * 我的标签
     */
    void onMyTags(EDCommunityEvent.EDMyTagEvent event);

    /**
     * 更新我的标签数据
     */
    void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag event);

    /**
     * 轮播图
     */
    void onBanners(EDCommunityEvent.EDBannerEvent event);

    /**
     * 侦听向自己发送的副本
     */
    void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent event);

    /**
     * 举报
     */
    void onReported(EDCommunityEvent.EDReportEvent event);

    /**
     * 举报作品
     */
    void onWorkReported(EDCommunityEvent.EDReportPublishEvent event);

    /**
     * 关注事件
     */
    void onFollow(EDCommunityEvent.EDFollowEvent event);

    /**
     * 关注用户
     */
    void onFocusUser(EDCommunityEvent.EDFocusUserEvent event);

    /**
     * 标签作品
     */
    void onTagWorks(EDCommunityEvent.EDObtainTagPublishEvent event);

    /**
     * 用户信息事件
     */
    void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent event);

    /**
     * 勋章
     */
    void onMedals(EDCommunityEvent.EDMedalEvent event);

    /**
     * 挂件
     */
    void onPendants(EDCommunityEvent.EDPendantEvent event);

    /**
     * 专辑
     */
    void onAlbums(EDCommunityEvent.EDAlbumEvent event);

    /**
     * 专辑作品
     */
    void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent event);

    /**
     * 订单
     */
    void onOrder(EDCommunityEvent.EDOrderEvent event);

    /**
     * 首次使用事件
     */
    void onFirstUse(EDCommunityEvent.EDUseFirstEvent event);

    /**
     * 首次使用会员
     */
    void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent event);

    /**
     * 发布数量
     */
    void onPublishCount(EDCommunityEvent.EDPublishNumEvent event);

    /**
     * 个人资料
     */
    void onProfile(EDCommunityEvent.EDProfileEvent event);

    /**
     * 专辑下载
     */
    void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent event);

}
