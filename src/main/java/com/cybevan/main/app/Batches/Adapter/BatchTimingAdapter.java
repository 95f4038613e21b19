/*
 * Shows a list of TimingData rows (date, start time, end time, subject) and lets the user edit the
 * date and times in place through platform date and time pickers. Each picker writes its formatted
 * text to the row's TextView and also back into the same TimingData object. As a result, the list
 * returned by getTimingList carries the edits without any rebinding. The picker seed fields live
 * on the adapter, not the holder, so all rows share them.
 */
package com.cybevan.main.app.Batches.Adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.Batches.Model.TimingData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BatchTimingAdapter extends RecyclerView.Adapter<BatchTimingAdapter.ViewHolder> {

    private String studentType;
    private Activity activity;
    private List<TimingData> timingList;

    public BatchTimingAdapter(Activity activity, List<TimingData> timingList, String studentType) {
        this.activity = activity;
        this.timingList = timingList;
        this.studentType = studentType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_timing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each bind reattaches all listeners, so a recycled holder edits the model of its current
        // position.
        holder.setData(timingList.get(position));
    }

    @Override
    public int getItemCount() {
        return timingList.size();
    }

    /**
     * Picker seed values shared by every row; mYear, mMonth and mDay are set just before each date
     * picker opens, while mHour and mMinute seed both time pickers.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    /**
     * Returns the live list that the pickers edit, so callers read user changes directly; a null
     * list is replaced by a new empty one, which is then kept.
     */
    public List<TimingData> getTimingList() {
        if (timingList == null) {
            timingList = new ArrayList<>();
        }
        return timingList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        View myview;

        TextView dateTv,startTimeTv,endTimeTv,subjectTV;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            myview = itemView;

            dateTv = myview.findViewById(R.id.selectDayTv);
            startTimeTv = myview.findViewById(R.id.startTimeTv);
            endTimeTv = myview.findViewById(R.id.endTimeTv);
            subjectTV= myview.findViewById(R.id.subjectTV);

        }

        /**
         * Texts are copied from the model first, and the three click listeners then capture this
         * same model, so later edits land in it even though the row is never rebound.
         */
        public void setData(TimingData data)
        {
            dateTv.setText(data.getBatchDate());
            startTimeTv.setText(data.getBatchFrom());
            endTimeTv.setText(data.getBatchTo());
            subjectTV.setText(data.getSubjectName());

            startTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerDialog timePickerDialog;
                    // The false flag opens the dialog in 12-hour mode with AM/PM selection, but
                    // onTimeSet still receives a 0-23 hour.
                    timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            // The picker gives hour 0-23, and this converts it to a 12-hour label.
                            // For example, 13:05 becomes "01:05 PM" and 9:07 becomes "09:07 AM".
                            // Hours 0 and 12 both show as "12".
                            String AM_PM;
                            if (hour > 11) {
                                AM_PM = "PM";
                            } else {
                                AM_PM = "AM";
                            }
                            if (hour > 11) {
                                hour = hour - 12;
                            }
                            if (hour == 0) {
                                hour = 12;
                            }
                            String hourText = "00";
                            String minuteText = "00";
                            if (hour < 10) {
                                hourText = "0" + hour;
                            } else {
                                hourText = String.valueOf(hour);
                            }
                            if (minute < 10) {
                                minuteText = "0" + minute;
                            } else {
                                minuteText = String.valueOf(minute);
                            }
                            String time = hourText + ":" + minuteText + " " + AM_PM;
                            startTimeTv.setText(time);
                            // The model stores the same 12-hour label shown on screen, not the raw
                            // 24-hour values.
                            data.setBatchFrom(time);
                        }
                    }, mHour, mMinute, false);
                    timePickerDialog.show();
                }
            });

            endTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerDialog timePickerDialog;
                    // Uses the same conversion as the start-time listener, so for example 0:30
                    // becomes "12:30 AM"; the result goes to the end field and to setBatchTo.
                    timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            String AM_PM;
                            if (hour > 11) {
                                AM_PM = "PM";
                            } else {
                                AM_PM = "AM";
                            }
                            if (hour > 11) {
                                hour = hour - 12;
                            }
                            if (hour == 0) {
                                hour = 12;
                            }
                            String hourText = "00";
                            String minuteText = "00";
                            if (hour < 10) {
                                hourText = "0" + hour;
                            } else {
                                hourText = String.valueOf(hour);
                            }
                            if (minute < 10) {
                                minuteText = "0" + minute;
                            } else {
                                minuteText = String.valueOf(minute);
                            }
                            String time = hourText + ":" + minuteText + " " + AM_PM;
                            endTimeTv.setText(time);
                            data.setBatchTo(time);
                        }
                    }, mHour, mMinute, false);
                    timePickerDialog.show();
                }
            });

            dateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Today's date seeds the picker on each tap, so it opens on today rather than
                    // on the row's current date.
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    // The picker's monthOfYear is 0-based, so +1 gives the 1-12
                                    // value passed to Helper.getMonth. The day is not padded, so
                                    // day 5 appears as "5" followed by the month text and the
                                    // year.
                                    String dt = dayOfMonth + " " + Helper.getMonth(monthOfYear + 1) + " " + year;
                                    dateTv.setText(dt);
                                    data.setBatchDate(dt);

                                }
                            }, mYear, mMonth, mDay);
                    // The minimum sits one second before now, so no earlier day can be picked
                    // while today stays selectable.
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    // Seven days is 1000*60*60*24*7 = 604,800,000 ms; the L suffix makes the
                    // product a long before it is added to the long timestamp.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() +( 1000L * 60 * 60 * 24 * 7)); //After 7 Days
                    datePickerDialog.show();
                }
            });
        }

    }
}
