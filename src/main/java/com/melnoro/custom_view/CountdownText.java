/*
 * Shows a countdown of seconds as text and re-renders it once a second from a runnable posted on
 * the handler. startCountdown sets the count and renders at once. Each onTick formats the current
 * count, adjusts the colour, fires listener callbacks at set points and then decrements. Reaching
 * zero sets isStop, which ends the runnable's reposting.
 */
package com.melnoro.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class CountdownText extends AppCompatEditText {
    Handler handler=new Handler();
    int timeCount;
    int redColor = Color.parseColor("#F85A51");
    int textColor;
    boolean isStop;
    TimeEndInterface timeEndInterface;

    /**
     * Ticks, then reposts itself every 1000 ms until isStop is set.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(isStop){
                return;
            }
            onTick();
            handler.postDelayed(this,1000);
        }
    };

    public CountdownText(@NonNull Context context) {
        super(context);
    }

    public CountdownText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Splits the seconds into h:m:ss, showing hours only when positive and leaving minutes
     * unpadded; for example, 3725 shows 1:2:05 and 65 shows 1:05. Text turns red at 10 or less and
     * white from 11 to 59, and textColor caches the colour so setTextColor runs only on a change.
     */
    public final void onTick() {
        int h = timeCount / 3600;
        int m = (timeCount - h * 3600) / 60;
        int s = timeCount - h * 3600 - m * 60;

        StringBuffer str = new StringBuffer();
        if(h>0){
            str.append(h).append(":");
        }
        str.append(m).append(":");
        if(s>9){
            str.append(s);
        }
        else{
            str.append("0").append(s);
        }

        setText(str.toString());

        if(timeCount<=10 && textColor!=redColor){
            textColor=redColor;
            setTextColor(redColor);
        }else if(timeCount>10 && timeCount<60 && textColor!=Color.WHITE){
            textColor=Color.WHITE;
            setTextColor(Color.WHITE);
        }

        // onStart fires when the count shown is 59, onAlmostEnd at 1, and onFinish at 0 or below.
        if(timeCount==59 && timeEndInterface!=null){
            timeEndInterface.onStart();
        }else if(timeCount==1 && timeEndInterface!=null){
            timeEndInterface.onAlmostEnd();
        }else if(timeCount<=0){
            timeCount=0;
            isStop=true;
            if(timeEndInterface!=null){
                timeEndInterface.onFinish();
            }
        }

        timeCount--;
    }

    public void startCountdown(int timeCount){
        // Removes any pending tick first, so repeated starts don't run two chains.
        handler.removeCallbacks(runnable);
        this.timeCount = timeCount;
        isStop=false;
        // Counts of 60 or more stay red until they reach 59, when onTick switches them to white.
        textColor=redColor;
        setTextColor(textColor);
        onTick();
        handler.postDelayed(runnable,1000);
    }

    public void stopCountdown(){
        isStop = true;
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(runnable);
    }

    public void setTimeEndInterface(TimeEndInterface timeEndInterface) {
        this.timeEndInterface = timeEndInterface;
    }

    public interface TimeEndInterface {
        void onStart();
        void onAlmostEnd();
        void onFinish();
    }
}
