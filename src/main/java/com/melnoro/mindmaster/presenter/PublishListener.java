/*
 * Receives the outcomes of publish operations, with one method per EDPublishEvent result type.
 * These cover fetching, updating, liking, copying to self, reporting, buying, ordering, publishing
 * and deleting published works. It carries the NetListener annotation, as ShareListener does.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDPublishEvent;
import com.example.annotation.NetListener;

@NetListener
public interface PublishListener {
    void onObtainLikePublish(EDPublishEvent.EDObtainLikePublishEvent event);

    void onUpdatePublish(EDPublishEvent.EDUpdatePublishEvent event);

    void onNetUpdatePublishInfo(EDPublishEvent.EDNetUpdatePublishInfoEvent event);

    void onObtainPublish(EDPublishEvent.EDObtainPublishEvent event);

    void onPublishInfo(EDPublishEvent.EDPublishInfoEvent event);

    void onCopyToSelf(EDPublishEvent.EDCopyToSelfEvent event);

    void onReportPublish(EDPublishEvent.EDReportPublishEvent event);

    void onObtainBought(EDPublishEvent.EDObtainBoughtEvent event);

    void onOrder(EDPublishEvent.EDOrderEvent event);

    void onNetPublish(EDPublishEvent.EDNetPublishEvent event);

    void onObtainPublishPath(EDPublishEvent.EDObtainPublishPath event);

    void onDeletePublish(EDPublishEvent.EDDeletePublishEvent event);

    void onLikePublish(EDPublishEvent.EDLikePublishEvent event);
}
