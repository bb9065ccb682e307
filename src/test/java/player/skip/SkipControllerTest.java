/*
 * Tests SkipController and its subclass SkipCreditsHandler against a fake screen callback that
 * records seeks, finishing and play-next. Each step builds a PlaybackInfo with position, duration
 * and markers, and pushes it to both the screen's subject and the controller. It then idles the
 * main looper and reads the MarkerState from the controller's LiveData. A DPAD_CENTER press, down
 * then up, acts as the skip key, and the recorded calls show which way the skip went.
 */
package player.skip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.playback.skip.SkipCreditsHandler;

import com.selnolix.model.playback.PlaybackMarker;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import marker.MarkerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import player.seek.NoOpSeekSource;
import player.seek.SeekSource;
import playback.PlaybackInfo;
import playback.PlaybackState;

/**
 * Skip markers: while the position is inside a marker's window the skip button shows, and its key
 * seeks past the marker; closing credits that run to the end finish the playback instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SkipControllerTest {
    /**
     * Milliseconds in a minute. Marker bounds, positions and durations here are all in
     * milliseconds.
     */
    private static final long MINUTE = 60_000L;

    /** What the playback screen hands the controller: it records the seeks and the finish. */
    static class Screen implements SkipCreditsHandler.Callback {
        /**
         * Every seekTo position in call order, so a test can compare the whole list at once.
         */
        final List<Long> seeks = new ArrayList<>();
        /**
         * Set by finishPlayback and playNext. The credits tests tell finishing, seeking and
         * playing next apart by these flags and the seek list.
         */
        boolean finished, playedNext;
        /**
         * A BehaviorSubject keeps the latest PlaybackInfo and replays it to later subscribers, so
         * whatever the controller reads from the screen matches what show() passed in.
         */
        final BehaviorSubject<PlaybackInfo> info = BehaviorSubject.create();
        /**
         * Starts false and is handed out as the player-state LiveData.
         */
        final MutableLiveData<Boolean> controlsShown = new MutableLiveData<>(false);

        @Override public void finishPlayback() { finished = true; }
        @Override public void seekTo(long position) { seeks.add(position); }
        /**
         * Skipping is always on here, so a marker window is never closed by the setting.
         */
        @Override public boolean isSkipEnabled() { return true; }
        @Override public LiveData getPlayerState() { return controlsShown; }
        @Override public SeekSource getPlaybackSettings() { return NoOpSeekSource.INSTANCE; }
        @Override public BehaviorSubject<PlaybackInfo> getPlaybackInfoSubject() { return info; }
        /**
         * No extra skip keys are listed, yet the DPAD_CENTER presses below still trigger skips.
         */
        @Override public Integer[] getSkipKeyCodes() { return new Integer[0]; }
        /**
         * Each call returns a new, empty subject.
         */
        @Override public BehaviorSubject getPlayback() { return BehaviorSubject.create(); }
        @Override public void playNext() { playedNext = true; }
    }

    private static PlaybackInfo playing(long position, long duration, PlaybackMarker... markers) {
        // Every other field keeps its default (mask bits of the player's state constructor).
        int mask = 0x7FFFF & ~(1 | 2 | 8 | 64 | 32768);
        // List.of over the varargs array gives an immutable list, empty when no marker is passed.
        return new PlaybackInfo(position, duration, false, true, false, null, PlaybackState.Ready, null, null, null, null,
                null, null, null, null, List.of(markers), null, null, null, mask, null);
    }

    /**
     * Feeds one update as the screen would: first the screen's subject, then the controller
     * directly. Idling runs what the controller posted to the main looper, and getValue then
     * returns the last state set on the LiveData.
     */
    private static MarkerState show(SkipController controller, Screen screen, PlaybackInfo info) {
        screen.info.onNext(info);
        controller.onPlaybackInfo(info);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.getMarkersLive().getValue();
    }

    /**
     * Sends both edges of the key, so handling on either onKeyDown or onKeyUp sees a complete
     * press.
     */
    private static void pressSelect(SkipController controller) {
        controller.onKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        controller.onKeyUp(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Test
    public void selectInsideAMarkersWindowSeeksPastIt() {
        Screen screen = new Screen();
        SkipController controller = new SkipCreditsHandler(screen);
        PlaybackMarker intro = new PlaybackMarker(PlaybackMarker.Type.SkipIntro, 0L, 2 * MINUTE);
        // The intro covers 0 to 120000 ms, and position 10000 lies inside its window, so the state
        // is active and carries the intro itself.
        MarkerState state = show(controller, screen, playing(10_000L, 40 * MINUTE, intro));
        assertTrue(state.isActive());
        assertEquals(intro, state.getMarker());
        pressSelect(controller);
        // The skip seeks to the marker's end, 2 * MINUTE = 120000 ms.
        assertEquals(List.of(2 * MINUTE), screen.seeks);
        // The skipped marker is not offered again.
        assertFalse(show(controller, screen, playing(11_000L, 40 * MINUTE, intro)).isActive());

        // The window opens at the marker's start and closes six seconds before its end.
        Screen later = new Screen();
        // A fresh controller and screen, so the intro already skipped above cannot affect the
        // recap checks.
        SkipController recapController = new SkipCreditsHandler(later);
        PlaybackMarker recap = new PlaybackMarker(PlaybackMarker.Type.SkipRecap, MINUTE, 2 * MINUTE);
        // The recap spans 60000 to 120000 ms. At 59999 it has not started: inactive. At 113999
        // (120000 − 6001) it is inside: active. At 114000 (120000 − 6000) the window has closed,
        // so the window ends six seconds before the marker's end, exclusive.
        assertFalse(show(recapController, later, playing(MINUTE - 1, 40 * MINUTE, recap)).isActive());
        assertTrue(show(recapController, later, playing(2 * MINUTE - 6_001L, 40 * MINUTE, recap)).isActive());
        assertFalse(show(recapController, later, playing(2 * MINUTE - 6_000L, 40 * MINUTE, recap)).isActive());
        // Pressing after the window has closed seeks nothing.
        pressSelect(recapController);
        assertTrue(later.seeks.isEmpty());
    }

    @Test
    public void creditsRunningToTheEndFinishThePlaybackOrOnAFilmGoToTheEnd() {
        // Credits from 38 to 40 minutes end exactly at the 40-minute duration, so they run to the
        // end.
        PlaybackMarker credits = new PlaybackMarker(PlaybackMarker.Type.SkipClosingCredits, 38 * MINUTE, 40 * MINUTE);
        Screen screen = new Screen();
        // The base SkipController finishes the playback for credits that run to the end, and does
        // not seek.
        SkipController controller = new SkipController(screen);
        assertTrue(show(controller, screen, playing(38 * MINUTE + 1_000L, 40 * MINUTE, credits)).isActive());
        pressSelect(controller);
        assertTrue(screen.finished);
        assertTrue(screen.seeks.isEmpty());

        // The credits handler: with no episode to follow, the skip goes to the end.
        Screen film = new Screen();
        // The credits handler on the same credits seeks to their end, 2400000 ms, which equals the
        // duration, and does not call playNext.
        SkipController handler = new SkipCreditsHandler(film);
        assertTrue(show(handler, film, playing(38 * MINUTE + 1_000L, 40 * MINUTE, credits)).isActive());
        pressSelect(handler);
        assertEquals(List.of(40 * MINUTE), film.seeks);
        assertFalse(film.playedNext);
    }

    @Test
    public void creditsEndingBeforeTheEndSeekToTheCreditsEnd() {
        // Credits from 35 to 38 minutes end two minutes before the 40-minute duration, so the skip
        // seeks to their end at 2280000 ms rather than finishing.
        PlaybackMarker credits = new PlaybackMarker(PlaybackMarker.Type.SkipClosingCredits, 35 * MINUTE, 38 * MINUTE);
        Screen screen = new Screen();
        SkipController handler = new SkipCreditsHandler(screen);
        assertTrue(show(handler, screen, playing(35 * MINUTE + 1_000L, 40 * MINUTE, credits)).isActive());
        pressSelect(handler);
        assertEquals(List.of(38 * MINUTE), screen.seeks);
    }
}
