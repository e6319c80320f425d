/*
 * Shared string keys and values for recognition: the type key with pdf, ocr and AI-generation
 * values, plus output path and language keys.
 */
package com.melnoro.mindmaster.view.ocr;

public interface IStatus {

    String KEY_RECOGNIZE_TYPE = "key_recognize_type";

    String PDF = "pdf";

    String OCR = "ocr";

    String OCR_AI_GENERATE = "ocr_ai_generate";

    String KEY_OUTPUT_FILE_PATH = "outputFilePath";

    String KEY_RECOGNIZE_LANGUAGE = "key_recognize_language";

}
