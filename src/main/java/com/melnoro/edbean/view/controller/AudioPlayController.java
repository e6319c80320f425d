/*
 * Shows a popup above the selected shape's audio-note icon and drives playback of that shape's
 * audio file through the shared AudioPlayerManager. The popup's play button toggles between three
 * cases: pause when playing, resume when the manager reports a pause, and otherwise start the file
 * from the beginning. While playing, a main-thread Handler task refreshes the remaining time once
 * a second. close2 stops playback and drops the popup, and onSelectionChanged calls it whenever
 * the selection moves to a different shape. Popup fields and flags are read and written from
 * main-thread callbacks; only the duration probe in showPopup runs on a pool thread.
 */
package com.melnoro.edbean.view.controller;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.view.AudioPlayPopup;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.util.DensityUtil;

public class AudioPlayController {
    private static AudioPlayController instance;
    /**
     * Bound to the main looper, so the timer task and the posted duration result both touch the
     * popup on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AudioPlayPopup audioPlayPopup;
    /**
     * Mirrors whether this controller started or resumed playback. It is cleared by pause, stop
     * and the completion callback, and the timer loop checks it to decide whether to reschedule.
     */
    private boolean isPlaying = false;
    private Runnable updateTimeTask;
    /**
     * Object id of the shape the popup was last shown for. 0 means none, and in that case
     * onSelectionChanged always closes.
     */
    private int activeShapeId = 0;

    /**
     * Set by show once a shape is found and cleared only by close2. It stays true even if
     * showPopup later finds no audio path and shows nothing.
     */
    private boolean isShowAudio = false;

    private AudioPlayController() {}

    public static synchronized AudioPlayController getInstance() {
        if (instance == null) {
            instance = new AudioPlayController();
        }
        return instance;
    }


    /**
     * Resumes a paused player instead of reopening the file. The manager ignores the call unless
     * it is actually paused.
     */
    public void play2() {
        isPlaying = true;
        AudioPlayerManager.getInstance().resumePlayback();
        if (audioPlayPopup != null) {
            audioPlayPopup.setPlaying(true);
        }
        startTimeUpdates();
    }


    /**
     * Returns null when there is no active document, no active shape, or the shape has no audio
     * note. showPopup and playCurrent both rely on that null to do nothing.
     */
    public String getCurrentAudioPath() {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) return null;

        EDMMShape selectedShape = doc.getDocAider().getActiveShape();
        if (selectedShape == null || !selectedShape.hasAudioNote()) return null;

