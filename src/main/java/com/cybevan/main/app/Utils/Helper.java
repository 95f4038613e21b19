package com.cybevan.main.app.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.cybevan.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.cybevan.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.cybevan.main.app.CustomViews.WebViewActivity;
import com.cybevan.main.app.Feeds.Activity.FeedsActivity;
import com.cybevan.main.app.Feeds.Activity.PostActivity;
import com.cybevan.main.app.Feeds.Activity.ProfileActivity;
import com.cybevan.main.app.Login.Activity.LoginCatActivity;
import com.cybevan.main.app.Model.MyRewardPoints;
import com.cybevan.main.app.Model.User;
import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Response.PostResponse;
import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.cybevan.main.app.Utils.Network.retrofit.NimbusRetrofitApi;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.security.MessageDigest;
import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static helpers shared by the screens: connectivity, the record store, navigation to the common
 * screens, form validation, keyboard, sharing and small text/image utilities.
 */
public class Helper {

    private static final String TAG = "Helper";
    private static final String ERROR_LAYOUT_TAG = "helper_error_layout";
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:(?:v|e(?:mbed)?|live|shorts)/|watch\\?(?:\\S*?&)?v=|\\S*?[?&]v=)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    /** Set by GooglePlus_login when it builds the sign-in client; signed out on sign-up. */
    public static GoogleSignInClient mGoogleSignInClient;

    // ---------------------------------------------------------------- connectivity and storage

    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static RecordStore getStorageInstance(Context context) {
        return RecordStore.getInstance(context);
    }

    public static NimbusRetrofitApi getApiV2() {
        return new Retrofit.Builder()
                .baseUrl(NimbusRetrofitApi.BASE_URL)
                .client(AppController.getClient())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NimbusRetrofitApi.class);
    }

    // ---------------------------------------------------------------- app and window

    /** Marks the window secure, so screenshots and screen recordings of the content are blocked. */
    public static void enableScreenShot(Activity activity) {
        if (activity == null) return;
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void activityAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Applies the language code ("en", "hi") to the default locale and the context's resources. */
    @SuppressWarnings("deprecation")
    public static void changeLang(String lang, Context context) {
        if (TextUtils.isEmpty(lang) || context == null) return;
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
        }
    }

    /** Writes the signed-in user to the log, so reports from the device can be tied to a user. */
    public static void logUser(Context context) {
        try {
            User user = SharedPreference.getInstance().getLoggedInUser();
            if (user != null) {
                Log.i(TAG, "user id=" + user.getId() + " email=" + user.getEmail() + " name=" + user.getName());
            }
        } catch (RuntimeException e) {
            Log.i(TAG, "no signed-in user");
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Logs the package signature as the Base64 SHA-1 "key hash" that Facebook Login asks for. */
    @SuppressWarnings("deprecation")
    public static void generateKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) return;
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            Log.e("KeyHash", "cannot read the package signature", e);
        }
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static void rateapp(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    // ---------------------------------------------------------------- navigation

    public static void GoToMobileVerificationActivity(Activity activity, String fragType, int type) {
        Intent intent = new Intent(activity, LoginCatActivity.class);
        intent.putExtra("frag_type", fragType);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void GoToOtpVerificationActivity(Activity activity, String otp, String mobile, String email, int type, String fragType, boolean resetPass) {
        Intent intent = new Intent(activity, LoginCatActivity.class);
        intent.putExtra("frag_type", fragType);
        intent.putExtra("otp", otp);
        intent.putExtra("mobile", mobile);
        intent.putExtra("email", email);
        intent.putExtra("type", type);
        intent.putExtra("reset_pass", resetPass);
        activity.startActivity(intent);
    }

    public static void GoToChangePasswordActivity(Activity activity, String otp, String fragType, boolean resetPass) {
        Intent intent = new Intent(activity, LoginCatActivity.class);
        intent.putExtra("frag_type", fragType);
        intent.putExtra("otp", otp);
        intent.putExtra("reset_pass", resetPass);
        activity.startActivity(intent);
    }

    /** Opens the feed as the only screen of a new task. */
    public static void GoToFeedsActivity(Activity activity) {
        Intent intent = new Intent(activity, FeedsActivity.class);
        intent.putExtra("frag_type", "Feeds");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        activityAnimation(activity);
    }

    /** Opens the videos tab of the feed (used when a video screen opened from a notification closes). */
    public static void GoToVideoFragment(Activity activity) {
        Intent intent = new Intent(activity, FeedsActivity.class);
        intent.putExtra("type", "Videos");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Plays url. "vimeo_video_stream" opens the Vimeo player with the id taken from the URL's last
     * path segment; any other type ("stream", "live") opens the ExoPlayer screen with a plain video
     * record (no chat, no VOD timer, no index or bookmarks).
     */
    public static void GoToVideoActivity(Activity activity, String url, String type) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "Invalid video link", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("vimeo_video_stream".equals(type)) {
            Intent intent = new Intent(activity, VimeoPlayer.class);
            intent.putExtra("vimeo_id", Uri.parse(url).getLastPathSegment());
            activity.startActivity(intent);
            return;
        }
        boolean live = "live".equalsIgnoreCase(type);
        JsonObject json = new JsonObject();
        json.addProperty("id", "");
        json.addProperty("title", "");
        json.addProperty("video_type", "0");
        json.addProperty("is_vod", "0");
        json.addProperty("is_live", live ? "1" : "0");
        json.addProperty("live_status", live ? "1" : "0");
        json.addProperty("chat_node", "");
        json.addProperty("remaining_time", "0");
        json.addProperty("playtime", "0");
        json.add("index", new JsonArray());
        json.add("bookmark", new JsonArray());
        GoToLiveVideoActivity(activity, url, new Gson().fromJson(json, Video.class), type);
    }

    /** Opens the ExoPlayer screen for url with the given video record; type is "stream" or "live". */
    public static void GoToLiveVideoActivity(Activity activity, String url, Video video, String type) {
        Intent intent = new Intent(activity, LiveAwsActivity1.class);
        intent.putExtra("video_link", url);
        intent.putExtra("live", type);
        intent.putExtra("video", video);
        activity.startActivity(intent);
    }

    public static void GoToPostActivity(Activity activity, PostResponse post, String fragType) {
        activity.startActivity(postIntent(activity, post, fragType));
    }

    /** As above, for a new post of the given type (NewPostFragment). */
    public static void GoToPostActivity(Activity activity, PostResponse post, String fragType, int newPostType) {
        Intent intent = postIntent(activity, post, fragType);
        intent.putExtra("new_post_type", newPostType);
        activity.startActivity(intent);
    }

    private static Intent postIntent(Activity activity, PostResponse post, String fragType) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("frag_type", fragType);
        if (post != null) {
            intent.putExtra("post", post);
            intent.putExtra("post_id", post.getId());
        }
        return intent;
    }

    /** isProfile: the user opens their own profile. */
    public static void GoToProfileActivity(Activity activity, String id, boolean isProfile) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("PROFILE", isProfile);
        activity.startActivity(intent);
    }

    public static void GoToWebViewActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /** Shows an HTML text (description) under a title instead of a page. */
    public static void GoToWebViewActivity(Activity activity, String title, String description) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        activity.startActivity(intent);
    }

    /**
     * Ends the session on this device: forgets the user, the token and the user's cached
     * records, signs out of Google, and restarts the login flow as a new task.
     */
    public static void SignOutUser(Context context) {
        SharedPreference pref = SharedPreference.getInstance();
        pref.ClearLoggedInUser();
        pref.remove("jwt");
        pref.putBoolean("is_user_logged_in", false);
        pref.putBoolean("is_user_reg_done", false);
        pref.putBoolean("is_phone_verified", false);
        RecordStore store = getStorageInstance(context);
        for (String key : new String[]{"category", "subCatsPrefs", "user", "study", "study_title",
                "daily_dose_home", "daily_dose_title", "offline_feeds", "offline_savednotes", "slider",
                "exam_pref_title", "videos_home", "exam_to_post", "sub_exam_to_post"}) {
            store.deleteRecord(key);
        }
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
        Intent intent = new Intent(context, LoginCatActivity.class);
        intent.putExtra("frag_type", "intro");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // ---------------------------------------------------------------- forms

    public static String GetText(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /** Checks that the field is not blank. Shows the error on the field and returns false if it is. */
    public static boolean DataNotValid(EditText editText) {
        return DataNotValid(editText, 0);
    }

    /**
     * Checks the field by kind: 1 e-mail address, 2 10-digit mobile number, 3 password of at least 8
     * characters, anything else not blank. Returns true when the value passes; otherwise it shows
     * the error on the field, focuses it and returns false.
     */
    public static boolean DataNotValid(EditText editText, int kind) {
        String value = GetText(editText);
        String error = null;
        if (TextUtils.isEmpty(value)) {
            error = kind == 3 ? "Please enter your password" : "This field is required";
        } else if (kind == 1 && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            error = "Please enter a valid email address";
        } else if (kind == 2 && !isValidMobile(value)) {
            error = "Please enter a valid 10-digit mobile number";
        } else if (kind == 3 && value.length() < 8) {
            error = "Password must be at least 8 characters";
        }
        if (error == null) {
            editText.setError(null);
            return true;
        }
        editText.setError(error);
        editText.requestFocus();
        return false;
    }

    /** The TextView form of {@link #DataNotValid(EditText)} (e.g. a picked date). */
    public static boolean DataNotValidTextView(TextView textView) {
        if (textView.getText() == null || TextUtils.isEmpty(textView.getText().toString().trim())) {
            textView.setError("This field is required");
            textView.requestFocus();
            return false;
        }
        textView.setError(null);
        return true;
    }

    private static boolean isValidMobile(String value) {
        String digits = value.replaceAll("[\\s-]", "");
        return Patterns.PHONE.matcher(digits).matches() && digits.matches("\\d{10}");
    }

    /** Makes the keyboard start with a capital and upper-cases a first letter typed in lower case. */
    public static void CaptializeFirstLetter(EditText editText) {
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        InputFilter capFirst = (source, start, end, dest, dstart, dend) -> {
            if (dstart == 0 && end > start && Character.isLowerCase(source.charAt(start))) {
                return Character.toUpperCase(source.charAt(start)) + source.subSequence(start + 1, end).toString();
            }
            return null;
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = capFirst;
        editText.setFilters(filters);
    }

    /** Upper-cases the first letter of every word ("rahul kumar" gives "Rahul Kumar"). */
    public static String CapitalizeText(String text) {
        if (TextUtils.isEmpty(text)) return text;
        StringBuilder out = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return out.toString();
    }

    public static void closeKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---------------------------------------------------------------- messages and dialogs

    /** duration: Toast.LENGTH_SHORT (0), anything else shows it long. */
    public static void showToast(Context context, String message, int duration) {
        if (context == null) return;
        Toast.makeText(context, message, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void showSnackBar(View view, String message) {
        if (view == null) return;
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /** After repeated denials: explains why and offers the app's system settings page. */
    public static void aDialogOnPermissionDenied(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage("Some permissions this feature needs were denied. Please allow them in the app settings.")
                .setPositiveButton("Settings", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Asks before leaving the post being written; Discard closes the screen. */
    public static void showDiscardDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Discard this post?")
                .setPositiveButton("Discard", (dialog, which) -> activity.finish())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Error page over the fragment area of a screen with the bottom navigation (see {@link #showErrorLayoutForNoNav}). */
    public static void showErrorLayoutForNav(String apiName, Activity activity, int show, int kind) {
        showErrorLayout(apiName, activity, true, show, kind);
    }

    /**
     * Shows (show 1) or removes (show 0) an error page over the screen: kind 1 no internet, 2
     * "something went wrong", 0 a failed request. Retry removes it and reloads the screen.
     */
    public static void showErrorLayoutForNoNav(String apiName, Activity activity, int show, int kind) {
        showErrorLayout(apiName, activity, false, show, kind);
    }

    private static void showErrorLayout(String apiName, final Activity activity, boolean inNav, int show, int kind) {
        if (activity == null || activity.isFinishing()) return;
        View fragmentArea = inNav ? activity.findViewById(R.id.fragment_container) : null;
        final ViewGroup host = fragmentArea instanceof FrameLayout ? (ViewGroup) fragmentArea
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (host == null) return;
        View old = host.findViewWithTag(ERROR_LAYOUT_TAG);
        if (old != null) host.removeView(old);
        if (show == 0) return;
        Log.w(TAG, "error page for " + apiName + " (kind " + kind + ")");

        final LinearLayout page = new LinearLayout(activity);
        page.setTag(ERROR_LAYOUT_TAG);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        page.setClickable(true);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);

        ImageView image = new ImageView(activity);
        image.setImageResource(kind == 1 ? R.mipmap.no_internet : R.mipmap.something_went_wrong);
        page.addView(image);

        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, pad / 2, 0, pad / 2);
        text.setText(kind == 1 ? R.string.internet_error_message
                : kind == 2 ? R.string.something_went_wrong : R.string.exception_api_error_message);
        page.addView(text);

        Button retry = new Button(activity);
        retry.setText("Retry");
        retry.setOnClickListener(v -> {
            host.removeView(page);
            activity.recreate();
        });
        page.addView(retry);

        host.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---------------------------------------------------------------- sharing

    /** Sends a link by any app that takes text, with an HTML body for mail apps. */
    public static void sendLink(Activity activity, String subject, String body, String html) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_HTML_TEXT, html);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** Invites a friend with the user's referral link (read back by the splash screen's invitedBy). */
    public static void shareApp(Activity activity, MyRewardPoints rewardPoints) {
        String appName = activity.getString(R.string.app_name);
        String userId = SharedPreference.getInstance().getLoggedInUser().getId();
        String link = activity.getString(R.string.domain_name) + "?invitedBy=" + Uri.encode(userId);
        String text = "Join me on " + appName + "!";
        if (rewardPoints != null && !TextUtils.isEmpty(rewardPoints.getRefer_points())) {
            text += " Both of us get " + rewardPoints.getRefer_points() + " points when you sign up.";
        }
        text += "\n" + link;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Invite via"));
    }

    /** Shares a post outside the app: title, description, picture link and the post's app link. */
    public static void shareContentExternally(String postId, Activity activity, String title, String description, String imageUrl) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) text.append(title).append('\n');
        if (!TextUtils.isEmpty(description)) text.append(description).append('\n');
        if (!TextUtils.isEmpty(imageUrl)) text.append(imageUrl).append('\n');
        text.append(activity.getString(R.string.domain_name)).append("?postId=").append(Uri.encode(postId));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    // ---------------------------------------------------------------- text and images

    /** Makes the last occurrence of link in the TextView's text clickable. */
    public static void makeLinks(TextView textView, String link, ClickableSpan clickableSpan) {
        CharSequence current = textView.getText();
        int start = current.toString().lastIndexOf(link);
        if (start < 0) return;
        SpannableString spannable = new SpannableString(current);
        spannable.setSpan(clickableSpan, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /** The 11-character video id of a YouTube link, or null when url is not a YouTube video link. */
    public static String youtubevalidation(String url) {
        if (TextUtils.isEmpty(url)) return null;
        Matcher m = YOUTUBE_ID.matcher(url);
        return m.find() ? m.group(1) : null;
    }

    /** As {@link #youtubevalidation(String)}, but "" instead of null (it is put into thumbnail URLs). */
    public static String extractYTId(String url) {
        String id = youtubevalidation(url);
        return id == null ? "" : id;
    }

    /** Month 1..12 as the short name of the default locale ("Mar"), so "d MMM yyyy" parses it back. */
    public static String getMonth(int month) {
        if (month < 1 || month > 12) return "";
        return new DateFormatSymbols().getShortMonths()[month - 1];
    }

    /** Seconds as "HH:MM:SS". */
    public static String formatSeconds(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /** A round initial for a user without a picture, its colour fixed by the user id; null without a name. */
    public static TextDrawable GetDrawable(String name, Context context, String id) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) return null;
        String letter = name.trim().substring(0, 1).toUpperCase(Locale.getDefault());
        int[] colors = Const.color;
        int color = colors[Math.abs((id == null ? name : id).hashCode() % colors.length)];
        return TextDrawable.builder().beginConfig().textColor(Color.WHITE).endConfig().buildRound(letter, color);
    }

    public static void displayImageOriginal(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Decodes the image file at path, scaled down by a power of two to about reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / sample) >= reqHeight && (halfWidth / sample) >= reqWidth) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
