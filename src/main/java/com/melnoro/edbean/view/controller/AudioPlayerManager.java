/*
 * Keeps at most one MediaPlayer for the app and tracks whether it is paused. Starting a file stops
 * and releases the previous player first. Pause and resume act only when the player is in the
 * matching state, and stopping always releases and clears the player. isPaused is true only
 * between pausePlayback and the next resume, stop, release or new file.
 */
package com.melnoro.edbean.view.controller;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayerManager {
    private static AudioPlayerManager instance;
    private MediaPlayer mediaPlayer;
    private boolean isPaused = false;

    private AudioPlayerManager() {}

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPaused = true;
        }
    }

    public void playFile(String path, MediaPlayer.OnCompletionListener completionListener) {
        // Releases any current player first, so two files never play at once.
        stopPlayback();

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build());
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the caller until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPaused = false;
            if (completionListener != null) {
                // The listener is attached after start, and only on success. On an IOException the
                // player is released instead.
                mediaPlayer.setOnCompletionListener(completionListener);
            }
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            isPaused = false;
        }
    }

    public void resumePlayback() {
        if (mediaPlayer != null && isPaused) {
            mediaPlayer.start();
            isPaused = false;
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // stop is called only on a player that was started or paused. In every case the player
            // is then reset, released and nulled.
            if (mediaPlayer.isPlaying() || isPaused) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isPaused = false;
        }
    }

}
