/*
 * Repeats a callback for as long as the view stays pressed after a long click. The long click
 * starts a worker thread that polls isPressed every intervalTime/5 ms. It sends message 1 on every
 * fifth tick and message 0 once the press ends. MyHandler, created with the view, turns these into
 * onRepeat and onRepeatEnd.
 */
package com.melnoro.edbean.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

public class LongClickImagView extends AppCompatImageView {

    /**
     * 执行长按的时间间隔
     */
    private long intervalTime;

    private LongClickRepeatListener repeatListener;
    private MyHandler handler;

    public interface LongClickRepeatListener {
        void onRepeat();

        void onRepeatEnd();
    }

    public LongClickImagView(Context context) {
        super(context);
        initView();
    }


    public LongClickImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LongClickImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        handler = new MyHandler(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new Thread(new LongClickThread()).start();
                // Returning true consumes the long click, so no normal click follows it.
                return true;
            }
        });
    }

    public void setRepeatListener(LongClickRepeatListener repeatListener, long intervalTime) {
        this.repeatListener = repeatListener;
        this.intervalTime = intervalTime;

    }

    public void setLongClickRepeatListener(LongClickRepeatListener longClickRepeatListener) {
        // With the default of 100ms the thread polls every 20ms and repeats about every 100ms.
        setRepeatListener(longClickRepeatListener, 100);
    }


    public static class MyHandler extends Handler {
        /**
         * A weak reference lets queued messages outlive the view without keeping it in memory.
         */
        private WeakReference<LongClickImagView> ref;

        public MyHandler(LongClickImagView longClickImagView) {
            ref = new WeakReference<>(longClickImagView);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LongClickImagView longClickImagView = ref.get();
            if (longClickImagView == null) {
                return;
            }
            if (longClickImagView.repeatListener == null) {
                return;
            }
            // 1 means another repeat. Any other value ends the run.
            if (msg.what == 1) {
                longClickImagView.repeatListener.onRepeat();
            } else {
                longClickImagView.repeatListener.onRepeatEnd();
            }
        }
    }


    public class LongClickThread implements Runnable {
        private int num;

        private LongClickThread() {
        }

        @Override
        public void run() {
            while (isPressed()) {
                num++;
                // Sleeping a fifth of the interval per tick lets a release be noticed within
                // intervalTime/5, while repeats still come every fifth tick.
                if (num % 5 == 0) {
                    handler.sendEmptyMessage(1);
                }
                SystemClock.sleep(intervalTime / 5);
            }
            // Sent once, after the view is no longer pressed.
            handler.sendEmptyMessage(0);
        }
    }

}
