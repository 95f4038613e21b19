// Stand-in for HorizontalCalendar (devs.mulham.horizontalcalendar), the scrolling strip of days used
// by the batch attendance and time-table screens. The registry does not serve it; this stand-in is a
// horizontal RecyclerView of days with the same builder and listener.
package devs.mulham.horizontalcalendar;

import java.util.Date;

/** Told when the user picks a day. */
public abstract class HorizontalCalendarListener {

    /** @param position index of the day, 0 being the start date */
    public abstract void onDateSelected(Date date, int position);
}
