package com.huawei.stylus.penengine.estimate;

import com.huawei.penkit.impl.estimate.HwRecycleQueueImpl;

import java.util.List;

/**
 * HwMotionEventQueue class
 */
public final class HwMotionEventQueue {
    private static final String TAG = HwMotionEventQueue.class.getSimpleName();
    private static final int RET_ERROR = -1;

    private IHwRecycleQueue mRecycleQueue;

    public HwMotionEventQueue() {
        if (mRecycleQueue == null) {
            mRecycleQueue = new HwRecycleQueueImpl();
        }
    }

    public IHwRecycleQueue getQueue() {
        return mRecycleQueue;
    }

    /**
     * clear cache data in queue
     */
    public void clear() {
        if (mRecycleQueue != null) {
            mRecycleQueue.clear();
        }
    }

    /**
     * Fill the queue with events.
     *
     * @param events events
     * @return the queue's result, or RET_ERROR if there is no queue.
     */
    public int fill(List<HwMotionEventInfo> events) {
        if (mRecycleQueue != null) {
            return mRecycleQueue.fill(events);
        }
        return RET_ERROR;
    }
}
