/*
 * Five int limits, named for PDF, OCR, calendar reminders, to-do items and stylus recognition,
 * exposed through getters only. Because they are primitive ints, a limit missing from the input
 * reads as 0, so a real zero cannot be told apart from an absent value.
 */
package com.melnoro.ednet.retrofit.model.member;

import java.io.Serializable;

public class RecognizeLimitData implements Serializable {
        int pdf_recog_limit;
        int ocr_recog_limit;
        int calendar_remind_limit;
        int todo_set_limit;
        int stylus_recog_limit;

        public int getCalendar_remind_limit() {
            return calendar_remind_limit;
        }

        public int getOcr_recog_limit() {
            return ocr_recog_limit;
        }

        public int getPdf_recog_limit() {
            return pdf_recog_limit;
        }

        public int getStylus_recog_limit() {
            return stylus_recog_limit;
        }

        public int getTodo_set_limit() {
            return todo_set_limit;
        }
    }
