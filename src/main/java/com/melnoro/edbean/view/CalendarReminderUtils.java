/*
 * Adds reminder events to the device calendar through the Calendar content provider, either at a
 * given time or after the user picks a date and then a time. The date picker passes the chosen day
 * at 00:00:00 to the time picker, which adds the chosen hour and minute and inserts one event per
 * title. Each insert finds a calendar row, creating a local calendar account when none exists,
 * then writes the event and an alert reminder. The last picked date and time are kept in
 * preferences and preset the pickers next time.
 */
package com.melnoro.edbean.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarReminderUtils {

    /**
     * Values written into the calendar row that createCalendarAccount inserts; the account name
     * and type are also sent as query parameters on that insert.
     */
    private static final String CALENDARS_NAME = "MindMaster";
    private static final String CALENDARS_ACCOUNT_NAME = "reminder@calendar.example";
    private static final String CALENDARS_ACCOUNT_TYPE = "com.android.boohee";
    private static final String CALENDARS_DISPLAY_NAME = "日历提醒账户";
    /**
     * 事件的基本URL
     */
    private static final String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    /**
     * 注册帐号的URL
     */
    private static final String CALENDER_URL = "content://com.android.calendar/calendars";
    /**
     * 事件提醒的基本URL
     */
    private static final String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Runs after a day is chosen: dateMillis is that day's start, and the time picker adds the
     * hour and minute before anything is inserted.
     */
    public static void addRemindersOnDate(final Context context, final List<String> reminderStringList, final long dateMillis) {
        pickTimeAndAddReminders(context, reminderStringList, dateMillis);
    }

    /**
     * Inserts one event per title at timeMillis right away; returns true when at least one event
     * and its reminder were written.
     */
    public static boolean addRemindersAt(final Context context, final List<String> reminderStringList, final long timeMillis) {
        return addRemindersForTitles(context, reminderStringList, timeMillis);
    }

    /**
     * Returns the new calendar row id, or -1 when the provider returns no URI; the calendar uses
     * the device's default time zone and is visible and synced.
     */
    public static long createCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // Only sync adapters may insert calendars, so the URI carries the caller-is-sync-adapter
        // flag together with the account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Returns false for a null context, when no calendar id can be found or created, or when the
     * event insert yields no URI; otherwise it returns whether the reminder insert succeeded. An
     * event already written stays in place when the reminder insert fails.
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long startTime, long endTime, int alarmMinutes) {

        if (context == null) {
            return false;
        }
        int calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return false;
        }

        // The Calendar round trip gives back startTime unchanged; start only feeds the log line
        // that compares the two.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(startTime);
        Date startDate = mCalendar.getTime();
        long start = startDate.getTime();
        LogUtils.logWarning(start + " 对比 " + startTime);

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        if (!TextUtils.isEmpty(description)) {
            event.put(CalendarContract.Events.DESCRIPTION, description);
        }
        // 插入账户
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        //这个是时区，必须有，
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
        if (newEvent == null) {
            return false;
        }

        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // The URI returned by the event insert ends in the new event's id, which links the
        // reminder row to it.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 提前多少分钟提醒
        values.put(CalendarContract.Reminders.MINUTES, alarmMinutes);
        // METHOD_ALERT asks for an on-device alert rather than another delivery method.
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri uri = Uri.parse(CALENDER_REMINDER_URL);
        return context.getContentResolver().insert(uri, values) != null;
    }

    /**
     * Returns false for an empty list; otherwise true when any title's event and reminder were
     * written.
     */
    public static boolean addRemindersForTitles(final Context context, final List<String> reminderStringList, final long startTime) {
        boolean success = false;
        for (int i = 0; i < reminderStringList.size(); i++) {
            // Using |= instead of a short-circuit means every title is tried even after a success.
            // Each event lasts 10 * 60 * 1000 = 600000 ms, ten minutes, and its reminder fires 0
            // minutes before, at the start.
            success |= addCalendarEvent(context, reminderStringList.get(i), null, startTime, startTime + 10 * 60 * 1000, 0);
        }
        return success;
    }

    /**
     * Looks up a calendar id first; only when none exists does it create the account and look
     * again. Returns -1 when creation fails or the second lookup still finds nothing.
     */
    public static int getOrCreateCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        } else {
            // 创建一个新的账户，再查询
            long addAccount = createCalendarAccount(context);
            if (addAccount >= 0) {
                calId = queryCalendarId(context);
                return calId;
            } else {
                return -1;
            }
        }
    }

    /**
     * Reads all calendar rows with no filter and returns the _ID of the first one, whichever
     * account owns it, or -1 for a null cursor or no rows. The finally block closes the cursor on
     * each return path.
     */
    public static int queryCalendarId(Context context) {
        // 查询账户
        Cursor userCursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
        if (userCursor == null) {
            //查询返回空值
            return -1;
        }
        try {

            int count = userCursor.getCount();
            // 存在现有账户，取第一个账户的id返回
            if (count > 0) {
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            userCursor.close();
        }
    }

    /**
     * Opens a date picker preset to today or to the last saved date; choosing a day saves it and
     * passes that day's start to pickTimeAndAddReminders.
     */
    public static void pickDateAndAddReminders(final Context context, List<String> reminderStringList) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); // 初始年
        int month = calendar.get(Calendar.MONTH); // 初始月
        int day = calendar.get(Calendar.DAY_OF_MONTH); // 初始日

        // The saved string is year-month-day with the month 0-based, as DatePicker reports it, so
        // it goes back into the picker unchanged: the first month's fifth day is stored as Y-0-5.
        // Fewer than three parts keeps today's values.
        String dateString = (String) SharedPreferenceUtil.getOtherConfig(context, "date_with_calendar", "");
        if (!TextUtils.isEmpty(dateString)) {
            String[] dates = dateString.split("-");
            if (dates.length >= 3) {
                year = StringUtils.parseIntSafe(dates[0]);
                month = StringUtils.parseIntSafe(dates[1]);
                day = StringUtils.parseIntSafe(dates[2]);
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Hour, minute and second are set to zero, so the time picker's offset is added to
                // the start of the chosen day.
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                Date date = calendar.getTime();
                SharedPreferenceUtil.putOtherConfig(context, "date_with_calendar", year + "-" + month + "-" + dayOfMonth);
                CalendarReminderUtils.addRemindersOnDate(context, reminderStringList, date.getTime());
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker preset to 9:00, or to the last saved time; dateTime is the
     * chosen day's start in epoch milliseconds.
     */
    public static void pickTimeAndAddReminders(final Context context, List<String> reminderStringList, long dateTime) {

        int hour = 9;
        int minute = 0;

        String timeString = (String) SharedPreferenceUtil.getOtherConfig(context, "time_with_calendar", "");
        if (!TextUtils.isEmpty(timeString)) {
            String[] times = timeString.split(":");
            if (times.length >= 2) {
                hour = StringUtils.parseIntSafe(times[0]);
                minute = StringUtils.parseIntSafe(times[1]);
            }
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Adds the picked time in milliseconds: 9:30 adds 9 * 3600000 + 30 * 60000 =
                // 34200000 to dateTime. The largest offset, 23:59, is 86340000, well inside int
                // range.
                long reminderTime = dateTime + hourOfDay * 60 * 60 * 1000 + minute * 60 * 1000;
                if (CalendarReminderUtils.addRemindersAt(context, reminderStringList, reminderTime)) {
                    ToastUtils.showToast(context, context.getString(R.string.tip_add_calendar_success), false);
                    // On success the stored calendar_remind_limit drops by one and never goes
                    // below zero: 3 becomes 2, 0 stays 0.
                    int remindLimit = (int) SharedPreferenceUtil.getDefaultPreference(context, "calendar_remind_limit", 0);
                    remindLimit = Math.max(0, remindLimit - 1);
                    SharedPreferenceUtil.putDefaultPreference(context, "calendar_remind_limit", remindLimit);
                }
                // The picked time is saved whether or not any insert succeeded, as hour:minute
                // without zero padding, so 9:05 is stored as 9:5.
                SharedPreferenceUtil.putOtherConfig(context, "time_with_calendar", hourOfDay + ":" + minute);
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }
}
