/*
 * Plays a DRM-protected DASH lecture with ExoPlayer and saves it for offline use through a bound
 * download service. onCreate reads the OTP, the lecture and the Base64 descriptor, then binds the
 * service. When the service connects, the stored download status sets the button and decides
 * whether playback starts from a finished local copy or from the stream. If binding fails,
 * playback streams at once. requestDownload hands a spec to the service, and the four
 * DownloadCallback methods update the status views for this media only. One player is created and
 * kept until onDestroy releases it, the callback and the binding.
 */
package com.cybevan.main.app.video.Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.main.app.Model.Video;
import com.cybevan.main.app.Practice.Modal.MetaData;
import com.cybevan.main.app.R;
import com.cybevan.main.app.Utils.Helper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.VdoDlService;
import com.ralronia.aegis.offline.internal.DownloadCallback;
import com.ralronia.aegis.offline.internal.SpecJson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays a DRM-protected lecture (video type "6") and saves it for offline viewing.
 *
 * <p>Extras: "otp" and "playbackInfo" as API_GET_VDO_CIPHER_OTP returned them; "data" the
 * lecture (a Video for "type" "1", a MetaData for "type" "2"). playbackInfo is Base64 of a JSON
 * object: "videoId", "manifest" (DASH manifest URL), "license" (Widevine licence URL), optional
 * "snv_ak" (key for OTP licence sessions) and "dlopts" ({"tids":[track ids], "aud":[audio URLs],
 * "vid":[video URLs]}) naming what an offline copy holds. The OTP goes with every licence request.
 *
 * <p>Offline copies are made by the SDK's VdoDlService, which this screen binds: it hands the
 * service a download spec (LocalDlServiceApiImpl.addRequest) and follows its progress through a
 * DownloadCallback. A finished copy is played from its folder instead of the network.
 */
public class RalroNiaPlayerActivity extends AppCompatActivity implements DownloadCallback {

    /**
     * mediaId starts from the lecture and is replaced by the descriptor's "videoId" when that is
     * present. It keys the stored status, the download folder and the callback filter.
     */
    private String otp, playbackInfo, mediaId, title, description, manifestUrl, licenseUrl, snvAk;
    /**
     * Null when the descriptor has no "dlopts" object. requestDownload then refuses to download.
     */
    private JSONObject downloadOptions;

    private SimpleExoPlayer player;
    /**
     * True only while the player reads a local file. requestDownload uses it to move playback back
     * to the stream before it clears the folder.
     */
    private boolean playingOffline;
    private PlayerView playerView;
    private Button downloadBtn;
    private ProgressBar downloadPB;
    private TextView statusTV;

    private VdoDlService.LocalDlServiceApiImpl downloadService;
    /**
     * Holds the result of bindService, so onDestroy unbinds only a real binding.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = (VdoDlService.LocalDlServiceApiImpl) service;
            downloadService.registerCallback(RalroNiaPlayerActivity.this);
            // Gives null when the service has no entry for this media, which shows the plain
            // "Download" state and streams.
            DownloadStatus stored = storedStatus();
            showStatus(stored);
            // startPlayback returns early once a player exists, so a repeated connection only
            // refreshes the status views.
            startPlayback(stored);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, requestDownload and storedStatus see null and do nothing.
            downloadService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.enableScreenShot(this);
        setContentView(R.layout.activity_ralronia_player);
        playerView = findViewById(R.id.ralroniaPlayerView);
        downloadBtn = findViewById(R.id.ralroniaDownloadBtn);
        downloadPB = findViewById(R.id.ralroniaDownloadPB);
        statusTV = findViewById(R.id.ralroniaStatusTV);

        otp = getIntent().getStringExtra("otp");
        playbackInfo = getIntent().getStringExtra("playbackInfo");
        readLecture(getIntent().getSerializableExtra("data"));
        // readLecture runs first so that readPlaybackInfo can override mediaId. Playback needs
        // both an OTP and a descriptor naming a manifest and an id.
        if (TextUtils.isEmpty(otp) || !readPlaybackInfo(playbackInfo)) {
            Toast.makeText(this, "Unable to play this video", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.ralroniaTitleTV)).setText(title);
        ((TextView) findViewById(R.id.ralroniaDescTV)).setText(description);
        downloadBtn.setOnClickListener(v -> requestDownload());
        // The button stays off until the service connects and showStatus turns it on. If binding
        // fails, it stays off.
        downloadBtn.setEnabled(false);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bound = bindService(new Intent(this, VdoDlService.class), connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            // Without the download service the video still plays online.
            startPlayback(null);
        }
    }

    /**
     * Any other type leaves title, description and mediaId null. mediaId can still come from the
     * descriptor.
     */
    private void readLecture(Serializable data) {
        if (data instanceof Video) {
            Video video = (Video) data;
            mediaId = video.getId();
            title = video.getTitle();
            description = video.getDescription();
        } else if (data instanceof MetaData) {
            MetaData metaData = (MetaData) data;
            mediaId = metaData.getId();
            title = metaData.getTitle();
            description = metaData.getDescription();
        }
    }

