package com.cybevan.main.app.Profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.R;

/** Opens a row of the main screen's side drawer by its label, as a person taps it. */
final class Drawer {

    private Drawer() {
    }

    /** Opens the drawer from the toolbar's profile picture, taps the row and follows the screen it starts. */
    static void open(AppDriver app, int label) {
        app.click(R.id.profileLL);
        String text = app.current.getString(label);
        ListView list = app.current.findViewById(R.id.navDrawerLV);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (hasText(row, text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                app.settle();
                app.follow();
                return;
            }
        }
        throw new IllegalStateException("no drawer row " + text);
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
