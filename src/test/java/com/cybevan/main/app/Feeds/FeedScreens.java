package com.cybevan.main.app.Feeds;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.main.app.AppDriver;
import com.cybevan.main.app.Feeds.Fragment.FeedsFragment;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;

import java.util.ArrayList;
import java.util.List;

/** What the feed tests read off the main screen: the page in its content area and the posts of the feed list. */
public final class FeedScreens {

    private FeedScreens() {
    }

    /** The page shown in the main screen's content area. */
    public static Fragment page(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The feed's rows in order: posts (by their text) and widgets (by their post_type). */
    public static List<String> feed(Activity main) {
        RecyclerView rv = main.findViewById(R.id.feedRV);
        FeedsFragment f = (FeedsFragment) page(main);
        List<String> out = new ArrayList<>();
        try {
            java.lang.reflect.Field field = FeedsFragment.class.getDeclaredField("feedArrayList");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<PostResponse> items = (List<PostResponse>) field.get(f);
            for (PostResponse p : items) {
                out.add(p.getPost_data() != null ? p.getPost_data().getText() : p.getPost_type());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (rv.getAdapter() == null || rv.getAdapter().getItemCount() != out.size())
            throw new IllegalStateException("feed list and its adapter differ");
        return out;
    }

    /** Only the posts of the feed, by their text. */
    public static List<String> posts(Activity main) {
        List<String> out = new ArrayList<>();
        for (String row : feed(main)) if (!row.startsWith("user_post_type_")) out.add(row);
        return out;
    }

    /** The card view of the feed row showing this text (the list is laid out tall enough to hold it). */
    public static View card(AppDriver app, String text) {
        RecyclerView rv = app.current.findViewById(R.id.feedRV);
        List<String> rows = feed(app.current);
        int at = rows.indexOf(text);
        if (at < 0) throw new IllegalStateException("no post \"" + text + "\" in " + rows);
        rv.scrollToPosition(at);
        app.settle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(at);
        if (h == null) throw new IllegalStateException("post \"" + text + "\" not laid out");
        return h.itemView;
    }

    /** Pulls the feed down, as a person does to refresh it. */
    public static void pullToRefresh(AppDriver app) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout srl = app.current.findViewById(R.id.swipeRefreshLayout);
        if (!srl.isEnabled()) throw new IllegalStateException("pull to refresh is off");
        try {
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            srl.setRefreshing(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.settle();
    }

    /** Taps the view with this id and picks the named entry of the menu it pops up. */
    public static void chooseFromPopup(AppDriver app, int anchorId, String title) {
        app.click(anchorId);
        android.widget.PopupWindow window = org.robolectric.Shadows.shadowOf(app.current.getApplication()).getLatestPopupWindow();
        if (window == null || !window.isShowing()) throw new IllegalStateException("no menu popped up");
        android.widget.ListView list = findList(window.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.view.MenuItem && title.contentEquals(((android.view.MenuItem) item).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                app.settle();
                return;
            }
        }
        throw new IllegalStateException("no menu entry " + title);
    }

    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
