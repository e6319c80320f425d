/*
 * Bridges CommentListener callbacks into SingleLiveData holders, one per EDCommentEvent subtype.
 * Each on… method posts the event it receives, unchanged, to the field of the same type. Observers
 * read a holder through a getter or, in a subclass, through the protected field.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDCommentEvent;
import com.melnoro.mindmaster.presenter.CommentListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class CommentCallback implements CommentListener{

    protected final SingleLiveData<EDCommentEvent.EDDeleteCommentEvent> _deleteCommentEvent = new SingleLiveData<>();

    @Override
    public void onCommentDeleted(EDCommentEvent.EDDeleteCommentEvent event) {
        _deleteCommentEvent.postValue(event);
    }

    /**
     * Loading second-level comments and replying to one use separate holders, so a reply result
     * never reaches an observer of the loaded list.
     */
    protected final SingleLiveData<EDCommentEvent.EDSecondLevelCommentEvent> _secondLevelCommentEvent = new SingleLiveData<>();

    @Override
    public void onSecondLevelComments(EDCommentEvent.EDSecondLevelCommentEvent event) {
        _secondLevelCommentEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommentEvent.EDReportCommentEvent> _reportCommentEvent = new SingleLiveData<>();

    @Override
    public void onCommentReported(EDCommentEvent.EDReportCommentEvent event) {
        _reportCommentEvent.postValue(event);
    }

    /**
     * The report holder is the only one here with a public getter; the other six holders are
     * reachable only through their protected fields.
     */
    public OriginLiveData<EDCommentEvent.EDReportCommentEvent> getReportCommentEvent() {
        return _reportCommentEvent;
    }

    protected final SingleLiveData<EDCommentEvent.EDLikeCommentEvent> _likeCommentEvent = new SingleLiveData<>();

    @Override
    public void onCommentLiked(EDCommentEvent.EDLikeCommentEvent event) {
        _likeCommentEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommentEvent.EDReplySecondLevelCommentEvent> _replySecondLevelCommentEvent = new SingleLiveData<>();

    @Override
    public void onSecondLevelCommentReplied(EDCommentEvent.EDReplySecondLevelCommentEvent event) {
        _replySecondLevelCommentEvent.postValue(event);
    }

    /**
     * As with the second level, fetching first-level comments and adding one are split, so a newly
     * added comment appears only to observers of _addFirstLevelCommentEvent.
     */
    protected final SingleLiveData<EDCommentEvent.EDFirstLevelCommentEvent> _firstLevelCommentEvent = new SingleLiveData<>();

    @Override
    public void onFirstLevelComments(EDCommentEvent.EDFirstLevelCommentEvent event) {
        _firstLevelCommentEvent.postValue(event);
    }

    protected final SingleLiveData<EDCommentEvent.EDAddFirstLevelCommentEvent> _addFirstLevelCommentEvent = new SingleLiveData<>();

    @Override
    public void onFirstLevelCommentAdded(EDCommentEvent.EDAddFirstLevelCommentEvent event) {
        _addFirstLevelCommentEvent.postValue(event);
    }
}
