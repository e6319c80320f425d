/*
 * Process-wide singleton that owns at most one TraversalController and routes next and previous
 * moves through it. While node limiting is on, it records each shape reached in a concurrent map.
 * Once TRAVERSAL_FREE_NODE_NUM distinct shapes are recorded, it refuses moves to any unrecorded
 * shape and posts the limit on a LiveDataBus channel instead. startTraversal must run first:
 * getCurrentRect, the move methods and traverseByMode do nothing or return null without a
 * controller, including after stopTraversal.
 */
package com.melnoro.edbean;

import android.graphics.RectF;

import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.example.livedata_bus.LiveDataBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraversalManager {
    public static final int TRAVERSAL_MODE_CENTER = 0;
    public static final int TRAVERSAL_MODE_CURRENT = 1;

    /**
     * Number of distinct shapes that may be visited while limiting is on.
     */
    public static final int TRAVERSAL_FREE_NODE_NUM = 5;

    private TraversalController mTraversalController;
    private boolean limitTraversalNodes = true;

    /**
     * Only the keys matter; every value stored is true.
     */
    private Map<EDMMShape, Boolean> mTraversaledShapes = new ConcurrentHashMap<>();

    public static TraversalManager getInstance() {
        return TraversalManagerHolder.getInstance();
    }

    public TraversalController startTraversal(EDPage edPage) {
        // Replaces any earlier controller without clearing its selection, empties the visited set
        // and switches limiting back on.
        mTraversalController = new TraversalController(edPage);
        mTraversaledShapes.clear();
        limitTraversalNodes = true;
        return mTraversalController;
    }

    public void stopTraversal() {
        if (mTraversalController != null) {
            // Resets edit mode and the view selection before the controller is dropped.
            mTraversalController.clearSelection();
            this.mTraversalController = null;
        }
    }

    public RectF getCurrentRect() {
        if (mTraversalController != null) {
            return mTraversalController.getCurrentShapeRect();
        }
        return null;
    }

    public void moveNext() {
        if (mTraversalController != null) {
            if (limitTraversalNodes) {
				EDMMShape shape = mTraversalController.peekNextShape();
				// the map rejects null keys, so stop at the end of the traversal
				if (shape == null) {
					return;
				}
				// With 5 shapes recorded, a step to a sixth, new shape posts 5 and leaves the
				// selection where it is; a step back to any recorded shape still succeeds.
				if (mTraversaledShapes.size() >= TRAVERSAL_FREE_NODE_NUM && mTraversaledShapes.get(shape) == null) {
					LiveDataBus.getInstance().with("bus_key_traversal_limit").postValue(TRAVERSAL_FREE_NODE_NUM);
				} else {
					mTraversaledShapes.put(shape, true);
					mTraversalController.selectShape(shape);
				}
			} else {
            	// Moves without limiting go through moveToNextShape and are not recorded in the
            	// map.
            	mTraversalController.moveToNextShape();
			}
        }
    }

    public void movePrevious() {
        if (mTraversalController != null) {
			if (limitTraversalNodes) {
                EDMMShape shape = mTraversalController.peekPreviousShape();
                // the map rejects null keys, so stop at the start of the traversal
                if (shape == null) {
                    return;
                }
                // Same limit check as moveNext, applied to the previous shape.
                if (mTraversaledShapes.size() >= TRAVERSAL_FREE_NODE_NUM && mTraversaledShapes.get(shape) == null) {
                    LiveDataBus.getInstance().with("bus_key_traversal_limit").postValue(TRAVERSAL_FREE_NODE_NUM);
                } else {
                    mTraversaledShapes.put(shape, true);
                    mTraversalController.selectShape(shape);
                }
			} else {
				mTraversalController.moveToPreviousShape();
			}
        }
    }

    /**
     * Returns this for chaining; because startTraversal resets limiting to true, call this after
     * it.
     */
    public TraversalManager setLimitTraversalNodes(boolean limitTraversalNodes) {
        this.limitTraversalNodes = limitTraversalNodes;
        return this;
    }

    public void traverseByMode(int mode) {
        if (mTraversalController != null) {
            // The starting shape is recorded after the reset, so it counts as one of the free
            // shapes.
            mTraversaledShapes.clear();
            mTraversalController.selectByMode(mode);
            EDMMShape currentShape = mTraversalController.getCurrentShape();
            if (currentShape != null) {
                mTraversaledShapes.put(currentShape, true);
            }
        }
    }

    /**
     * INSTANCE is created when this holder class is first initialised, which happens on the first
     * getInstance call.
     */
    public static class TraversalManagerHolder {
        private static final TraversalManager INSTANCE = new TraversalManager();

        public static TraversalManager getInstance() {
            return INSTANCE;
        }

        private TraversalManagerHolder() {
        }
    }

    private TraversalManager() {

    }
}
