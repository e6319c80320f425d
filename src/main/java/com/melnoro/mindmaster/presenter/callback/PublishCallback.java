/*
 * Converts publish-listener callbacks into observable values. Each on-method does nothing but post
 * its argument into the holder for that event type, and each of the thirteen fields is paired with
 * exactly one on-method. The net-publish holder is a SingleMutableLiveData, and every other holder
 * is a SingleLiveData. Three getters expose net-publish, net-update-info and delete results as
 * OriginLiveData, and subclasses reach the remaining holders through the protected fields.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.mindmaster.presenter.PublishListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;
import com.example.livedata_bus.SingleMutableLiveData;

public class PublishCallback implements PublishListener {

    /**
     * Order results, filled only by onOrder.
     */
    protected final SingleLiveData<EDPublishEvent.EDOrderEvent> _orderEvent = new SingleLiveData<>();
    /**
     * Bought-item results, filled only by onObtainBought.
     */
    protected final SingleLiveData<EDPublishEvent.EDObtainBoughtEvent> _obtainBoughtEvent = new SingleLiveData<>();
    //发布信息
    protected final SingleLiveData<EDPublishEvent.EDPublishInfoEvent> _publishInfoEvent = new SingleLiveData<>();
    //网络更新发布信息
    protected final SingleLiveData<EDPublishEvent.EDNetUpdatePublishInfoEvent> _netUpdatePublishInfoEvent = new SingleLiveData<>();
    //网络发布
    protected final SingleMutableLiveData<EDPublishEvent.EDNetPublishEvent> _netPublishEvent = new SingleMutableLiveData<>();
    //删除发布
    protected final SingleLiveData<EDPublishEvent.EDDeletePublishEvent> _deletePublishEvent = new SingleLiveData<>();
    //举报发布
    protected final SingleLiveData<EDPublishEvent.EDReportPublishEvent> _reportPublishEvent = new SingleLiveData<>();
    //获取发布
    protected final SingleLiveData<EDPublishEvent.EDObtainPublishEvent> _obtainPublishEvent = new SingleLiveData<>();
    //更新发布
    protected final SingleLiveData<EDPublishEvent.EDUpdatePublishEvent> _updatePublishEvent = new SingleLiveData<>();
    //获取点赞的发布
    protected final SingleLiveData<EDPublishEvent.EDObtainLikePublishEvent> _obtainLikePublishEvent = new SingleLiveData<>();
    //获取发布链接路径
    protected final SingleLiveData<EDPublishEvent.EDObtainPublishPath> _obtainPublishPath = new SingleLiveData<>();
    //拷贝到自己
    protected final SingleLiveData<EDPublishEvent.EDCopyToSelfEvent> _copyToSelfEvent = new SingleLiveData<>();
    //点赞
    protected final SingleLiveData<EDPublishEvent.EDLikePublishEvent> _likePublishEvent = new SingleLiveData<>();

    @Override
    public void onObtainLikePublish(EDPublishEvent.EDObtainLikePublishEvent event) {
        // Like the other on-methods, this one forwards the event to postValue without checking it,
        // null included.
        _obtainLikePublishEvent.postValue(event);
    }

    @Override
    public void onUpdatePublish(EDPublishEvent.EDUpdatePublishEvent event) {
        _updatePublishEvent.postValue(event);
    }

    @Override
    public void onNetUpdatePublishInfo(EDPublishEvent.EDNetUpdatePublishInfoEvent event) {
        _netUpdatePublishInfoEvent.postValue(event);
    }

    @Override
    public void onObtainPublish(EDPublishEvent.EDObtainPublishEvent event) {
        _obtainPublishEvent.postValue(event);
    }

    @Override
    public void onPublishInfo(EDPublishEvent.EDPublishInfoEvent event) {
        _publishInfoEvent.postValue(event);
    }

    /**
     * The field's declared type is SingleMutableLiveData. It compiles as an OriginLiveData return,
     * so that type must stay assignable to OriginLiveData if either side changes.
     */
    public OriginLiveData<EDPublishEvent.EDNetPublishEvent> getNetPublishEvent() {
        return _netPublishEvent;
    }

    /**
     * The holder is final, so every call returns the same instance, and observers registered on it
     * keep receiving later posts.
     */
    public OriginLiveData<EDPublishEvent.EDNetUpdatePublishInfoEvent> getNetUpdatePublishInfoEvent() {
        return _netUpdatePublishInfoEvent;
    }

    @Override
    public void onCopyToSelf(EDPublishEvent.EDCopyToSelfEvent event) {
        _copyToSelfEvent.postValue(event);
    }

    @Override
    public void onReportPublish(EDPublishEvent.EDReportPublishEvent event) {
        _reportPublishEvent.postValue(event);
    }

    @Override
    public void onObtainBought(EDPublishEvent.EDObtainBoughtEvent event) {
        _obtainBoughtEvent.postValue(event);
    }

    @Override
    public void onOrder(EDPublishEvent.EDOrderEvent event) {
        _orderEvent.postValue(event);
    }

    @Override
    public void onNetPublish(EDPublishEvent.EDNetPublishEvent event) {
        // This is the only on-method that posts into the SingleMutableLiveData holder rather than
        // a SingleLiveData one.
        _netPublishEvent.postValue(event);
    }

    @Override
    public void onObtainPublishPath(EDPublishEvent.EDObtainPublishPath path) {
        // The parameter is named path, but it is the whole EDObtainPublishPath event, and it is
        // posted as is.
        _obtainPublishPath.postValue(path);
    }

    @Override
    public void onDeletePublish(EDPublishEvent.EDDeletePublishEvent event) {
        _deletePublishEvent.postValue(event);
    }

    @Override
    public void onLikePublish(EDPublishEvent.EDLikePublishEvent event) {
        _likePublishEvent.postValue(event);
    }

    /**
     * Exposes delete results through the OriginLiveData type, hiding the concrete SingleLiveData
     * field from callers.
     */
    public OriginLiveData<EDPublishEvent.EDDeletePublishEvent> getDeletePublishEvent() {
        return _deletePublishEvent;
    }
}
