/*
 * Lifecycle contract for a speech recognizer, with a voice-activity switch and running and
 * initialized queries.
 */
package com.melnoro.mindmaster.biz.tts;

public interface ARSAnalysis {
    void setVadEnabled(boolean enabled);
    boolean isRunning();
    void destroy();
    void init();
    boolean isInitialized();
    void resume();
    void pause();
    void start();
    void stop();
}
