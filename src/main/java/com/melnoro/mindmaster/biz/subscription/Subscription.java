/*
 * Contract for holding a user's subscription state, such as usage limits, payment, discounts,
 * recognition deadline and member info, plus default per-feature caps, with the old PDF and OCR
 * caps at 5 and the current ones at 0.
 */
package com.melnoro.mindmaster.biz.subscription;

public interface Subscription {
    int INSERT_IMAGE_LIMIT = 2;
    int STYLUS_LIMIT = 10;
    int PDF_OLD_LIMIT = 5;
    int OCR_OLD_LIMIT = 5;
    int DEFAULT_LIMIT = 0;

    int COVER_LIMIT = 3;

    int CALENDAR_LIMIT = 3;

    int TODO_LIMIT = 3;


    int PDF_LIMIT = 0;
    int OCR_LIMIT = 0;

    void setLimit(int limit, int count);

    void setPayment(int version, String sku);

    void setDiscount(int index, String code);

    void updateSubscription(int userId, int stylusLimit, String limitsJson);

    void setRecognizeLimit(int deadline);

    void clearSubscription();

    void setMemberInfo(int has, String calendarInfo);
}
