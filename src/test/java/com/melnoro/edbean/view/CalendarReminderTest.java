/*
 * Drives a reminder through its dialogs on a Robolectric activity. Calendar permissions are
 * granted, and pickDateAndAddReminders opens a date picker; pressing its positive button leads to
 * a time picker, and pressing that button writes the event. The test then queries the Events and
 * Reminders providers for one event with the chosen title, calendar id and start, and one reminder
 * tied to it.
 */
package com.melnoro.edbean.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

/** A topic's reminder, added through the app's date and time pickers, lands in the device's calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

    @Test
    public void reminderIsStoredInTheCalendar() {
        // Read and write calendar permissions are both granted before the flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity activity = Robolectric.setupActivity(Activity.class);
        CalendarReminderUtils.pickDateAndAddReminders(activity, Collections.singletonList("Budget review"));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, Calendar.MARCH, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so the time picker exists before
        // getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(15, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second idle lets the time picker's click write the event and reminder before the
        // queries run.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected start uses the default time zone with seconds set to 0, but set leaves the
        // current milliseconds in place, so the check allows a gap under 1000 ms.
        Calendar start = Calendar.getInstance();
        start.set(2030, Calendar.MARCH, 14, 15, 30, 0);
        int calendarId = CalendarReminderUtils.queryCalendarId(activity);
        // Both queries pass no projection or selection, so every event and reminder comes back;
        // counts of one show the flow added exactly one of each.
        try (Cursor events = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
             Cursor reminders = activity.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, events.getCount());
            events.moveToFirst();
            assertEquals("Budget review", events.getString(events.getColumnIndex(CalendarContract.Events.TITLE)));
            assertEquals(calendarId, events.getInt(events.getColumnIndex(CalendarContract.Events.CALENDAR_ID)));
            assertTrue(Math.abs(start.getTimeInMillis() - events.getLong(events.getColumnIndex(CalendarContract.Events.DTSTART))) < 1000);
            assertEquals(1, reminders.getCount());
            reminders.moveToFirst();
            // The reminder's EVENT_ID must equal the event's _ID, tying the two rows together.
            assertEquals(events.getLong(events.getColumnIndex(CalendarContract.Events._ID)),
                    reminders.getLong(reminders.getColumnIndex(CalendarContract.Reminders.EVENT_ID)));
        }
    }
}
