/*
 * List-playback progress: item started with index and total, item completed, all done, or error.
 */
package com.melnoro.mindmaster.biz.tts;

import com.melnoro.edbean.TTSTextItem;

public interface TTSPlaybackCallback {
    void onItemStarted(TTSTextItem item, int index, int total);
    void onItemCompleted(TTSTextItem item, int index);
    void onAllCompleted();
    void onItemError(TTSTextItem item, String error);
}
