// Stand-in for HorizontalCalendar (devs.mulham.horizontalcalendar), the scrolling strip of days used
// by the batch attendance and time-table screens. The registry does not serve it; this stand-in is a
// horizontal RecyclerView of days with the same builder and listener.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The view placed in layouts; HorizontalCalendar.Builder fills it. */
public class HorizontalCalendarView extends RecyclerView {

    public HorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HorizontalCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setHasFixedSize(true);
    }
}
