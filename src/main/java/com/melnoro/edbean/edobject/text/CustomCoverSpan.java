/*
 * A metric-affecting span whose draw and measure hooks leave the paint exactly as they receive it.
 */
package com.melnoro.edbean.edobject.text;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomCoverSpan extends MetricAffectingSpan {

    @Override
    public void updateDrawState(TextPaint p) {

    }

    @Override
    public void updateMeasureState(TextPaint p) {

    }

}
