/*
 * Lists what a card view exposes to its YcCardViewImpl: its background drawable, its padding and
 * minimum-size setters, and the two layout flags the implementation reads.
 */
package com.melnoro.mindmaster.view.custom_view.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

interface YcCardViewDelegate {
    void setMinWidthHeight(int width, int height);

    void setContentPadding(int left, int top, int right, int bottom);

    void setCardBackground(Drawable background);

    Drawable getCardBackground();

    boolean getPreventCornerOverlap();

    View getCardView();

    boolean getUseCompatPadding();
}
