/*
 * Shows a horizontally scrolling date strip covering six months before and after the current date,
 * and writes whichever date is selected into a text view. onCreateView inflates the layout, binds
 * both view fields through ButterKnife, stores the hosting activity in the inherited activity
 * field, and then calls initView. initView needs the bound calendarView because it reads its id.
 * The selection listener holds on to dateTimeTV and replaces its text each time a date is
 * selected.
 */
package com.cybevan.main.app.Batches.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarListener;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTableFragment extends MainFragment {
    @BindView(R.id.calendarView)
    HorizontalCalendarView calendarView;
    @BindView(R.id.dateTimeTV)
    TextView dateTimeTV;

    public static TimeTableFragment newInstance()
    {
        return new TimeTableFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_time_table, container, false);
        // Binding must happen before initView, since initView dereferences calendarView to read
        // its id and the field is null until bound.
        ButterKnife.bind(this, v);

        activity = getActivity();
        initView(v);

        return v;
    }

    private void initView(View v) {

// starting calendar
        Calendar startDate = Calendar.getInstance();
        // Calendar.add clamps the day when the target month is shorter, so stepping back six
        // months from 31 August lands on the last day of February rather than rolling into March.
        startDate.add(Calendar.MONTH, -6);//to set to the start date of the calendar

        //ending calendar
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 6);//to set to the end date of the calendar

        // The builder looks up the calendar inside v by id and shows five dates at once, with day
        // and month names above and below the day number.
        final HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(v, calendarView.getId())
                .startDate(startDate.getTime())
                .endDate(endDate.getTime())
                .showDayName(true)
                .showMonthName(true)
                .datesNumberOnScreen(5)
                .build();

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Date date, int position) {
                // The pattern gives a short day name, a two-digit day, a short month name and a
                // four-digit year, in the device's default locale. A new formatter is built on
                // each selection.
                SimpleDateFormat dateFormatter= new SimpleDateFormat("EEE, dd MMM yyyy");
                String dateNTime=dateFormatter.format(date);
                dateTimeTV.setText(dateNTime);
            }
        });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
