/*
 * Process-wide singleton that owns at most one speech recognizer and relays its callbacks to a
 * single activity listener. init creates an XFASRAnalysis with this manager as its listener, turns
 * voice-activity detection on, then initializes it. destroy tears it down and drops both
 * recognizer and listener. Each TTSAnalysisListener callback is forwarded only while a listener is
 * set, so events that arrive before setActivityListener or after destroy are dropped. While no
 * recognizer exists, the queries return false or 0.
 */
package com.melnoro.mindmaster.biz.tts;

import android.speech.tts.TextToSpeech;

public class ASRAnalysisManager implements ARSAnalysis, TTSAnalysisListener
{

    private static final String TAG = "ASRAnalysisManager";

    private TTSAnalysisListener activityListener;
    private ARSAnalysis asrAnalysis;

    /**
     * The holder's static field is created on first access to getInstance, which class loading
     * makes lazy and thread-safe.
     */
    public static class TextToSpeechManagerHolder {
        private static final ASRAnalysisManager INSTANCE = new ASRAnalysisManager();

        public static ASRAnalysisManager getInstance() {
            return INSTANCE;
        }

        private TextToSpeechManagerHolder() {}
    }

    public static ASRAnalysisManager getInstance() {
        return ASRAnalysisManager.TextToSpeechManagerHolder.getInstance();
    }


    @Override
    public void onError(String taskId, String error) {
        if(activityListener != null){
            activityListener.onError(taskId, error);
        }
    }

    @Override
    public void resume() {
        // Requires init to have run first; asrAnalysis stays null until then and again after
        // destroy. The same holds for pause and start.
        asrAnalysis.resume();
    }

    @Override
    public void setVadEnabled(boolean enabled) {
        if(asrAnalysis != null){
            asrAnalysis.setVadEnabled(enabled);
        }
    }

    @Override
    public boolean isRunning() {
        if(asrAnalysis != null){
            return asrAnalysis.isRunning();
        }
        return false;
    }

    @Override
    public void destroy() {
        if(asrAnalysis != null){
            asrAnalysis.destroy();
        }
        // The listener is cleared, so no further callbacks reach the activity; asrAnalysis is
        // cleared too, so a later init creates a fresh recognizer.
        asrAnalysis = null;
        this.activityListener = null;
    }

    @Override
    public void init() {
        // A second init is a no-op, so an existing recognizer is neither replaced nor set up
        // again.
        if(asrAnalysis != null){
            return;
        }
        asrAnalysis = new XFASRAnalysis(this);
        // Voice-activity detection is switched on before the recognizer's own init runs, so the
        // setting is in place when it starts.
        setVadEnabled(true);
        asrAnalysis.init();
    }

    @Override
    public void onResult(String text, boolean isLast) {
        if(activityListener != null){
            activityListener.onResult(text, isLast);
        }
    }


    @Override
    public boolean isInitialized() {
        if(asrAnalysis != null){
            return asrAnalysis.isInitialized();
        }
        return false;
    }

    public int getRecognitionTime(){
        // Durations come only from XFASRAnalysis; the instanceof test also gives 0 while
        // asrAnalysis is null.
        if(asrAnalysis instanceof XFASRAnalysis){
            return ((XFASRAnalysis) asrAnalysis).getRecordingDurationSeconds();
        }
        return 0;
    }

    public int getRecognitionCount(){
        if(asrAnalysis instanceof XFASRAnalysis){
            return ((XFASRAnalysis) asrAnalysis).getActualRecordingSeconds();
        }
        return 0;
    }

    /**
     * Holds one listener; a new call replaces the old one, and after destroy it must be set again
     * to receive callbacks.
     */
    public void setActivityListener(TTSAnalysisListener activityListener) {
        this.activityListener = activityListener;
    }

    @Override
    public void onDone(String taskId) {
        if(activityListener != null){
            activityListener.onDone(taskId);
        }
    }

    @Override
    public void onBeginOfSpeech() {
        if(activityListener != null){
            activityListener.onBeginOfSpeech();
        }
    }

    @Override
    public void onEndOfSpeech() {
        if(activityListener != null){
            activityListener.onEndOfSpeech();
        }
    }

    @Override
    public void onInit(int status) {
        if(activityListener != null){
            activityListener.onInit(status);
        }
    }

    @Override
    public void pause() {
        asrAnalysis.pause();
    }

    @Override
    public void start() {
        asrAnalysis.start();
    }

    @Override
    public void stop() {
        if(asrAnalysis != null){
            asrAnalysis.stop();
        }
    }



}
