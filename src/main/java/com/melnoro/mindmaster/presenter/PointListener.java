/*
 * Receives outcomes of point requests as event objects: fetching all points, adding a point, and
 * exchanging points.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDPointEvent;
import com.example.annotation.NetListener;

@NetListener()
public interface PointListener {
    void onObtainAllPoints(EDPointEvent.EDObtainAllPointEvent event);
    void onAddPoint(EDPointEvent.EDAddPointEvent event);
    void onPointExchange(EDPointEvent.EDPointExchangeEvent event);
}
