/*
 * Forwards feedback results and feedback picture uploads from FeedbackListener into two separate
 * SingleLiveData holders, which are read through the protected fields since no getters exist.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDFeedbackEvent;
import com.melnoro.mindmaster.presenter.FeedbackListener;
import com.example.livedata_bus.SingleLiveData;

public class FeedbackCallback implements FeedbackListener {

    protected final SingleLiveData<EDFeedbackEvent.EDFeedbackResultEvent> _feedbackResultEvent = new SingleLiveData<>();
    /**
     * EDFeedbackEvent.UploadPicEvent is a different type from the community upload event and has
     * its own holder here.
     */
    protected final SingleLiveData<EDFeedbackEvent.UploadPicEvent> _uploadPicEvent = new SingleLiveData<>();

    @Override
    public void onFeedbackResult(EDFeedbackEvent.EDFeedbackResultEvent event) {
        _feedbackResultEvent.postValue(event);
    }

    @Override
    public void onUploadPic(EDFeedbackEvent.UploadPicEvent event) {
        _uploadPicEvent.postValue(event);
    }
}
