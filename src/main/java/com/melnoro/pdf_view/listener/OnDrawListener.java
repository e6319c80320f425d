package com.melnoro.pdf_view.listener;

import android.graphics.Canvas;

/**
 * Draws over each page of a PDFView after the page itself, in the page's own coordinates.
 */
public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
