package app.playback5

import android.app.Activity
import android.os.Looper
import com.selnolix.model.playback.PlaybackData
import factories.ActivityPlayerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playback.PlaybackInfo
import playback.PlaybackState
import playback.PlayerEvent

/** The activity's player factory opens a stream on the media3 player (PlaybackController). */
@RunWith(RobolectricTestRunner::class)
class PlaybackControllerTest {

    @Test
    fun openingAStreamPreparesTheMedia3Player() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val factory = ActivityPlayerFactory(activity)
        val data = PlaybackData(url = "http://127.0.0.1:9/live/index.m3u8")
        assertTrue(factory.isSupported(data))
        assertFalse(factory.isSupported(PlaybackData()))

        val player = factory.createPlayer()
        val events = player.observeEvents().test()
        val states = player.observeState().test()
        val session = player.createSession(data).test()
        shadowOf(Looper.getMainLooper()).idle()

        session.assertComplete()
        val seen = events.values()
        assertEquals(PlayerEvent.PreparingEvent.INSTANCE, seen.first())
        assertTrue(seen.contains(PlayerEvent.PreparedEvent.INSTANCE))
        // Once prepared, the player loads the stream: it is no longer idle.
        val last = states.values().last() as PlaybackInfo
        assertTrue(last.state == PlaybackState.Buffering || last.state == PlaybackState.Preparing)

        factory.release()
    }
}
