/*
 * Receives tag results, hot tags and tag suggestions, each as its own EDTag event.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDTag;
import com.example.annotation.NetListener;

@NetListener
public interface TagListener {

    void onObtainHotTag(EDTag.EDObtainHotTagEvent event);

    void onObtainTagSuggestion(EDTag.EDObtainTagSuggestionEvent event);

}
