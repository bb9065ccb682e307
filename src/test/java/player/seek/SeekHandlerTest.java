package player.seek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import playback.PlaybackInfo;
import playback.PlaybackState;

/**
 * Seeking with the arrow keys: steps add up to an offset that stays within the stream (never
 * before its start, never past its end), and is applied three seconds after the last step or at
 * once when the viewer confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class SeekHandlerTest {
    private final List<Long> seeks = new ArrayList<>();
    private SeekHandler handler;

    @Before
    public void create() {
        // A screen is up, as during playback (with none the app schedules its exit).
        Robolectric.buildActivity(Activity.class).setup();
        handler = new SeekHandler(new SeekHandler.SeekCallback() {
            @Override public void seekTo(long position) { seeks.add(position); }
            @Override public void onSeekEnd() { }
        });
    }

    private static PlaybackInfo at(long position, long duration) {
        int mask = 0x7FFFF & ~(1 | 2 | 8 | 64);
        return new PlaybackInfo(position, duration, false, true, false, null, PlaybackState.Ready, null, null, null, null,
                null, null, null, null, null, null, null, null, mask, null);
    }

    @Test
    public void backwardStepsStopAtTheStartAndConfirmSeeksThere() {
        handler.updateInfo(at(30_000L, 100_000L));
        for (int i = 1; i <= 20; i++) handler.seekBackward(i);
        assertTrue(handler.isSeeking());
        assertTrue(handler.commitSeek());
        assertEquals(List.of(0L), seeks);
        assertFalse(handler.isSeeking());
    }

    @Test
    public void forwardStepsStayBeforeTheEndAndApplyAfterThreeSeconds() {
        handler.updateInfo(at(30_000L, 100_000L));
        for (int i = 1; i <= 50; i++) handler.seekForward(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_900));
        assertTrue(seeks.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, seeks.size());
        long target = seeks.get(0);
        assertTrue("seek to " + target, target > 30_000L && target <= 100_000L);
        assertFalse(handler.isSeeking());
    }

    @Test
    public void withoutPlaybackNothingIsSeeked() {
        handler.seekForward(1);
        assertFalse(handler.commitSeek());
        assertTrue(seeks.isEmpty());
    }
}