    /** Reads the Base64 playback descriptor; false when it names no manifest. */
    private boolean readPlaybackInfo(String encoded) {
        if (TextUtils.isEmpty(encoded)) return false;
        try {
            // A malformed Base64 string throws IllegalArgumentException, and malformed JSON throws
            // JSONException. Both are caught below and return false.
            String json = new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
            JSONObject info = new JSONObject(json);
            // optString gives "" for a missing key, so an absent license or snv_ak becomes an
            // empty string, which later checks treat as absent.
            manifestUrl = info.optString("manifest");
            licenseUrl = info.optString("license");
            snvAk = info.optString("snv_ak");
            downloadOptions = info.optJSONObject("dlopts");
            String videoId = info.optString("videoId");
            if (!TextUtils.isEmpty(videoId)) mediaId = videoId;
            // Example: {"manifest":"m.mpd"} with lecture id "42" succeeds, with mediaId "42".
            // Without a manifest, or with no id from either source, it fails and onCreate closes
            // the screen.
            return !TextUtils.isEmpty(manifestUrl) && !TextUtils.isEmpty(mediaId);
        } catch (IllegalArgumentException | JSONException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ playback

    /** A finished offline copy plays from its folder; anything else streams. */
    private void startPlayback(DownloadStatus stored) {
        // Only one player is ever built. Later calls return here.
        if (player != null) return;
        Uri uri = Uri.parse(manifestUrl);
        if (stored != null && stored.status == DownloadStatus.STATUS_COMPLETED && stored.localPath != null) {
            // The local file takes the manifest URL's last path segment, so a manifest path ending
            // in "/m.mpd" is looked up as localPath/m.mpd. If that file is gone, playback streams
            // even though the status says completed.
            File local = new File(stored.localPath, Uri.parse(manifestUrl).getLastPathSegment());
            playingOffline = local.exists();
            if (playingOffline) uri = Uri.fromFile(local);
        }
        MediaItem.Builder item = new MediaItem.Builder().setUri(uri).setMediaId(mediaId);
        // Without a licence URL the item carries no DRM setup. With one, the OTP and the raw
        // playbackInfo go as headers on each Widevine licence request.
        if (!TextUtils.isEmpty(licenseUrl)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("otp", otp);
            headers.put("playbackInfo", playbackInfo);
            item.setDrmUuid(C.WIDEVINE_UUID).setDrmLicenseUri(licenseUrl).setDrmLicenseRequestHeaders(headers);
        }
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors only show a toast. The player is kept.
                Toast.makeText(RalroNiaPlayerActivity.this, "Unable to play video: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        playerView.setPlayer(player);
        player.setMediaItem(item.build());
        player.prepare();
        player.setPlayWhenReady(true);
    }

    // ------------------------------------------------------------------ offline copy

    private DownloadStatus storedStatus() {
        if (downloadService == null) return null;
        List<DownloadStatus> statuses = downloadService.queryStatusWithFilters(new String[]{mediaId}, null);
        return statuses.isEmpty() ? null : statuses.get(0);
    }

    /**
     * Builds the download spec the service reads (dss.* keys) and hands it over. The copy goes to
     * a folder named after the media, which the service may clear when it starts over.
     */
    private void requestDownload() {
        // Does nothing while the service is not connected.
        if (downloadService == null) return;
        if (downloadOptions == null) {
            Toast.makeText(this, "This video can not be downloaded", Toast.LENGTH_SHORT).show();
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable. The copy then goes
        // under the internal files directory.
        File base = getExternalFilesDir("offline_videos");
        if (base == null) base = new File(getFilesDir(), "offline_videos");
        File folder = new File(base, mediaId);
        // Creation is attempted only when the folder is missing. If it fails, the download stops
        // here.
        if (!folder.exists() && !folder.mkdirs()) {
            Toast.makeText(this, "Unable to save the video on this device", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject meta = new JSONObject();
            meta.put("title", title);
            meta.put("description", description);
            // The duration goes in whole seconds, and -1 when there is no player or the length is
            // not known yet. For example, 754300 ms becomes 754.
            meta.put("duration", player == null || player.getDuration() == C.TIME_UNSET ? -1 : player.getDuration() / 1000);
            JSONObject tokenParams = new JSONObject();
            tokenParams.put("otp", otp);
            // snv_ak goes into the token params only when the descriptor had one.
            if (!TextUtils.isEmpty(snvAk)) tokenParams.put("snv_ak", snvAk);
            JSONObject spec = new JSONObject();
            spec.put("dss.mid", mediaId);
            spec.put("dss.loc", folder.getAbsolutePath());
            spec.put("dss.meta", meta.toString());
            spec.put("dss.manf", manifestUrl);
            spec.put("dss.lic", licenseUrl);
            spec.put("dss.lictokenparams", tokenParams.toString());
            spec.put("dss.dlopts", downloadOptions.toString());
            SpecJson request = SpecJson.parse(spec.toString());
            // A new copy replaces whatever an earlier attempt left there, once its request is built;
            // a player on that copy goes on from the stream at the same point.
            if (playingOffline) {
                // The position is read before release. The new stream player from
                // startPlayback(null) seeks back to it, so 125000 ms resumes at 2:05.
                // playingOffline is cleared explicitly because startPlayback(null) never sets it.
                long at = player.getCurrentPosition();
                player.release();
                player = null;
                playingOffline = false;
                startPlayback(null);
                player.seekTo(at);
            }
            // The folder is cleared only after playback has left the local files.
            deleteContents(folder);
            downloadService.addRequest(request);
            // The button stays off until a callback reports a status. The pending text shows in
            // the meantime.
            downloadBtn.setEnabled(false);
            statusTV.setText(R.string.download_pending);
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to start the download", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Subfolders are emptied first so they can be deleted; the folder passed in is kept. listFiles
     * gives null for a non-directory or on an I/O error, which ends that branch. Failed deletes
     * are ignored.
     */
    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) deleteContents(file);
            file.delete();
        }
    }

    /**
     * Null shows "Download". Completed and failed leave the button on with a matching label. Any
     * other status turns it off and shows progress: 37 gives "Downloading... 37%", and 0 shows the
     * pending text.
     */
    private void showStatus(DownloadStatus status) {
        downloadBtn.setEnabled(true);
        downloadPB.setVisibility(View.GONE);
        if (status == null) {
            statusTV.setText("");
            downloadBtn.setText("Download");
            return;
        }
        switch (status.status) {
            case DownloadStatus.STATUS_COMPLETED:
                statusTV.setText(R.string.downloaded_offline);
                downloadBtn.setText("Download again");
                break;
            case DownloadStatus.STATUS_FAILED:
                statusTV.setText(R.string.error_in_downloading);
                downloadBtn.setText("Retry");
                break;
            default:
                downloadBtn.setEnabled(false);
                downloadPB.setVisibility(View.VISIBLE);
                downloadPB.setProgress(status.downloadPercent);
                statusTV.setText(status.downloadPercent > 0 ? "Downloading... " + status.downloadPercent + "%" : getString(R.string.download_pending));
                break;
        }
    }

    /**
     * The service reports every media it handles. Only callbacks for this id update the screen,
     * and a null mediaId matches none.
     */
    private boolean isThisMedia(String id) {
        return mediaId != null && mediaId.equals(id);
    }

    /**
     * The four callbacks all go through showStatus, which picks the UI from status.status rather
     * than from which callback fired. A completed download does not switch the running player to
     * the local copy; that happens only when the service next connects and playback starts fresh.
     */
    @Override
    public void onPending(String id, DownloadStatus status) {
        if (isThisMedia(id)) showStatus(status);
    }

    @Override
    public void onRunning(String id, DownloadStatus status) {
        if (isThisMedia(id)) showStatus(status);
    }

    @Override
    public void onCompleted(String id, DownloadStatus status) {
        if (isThisMedia(id)) showStatus(status);
    }

    @Override
    public void onFailed(String id, DownloadStatus status) {
        if (isThisMedia(id)) showStatus(status);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without releasing. The player is freed only in onDestroy.
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // The callback is unregistered before unbinding, so the service stops reporting to this
        // activity.
        if (downloadService != null) {
            downloadService.unregisterCallback(this);
        }
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
