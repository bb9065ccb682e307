/*
 * Runs a landscape player screen for one channel: onCreate reads a "channel" bundle from the
 * intent, and startPlayback builds a PlayerController over a DASH, HLS or HTTP source picked from
 * the bundle's content type. Lifecycle, surface and audio-capability callbacks tear down and
 * rebuild that controller through startPlayback, releasePlayer and releaseSource. A Handler
 * created in surfaceCreated runs the delayed tasks that hide the overlays and refresh the seek
 * bar; until the surface exists, every post is skipped. Touch, joystick and key input change
 * volume, window brightness, size mode and seek targets, while play requests go through
 * playChannel, which queues a new API request for the channel. Times are whole seconds: startTime
 * and endTime bound the programme, and liveBase maps the player's millisecond position to an
 * absolute second.
 */
package tv.evrodor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.util.MimeTypes;
import com.google.android.exoplayer.util.Util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.vlc.interfaces.IDelayController;
import org.videolan.vlc.util.AndroidDevices;
import org.videolan.vlc.util.Strings;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.network.ApiRequest;
import tv.evrodor.player.DashSource;
import tv.evrodor.player.ErrorListener;
import tv.evrodor.player.EventLogger;
import tv.evrodor.player.HlsSource;
import tv.evrodor.player.HttpSource;
import tv.evrodor.player.MediaSource;
import tv.evrodor.player.MetadataListener;
import tv.evrodor.player.PlayerController;
import tv.evrodor.player.PlayerListener;
import tv.evrodor.player.StateListener;
import tv.evrodor.player.TrackListener;
import tv.evrodor.util.ContextHelper;
import tv.evrodor.util.Logger;

/**
 * An activity that plays media using {@link PlayerController}.
 */
