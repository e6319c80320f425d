/*
 * Holds the calendar intro popup and runs the add-to-calendar flow; subclasses provide the
 * selected item. Confirming the popup calls addToCalendar. That method checks both calendar
 * permissions and either posts a bus message or, with both granted, dismisses the popup and
 * collects the selection's text into reminders.
 */
package com.melnoro.edbean.view.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.view.CalendarReminderUtils;
import com.melnoro.edbean.view.IntroCalendarPopup;
import com.melnoro.util.DensityUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public abstract class CalendarImpl implements CalendarController {
    @Nullable
    private IntroCalendarPopup introCalendarPopup;

    @Override
    public void dismissPopup() {
        if (introCalendarPopup != null) {
            introCalendarPopup.dismiss();
        }
        introCalendarPopup = null;
    }

    @Override
    public boolean isPopupShowing() {
        // A non-null popup counts as showing, because dismissPopup always nulls the field.
        return introCalendarPopup != null;
    }

    @Override
    public void addToCalendar(Context context) {
        boolean hasPermission = hasCalendarPermission(context);
        if(!hasPermission) {
            // Without permission, nothing is inserted. Instead the integer 16 is posted on the
            // "bus_key_insert_other" bus key.
            LiveDataBus.getInstance().withType("bus_key_insert_other", Integer.class).post(16);
            return;
        }
        insertReminder(context);
    }

    @Override
    public void showPopup(Context context, View ticklesView, int x, int y) {
        if (introCalendarPopup == null) {
            introCalendarPopup = new IntroCalendarPopup(context, ticklesView.getParent());
            introCalendarPopup.showAtLocation(ticklesView, Gravity.NO_GRAVITY, x, y);
            introCalendarPopup.setDetermineListener(
                    new IntroCalendarPopup.DetermineListener() {
                        @Override
                        public void onConfirm() {
                          addToCalendar(context);
                        }

                    });
        } else {
            // For an existing popup, this only moves it and sets its size to 110 by 22 dp.
            introCalendarPopup.update(x, y, DensityUtil.dpToPx(context, 110),DensityUtil.dpToPx(context, 22));
        }
    }

    /**
     * Both READ_CALENDAR and WRITE_CALENDAR must be granted. If either is missing, the result is
     * false.
     */
    public boolean hasCalendarPermission(Context context){
        String[] permissionArr = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        boolean hasPermission = true;
        for(int i=0;i<permissionArr.length;i++){
            int check = ContextCompat.checkSelfPermission(context, permissionArr[i]);
            if(check!= PackageManager.PERMISSION_GRANTED){
                hasPermission = false;
            }
        }
        return hasPermission;
    }
    public void insertReminder(Context context) {
        dismissPopup();
        EDItem activeItem = getSelectedItem();
        // Does nothing unless there is a selected item and isFlipped returns true.
        if(activeItem!=null && activeItem.isFlipped()){
            List<String> list = new ArrayList<>();
            // A single shape contributes its own text. Any other item is treated as a
            // multi-selection, and each member's non-empty plain text is collected in order.
            if(activeItem.asMMShape()!=null){
                String text = activeItem.getOrCreateText().getTextBlock().getPlainText();
                if(!TextUtils.isEmpty(text)){
                    list.add(text);
                }
            }else{
                List<EDItem> objects = activeItem.asMultiSel().getObjects();
                for(int i=0;i<objects.size();i++){
                    String text =objects.get(i).getOrCreateText().getTextBlock().getPlainText();
                    if(!TextUtils.isEmpty(text)){
                        list.add(text);
                    }
                }
            }
            // If every text was empty, a toast is shown instead of opening the date picker.
            if(list.size()==0){
                ToastUtils.showToast(context, context.getString(R.string.tip_add_calendar_not_txt), false);
                return;
            }

            CalendarReminderUtils.pickDateAndAddReminders(context, list);
        }
    }
}
