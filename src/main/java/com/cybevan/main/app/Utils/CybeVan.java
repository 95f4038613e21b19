package com.cybevan.main.app.Utils;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.cybevan.main.app.Utils.Network.retrofit.AppController;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.util.Util;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;

/**
 * The application class. Keeps the application context for code without one (SharedPreference,
 * the download manager), sends Ion's requests through the same server redirect as AppController,
 * and builds the ExoPlayer data sources the video player uses.
 */
public class CybeVan extends Application {

    private static Context appContext;

    private String userAgent;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        userAgent = Util.getUserAgent(this, "CybeVan");
        installIonRedirect();
    }

    /**
     * Every Ion request is created through the default instance's AsyncHttpRequestFactory, which
     * gets the request URI. Wrapping it re-targets each request at the app.server.url server
     * (read per request, see AppController.redirect); the Host header follows the new URI.
     */
    private void installIonRedirect() {
        Ion ion = Ion.getDefault(this);
        final AsyncHttpRequestFactory base = ion.configure().getAsyncHttpRequestFactory();
        ion.configure().setAsyncHttpRequestFactory((uri, method, headers) ->
                base.createAsyncHttpRequest(Uri.parse(AppController.redirect(uri.toString())), method, headers));
    }

    /** No extension decoders are bundled with the app. */
    public boolean useExtensionRenderers() {
        return false;
    }

    /** Local, asset and content URIs as usual; http(s) goes through the server redirect. */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        DataSource.Factory http = new ResolvingDataSource.Factory(buildHttpDataSourceFactory(bandwidthMeter),
                dataSpec -> dataSpec.withUri(Uri.parse(AppController.redirect(dataSpec.uri.toString()))));
        return new DefaultDataSourceFactory(this, bandwidthMeter, http);
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }
}