        return selectedShape.getAudioNotePath();
    }

    public void close2() {
        stop();
        if (audioPlayPopup != null) {
            audioPlayPopup.dismiss();

        }
        audioPlayPopup = null;
        isShowAudio = false;


    }

    public boolean isShowAudio() {
        return isShowAudio;
    }

    /**
     * Scales the rectangle's origin and size by the zoom factor, then shifts it by the page scroll
     * magnitude. Example: rect (10,20,26,40), factor 2, scroll (-5,-100) gives (20,40,52,80) and
     * then (15,-60,47,-20). It returns null when there is no active document or page.
     */
    public RectF scaleRectToPage(RectF rect, float factor) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) return null;

        EDPage page = doc.getDocAider().getActivePage();
        if (page == null) return null;

        PointF pageOffset = page.getScrollOffset();
        // 复制原始矩形作为结果
        RectF scaledRect = new RectF(rect);

        float width = rect.width() * factor;
        float height = rect.height() * factor;

        scaledRect.left *= factor;
        scaledRect.top *= factor;
        scaledRect.right = scaledRect.left + width;
        scaledRect.bottom = scaledRect.top + height;
        // Math.abs makes the shift always subtract, whatever sign the scroll offset is stored
        // with.
        scaledRect.offset(-Math.abs(pageOffset.x), -Math.abs(pageOffset.y));

        return scaledRect;
    }

    public void pause() {
        AudioPlayerManager.getInstance().pausePlayback();
        isPlaying = false;
        cancelTimeUpdate();

        if (audioPlayPopup != null) {
            audioPlayPopup.setPlaying(false);
        }
    }

    /**
     * Always plays from the start, because the manager stops and releases any previous player
     * before opening the path.
     */
    public void playCurrent() {
        String path = getCurrentAudioPath();
        if (path == null) return;
        isPlaying = true;
        AudioPlayerManager.getInstance().playFile(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                cancelTimeUpdate();
                if (audioPlayPopup != null) {
                    audioPlayPopup.setPlaying(false);
                    audioPlayPopup.updateTime("00:00:00");
                }
            }
        });
        startTimeUpdates();

        if (audioPlayPopup != null) {
            audioPlayPopup.setPlaying(true);
        }

    }

    /**
     * With stay true, this only repositions a popup that already exists and never creates one.
     * With stay false, a missing popup is created.
     */
    public void show(EDCanvasView iedView, boolean stay) {
        if (stay && audioPlayPopup == null) {
            return;
        }
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) return;

        EDMMShape selectedShape = doc.getDocAider().getActiveShape();
        if (selectedShape == null) {
            return;
        }
        isShowAudio = true;
        activeShapeId = selectedShape.getObjectId();

        // Builds a 16-unit-wide anchor that starts at the audio note's horizontal draw position
        // within the shape outline.
        RectF outlineCopy = selectedShape.getOutlineCopy(15);
        outlineCopy.left += selectedShape.getAudioNoteDrawPos().x;
        outlineCopy.right = outlineCopy.left + 16.0F;
        RectF rect = scaleRectToPage(outlineCopy, iedView.getZoom());
        int popupWidth = DensityUtil.dpToPx(doc.getContext(), 194);
        int popupHeight = DensityUtil.dpToPx(doc.getContext(), 46);
        // Centres the popup horizontally on the anchor and places it just above the anchor's top.
        // Example: centerX 300 and width 388px gives x 106; top 500 and height 92px gives y 408.
        int x = (int) (rect.centerX() - (popupWidth * 0.5f));
        int y = Math.round(rect.top) - popupHeight;

        getInstance().showPopup(doc.getContext(), iedView, x, y, stay);
    }

    // Shows the remaining play time once a second while playing
    public final void startTimeUpdates() {
        // Removes any earlier task first, so only one refresh chain runs at a time.
        cancelTimeUpdate();

        updateTimeTask = new Runnable() {
            @Override
            public void run() {
                MediaPlayer mp = AudioPlayerManager.getInstance().getMediaPlayer();

                if (mp != null) {
                    int duration = mp.getDuration();
                    int currentPos = mp.getCurrentPosition();
                    // Shows the remaining time, not the elapsed time. Example: duration 125000 ms
                    // and position 5000 ms give 120000 ms, shown as 00:02:00.
                    int totalRunTimeRest = duration - currentPos;
                    String timeStr = formatTime(totalRunTimeRest);

                    if (audioPlayPopup != null) {
                        audioPlayPopup.updateTime(timeStr);
                    }


                    // The loop ends by itself once isPlaying is false or the manager has no
                    // player.
                    if (isPlaying) {
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        };

        handler.post(updateTimeTask);
    }

    public void stop() {
        AudioPlayerManager.getInstance().stopPlayback();
        isPlaying = false;
        cancelTimeUpdate();

        if (audioPlayPopup != null) {
            audioPlayPopup.setPlaying(false);
            audioPlayPopup.updateTime("00:00:00");
        }
    }

    public final void cancelTimeUpdate() {
        if (updateTimeTask != null) {
            handler.removeCallbacks(updateTimeTask);
        }
    }

    /**
     * Keeps the popup open when the same shape is selected again. Any other item, a null item, or
     * no tracked shape closes it.
     */
    public void onSelectionChanged(EDItem edItem) {
        if (activeShapeId != 0) {
            if (edItem != null && edItem.getObjectId() == activeShapeId) {
                return;
            }
        }
        close2();
    }


    /**
     * Creates the popup and its listener only once and afterwards only moves and resizes it. It
     * returns early when the active shape has no audio.
     */
    public final void showPopup(Context context, View view, int x, int y, boolean stay) {
        String audioPath = getCurrentAudioPath();
        if (audioPath == null) return;

        if (audioPlayPopup == null) {

            audioPlayPopup = new AudioPlayPopup(context, view.getParent());
            audioPlayPopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            audioPlayPopup.setPlaying(isPlaying);
            audioPlayPopup.setDetermineListener(new AudioPlayPopup.DetermineListener() {
                @Override
                public void close() {
                    close2();
                    stop();

                }

                @Override
                public void play() {
                    // The three-way toggle: pause if playing, resume if paused, and otherwise
                    // start the file from the beginning.
                    if (isPlaying) {
                        pause();
                    } else {
                        AudioPlayerManager audioPlayerManager = AudioPlayerManager.getInstance();
                        if (audioPlayerManager.isPaused()) {

                            play2();

                        } else {
                            playCurrent();
                        }
                    }
                }
            });
        } else {
            audioPlayPopup.update(x, y, DensityUtil.dpToPx(context, 194), DensityUtil.dpToPx(context, 46));
            audioPlayPopup.setPlaying(isPlaying);

        }


        // On first display, the popup shows the file's total length. The file is probed on a pool
        // thread and the text is posted back to the main thread.
        if (!stay) {
            ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    final int durationMs = readDuration(audioPath);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked because the popup may have been closed while the probe was
                            // running.
                            if (audioPlayPopup != null) {
                                audioPlayPopup.updateTime(formatTime(durationMs));
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Prepares a separate, throwaway MediaPlayer synchronously just to read its duration, and
     * releases it in every case. Any failure gives 0, which is shown as 00:00:00.
     */
    public final int readDuration(String path) {
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(path);
            mp.prepare();
            return mp.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (mp != null) {
                mp.release();
            }
        }
    }


    /**
     * Drops the milliseconds by integer division. Hours are not capped. Example: 3725000 ms is
     * 3725 s, shown as 01:02:05.
     */
    public final String formatTime(int mill) {
        int totalSecond = mill / 1000;
        int time_h = totalSecond / 3600;
        int time_min = (totalSecond % 3600) / 60;
        int time_s = totalSecond % 60;
        return String.format("%02d:%02d:%02d", time_h, time_min, time_s);

    }

}
