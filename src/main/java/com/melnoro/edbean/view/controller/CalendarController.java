/*
 * Lets a view show and dismiss the calendar intro popup, read the selected item, and add that
 * item's text to the calendar.
 */
package com.melnoro.edbean.view.controller;

import android.content.Context;
import android.view.View;

import com.melnoro.edbean.edobject.EDItem;

public interface CalendarController {
    void showPopup(Context context, View ticklesView, int x, int y);

    void dismissPopup();

    EDItem getSelectedItem();

    boolean isPopupShowing();

    void addToCalendar( Context context);
}
