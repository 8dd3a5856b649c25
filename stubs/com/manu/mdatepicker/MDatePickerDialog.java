/*
 * Stand-in for the MDatePicker library's MDatePickerDialog, which no registry here serves. It has
 * only the members the app calls and hands on to Android's own date and time picker dialogs.
 */
package com.manu.mdatepicker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Lets the user pick a date and, with support time, a time of day (24-hour unless twelve-hour is
 * set), then reports the picked moment in milliseconds to the OnDateResultListener.
 */
public class MDatePickerDialog {

    public interface OnDateResultListener {
        void onDateResult(long timestamp);
    }

    private final Builder builder;

    private MDatePickerDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        DatePickerDialog dateDialog = new DatePickerDialog(builder.context, (datePicker, year, month, day) -> {
            calendar.set(year, month, day);
            if (!builder.supportTime) {
                report(calendar);
                return;
            }
            TimePickerDialog timeDialog = new TimePickerDialog(builder.context, (timePicker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                report(calendar);
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), !builder.twelveHour);
            timeDialog.setCanceledOnTouchOutside(builder.canceledTouchOutside);
            timeDialog.show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.setCanceledOnTouchOutside(builder.canceledTouchOutside);
        dateDialog.show();
    }

    private void report(Calendar calendar) {
        if (builder.listener != null) {
            builder.listener.onDateResult(calendar.getTimeInMillis());
        }
    }

    public static class Builder {
        private final Context context;
        private boolean canceledTouchOutside = true;
        private boolean supportTime;
        private boolean twelveHour;
        private OnDateResultListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledTouchOutside(boolean canceledTouchOutside) {
            this.canceledTouchOutside = canceledTouchOutside;
            return this;
        }

        public Builder setSupportTime(boolean supportTime) {
            this.supportTime = supportTime;
            return this;
        }

        public Builder setTwelveHour(boolean twelveHour) {
            this.twelveHour = twelveHour;
            return this;
        }

        public Builder setOnDateResultListener(OnDateResultListener listener) {
            this.listener = listener;
            return this;
        }

        public MDatePickerDialog build() {
            return new MDatePickerDialog(this);
        }
    }
}
