/*
 * Turns raw device angle readings from OrientationEventListener into quarter-turn steps of 0, 90,
 * 180 or 270 degrees and calls a registered callback only when the step changes. The last step is
 * kept in mOrientation, and the first step seen after a listener is set is stored without a
 * callback.
 */
package com.melnoro.mindmaster.view.photograph;

import android.content.Context;
import android.view.OrientationEventListener;

import java.lang.reflect.Field;

public class ScreenOrientationListener extends OrientationEventListener {

    private static final String TAG = "ScreenOrientationListener";

    private Context mContext;
    private OnOrientationChangedListener mOnOrientationChangedListener;

    /**
     * -1 marks that no step has been stored yet.
     */
    private int mOrientation = -1;

    private Field mFieldRotation;
    private Object mOLegacy;


    public ScreenOrientationListener(Context context) {
        super(context);

        mContext = context;
    }

    public interface OnOrientationChangedListener {
        void onAngleChanged(int angle);
    }

    public void setOnOrientationChangedListener(OnOrientationChangedListener listener) {
        mOnOrientationChangedListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener's unknown value, given when the device lies flat; it
        // never changes the stored step.
        if (orientation == -1) {
            return;
        }

        int newOrientation = 0;

        // determine our orientation based on sensor response
        int lastOrientation = mOrientation;

        // Each step covers 45 degrees on either side of its angle; for example 50 maps to 90, 224
        // to 180 and 320 to 0.
        if ((orientation >= 0 && orientation < 45) || orientation >= 315) {
            newOrientation = 0;
        } else if (orientation >= 45 && orientation < 135) {
            newOrientation = 90;
        } else if (orientation >= 135 && orientation < 225) {
            newOrientation = 180;
        } else if (orientation >= 225 && orientation < 315) {
            newOrientation = 270;
        }

        // With no listener set nothing is stored, so the first reading after setting one is stored
        // without a callback.
        if (mOnOrientationChangedListener != null) {
            // A repeated step returns here, so the listener hears only about changes.
            if (mOrientation != newOrientation) {
                mOrientation = newOrientation;
            } else {
                return;
            }

            // the first reading only initializes the orientation
            if (lastOrientation == -1) {
                return;
            }
            mOnOrientationChangedListener.onAngleChanged(mOrientation);
        }
    }


}
