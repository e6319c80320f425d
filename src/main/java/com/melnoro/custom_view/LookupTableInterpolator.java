/*
 * Interpolator that maps its input through a table of evenly spaced output samples, blending
 * linearly between the two samples on either side. Inputs at or outside 0 and 1 clamp to 0 and 1.
 */
package com.melnoro.custom_view;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {

    private final float[] mValues;
    private final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        mValues = values;
        // Needs at least two values; with n values, each segment spans 1/(n−1) of the input.
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        //越界时的返回值
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        //找到该input 落在那个段上
        int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);

        // For example, with 5 values and input 0.6, position is min(2, 3) = 2, the segment start
        // is 0.5 and the weight is 0.1/0.25 = 0.4, giving v2 + 0.4·(v3 − v2); the cap at length −
        // 2 keeps position + 1 in range.
        float quantized = position * mStepSize;
        float difference = input - quantized;
        float weight = difference / mStepSize;
        //段内线性插值
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
