/*
 * Implements URLConnRequestListener for OCR requests and keeps a fixed reference to the
 * OcrRecognizePresenter given at construction.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import com.melnoro.ednet.okhttp.URLConnRequestListener;

class OcrRecognizePresenterListener implements URLConnRequestListener {

    final OcrRecognizePresenter presenter;

    public OcrRecognizePresenterListener(OcrRecognizePresenter presenter) {
        this.presenter = presenter;
    }

}
