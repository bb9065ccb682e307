package player.seek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
 * Seeking confirmed by the viewer: the steps' offset, kept within the stream, is applied at once;
 * with nothing playing there is nothing to seek. (The keys' delayed seek, forward and back, is
 * followed through the playback host in PlaybackHostTest.)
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
    public void confirmingSeeksAtOnceWithinTheStreamAndNothingWithoutPlayback() {
        handler.seekForward(1);
        assertFalse(handler.commitSeek());
        assertTrue(seeks.isEmpty());

        handler.updateInfo(at(30_000L, 100_000L));
        for (int i = 1; i <= 20; i++) handler.seekBackward(i);
        assertTrue(handler.isSeeking());
        assertTrue(handler.commitSeek());
        assertEquals(List.of(0L), seeks);
        assertFalse(handler.isSeeking());

        for (int i = 1; i <= 50; i++) handler.seekForward(i);
        assertTrue(handler.commitSeek());
        assertTrue("seek to " + seeks, seeks.size() == 2 && seeks.get(1) > 0L && seeks.get(1) <= 100_000L);
    }
}
