/*
 * Receives tag-listener callbacks and posts each event into the SingleLiveData for that type, so
 * hot-tag and suggestion results are held separately. Subclasses read the protected holders
 * directly.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDTag;
import com.melnoro.mindmaster.presenter.TagListener;
import com.example.livedata_bus.SingleLiveData;

public class TagCallback implements TagListener {
    //标签推荐
    protected final SingleLiveData<EDTag.EDObtainTagSuggestionEvent> _obtainTagSuggestionEvent = new SingleLiveData<>();
    //热搜标签
    protected final SingleLiveData<EDTag.EDObtainHotTagEvent> _obtainHotTagEvent = new SingleLiveData<>();
    @Override
    public void onObtainHotTag(EDTag.EDObtainHotTagEvent event) {
        // The event is posted unchanged, with no check for null.
        _obtainHotTagEvent.postValue(event);
    }

    @Override
    public void onObtainTagSuggestion(EDTag.EDObtainTagSuggestionEvent event) {
        // Writes only the suggestion holder, so hot-tag observers are not triggered.
        _obtainTagSuggestionEvent.postValue(event);
    }
}
