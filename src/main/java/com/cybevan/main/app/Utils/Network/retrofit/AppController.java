package com.cybevan.main.app.Utils.Network.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cybevan.main.app.Utils.SharedPreference;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit set-up shared by every screen. WebInterface uses absolute URLs, so the base URL is only
 * a placeholder. One OkHttp interceptor sends every request to the server named by the system
 * property {@value #SERVER_PROPERTY} (path and query kept) when it is set, and adds the stored
 * session token (SharedPreference "jwt") as the {@value #JWT_HEADER} header.
 */
public class AppController {

    /** System property naming the server that receives every request, e.g. http://127.0.0.1:8089. */
    public static final String SERVER_PROPERTY = "app.server.url";
    /** Request header that carries the token stored under the SharedPreference key "jwt". */
    public static final String JWT_HEADER = "jwt";

    private static final String BASE_URL = "https://admin.learning-portal.example/";

    private static OkHttpClient client;
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(getClient())
                    // callbacks run on the main thread, as screens update views from them
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** The OkHttp client with the redirect and token interceptor; also used by Helper.getApiV2(). */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request original = chain.request();
                        Request.Builder builder = original.newBuilder().url(redirect(original.url()));
                        String jwt = storedJwt();
                        if (!TextUtils.isEmpty(jwt) && original.header(JWT_HEADER) == null) {
                            builder.header(JWT_HEADER, jwt);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
        }
        return client;
    }

    /**
     * Returns url re-targeted at the {@value #SERVER_PROPERTY} server (its path, if any, is put in
     * front of url's path; url's query is kept), or url unchanged when the property is not set.
     */
    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) return url;
        HttpUrl target = HttpUrl.parse(server);
        if (target == null) return url;
        String prefix = target.encodedPath();
        if (prefix.endsWith("/")) prefix = prefix.substring(0, prefix.length() - 1);
        return target.newBuilder()
                .encodedPath(prefix + url.encodedPath())
                .encodedQuery(url.encodedQuery())
                .encodedFragment(url.encodedFragment())
                .build();
    }

    /** String form of {@link #redirect(HttpUrl)}; anything but an http(s) URL is returned unchanged. */
    public static String redirect(String url) {
        if (url == null) return null;
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : redirect(parsed).toString();
    }

    private static String storedJwt() {
        try {
            return SharedPreference.getInstance().getString("jwt");
        } catch (RuntimeException e) {
            // No application context yet (SharedPreference needs CybeVan.getAppContext()).
            Log.w("AppController", "no stored jwt: " + e);
            return null;
        }
    }
}
