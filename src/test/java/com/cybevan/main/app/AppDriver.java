package com.cybevan.main.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cybevan.main.app.Login.Activity.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Drives the app under Robolectric the way a person and the launcher do: starts the backend stand-in, launches
 * SplashScreen with the launcher's intent, lets the main looper and the network run, and follows each activity the
 * app starts. Used by the tests and by StartApp.
 */
public class AppDriver {

    private static StandInServer server;

    public Activity current;
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** The stand-in of the current run; app.server.url points the app at it. */
    public static synchronized StandInServer server() {
        return server;
    }

    /**
     * A fresh install: a new backend stand-in with its first state, and the app's static singletons (which outlive
     * Robolectric's per-test application) dropped.
     */
    public AppDriver() {
        synchronized (AppDriver.class) {
            if (server != null) server.stop();
            server = new StandInServer();
            try {
                System.setProperty("app.server.url", server.start(0));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        resetStatic("com.cybevan.main.app.Utils.SharedPreference", "pref");
        resetStatic("com.cybevan.main.app.Utils.RecordStore", "instance");
    }

    private static void resetStatic(String cls, String field) {
        try {
            java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls + "." + field, e);
        }
    }

    public StandInServer backend() {
        return server;
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return start(SplashScreen.class, intent);
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        current = c.get();
        settle();
        return c.get();
    }

    /**
     * Runs the main looper, advancing its clock 250 ms a step so delayed posts run too, until for eight steps no task
     * was waiting and no Retrofit call was in flight (at most 15 s of real time).
     */
    public void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        okhttp3.Dispatcher calls = com.cybevan.main.app.Utils.Network.retrofit.AppController.getClient().dispatcher();
        while (System.currentTimeMillis() < end && quiet < 8) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            boolean busy = !looper.isIdle() || calls.runningCallsCount() + calls.queuedCallsCount() > 0;
            looper.idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(busy ? 25 : 10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Opens the activity the current one started, if any; returns whether it did. */
    public boolean follow() {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) next = shadowOf(current.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return false;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            start(cls, next);
            return true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows started activities until the app rests on one screen. */
    public Activity followAll(int max) {
        for (int i = 0; i < max && follow(); i++) {
            // keep going
        }
        return current;
    }

    /** The texts a person sees on the current screen, in layout order. */
    public List<String> visibleTexts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** One line naming the current screen, its shown fragments and its visible texts. */
    public String describe() {
        StringBuilder sb = new StringBuilder(current.getClass().getSimpleName());
        if (current instanceof FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) sb.append(" [").append(f.getClass().getSimpleName()).append(']');
            }
        }
        return sb.append(": ").append(String.join(" | ", visibleTexts())).toString();
    }
}
