package com.melnoro.mindmaster.view.custom_view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

/**
 * Text view that counts up (or down) to a number: setNumber / withNumber / setNumberRange pick
 * the range, setDuration and setFormat tune it, start() runs it. setExtraText gives a pattern with
 * one %s that wraps the number.
 */
public class RiseNumberTextView extends AppCompatTextView {

    private float fromNumber;
    private float toNumber;
    private boolean integer = true;
    private long duration = 1000;
    private DecimalFormat format;
    private String extraText;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True when {@code number} differs from the number shown (or last counted to). */
    public boolean needUpdate(int number) {
        return (int) toNumber != number || getText().length() == 0;
    }

    /** Counts from 0 to {@code number}, as a whole number. */
    public RiseNumberTextView setNumber(int number) {
        integer = true;
        fromNumber = 0;
        toNumber = number;
        return this;
    }

    /** Counts from {@code from} to {@code to}, as a decimal number. */
    public RiseNumberTextView withNumber(float from, float to) {
        integer = false;
        fromNumber = from;
        toNumber = to;
        return this;
    }

    public RiseNumberTextView setNumberRange(float from, float to) {
        return withNumber(from, to);
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** A DecimalFormat pattern for decimal numbers, e.g. "#.0". */
    public RiseNumberTextView setFormat(String pattern) {
        format = new DecimalFormat(pattern);
        return this;
    }

    /** A pattern whose %s stands for the number, e.g. "Pay ¥%s". */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void start() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(fromNumber, toNumber);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> show((float) a.getAnimatedValue()));
        show(fromNumber);
        animator.start();
    }

    private void show(float value) {
        String number;
        if (integer) {
            number = String.valueOf(Math.round(value));
        } else if (format != null) {
            number = format.format(value);
        } else {
            number = String.valueOf(value);
        }
        setText(extraText != null ? String.format(extraText, number) : number);
    }
}
