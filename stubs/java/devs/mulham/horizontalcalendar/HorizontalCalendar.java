// Stand-in for HorizontalCalendar (devs.mulham.horizontalcalendar), the scrolling strip of days used
// by the batch attendance and time-table screens. The registry does not serve it; this stand-in is a
// horizontal RecyclerView of days with the same builder and listener.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A strip of the days from the start date to the end date (both included), a fixed number of them
 * visible at a time. Today is selected at start when it lies in the range, else the start date;
 * tapping a day selects it, brings it to the middle and tells the listener.
 */
public class HorizontalCalendar {

    private static final int SELECTED_BACKGROUND = 0x33000000;

    private final HorizontalCalendarView calendarView;
    private final Calendar startDate;
    private final int dayCount;
    private final boolean showDayName;
    private final boolean showMonthName;
    private final int datesNumberOnScreen;
    private int selectedPosition;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        calendarView = builder.rootView.findViewById(builder.viewId);
        if (calendarView == null) {
            throw new IllegalStateException("No HorizontalCalendarView with the given id in the root view");
        }
        startDate = startOfDay(builder.startDate);
        Calendar end = startOfDay(builder.endDate);
        dayCount = (int) Math.max(1, daysBetween(startDate, end) + 1);
        showDayName = builder.showDayName;
        showMonthName = builder.showMonthName;
        datesNumberOnScreen = Math.max(1, builder.datesNumberOnScreen);
        long today = daysBetween(startDate, startOfDay(new Date()));
        selectedPosition = today >= 0 && today < dayCount ? (int) today : 0;

        calendarView.setLayoutManager(new LinearLayoutManager(calendarView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        calendarView.setAdapter(new DaysAdapter());
        centerOn(selectedPosition, false);
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    private Date dateAt(int position) {
        Calendar day = (Calendar) startDate.clone();
        day.add(Calendar.DAY_OF_MONTH, position);
        return day.getTime();
    }

    /**
     * Only a tap changes the selection here. Scrolling the strip by hand leaves the selected day
     * as it was and tells the listener nothing. In HorizontalCalendar, by contrast, the day the
     * strip comes to rest on in the middle becomes the selected one, and the listener is told.
     */
    private void select(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        RecyclerView.Adapter<?> adapter = calendarView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(old);
            adapter.notifyItemChanged(position);
        }
        centerOn(position, true);
        if (calendarListener != null) {
            calendarListener.onDateSelected(dateAt(position), position);
        }
    }

    /** Scrolls so that the day at position is in the middle of the strip. */
    private void centerOn(int position, boolean smooth) {
        RecyclerView.LayoutManager layoutManager = calendarView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        View cell = smooth ? layoutManager.findViewByPosition(position) : null;
        if (cell != null) {
            int cellCenter = (cell.getLeft() + cell.getRight()) / 2;
            calendarView.smoothScrollBy(cellCenter - calendarView.getWidth() / 2, 0);
        } else {
            // With the first visible day datesNumberOnScreen / 2 before it, the day sits in the middle.
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                    Math.max(0, position - datesNumberOnScreen / 2), 0);
        }
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Whole days from a to b (both at midnight), daylight-saving changes allowed for. */
    private static long daysBetween(Calendar a, Calendar b) {
        long millis = b.getTimeInMillis() + b.get(Calendar.DST_OFFSET) - a.getTimeInMillis() - a.get(Calendar.DST_OFFSET);
        return Math.round(millis / 86400000d);
    }

    private final class DaysAdapter extends RecyclerView.Adapter<DayHolder> {

        private final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        private final SimpleDateFormat dayNumberFormat = new SimpleDateFormat("dd", Locale.getDefault());
        private final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());

        @NonNull
        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int width = parent.getWidth() > 0 ? parent.getWidth()
                    : context.getResources().getDisplayMetrics().widthPixels;
            cell.setLayoutParams(new RecyclerView.LayoutParams(width / datesNumberOnScreen,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics());
            cell.setPadding(0, padding, 0, padding);
            TextView month = newText(context, 12);
            TextView dayNumber = newText(context, 20);
            dayNumber.setTypeface(Typeface.DEFAULT_BOLD);
            TextView dayName = newText(context, 12);
            cell.addView(month);
            cell.addView(dayNumber);
            cell.addView(dayName);
            return new DayHolder(cell, month, dayNumber, dayName);
        }

        private TextView newText(Context context, int sp) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            return text;
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            Date date = dateAt(position);
            holder.month.setText(monthFormat.format(date));
            holder.month.setVisibility(showMonthName ? View.VISIBLE : View.GONE);
            holder.dayNumber.setText(dayNumberFormat.format(date));
            holder.dayName.setText(dayNameFormat.format(date));
            holder.dayName.setVisibility(showDayName ? View.VISIBLE : View.GONE);
            boolean selected = position == selectedPosition;
            holder.itemView.setSelected(selected);
            holder.itemView.setBackgroundColor(selected ? SELECTED_BACKGROUND : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    select(adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dayCount;
        }
    }

    private static final class DayHolder extends RecyclerView.ViewHolder {
        final TextView month;
        final TextView dayNumber;
        final TextView dayName;

        DayHolder(View itemView, TextView month, TextView dayNumber, TextView dayName) {
            super(itemView);
            this.month = month;
            this.dayNumber = dayNumber;
            this.dayName = dayName;
        }
    }

    public static class Builder {
        private final View rootView;
        private final int viewId;
        private Date startDate;
        private Date endDate;
        private boolean showDayName = true;
        private boolean showMonthName = true;
        private int datesNumberOnScreen = 5;

        /** @param viewId id of the HorizontalCalendarView inside rootView */
        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder startDate(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder endDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder showDayName(boolean showDayName) {
            this.showDayName = showDayName;
            return this;
        }

        public Builder showMonthName(boolean showMonthName) {
            this.showMonthName = showMonthName;
            return this;
        }

        public Builder datesNumberOnScreen(int datesNumberOnScreen) {
            this.datesNumberOnScreen = datesNumberOnScreen;
            return this;
        }

        /** @throws IllegalStateException when a date is missing or the end is before the start */
        public HorizontalCalendar build() {
            if (startDate == null || endDate == null) {
                throw new IllegalStateException("Start and end dates must be set");
            }
            if (endDate.before(startDate)) {
                throw new IllegalStateException("End date must be after the start date");
            }
            return new HorizontalCalendar(this);
        }
    }
}
