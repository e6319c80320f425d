/*
 * Implements the card view operations using platform elevation. The background is a
 * YcRoundRectDrawable that holds the corner radius and stores the maximum elevation as its
 * padding, while the view's own elevation casts the shadow. initialize must run first, because
 * every getter and setter reads that drawable back through getCardDrawable. Changes to max
 * elevation, compat padding or corner overlap all go through setMaxElevation, which updates the
 * drawable and then recomputes the content padding.
 */
package com.melnoro.mindmaster.view.custom_view.cardview;

import android.content.Context;
import android.view.View;

class YcCardViewApi21 implements YcCardViewImpl {
    @Override
    public void prepare() {

    }

    /**
     * Casts the delegate's background, so it works only after initialize has installed a
     * YcRoundRectDrawable.
     */
    public final YcRoundRectDrawable getCardDrawable(YcCardViewDelegate delegate) {
        return (YcRoundRectDrawable) delegate.getCardBackground();
    }

    @Override
    public void onCompatPaddingChanged(YcCardViewDelegate delegate) {
        // Applying the stored value again refreshes the drawable's flags and the content padding
        // from the delegate's new setting.
        setMaxElevation(delegate, getMaxElevation(delegate));
    }

    @Override
    public void setElevation(YcCardViewDelegate delegate, float elevation) {
        delegate.getCardView().setElevation(elevation);
    }

    @Override
    public float getMinWidth(YcCardViewDelegate delegate) {
        // A card cannot be narrower than its two corners, so a radius of 8 gives 16.
        return getRadius(delegate) * 2;
    }

    @Override
    public void setRadius(YcCardViewDelegate delegate, float radius) {
        getCardDrawable(delegate).setRadius(radius);
    }

    @Override
    public float getRadius(YcCardViewDelegate delegate) {
        return getCardDrawable(delegate).getRadius();
    }

    @Override
    public void setMaxElevation(YcCardViewDelegate delegate, float maxElevation) {
        getCardDrawable(delegate).setPadding(maxElevation, delegate.getUseCompatPadding(), delegate.getPreventCornerOverlap());
        updatePadding(delegate);
    }

    @Override
    public float getElevation(YcCardViewDelegate delegate) {
        return delegate.getCardView().getElevation();
    }

    @Override
    public void onPreventCornerOverlapChanged(YcCardViewDelegate delegate) {
        setMaxElevation(delegate, getMaxElevation(delegate));
    }

    @Override
    public void setBackgroundColor(YcCardViewDelegate delegate, int color) {
        getCardDrawable(delegate).setColor(color);
    }

    @Override
    public float getMaxElevation(YcCardViewDelegate delegate) {
        return getCardDrawable(delegate).getPadding();
    }

    @Override
    public void initialize(YcCardViewDelegate delegate, Context context, int color, float radius, float elevation, float maxElevation, int imagePaddingHorizontal, int imagePaddingVertical) {
        YcRoundRectDrawable backgroundDrawable = new YcRoundRectDrawable(color, radius);
        delegate.setCardBackground(backgroundDrawable);
        View cardView = delegate.getCardView();
        // Clips children to the view outline, which by default follows the background drawable.
        cardView.setClipToOutline(true);
        cardView.setElevation(elevation);
        setMaxElevation(delegate, maxElevation);
    }

    @Override
    public float getMinHeight(YcCardViewDelegate delegate) {
        return getRadius(delegate) * 2;
    }

    public void updatePadding(YcCardViewDelegate delegate) {
        if (!delegate.getUseCompatPadding()) {
            // Without compat padding, the content gets no inset.
            delegate.setContentPadding(0, 0, 0, 0);
        } else {
            float maxElevation = getMaxElevation(delegate);
            float radius = getRadius(delegate);
            // The value is rounded up so that fractional shadow space is never cut off: 4.2
            // becomes 5.
            int hPadding = (int) Math.ceil(YcRoundRectDrawableWithShadow.calculateHorizontalPadding(maxElevation, radius,
                    delegate.getPreventCornerOverlap()));
            int vPadding = (int) Math.ceil(YcRoundRectDrawableWithShadow.calculateVerticalPadding(maxElevation, radius,
                    delegate.getPreventCornerOverlap()));
            delegate.setContentPadding(hPadding, vPadding, hPadding, vPadding);
        }
    }

    public YcCardViewApi21() {}
}
