/*
 * Receives feedback results: upload-policy replies on onUploadPic and submission outcomes on
 * onFeedbackResult.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDFeedbackEvent;
import com.example.annotation.NetListener;

@NetListener
public interface FeedbackListener {

    void onUploadPic(EDFeedbackEvent.UploadPicEvent event);

    void onFeedbackResult(EDFeedbackEvent.EDFeedbackResultEvent event);
}