@TargetApi(11)
public class ExoPlayerActivity extends Activity
    implements SurfaceHolder.Callback, View.OnClickListener, AudioCapabilitiesReceiver.Listener, PlayerListener,
    ErrorListener, StateListener {
    /**
     * Shared by every instance and installed as the process-wide default CookieHandler in
     * onCreate; the static block below limits it to cookies from the original server.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * HTML title text from the bundle's "info" entry, replaced by "" when missing, and shown in
     * titleText.
     */
    String infoString;
    Uri videoUri;
    /**
     * All absolute seconds: startTime is the bundle's "gmt", endTime is "gmt_next" or startTime +
     * 3600, and liveBase is the absolute second matching player position 0. currentPosition and
     * seekTarget are recomputed on each seek button press.
     */
    long startTime, currentPosition, seekTarget, liveBase, endTime;
    /**
     * Player position in milliseconds, saved on pause and turned back into seconds by the play
     * button.
     */
    private long _pausedPosition;
    private int channelId;
    int savedState, channelNumber;
    /**
     * Scales each minute-long seek step; key handlers set it back to 1 before simulating a button
     * press.
     */
    int seekMultiplier = 1;
    /**
     * Set by onPause so that onResume knows the saved surface size is valid to restore.
     */
    private boolean wasPaused;
    /**
     * backgroundAudio makes pausePlayer keep the controller in background mode rather than release
     * it. locked blocks the seek, play and size buttons and the manual touch gestures.
     */
    boolean backgroundAudio, isLive, locked;
    TextView infoText, titleText;
    RelativeLayout progressOverlay;
    FrameLayout upperPanel;
    PlayerController player;
    SeekBar seekBar;
    TextView currentTimeText, lengthText;
    /**
     * Created in surfaceCreated, so it is null until the surface first appears; every post to it
     * checks for null first.
     */
    Handler handler;
    View verticalBar;
    /**
     * Counts seek presses in the current run, one extra minute per press, and is capped at 30 when
     * it is used.
     */
    int seekStep = 1;
    private boolean isDash;
    private GestureDetector.OnGestureListener gestureListener = new PlayerGestureListener(this);
    /**
     * The video size comes from onVideoSizeChanged, surfaceChanged or the player's video format,
     * whichever ran last. startVolume is the stream volume that a volume gesture starts from.
     */
    private int videoWidth, videoHeight, maxVolume, startVolume;
    /**
     * Wall-clock time of the last joystick step, used to allow at most one step every 300 ms.
     */
    private long lastAxisTime;
    /**
     * Despite its name, this holds the shorter screen side; it is computed on the first touch and
     * used to scale swipe distances.
     */
    private int screenMaxSide;
    private AudioManager audioManager;
    private View rootView, verticalProgressBar;
    /**
     * Any value other than OFF, null included, makes the next touch reset gestureMode, set OFF and
     * consume the event.
     */
    private IDelayController.DelayState delayState;
    private androidx.core.view.GestureDetectorCompat gestureDetector;
    /**
     * brightnessPending stays true until initBrightness has run once. showSizeOverlay, when false,
     * hides the size-mode label for exactly one size-button click.
     */
    private boolean brightnessPending = true, showSizeOverlay = true;
    // Set while this player holds the system brightness mode at manual in place of automatic.
    private boolean brightnessModeChanged = false;
    private ImageView playPauseButton, sizeButton, backwardButton, forwardButton, lockButton;
    /**
     * gestureMode values in use: 0 means no gesture yet, 1 volume and 2 brightness; 3 is tested as
     * the seek gesture. savedWidth and savedHeight keep the surface layout size across onPause and
     * onResume.
     */
    private int savedWidth, savedHeight, gestureMode = 0;
    /**
     * touchStartX and touchStartY are the raw coordinates of the last gesture step, or -1 when
     * unset; touchFirstY is where the finger went down.
     */
    private float touchStartX, touchStartY, touchFirstY;
    /**
     * Posted on handler with fixed delays: hideInfoTask 1000 ms, hideControlsTask 3500 ms,
     * seekUpdateTask 200 ms and seekInfoTask 1500 ms. Each is removed before it is re-posted, so
     * only one copy is pending.
     */
    Runnable hideInfoTask = new HideInfoRunnable(this);
    Runnable hideControlsTask = new HideControlsRunnable(this);
    Runnable seekUpdateTask = new SeekUpdateRunnable(this);
    private Runnable seekInfoTask = new SeekInfoRunnable(this);
    private EventLogger eventLogger;

    /**
     * Stays null when the bundle's type matches none of the known substrings; startPlayback then
     * treats it as UDT.
     */
    private ContentType contentType;
    private String drmUrl;
    private String drmSessionId;
    /**
     * Labels for the size modes, indexed by the SIZE_ constants below; the array length of 8 sets
     * where the size button wraps back to 0.
     */
    private String[] sizeModeNames = new String[]{"100%",
        "Stretch",
        "Vertical",
        "Horizontal",
        "4:3",
        "16:10",
        "16:9",
        "14:9"};
    private static final int SIZE_M1X = 0;
    private static final int SIZE_STRETCH = 1;
    private static final int SIZE_VERTICAL = 2;
    private static final int SIZE_HORIZONTAL = 3;
    private static final int SIZE_43 = 4;
    private static final int SIZE_169x10 = 5;
    private static final int SIZE_169 = 6;
    private static final int SIZE_14x9 = 7;
    /**
     * Starts at 0, and startPlayback then clicks the size button without a label, so playback
     * opens in Stretch (index 1).
     */
    private int sizeModeIndex = 0;
    /**
     * Cleared on back press and in onDestroy.
     */
    private int seekOffsetX, seekOffsetY;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Set when a new controller is built and after any error, so the next startPlayback calls
     * prepare once.
     */
    private boolean needsPrepare;
    /**
     * Registered in onCreate and unregistered in onDestroy; it calls onAudioCapabilitiesChanged
     * when audio output capabilities change.
     */
    private AudioCapabilitiesReceiver playerBuilder;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Returns the language code, or "" when it is empty or "und", so that joinLabels drops it.
     */
    private static String trackLabel(MediaFormat format) {
        return TextUtils.isEmpty(format.language) || "und".equals(format.language) ? "" : format.language;
    }

    /**
     * Joins with ", " only when both sides are non-empty: ("a", "") gives "a", ("", "b") gives "b"
     * and ("a", "b") gives "a, b".
     */
    private static String joinLabels(String a, String b) {
        return (a.length() == 0) ? b : (b.length() == 0 ? a : a + ", " + b);
    }

    /**
     * A null trackId gives ""; trackId "3" gives " (3)".
     */
    private static String formatTrackId(MediaFormat format) {
        return format.trackId == null ? "" : " (" + format.trackId + ")";
    }

    /**
     * Bitrate 2500000 gives "2.50Mbit"; -1 (unknown) gives "". Locale.US keeps the decimal point a
     * dot on every device locale.
     */
    private static String formatBitrate(MediaFormat format) {
        return format.bitrate == -1 ? "" : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
    }

    /**
     * Shifts the window's own brightness by delta, a fraction of full scale, and clamps it to
     * 0.01..1.0. Staying above 0 keeps a manual value, because a negative screenBrightness means
     * the system default. Example: 0.60 + 0.05 gives 0.65, shown as "65%" with a bar weight of 65.
     */
    private void adjustBrightness(float delta) {
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = Math.min(
            Math.max(layout.screenBrightness + delta, 0.01f),
            1.0f);
        getWindow().setAttributes(layout);
        long progress = Math.round(layout.screenBrightness * 100);
        showOverlay(getString(R.string.brightness) + "\u00A0" +
            progress + "%", (int) progress);
    }

    private void setVolumeLevel(int level) {
        // The first call passes no flags; if the stream did not take the level, the call is
        // repeated with flag 1, which is AudioManager.FLAG_SHOW_UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        if (level != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 1);
        }
        // Marks the current touch as a volume gesture, so the brightness branch of onTouchEvent
        // skips it and ACTION_UP does not toggle the panels.
        gestureMode = 1;
        // Integer percent of the stream maximum: level 7 of 15 gives 700 / 15 = 46.
        int percent = (100 * level) / maxVolume;
        showOverlay(getString(R.string.volume) + "\u00A0" +
            Integer.toString(percent) + "%", percent);
    }

    /**
     * Pauses the current controller and queues an API request for the channel's stream;
     * ChannelUrlListener and ChannelUrlErrorListener handle the answer. gmt is an absolute second.
     */
    private void playChannel(long gmt) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(channelId));
        params.put("epg", "1");
        // Live requests carry only cid and epg. Recordings add the start second and, when the
        // fix-time setting is on, "fixtime".
        if (!isLive) {
            params.put("gmt", String.valueOf(gmt));
            if (ContextHelper.isFixTimeEnabled((Context) this)) {
                params.put("fixtime", "on");
            }
        }
        // Pausing first stops the old stream while the request is pending, and the icon switches
        // to play.
        if (player != null) {
            player.getPlayerControl().pause();
        }
        updatePlayIcon();
        ApiRequest request = new ApiRequest(android.support.v4.b.a.a_2.e(), params,
            new ChannelUrlListener(this),
            new ChannelUrlErrorListener(this));
        TorrovoApp.getInstance().addToRequestQueue(request, "get_channel_url");
    }

    /**
     * Fills popupMenu in group 1 with an "off" item (id 1) and one item per track with id
     * trackIndex + 2. selectTrack reverses this by subtracting 2, so "off" maps to -1. The
     * supplied listener is wrapped in TrackMenuClickListener together with type.
     */
    private void populateTrackMenu(PopupMenu popupMenu,
                                   PopupMenu.OnMenuItemClickListener listener,
                                   final int type) {
        if (player == null) {
            return;
        }
        // With no tracks of this type, the menu keeps only items that were added before, and no
        // click listener is set.
        int tracksNumber = player.getTrackCount(type);
        if (tracksNumber == 0) {
            return;
        }
        popupMenu.setOnMenuItemClickListener(new TrackMenuClickListener(this, listener, type));

        Menu menu = popupMenu.getMenu();
        // Group 1 holds the track items; item 1 is "off", tracks start at item 2
        menu.add(1, 1, Menu.NONE, R.string.off);
        for (int trackIndex = 0; trackIndex < tracksNumber; trackIndex++) {
            MediaFormat format = player.getTrackFormat(type, trackIndex);
            String label = null;
            // An adaptive format stands for automatic switching, so it is labelled "auto" without
            // further detail.
            if (format.adaptive) {
                label = "auto";
            } else {
                if (MimeTypes.isVideo(format.mimeType)) {
                    // With width 1280, height 720 and bitrate 2500000, the name is
                    // "1280x720, 2.50Mbit". Fields of -1 are left out without a stray separator.
                    String trackName = joinLabels(format.width == -1 || format.height == -1 ? "" :
                        format.width + "x" + format.height, formatBitrate(format));
                    label = joinLabels(trackName, formatTrackId(format));
                } else if (MimeTypes.isAudio(format.mimeType)) {
                    // Example: language "en", 2 channels, 48000 Hz, bitrate 128000 and no trackId
                    // give "en, 2ch, 48000Hz, 0.13Mbit". A -1 channel count or sample rate drops
                    // the "ch, Hz" part.
                    String languageDesc = format.channelCount == -1 || format.sampleRate == -1 ? "" :
                        format.channelCount + "ch, " + format.sampleRate + "Hz";
                    String trackName = joinLabels(trackLabel(format),
                        joinLabels(languageDesc, formatBitrate(format)));
                    label = joinLabels(trackName, formatTrackId(format));
                } else {
                    String trackName = joinLabels(trackLabel(format), formatBitrate(format));
                    label = joinLabels(trackName, formatTrackId(format));
                }
                // When every part came out empty, the item still gets a visible label.
                if (label.length() == 0) {
                    label = "unknown";
                }
            }
            menu.add(1, trackIndex + 2, Menu.NONE, label);
        }
        // Single-choice group, so checking one item unchecks the others.
        menu.setGroupCheckable(1, true, true);
        // The selected index s is checked as item 2 + s, so a selection of -1 checks "off" (id 1).
        menu.findItem(2 + player.getSelectedTrack(type)).setChecked(true);
    }

    /**
     * Shows text for one second (each call restarts the timer) and sets the vertical bar's layout
     * weight to progress, which callers give as 0..100.
     */
    private void showOverlay(String text, int progress) {
        infoText.setVisibility(View.VISIBLE);
        infoText.setText(text);
        if (handler != null) {
            handler.removeCallbacks(hideInfoTask);
            handler.postDelayed(hideInfoTask, 1000);
        }
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) verticalProgressBar.getLayoutParams();
        layoutParams.weight = progress;
        verticalProgressBar.setLayoutParams(layoutParams);
        verticalBar.setVisibility(View.VISIBLE);
    }

    /**
     * Static entry point used by helper classes; it always starts with autoplay on.
     */
    static void restartPlayback(ExoPlayerActivity activity, boolean autoPlay) {
        activity.startPlayback(true);
    }

    /**
     * The seek bar follows enabled, but stays disabled for live streams whatever the argument; the
     * backward, forward and size buttons are enabled in both cases.
     */
    private void setControlsEnabled(boolean enabled) {
        backwardButton.setEnabled(true);
        forwardButton.setEnabled(true);
        sizeButton.setEnabled(true);
        if (enabled)
            seekBar.setEnabled(true);
        if (isLive)
            seekBar.setEnabled(false);
    }

    /**
     * Only group 1 items count as track choices: item id 2 selects track 0 and id 1 selects -1.
     * Any other group returns false, so the wrapping listener can handle it, for example the
     * background-audio item.
     */
    static boolean selectTrack(ExoPlayerActivity activity, MenuItem item, int type) {
        boolean handled = true;
        if (activity.player != null && item.getGroupId() == 1) {
            activity.player.setSelectedTrack(type, item.getItemId() - 2);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Splits whole seconds into fields, each padded to two digits; the hours field is dropped when
     * it is zero. 3725 gives "01:02:05", while 125 gives "02:05".
     */
    private static String formatTime(long timeInSeconds) {
        long hours = timeInSeconds / 3600, minutes = (timeInSeconds - hours * 3600) / 60,
            seconds = timeInSeconds - hours * 3600 - minutes * 60;
        String sHours = null, sMinutes, sSeconds;

        sHours = hours == 0 ? null : (hours < 10 ? "0" : "") + hours;
        sMinutes = (minutes < 10 ? "0" : "") + minutes;
        sSeconds = (seconds < 10 ? "0" : "") + seconds;

        return TextUtils.isEmpty(sHours) ? sMinutes + ":" + sSeconds :
            sHours + ":" + sMinutes + ":" + sSeconds;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private void initBrightness() {
        // Default window brightness, kept when the mode is automatic or the setting cannot be
        // read.
        float brightness = 0.6f;
        try {
            // When the system is in automatic mode it is switched to manual, where writing
            // settings is allowed, and 0.6 is kept; onPause puts automatic back and onResume
            // switches it again.
            // Otherwise the system value is scaled from 0..255, so 153 gives 0.6. A missing
            // setting also keeps 0.6.
            if (LibVlcUtil.isFroyoOrLater() && Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                if (canWriteSettings())
                    brightnessModeChanged = Settings.System.putInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                android.provider.Settings.System.getInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            } else {
                brightness = android.provider.Settings.System.getInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The value is applied only to this window's attributes; the cleared flag means touch and
        // joystick handlers call this method once.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
        brightnessPending = false;
    }

    // Before API 23 writing needs the WRITE_SETTINGS permission, afterwards the user's grant.
    private boolean canWriteSettings() {
        // WRITE_SETTINGS is checked through the normal permission check before API 23; from API 23
        // on, only Settings.System.canWrite reflects the user's grant.
        return Build.VERSION.SDK_INT < 23 ? checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS) ==
            PackageManager.PERMISSION_GRANTED : Settings.System.canWrite(this);
    }

    /**
     * Replaces any existing controller with a new one for videoUri. It wires this activity and a
     * new EventLogger as listeners, prepares it, attaches the surface, applies autoPlay and arms
     * the control-hiding timer.
     */
    private void startPlayback(boolean autoPlay) {

        if (player != null) {
            releasePlayer();
        }

        // releasePlayer always nulls player, so this block runs on every call and a fresh
        // controller is built each time.
        if (player == null) {
            String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
            MediaSource mediaSource;
            // A null contentType is handled as UDT, which reaches default: that branch shows a
            // toast and finishes the activity, but still builds an HttpSource so the rest of the
            // method has a source.
            switch (contentType == null ? ContentType.UDT : contentType) {
                case DASH:
                    // Only the DASH source also receives drmUrl and drmSessionId, which initSource
                    // sets to "".
                    mediaSource = new DashSource(this, userAgent, videoUri.toString(),
                        new com.google.android.exoplayer.d.g(drmUrl, drmSessionId));
                    break;
                case HLS:
                    mediaSource = new HlsSource(this, userAgent, videoUri.toString());
                    break;
                case HTTP:
                    mediaSource = new HttpSource(this, userAgent, videoUri);
                    break;
                default:
                    Toast.makeText(TorrovoApp.getInstance(), "Unsupported type: " + contentType, Toast.LENGTH_SHORT).show();
                    finish();
                    mediaSource = new HttpSource(this, userAgent, videoUri);
                    break;
            }
            player = new PlayerController(mediaSource);
            // This activity receives state, player and error callbacks; the EventLogger below is
            // added as a second state listener.
            player.addListener((StateListener) this);
            player.setPlayerListener((PlayerListener) this);
            player.setErrorListener((ErrorListener) this);
            needsPrepare = true;

            // Each controller gets its own logging session, which releaseSource ends.
            eventLogger = new EventLogger();
            eventLogger.startSession();
            player.addListener((StateListener) eventLogger);
            player.setTrackListener((TrackListener) eventLogger);
            player.setMetadataListener((MetadataListener) eventLogger);
        }
        // prepare runs once per controller; onError sets needsPrepare again.
        if (needsPrepare) {
            player.prepare();
            needsPrepare = false;
        }
        // Attaches the surface held now; surfaceCreated attaches it again when the surface is
        // created later.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(autoPlay);
        Logger.d("MediaPlayerDemo", "startVideoPlayback");
        if (surfaceHolder != null)
            surfaceHolder.setFixedSize(0, 0);
        if (startTime == 0)
            setControlsEnabled(false);
        else
            setControlsEnabled(true);

        if (player != null) {
            // Size index 0 means no size has been applied yet, so the size button is clicked with
            // its label hidden, which moves to Stretch.
            if (sizeModeIndex == 0) {
                showSizeOverlay = false;
                onClick(sizeButton);
            }

            if (autoPlay)
                player.getPlayerControl().start();
            updatePlayIcon();
        }

        // Controls appear at start and hide 3.5 s later unless input re-arms the timer.
        if (handler != null) {
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 3500);
        }
    }

    /**
     * Static helper that sets the seek step back to one minute and returns 1 whatever value is
     * passed.
     */
    static int resetSeekStep(ExoPlayerActivity activity, int value) {
        activity.seekStep = 1;
        return 1;
    }

    private void updatePlayIcon() {
        // Shows pause while the controller is playing and play otherwise; without a button or
        // player nothing changes.
        if (playPauseButton != null && player != null)
            playPauseButton.setImageResource(player.getPlayerControl().isPlaying() ?
                R.drawable.ic_pause_circle : R.drawable.ic_play_circle);
    }

    /**
     * Static helper that sets the multiplier back to 1 and returns 1 whatever value is passed.
     */
    static int resetSeekMultiplier(ExoPlayerActivity activity, int value) {
        activity.seekMultiplier = 1;
        return 1;
    }

    private void cancelSeekUpdate() {
        if (handler != null) {
            // A null token removes every pending copy of the seek-bar update task.
            handler.removeCallbacks(seekUpdateTask, null);
        }
    }

    /**
     * Static bridge so helper classes can use the private formatter.
     */
    static String formatPlaybackTime(ExoPlayerActivity activity, long timeInSeconds) {
        return formatTime(timeInSeconds);
    }

    private void resetSeekOffsets() {
        seekOffsetX = seekOffsetY = 0;
    }

    /**
     * Pauses, then releases and nulls the controller; unlike releaseSource it does not touch
     * eventLogger.
     */
    private void releasePlayer() {
        if (player != null) {
            player.getPlayerControl().pause();
            player.release();
            player = null;
        }
    }

    /**
     * Static bridge so helper classes can request the channel at an absolute second.
     */
    static void requestChannel(ExoPlayerActivity activity, long gmt) {
        activity.playChannel(gmt);
    }

    /**
     * Uses the intent's data URI as videoUri, replacing the path that onCreate parsed from the
     * bundle. Without a controller it starts playback, or first asks for storage permission on API
     * 23+ for a local file without it; with one it only takes it out of background mode.
     */
    private void initSource() {
        videoUri = getIntent().getData();
        drmUrl = "";
        drmSessionId = "";

        if (Util.SDK_INT >= 19) {
            CaptionStyleCompat.createFromCaptionStyle(
                ((CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE))
                    .getUserStyle());
            float captionScale =
                ((CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE)).getFontScale();
        } else {
            CaptionStyleCompat captionStyle = CaptionStyleCompat.DEFAULT;
        }
        if (player == null) {
            Uri ur = videoUri;
            boolean needsPermission = Util.SDK_INT >= 23 &&
                Util.isLocalFileUri(ur) &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            // Playback then waits for onRequestPermissionsResult, which starts it or finishes the
            // activity.
            if (needsPermission) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startPlayback(true);
            }
        } else {
            player.setBackgrounded(false);
        }
    }

    private void pausePlayer() {
        // Without background audio the controller is fully released; with it, the controller is
        // only told it is backgrounded.
        if (!backgroundAudio) {
            releaseSource();
        } else {
            player.setBackgrounded(true);
        }
    }

    /**
     * Shows the elapsed programme time: position ms / 1000 + liveBase - startTime. Example:
     * liveBase equal to startTime and a position of 65000 ms give "01:05".
     */
    static void updateCurrentTime(ExoPlayerActivity activity) {
        if (activity.player != null) {
            String text = formatTime(activity.player.getCurrentPosition() / 1000 + activity.liveBase - activity.startTime);
            activity.currentTimeText.setText(text);
        }
    }

    /**
     * Releases and nulls the controller and ends the EventLogger session; it does nothing when
     * player is already null.
     */
    private void releaseSource() {
        if (player != null) {
            player.getCurrentPosition();
            player.release();
            player = null;

            eventLogger.endSession();
            eventLogger = null;
        }
    }

    /**
     * Re-posts the seek-bar update 200 ms later, which makes the task repeat for as long as it
     * calls this.
     */
    static void scheduleSeekUpdate(ExoPlayerActivity activity) {
        if (activity.handler != null) {
            activity.handler.postDelayed(activity.seekUpdateTask, 200);
        }
    }

    /**
     * Computes per-mille progress through the programme for a seek bar whose max is 1000. Live
     * streams use the wall clock minus startTime; recordings use the player position plus liveBase
     * minus startTime. Example: duration 3600 and 900 s elapsed give 900 * 1000 / 3600 = 250.
     */
    static void updateSeekProgress(ExoPlayerActivity activity) {
        long duration = activity.endTime - activity.startTime;
        long progress = (activity.isLive ? System.currentTimeMillis() / 1000 - activity.startTime
            : (activity.player != null ? activity.player.getCurrentPosition() / 1000 : 0) + activity.liveBase - activity.startTime) * 1000L / duration;
        activity.seekBar.setProgress((int) progress);
    }

    // Rebuilds the player, keeping its backgrounded and play-when-ready state
    @Override
    public final void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        if (player != null) {
            boolean backgrounded = player.getBackgrounded();
            boolean playWhenReady = player.getPlayWhenReady();
            // releaseSource also ends the logger session, and startPlayback builds a new
            // controller with the saved playWhenReady. The backgrounded flag is then applied to
            // that new controller.
            releaseSource();
            startPlayback(playWhenReady);
            player.setBackgrounded(backgrounded);
        }
    }

    /**
     * Keeps the decoded size for the size modes; the size button uses the player's video format
     * first when it has one.
     */
    @Override
    public final void onVideoSizeChanged(int width, int height,
                                         int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        videoHeight = height;
        videoWidth = width;
    }

    /**
     * Turns known failures into a long toast; other exceptions show nothing. Whether or not a
     * message is shown, needsPrepare is set so the next startPlayback prepares again.
     */
    @Override
    public final void onError(Exception e) {
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            UnsupportedDrmException drmError = (UnsupportedDrmException) e;
            // Before API 18 every DRM error reads as "not supported"; from API 18 on, a reason of
            // 1 selects the unsupported-scheme message and any other reason the unknown one.
            errorString = getString(Util.SDK_INT >= 18 ?
                (drmError.reason == 1 ? R.string.error_drm_unsupported_scheme :
                    R.string.error_drm_unknown) :
                R.string.error_drm_not_supported);
        } else if (e instanceof ExoPlaybackException) {
            ExoPlaybackException exception = (ExoPlaybackException) e;
            if (exception.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
                MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException =
                    (MediaCodecTrackRenderer.DecoderInitializationException) exception.getCause();
                // A null decoder name means no decoder was chosen: the query failed, a secure
                // decoder was needed, or none exists for the MIME type. A non-null name means the
                // named decoder failed to start.
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                            decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                        decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        needsPrepare = true;
    }

    /**
     * Logs each ID3 frame with the fields of its type. The cast assumes every element is an
     * Id3Frame, and any other element throws ClassCastException.
     */
    @Override
    public final void onMetadata(List metadata) {
        for (Id3Frame frame : (List<Id3Frame>) metadata) {
            if (frame instanceof TxxxFrame) {
                TxxxFrame txxxFrame = (TxxxFrame) frame;
                Log.i("MediaPlayerDemo", String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                    txxxFrame.id, txxxFrame.description, txxxFrame.value));
            } else if (frame instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) frame;
                Log.i("MediaPlayerDemo", String.format("ID3 TimedMetadata %s: owner=%s",
                    privFrame.id, privFrame.owner));
            } else if (frame instanceof GeobFrame) {
                GeobFrame geobFrame = (GeobFrame) frame;
                Log.i("MediaPlayerDemo", String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                    geobFrame.id, geobFrame.mimeType, geobFrame.filename, geobFrame.description));
            } else {
                Log.i("MediaPlayerDemo", String.format("ID3 TimedMetadata %s", frame.id));
            }
        }
    }

    /**
     * Names playback states 1 to 5 from idle to ended; any other value reads "unknown".
     */
    @Override
    public final void onStateChanged(boolean playWhenReady, int playbackState) {
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
            case 1:
                text += "idle";
                break;
            case 2:
                text += "preparing";
                break;
            case 3:
                text += "buffering";
                break;
            case 4:
                text += "ready";
                break;
            case 5:
                text += "ended";
                break;
            default:
                text += "unknown";
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {

        // Only joystick ACTION_MOVE events are handled here; everything else goes to the default
        // dispatch.
        if (((event.getSource() & InputDevice.SOURCE_JOYSTICK) !=
            InputDevice.SOURCE_JOYSTICK) ||
            (event.getAction() != MotionEvent.ACTION_MOVE))
            return super.dispatchGenericMotionEvent(event);

        InputDevice inputDevice = event.getDevice();

        float hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);

        // Events with no device, or with a hat axis fully pressed, return false without changing
        // anything.
        if (inputDevice == null ||
            Math.abs(hatX) == 1.0f || Math.abs(hatY) == 1.0f)
            return false;

        float dpadx = AndroidDevices.getCenteredAxis(event, inputDevice, MotionEvent.AXIS_X);
        float dpady = AndroidDevices.getCenteredAxis(event, inputDevice, MotionEvent.AXIS_Y);
        float volx = AndroidDevices.getCenteredAxis(event, inputDevice, MotionEvent.AXIS_RZ);
        // At most one step every 300 ms. The first axis past 0.3 in the order X, Y, RZ decides the
        // action, and X only uses up the step.
        if (System.currentTimeMillis() - lastAxisTime > 300) {
            if (Math.abs(dpadx) > 0.3) {
                // horizontal movement is ignored
            } else if (Math.abs(dpady) > 0.3) {
                if (brightnessPending) {
                    initBrightness();
                }
                // Pushing up gives a negative Y, so dpady = -1 raises brightness by 0.1.
                adjustBrightness(-dpady / 10);
            } else if (Math.abs(volx) > 0.3) {
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Example: volx 0.7 with maxVolume 15 gives (int) 1.5 = 1, and the volume drops by
                // 1; volx 0.35 gives 0, so the level is unchanged but the overlay still shows.
                int vol = (int) (volx / 7 * maxVolume);
                setVolumeLevel(Math.min(Math.max(startVolume + (-vol), 0), maxVolume));
            }
            lastAxisTime = System.currentTimeMillis();
        }

        // Every joystick move that gets this far is reported as handled, even when it was
        // throttled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Pending seek-bar updates and the controller are dropped before the default back handling
        // finishes the activity.
        cancelSeekUpdate();
        resetSeekOffsets();
        releasePlayer();
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the lock. For recordings the seek bar follows the lock, while for live
            // streams it stays disabled. The label shows for 1 s, and the controls hide after 3.5
            // s.
            case R.id.lock_overlay_button: {
                locked = !locked;
                if (!isLive)
                    seekBar.setEnabled(!locked);
                infoText.setText(locked ? R.string.locked : R.string.unlocked);

                infoText.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.removeCallbacks(hideInfoTask);
                    handler.postDelayed(hideInfoTask, 1000);
                    handler.removeCallbacks(hideControlsTask);
                    handler.postDelayed(hideControlsTask, 3500);
                }
                if (lockButton != null && player != null)
                    lockButton.setImageResource(locked ? R.drawable.ic_locked_circle : R.drawable.ic_lock_circle);
                break;
            }
            case R.id.player_overlay_backward:
                if (locked)
                    break;
                // Seeking applies only to recordings; clicks on live streams do nothing.
                if (!isLive) {
                    seekStep = Math.min(30, seekStep);
                    currentPosition = player.getCurrentPosition() / 1000 + liveBase;
                    // The target is counted back from the current position, not from the last
                    // target. With seekStep 3 and multiplier 1 it lies 180 s back, and it is
                    // clamped at the programme start.
                    seekTarget = currentPosition - (seekMultiplier * 60 * seekStep);
                    if (seekTarget <= startTime)
                        seekTarget = startTime;

                    // Shows "-<step length> → <target>", with the target given as time from the
                    // programme start in a highlighted colour.
                    Spanned formattedInfo =
                        android.text.Html.fromHtml("-" + Strings.millisToString(seekMultiplier * 60000 * seekStep) +
                            "&nbsp;&#8594;&nbsp;<font color=#ffa11a>" +
                            formatTime(seekTarget - startTime) +
                            "</font>");

                    infoText.setText(formattedInfo);
                    infoText.setVisibility(View.VISIBLE);

                    // Each press restarts the 1.5 s seekInfoTask timer, so a quick run of presses
                    // leaves only one pending task.
                    if (handler != null) {
                        handler.removeCallbacks(hideInfoTask);
                        handler.removeCallbacks(hideControlsTask);
                        handler.removeCallbacks(seekInfoTask);
                        handler.postDelayed(seekInfoTask, 1500);
                    }
                    // The next press in the run jumps one minute further, up to the 30-step cap.
                    seekStep++;
                }
                break;
            case R.id.player_overlay_play: {
                if (locked)
                    break;
                if (!isLive) {
                    // Pausing saves the position in milliseconds. Playing does not resume this
                    // controller: it requests the channel again at the saved second, for example
                    // 125000 ms with liveBase 5000 gives gmt 5125.
                    if (player != null && playPauseButton != null) {
                        if (player.getPlayerControl().isPlaying()) {
                            _pausedPosition = player.getCurrentPosition();
                            player.getPlayerControl().pause();
                        } else {
                            playChannel(_pausedPosition / 1000 + liveBase);
                        }
                        updatePlayIcon();
                    }
                    if (handler != null) {
                        handler.removeCallbacks(hideControlsTask);
                        handler.postDelayed(hideControlsTask, 3500);
                    }
                }
                break;
            }
            case R.id.player_overlay_forward: {
                if (locked)
                    break;
                if (!isLive) {
                    seekStep = Math.min(30, seekStep);
                    currentPosition = player.getCurrentPosition() / 1000 + liveBase;
                    // Same steps as backward but adding time; only the lower clamp to startTime
                    // applies.
                    seekTarget = currentPosition + seekMultiplier * 60 * seekStep;
                    if (seekTarget <= startTime)
                        seekTarget = startTime;

                    Spanned formattedInfo = android.text.Html.
                        fromHtml("+" + Strings.millisToString(seekMultiplier * 60000 * seekStep) + "&nbsp;&#8594;" +
                            "&nbsp;<font color=#ffa11a>" +
                            formatTime(seekTarget - startTime) +
                            "</font>");

                    infoText.setText(formattedInfo);
                    infoText.setVisibility(View.VISIBLE);

                    if (handler != null) {
                        handler.removeCallbacks(hideInfoTask);
                        handler.removeCallbacks(hideControlsTask);
                        handler.removeCallbacks(seekInfoTask);
                        handler.postDelayed(seekInfoTask, 1500);
                    }

                    seekStep++;
                }
                break;
            }
            // Cycles through the size modes from 0 to 7 and back to 0, then sizes the surface's
            // layout params against the display size.
            case R.id.player_overlay_size:
                if (locked)
                    break;
                if (sizeModeIndex == sizeModeNames.length - 1)
                    sizeModeIndex = 0;
                else
                    sizeModeIndex++;

                // When the player has a video format, its fields replace the stored video size.
                if (player != null && player.getVideoFormat() != null) {
                    videoWidth = player.getVideoFormat().d;
                    videoHeight = player.getVideoFormat().e;
                }
                ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
                float width, height;
                // Before API 13 the display size comes from the deprecated getWidth and getHeight;
                // later versions use getSize.
                if (android.os.Build.VERSION.SDK_INT < 13) {
                    width = getWindowManager().getDefaultDisplay().getWidth();
                    height = getWindowManager().getDefaultDisplay().getHeight();
                } else {
                    Point size = new Point();
                    getWindowManager().getDefaultDisplay().getSize(size);
                    width = size.x;
                    height = size.y;
                }
                switch (sizeModeIndex) {
                    case SIZE_M1X:
                        // One video pixel per layout pixel.
                        lp.width = videoWidth;
                        lp.height = videoHeight;
                        surfaceView.setLayoutParams(lp);
                        break;
                    case SIZE_STRETCH:
                        lp.width = (int) width;
                        lp.height = (int) height;
                        surfaceView.setLayoutParams(lp);
                        break;
                    case SIZE_VERTICAL:
                        // Fills the height and keeps the video's aspect: height 1080 with 1280x720
                        // video gives width 1920.
                        lp.height = (int) height;
                        lp.width = (int) (height * ((float) videoWidth / videoHeight));
                        surfaceView.setLayoutParams(lp);
                        break;
                    case SIZE_HORIZONTAL:
                        // The width used is at least 4:3 of the height. Videos narrower than 16:9
                        // get the full width and a taller height, so 960x720 on 1920x1080 becomes
                        // 1920x1440. For 16:9 or wider, the previous mode's values stay.
                        float fakeWidth = videoWidth >= videoHeight * 4 / 3 ? videoWidth : videoHeight * 4 / 3;
                        if ((float) videoWidth / videoHeight < 16f / 9) {
                            lp.width = (int) width;
                            lp.height = (int) (height *
                                ((float) videoHeight / (float) (fakeWidth * 9 / 16)));
                        }
                        surfaceView.setLayoutParams(lp);
                        break;
                    case SIZE_43:
                        // Shrinks the width by 1% per step, truncating to int each time, until
                        // width * 0.75 fits the height: a 1920x1080 display ends at 1438x1078.
                        while ((int) (width * 0.75f) > height) {
                            width = (int) (width - width * 0.01);
                        }
                        lp.height = (int) (width * 0.75f);
                        lp.width = (int) width;
                        surfaceView.setLayoutParams(lp);
                        Logger.e("Size", "Counter: " + (sizeModeIndex) + " Width: " + lp.width + " Height: " + lp.height);
                        break;
                    case SIZE_169x10:
                        // Same shrinking loop for 16:10: 1920x1200 already fits, while 1920x1080
                        // ends near 1728 wide.
                        while ((int) (width * 0.625f) > height) {
                            width = (int) (width - width * 0.01);
                        }
                        lp.height = (int) (width * 0.625f);
                        lp.width = (int) width;
                        surfaceView.setLayoutParams(lp);
                        Logger.e("Size", "Counter: " + (sizeModeIndex) + " Width: " + lp.width + " Height: " + lp.height);
                        break;
                    case SIZE_169:
                        // Same loop for 16:9; on 1920x1080, 1920 * 0.5625 = 1080 fits at once.
                        while ((int) (width * 0.5625f) > height) {
                            width = (int) (width - width * 0.01);
                        }
                        lp.height = (int) (width * 0.5625f);
                        lp.width = (int) width;
                        surfaceView.setLayoutParams(lp);
                        Logger.e("Size", "Counter: " + (sizeModeIndex) + " Width: " + lp.width + " Height: " + lp.height);
                        break;
                    case SIZE_14x9:
                        // Enlarges both display sides by 8/7 past the screen: 1920x1080 becomes
                        // 2194x1234.
                        lp.width = (int) (width * (8f / 7f));
                        lp.height = (int) (height * (8f / 7f));
                        surfaceView.setLayoutParams(lp);
                        break;
                }
                // The label is skipped once when startPlayback cleared the flag; the flag is then
                // set back to true for later clicks.
                if (showSizeOverlay) {
                    infoText.setText(sizeModeNames[sizeModeIndex]);
                    infoText.setVisibility(View.VISIBLE);
                    if (handler != null) {
                        handler.removeCallbacks(hideInfoTask);
                        handler.postDelayed(hideInfoTask, 1000);
                        handler.removeCallbacks(hideControlsTask);
                        handler.postDelayed(hideControlsTask, 3500);
                    }
                }
                showSizeOverlay = true;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediaplayer);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Without the "channel" bundle the activity finishes and sets up nothing.
        Bundle bundle = getIntent().getBundleExtra("channel");
        if (bundle == null) {
            finish();
        } else {
            infoString = bundle.getString("info");
            videoUri = Uri.parse(bundle.getString("path"));

            startTime = bundle.getLong("gmt");

            endTime = bundle.getLong("gmt_next");
            // A zero end time is taken as one hour after the start.
            if (endTime == 0)
                endTime = startTime + 3600;

            channelId = bundle.getInt("cid");
            isLive = bundle.getBoolean("isLive");
            isDash = bundle.getBoolean("dash");

            if (isLive) {
                // For live streams, player position 0 maps to the current second, or to one 60 s
                // earlier for DASH. For recordings it maps to the programme start.
                int delay = isDash ? 60 : 0;
                liveBase = System.currentTimeMillis() / 1000 - delay;
            } else {
                liveBase = startTime;
            }

            String type = bundle.getString("content_type");
            // Substrings are tested in order, so a type holding both "http" and "dash" becomes
            // DASH. A type matching none leaves contentType null.
            if (type.contains("udt"))
                contentType = ContentType.UDT;
            else if (type.contains("dash"))
                contentType = ContentType.DASH;
            else if (type.contains("hls"))
                contentType = ContentType.HLS;
            else if (type.contains("http"))
                contentType = ContentType.HTTP;

            // Initialize views.
            rootView = findViewById(R.id.parent);
            rootView.setOnTouchListener(new RootTouchListener(this));
            surfaceView = (SurfaceView) findViewById(R.id.surface);
            rootView.setOnTouchListener(new OverlayTouchListener(this));
            surfaceHolder = surfaceView.getHolder();
            lockButton = (ImageView) findViewById(R.id.lock_overlay_button);
            lockButton.setOnClickListener(this);
            infoText = (TextView) findViewById(R.id.player_overlay_textinfo);
            playPauseButton = (ImageView) findViewById(R.id.player_overlay_play);
            playPauseButton.setOnClickListener(this);
            // Focus on play lets remote and keyboard navigation start from that button.
            playPauseButton.requestFocus();

            backwardButton = (ImageView) findViewById(R.id.player_overlay_backward);
            backwardButton.setOnClickListener(this);
            forwardButton = (ImageView) findViewById(R.id.player_overlay_forward);
            forwardButton.setOnClickListener(this);
            sizeButton = (ImageView) findViewById(R.id.player_overlay_size);
            sizeButton.setOnClickListener(this);

            if (infoString == null)
                infoString = "";
            currentTimeText = (TextView) findViewById(R.id.player_overlay_time);
            lengthText = (TextView) findViewById(R.id.player_overlay_length);
            Logger.info("MediaPlayerDemo", "Programm time = " + formatTime(endTime - startTime));
            lengthText.setText(formatTime(endTime - startTime));
            seekBar = (SeekBar) findViewById(R.id.player_overlay_seekbar);
            // Live streams show dimmed, disabled seek and play buttons, and the seek buttons lose
            // their click listener.
            if (isLive) {
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    backwardButton.setAlpha(0.5f);
                    forwardButton.setAlpha(0.5f);
                    playPauseButton.setAlpha(0.5f);
                }
                forwardButton.setEnabled(false);
                backwardButton.setEnabled(false);
                forwardButton.setOnClickListener(null);
                backwardButton.setOnClickListener(null);
                seekBar.setEnabled(false);
            }
            progressOverlay = (RelativeLayout) findViewById(R.id.progress_overlay);
            upperPanel = (FrameLayout) findViewById(R.id.upper_panel);


            // A zero start time means no programme timing: the times read zero and the seek bar
            // gets no listener. Otherwise progress is counted per mille, 0..1000.
            if (startTime == 0) {
                currentTimeText.setText("00:00:00");
                lengthText.setText("00:00:00");
            } else {
                seekBar.setMax(1000);
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            }


            // Everything starts disabled; startPlayback re-enables it through setControlsEnabled.
            backwardButton.setEnabled(false);
            forwardButton.setEnabled(false);
            sizeButton.setEnabled(false);
            seekBar.setEnabled(false);

            // Surface callbacks create the Handler and attach the surface to the player.
            surfaceHolder.addCallback(this);
            titleText = (TextView) findViewById(R.id.player_overlay_title);
            titleText.setText(android.text.Html.fromHtml(infoString));

            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            verticalProgressBar = findViewById(R.id.verticalbar_progress);
            verticalBar = findViewById(R.id.verticalbar);
            gestureDetector = new androidx.core.view.GestureDetectorCompat(this, gestureListener);

            // Installs the shared cookie manager process-wide, only when it is not already the
            // default.
            if (CookieHandler.getDefault() != cookieManager) {
                CookieHandler.setDefault(cookieManager);
            }
            // The receiver reports capability changes to onAudioCapabilitiesChanged until
            // onDestroy unregisters it.
            playerBuilder = new AudioCapabilitiesReceiver(this, this);
            playerBuilder.register();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info("MediaPlayerDemo", "Destroy called!");
        // Pending seek-bar updates are removed before the controller goes away.
        cancelSeekUpdate();
        resetSeekOffsets();
        releasePlayer();
        if (playerBuilder != null)
            playerBuilder.unregister();
        releaseSource();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and gamepad B keep the default handling. Every other key first shows both panels
        // and restarts the 3.5 s hide timer.
        if (keyCode == KeyEvent.KEYCODE_BACK || (keyCode == KeyEvent.KEYCODE_BUTTON_B)) {
            return super.onKeyDown(keyCode, event);
        } else {
            upperPanel.setVisibility(View.VISIBLE);
            progressOverlay.setVisibility(View.VISIBLE);
            if (handler != null) {
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, 3500);
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_F:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    // Key seeks use a single-minute multiplier and reuse the button logic,
                    // including the lock and live checks.
                    seekMultiplier = 1;
                    forwardButton.performClick();
                    return true;
                case KeyEvent.KEYCODE_R:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    seekMultiplier = 1;
                    backwardButton.performClick();
                    return true;
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    playPauseButton.performClick();
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The old controller is released and the new intent stored; initSource reads its data URI
        // on the next start or resume. Bundle values from onCreate are not read again.
        releaseSource();
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        Logger.info("MediaPlayerDemo", "Pause called!");
        if (player != null) {
            // The position is saved before pausing, so the play button can request the channel at
            // that point.
            _pausedPosition = player.getCurrentPosition();
            player.getPlayerControl().pause();
        }
        updatePlayIcon();
        if (surfaceView != null) {
            Logger.info("MediaPlayerDemo", "Pauseif called!");
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            // The surface's layout size is saved here and restored by onResume.
            savedWidth = lp.width;
            savedHeight = lp.height;
            Logger.info("MediaPlayerDemo", "Pause: " + savedWidth + "|" + savedHeight);
        }
        wasPaused = true;
        // Up to API 23 the player is released or backgrounded here; later versions do it in
        // onStop.
        if (Util.SDK_INT <= 23) {
            pausePlayer();
        }
        // Puts automatic brightness back while this screen is not in front; onResume switches it
        // again.
        if (brightnessModeChanged)
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Any grant result other than a first granted entry, an empty array included, shows a
        // toast and finishes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPlayback(true);
        } else {
            Toast.makeText(getApplicationContext(), R.string.storage_permission_denied,
                Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        Logger.info("MediaPlayerDemo", "Resume called!");
        // Restores the layout size saved in onPause, keeping the chosen size mode.
        if (surfaceView != null && wasPaused) {
            Logger.info("MediaPlayerDemo", "Resumeif called!");
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            Logger.info("MediaPlayerDemo", "Resume: " + savedWidth + "|" + savedHeight);
            lp.width = savedWidth;
            lp.height = savedHeight;
            surfaceView.setLayoutParams(lp);
        }
        wasPaused = false;
        // Up to API 23, or when there is no controller, the source is set up here; later versions
        // also use onStart.
        if (Util.SDK_INT <= 23 || player == null) {
            initSource();
        }
        if (brightnessModeChanged)
            brightnessModeChanged = canWriteSettings() && Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // From API 24 the player is set up in onStart and paused in onStop, which are paired.
        if (Util.SDK_INT > 23) {
            initSource();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            pausePlayer();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A pending delay state consumes this touch and resets the gesture.
        if (delayState != IDelayController.DelayState.OFF) {
            gestureMode = 0;
            delayState = IDelayController.DelayState.OFF;
            return true;
        }

        // Events taken by the gesture detector end here; when locked, the manual gestures below
        // are skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        } else if (locked) {
            return false;
        }

        DisplayMetrics screen = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screen);
        if (screenMaxSide == 0)
            screenMaxSide = Math.min(screen.widthPixels, screen.heightPixels);
        float diffY = 0f, diffX = 0f;
        // The differences stay 0 while no previous point is stored (-1 after ACTION_UP).
        if (touchStartX != -1 && touchStartY != -1) {
            diffY = event.getRawY() - touchStartY;
            diffX = event.getRawX() - touchStartX;
        }
        // The vertical-to-horizontal ratio of the move. A zero diffX gives Infinity, or NaN when
        // both are zero, and NaN never passes the "> 2" test.
        float coef = Math.abs(diffY / diffX);
        float delta_y = Math.max(1, ((touchFirstY - event.getRawY()) / screen.xdpi + 0.5f) * 2);

        int[] coords = new int[2];
        SurfaceView sv = (SurfaceView) surfaceView;
        sv.getLocationOnScreen(coords);
        int mouse_x = Math.round((event.getRawX() - coords[0]) * 0f / rootView.getWidth());
        int mouse_y = Math.round((event.getRawY() - coords[1]) * 0f / rootView.getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Audio
                touchStartY = touchFirstY = event.getRawY();
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                gestureMode = 0;
                // Seek
                touchStartX = event.getRawX();

                LibVLC.sendMouseEvent(0, 0, mouse_x, mouse_y);
                break;
            case MotionEvent.ACTION_MOVE:
                LibVLC.sendMouseEvent(2, 0, mouse_x, mouse_y);
                // Only mainly vertical moves count, with |diffY| more than twice |diffX| and at
                // least 5% of the shorter screen side. Each accepted step becomes the new start
                // point.
                if (gestureMode != 3 && coef > 2) {
                    if (Math.abs(diffY / screenMaxSide) < 0.05)
                        return false;

                    touchStartY = event.getRawY();
                    touchStartX = event.getRawX();
                    // Volume (Up or Down - Right side)
                    if ((int) touchStartX > (screen.widthPixels * 3) / 5) {
                        if (gestureMode == 0 || gestureMode == 1) {
                            float move = -(diffY / screenMaxSide * maxVolume);
                            startVolume = (int) (startVolume + move);
                            int resultVolume = Math.min(Math.max(startVolume, 0), maxVolume);
                            if (move != 0) {
                                // Visual feedback
                                setVolumeLevel(resultVolume);
                            }
                        }
                    }
                    // Brightness (Up or Down - Left side)
                    if ((int) touchStartX < (screen.widthPixels * 2) / 5) {
                        if (gestureMode == 0 || gestureMode == 2) {
                            if (brightnessPending)
                                initBrightness();
                            gestureMode = 2;
                            adjustBrightness(-diffY / screenMaxSide);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                LibVLC.sendMouseEvent(1, 0, mouse_x, mouse_y);
                // Audio
                if (gestureMode == 0) {
                    // Progress overlay
                    if (upperPanel.getVisibility() == View.VISIBLE) {
                        progressOverlay.startAnimation(AnimationUtils.loadAnimation(
                            this, android.R.anim.fade_out));
                        progressOverlay.setVisibility(View.INVISIBLE);
                        upperPanel.startAnimation(AnimationUtils.loadAnimation(
                            this, android.R.anim.fade_out));
                        upperPanel.setVisibility(View.INVISIBLE);
                    } else {
                        upperPanel.setVisibility(View.VISIBLE);
                        progressOverlay.setVisibility(View.VISIBLE);
                        playPauseButton.requestFocus();
                        if (handler != null) {
                            handler.removeCallbacks(hideControlsTask);
                            handler.postDelayed(hideControlsTask, 3500);
                        }
                    }
                }
                // Seek
                if (gestureMode == 3) {
                    // The stored start points are cleared so the next move has no previous point
                    // to compare against.
                    touchStartX = -1;
                }

                touchStartY = -1;
                break;
        }

        // The touch counts as handled only when it became a volume, brightness or seek gesture.
        return gestureMode != 0;
    }

    /**
     * Item 0 outside group 1 toggles background audio through BackgroundAudioClickListener;
     * selectTrack returns false for it. Track type 1 fills the audio choices.
     */
    public void showAudioPopup(View anchor) {
        PopupMenu audioPopup = new PopupMenu(this, anchor);
        Menu menu = audioPopup.getMenu();
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.enable_background_audio);
        MenuItem backgroundAudioEnabled = menu.findItem(0);
        backgroundAudioEnabled.setCheckable(true);
        backgroundAudioEnabled.setChecked(backgroundAudio);
        populateTrackMenu(audioPopup,
            new BackgroundAudioClickListener(this, backgroundAudioEnabled),
            1);
        audioPopup.show();
    }

    /**
     * Track type 2 entries with no extra listener.
     */
    public void showTextPopup(View anchor) {
        PopupMenu textPopup = new PopupMenu(this, anchor);
        populateTrackMenu(textPopup, null, 2);
        textPopup.show();
    }

    /**
     * Two single-choice items, normal (0) and verbose (1); the checked one follows the helper
     * call's boolean.
     */
    public void showVerboseLogPopup(View anchor) {
        PopupMenu lvlPopup = new PopupMenu(this, anchor);
        lvlPopup.getMenu().add(Menu.NONE, 0, Menu.NONE, R.string.logging_normal);
        lvlPopup.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.logging_verbose);
        lvlPopup.getMenu().setGroupCheckable(Menu.NONE, true, true);
        lvlPopup.getMenu().findItem(android.support.v4.b.a.a_2.c() ? 1 : 0).setChecked(true);
        lvlPopup.setOnMenuItemClickListener(new LogLevelClickListener(this));
        lvlPopup.show();
    }

    /**
     * Track type 0 entries with no extra listener.
     */
    public void showVideoPopup(View anchor) {
        PopupMenu videoPopup = new PopupMenu(this, anchor);
        populateTrackMenu(videoPopup, null, 0);
        videoPopup.show();
    }

    // SurfaceHolder.Callback implementation
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The surface's pixel size replaces the stored video size until the player reports a new
        // one.
        videoWidth = width;
        videoHeight = height;
    }

    // SurfaceHolder.Callback implementation
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A controller built before the surface existed gets the surface now.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
        // A new Handler on the UI thread. Seek-bar updates start only when programme times are
        // known, and the info and control hide timers are armed.
        handler = new Handler();
        if (startTime != 0)
            handler.postDelayed(seekUpdateTask, 200);
        if (handler != null) {
            handler.removeCallbacks(hideInfoTask);
            handler.postDelayed(hideInfoTask, 1000);
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 3500);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Blocks until the player has stopped drawing, so the surface is not used after this
            // callback returns.
            player.blockingClearSurface();
        }
    }
}
