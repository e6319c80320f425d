package com.melnoro.mindmaster.host;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's finger velocity (Android's default "lsq2" estimate; Robolectric's own averages the
 * last 200 ms, so a finger held still for 200 ms before lifting still flung the map): each pointer's
 * velocity is the slope, at its newest position, of a quadratic fitted by least squares to its
 * positions of the last 100 ms; no event for more than 40 ms means the fingers stopped, which
 * forgets them.
 */
@Implements(VelocityTracker.class)
public class ShadowHostVelocityTracker {
    private final List<double[]> samples = new ArrayList<>(); // pointer id, event time (ms), x, y
    private final SparseArray<float[]> velocities = new SparseArray<>();
    private int activeId = -1;
    private long last;

    @Implementation
    protected void clear() {
        samples.clear();
        velocities.clear();
    }

    @Implementation
    protected void addMovement(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || event.getEventTime() - last > 40) {
            samples.clear();
        }
        last = event.getEventTime();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_POINTER_DOWN) {
            return;
        }
        activeId = event.getPointerId(0);
        for (int h = 0; h <= event.getHistorySize(); h++) {
            for (int p = 0; p < event.getPointerCount(); p++) {
                boolean now = h == event.getHistorySize();
                samples.add(new double[]{event.getPointerId(p), now ? event.getEventTime() : event.getHistoricalEventTime(h),
                        now ? event.getX(p) : event.getHistoricalX(p, h), now ? event.getY(p) : event.getHistoricalY(p, h)});
            }
        }
    }

    @Implementation
    protected void computeCurrentVelocity(int units) {
        computeCurrentVelocity(units, Float.MAX_VALUE);
    }

    @Implementation
    protected void computeCurrentVelocity(int units, float maxVelocity) {
        velocities.clear();
        for (int i = samples.size() - 1; i >= 0; i--) {
            int id = (int) samples.get(i)[0];
            if (velocities.get(id) == null) {
                List<double[]> own = new ArrayList<>();
                for (double[] s : samples) {
                    if (s[0] == id && s[1] >= samples.get(i)[1] - 100) own.add(s);
                }
                float[] v = {(float) slope(own, 2) * units / 1000, (float) slope(own, 3) * units / 1000};
                for (int a = 0; a < 2; a++) v[a] = Math.max(-maxVelocity, Math.min(maxVelocity, v[a]));
                velocities.put(id, v);
            }
        }
    }

    /** Pixels a second along that axis at the newest sample, as Android fits them: degree 2, or 1 with two samples. */
    private static double slope(List<double[]> own, int axis) {
        double n = own.size(), t = 0, t2 = 0, t3 = 0, t4 = 0, x = 0, tx = 0, t2x = 0;
        for (double[] s : own) {
            double at = (s[1] - own.get(own.size() - 1)[1]) / 1000;
            t += at;
            t2 += at * at;
            t3 += at * at * at;
            t4 += at * at * at * at;
            x += s[axis];
            tx += at * s[axis];
            t2x += at * at * s[axis];
        }
        double stt = t2 - t * t / n, stx = tx - t * x / n, stt2 = t3 - t * t2 / n, st2x = t2x - t2 * x / n, st2t2 = t4 - t2 * t2 / n;
        if (n == 2) {
            return stt == 0 ? 0 : stx / stt;
        }
        double d = stt * st2t2 - stt2 * stt2;
        return n < 2 || d == 0 ? 0 : (stx * st2t2 - st2x * stt2) / d;
    }

    @Implementation
    protected float getXVelocity() {
        return getXVelocity(activeId);
    }

    @Implementation
    protected float getYVelocity() {
        return getYVelocity(activeId);
    }

    @Implementation
    protected float getXVelocity(int id) {
        float[] v = velocities.get(id);
        return v == null ? 0 : v[0];
    }

    @Implementation
    protected float getYVelocity(int id) {
        float[] v = velocities.get(id);
        return v == null ? 0 : v[1];
    }
}
