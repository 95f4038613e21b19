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
        this(null);
    }

    /** A fresh install against the stand-in started with this institute set-up (standin.Store.SETUP; null: the default). */
    public AppDriver(String setup) {
        synchronized (AppDriver.class) {
            if (server != null) server.stop();
            if (setup == null) System.clearProperty(standin.Store.SETUP);
            else System.setProperty(standin.Store.SETUP, setup);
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

    /**
     * Leaves the current screen as Android does when it finishes (pressing back first if it has not): the screen
     * below is paused, gets the finished one's result when it asked for one (onActivityResult), and resumes; screens
     * below that have finished meanwhile are left the same way. Returns the screen the app rests on.
     */
    public Activity back() {
        if (!current.isFinishing()) {
            current.onBackPressed();
            settle();
        }
        while (controllers.size() > 1 && current.isFinishing()) {
            Activity done = controllers.remove(controllers.size() - 1).get();
            ActivityController<? extends Activity> below = controllers.get(controllers.size() - 1);
            below.pause();
            try {
                shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without startActivityForResult: no result to hand back
            }
            below.resume();
            current = below.get();
            settle();
        }
        return current;
    }

    /** Follows started activities until the app rests on one screen. */
    public Activity followAll(int max) {
        for (int i = 0; i < max && follow(); i++) {
            // keep going
        }
        return current;
    }

    /** Taps the view with this id on the current screen (or in the dialog on top of it), then lets the app run. */
    public void click(int id) {
        View v = find(id);
        if (v == null) throw new IllegalStateException("no view " + current.getResources().getResourceEntryName(id) + " on " + describe());
        v.performClick();
        settle();
    }

    /**
     * Taps the shown text (in the latest dialog still showing, else on the current screen): the nearest view from
     * the text up that handles clicks, then lets the app run.
     */
    public void clickText(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? withText(d.getWindow().getDecorView(), text) : null;
        if (v == null) v = withText(current.getWindow().getDecorView(), text);
        if (v == null) throw new IllegalStateException("no text \"" + text + "\" on " + describe());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Allows, as a person does in the system's dialog, the permissions the current screen last asked for. */
    public void grantPermissions() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(current).getLastRequestedPermission();
        if (req == null) throw new IllegalStateException("no permission asked on " + describe());
        shadowOf(current.getApplication()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        // The system's permission screen is done with: drop its intent from the started ones.
        Intent next = shadowOf(current).peekNextStartedActivity();
        if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) shadowOf(current).getNextStartedActivity();
        current.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
        settle();
    }

    /** Types text into the field with this id on the current screen. */
    public void type(int id, String text) {
        View v = find(id);
        if (!(v instanceof TextView)) throw new IllegalStateException("no field " + current.getResources().getResourceEntryName(id) + " on " + describe());
        ((TextView) v).setText(text);
    }

    /** The view with this id in the latest dialog still showing that has it, else on the current screen. */
    public View find(int id) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null && d.findViewById(id) != null) return d.findViewById(id);
        }
        return current.findViewById(id);
    }

    /**
     * From a fresh start to the sign-in form, as a person goes: launches the app, skips the intro, picks English
     * (or, with one language, the student account type) and continues.
     */
    public void openSignIn() {
        launch();
        follow();
        click(R.id.introSkipTV);
        follow();
        // Two languages: the language choice; one language: the account type.
        click(find(R.id.englishRL) != null ? R.id.englishRL : R.id.studentRL);
        click(R.id.continue_btn);
        follow();
    }

    /**
     * Signs in as a person does from a fresh start (openSignIn): enters the mobile number or e-mail and the
     * password on the sign-in form, and, when the app asks for the exam choice, makes the first one
     * (chooseFirstExam). Returns the FeedsActivity the app lands on.
     */
    public Activity signInToMain(String mobileOrEmail, String password) {
        openSignIn();
        type(R.id.loginEmailET, mobileOrEmail);
        type(R.id.loginPasswordET, password);
        click(R.id.loginSubmitBtn);
        if (!follow()) throw new IllegalStateException("sign-in did not go on: " + describe()
                + " / " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        if (current instanceof com.cybevan.main.app.Login.Activity.ChooseCoursesActivity) chooseFirstExam();
        if (!(current instanceof com.cybevan.main.app.Feeds.Activity.FeedsActivity))
            throw new IllegalStateException("not on the main screen: " + describe());
        return current;
    }

    /** On the exam choice: opens the stream at this row and ticks its first sub-exam, then Done in the dialog. */
    public void tickFirstSubExam(int row) {
        androidx.recyclerview.widget.RecyclerView streams = current.findViewById(R.id.ibt_course_selection_rv);
        streams.scrollToPosition(row);
        settle();
        streams.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.parentLL).performClick();
        settle();
        ((ViewGroup) find(R.id.ibt_frag_choose_sub_exam_LL)).getChildAt(0).findViewById(R.id.sub_cat_cb).performClick();
        click(R.id.btn_done);
    }

    /**
     * On the exam choice: ticks the first sub-exam of the first stream, saves it (skipping the "select more"
     * prompt) and follows to the screen the app opens.
     */
    public void chooseFirstExam() {
        tickFirstSubExam(0);
        click(R.id.course_selection_btn_next);
        if (find(R.id.skip) != null) {
            click(R.id.skip);
            click(R.id.course_selection_btn_next);
        }
        follow();
    }

    /** Back to the main screen, then the drawer's Settings and its logout; follows to the screen the app opens. */
    public void signOut() {
        while (!(current instanceof com.cybevan.main.app.Feeds.Activity.FeedsActivity)) back();
        click(R.id.profileLL);
        android.widget.ListView drawer = current.findViewById(R.id.navDrawerLV);
        @SuppressWarnings("unchecked")
        int settings = ((android.widget.ArrayAdapter<String>) drawer.getAdapter()).getPosition(current.getString(R.string.nav_settings));
        drawer.performItemClick(drawer.getAdapter().getView(settings, null, drawer), settings, settings);
        settle();
        follow();
        click(R.id.app_setting_LL_logout);
        follow();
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
