package com.melnoro.pdf_view.listener;

/**
 * Hears which page of a PDFView is on screen: {@code page} counts from 1.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
