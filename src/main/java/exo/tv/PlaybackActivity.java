/*
 * Full-screen TV playback host that keeps the screen on and starts AppInitializer in onCreate;
 * onDestroy stops it again. onCreate creates one playback fragment and places it in the
 * R.id.playback container. That fragment receives left and right D-pad presses. The activity also
 * offers helpers to flash an overlay text, show or hide the chevrons and bind an ExoPlayer debug
 * view. All view lookups go through a lazily filled id-to-view cache.
 */
package exo.tv;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.PlaybackChannelFragment;
import androidx.leanback.app.VideoTVFragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.DebugTextViewHelper;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import tv.torrovo.mobile.R;
import tv.evrodor.helpers.AppInitializer;

/**
 * Hosts the playback fragment chosen by the intent's "type" extra.
 */
public final class PlaybackActivity extends FragmentActivity {

    private VideoTVFragment playbackFragment;

    /**
     * Throws an uninitialized-property exception if called before onCreate has assigned the
     * fragment.
     */
    public final VideoTVFragment getPlaybackFragment() {
        VideoTVFragment video = this.playbackFragment;
        if (video == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playbackFragment");
        }
        return video;
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        this.setContentView(R.layout.activity_playback);
        // FLAG_KEEP_SCREEN_ON keeps the display awake during playback.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppInitializer.start();

        // The four known values map to the VOD fragments; a missing extra or any other value falls
        // back to PlaybackChannelFragment, so a fragment is always assigned.
        String type = this.getIntent().getStringExtra("type");
        VideoTVFragment fragment = null;
        if (type != null) {
            switch (type) {
                case "vod_start":
                    fragment = new VodStartFragment();
                    break;
                case "vod_torrovo":
                    fragment = new VodTorrovoFragment();
                    break;
                case "vod_ivi":
                    fragment = new VodIviFragment();
                    break;
                case "vod_obretro":
                    fragment = new VodObretroFragment();
                    break;
            }
        }

        if (fragment == null) {
            fragment = new PlaybackChannelFragment();
        }
        this.playbackFragment = fragment;

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        VideoTVFragment playback = this.playbackFragment;
        if (playback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playbackFragment");
        }
        // replace swaps out whatever fragment already sits in the container rather than adding a
        // second one on top.
        ft.replace(R.id.playback, playback).commit();
    }

    // hides the overlay info view
    private final Runnable hideInfoTask = new Runnable() {
        @Override
        public final void run() {
            // Runs on whichever handler showOverlayInfo was given; GONE also frees the view's
            // layout space.
            TextView infoView = (TextView) PlaybackActivity.this.findCachedView(R.id.overlayInfoView);
            Intrinsics.checkExpressionValueIsNotNull(infoView, "overlayInfoView");
            infoView.setVisibility(View.GONE);
        }
    };

    public final void showOverlayInfo(Handler handler, String posText) {
        Intrinsics.checkParameterIsNotNull(handler, "handler");
        Intrinsics.checkParameterIsNotNull(posText, "posText");
        TextView infoView = (TextView) this.findCachedView(R.id.overlayInfoView);
        Intrinsics.checkExpressionValueIsNotNull(infoView, "overlayInfoView");
        infoView.setVisibility(View.VISIBLE);
        infoView = (TextView) this.findCachedView(R.id.overlayInfoView);
        Intrinsics.checkExpressionValueIsNotNull(infoView, "overlayInfoView");
        infoView.setText(posText);
        // Removing the pending hide first restarts the one-second timer, so rapid calls keep the
        // text visible; calls at 0 ms and 600 ms hide it at 1600 ms.
        handler.removeCallbacks(this.hideInfoTask);
        handler.postDelayed(this.hideInfoTask, 1000L);
    }

    public final DebugTextViewHelper createDebugHelper(SimpleExoPlayer player) {
        // Only builds the helper bound to debugView; text updates begin once the caller invokes
        // start() on it.
        return new DebugTextViewHelper(player, (TextView) this.findCachedView(R.id.debugView));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Left is always forwarded as onDpad(true), while right goes as onDpad(false) only when
        // the date picker fragment is absent or hidden; either way super still handles the key.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            VideoTVFragment playback = this.playbackFragment;
            if (playback == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playbackFragment");
            }

            playback.onDpad(true);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Fragment datePicker = this.getSupportFragmentManager().findFragmentById(R.id.date_picker);
            if (datePicker == null || !datePicker.isVisible()) {

                VideoTVFragment playback = this.playbackFragment;
                if (playback == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playbackFragment");
                }

                playback.onDpad(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Pairs with AppInitializer.start in onCreate.
        AppInitializer.stop();
    }

    public final void setChevronsVisible(boolean visible) {
        AppCompatImageView lc = (AppCompatImageView) this.findCachedView(R.id.leftChevron);
        Intrinsics.checkExpressionValueIsNotNull(lc, "leftChevron");
        lc.setVisibility(visible ? View.VISIBLE : View.GONE);

        AppCompatImageView rc = (AppCompatImageView) this.findCachedView(R.id.rightChevron);
        Intrinsics.checkExpressionValueIsNotNull(rc, "rightChevron");
        rc.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // view cache
    private HashMap viewCache;

    /**
     * Looks each id up once and reuses the view; an id that findViewById cannot resolve is stored
     * as null, and because a null hit counts as a miss it is looked up again next time.
     */
    public final View findCachedView(int viewId) {
        if (this.viewCache == null) this.viewCache = new HashMap();

        HashMap viewCache = this.viewCache;

        View view;
        if ((view = (View) viewCache.get(viewId)) == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}
