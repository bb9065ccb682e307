package app.vod.item;

import static app.vod.browse.VodScreens.run;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import app.vod.browse.VodScreens;
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import testing.DeviceClock;
import tv.evrodor.TorrovoApp;

/**
 * A PIN-protected film (the stand-in's Locked Room) opened from the VOD home: the middleware refuses
 * it without the parental code; VodItemFragment retries once with the code stored on the device
 * (opened as the home opens an item), and the film plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectedAssetTest {
    private VodScreens vod;

    @After
    public void close() {
        if (vod != null) vod.close();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DeviceClock.pause();
    }

    @Test
    public void withTheStoredCodeTheFilmOpensAndPlays() {
        DeviceClock.resume();
        // the account's parental code, as the parental code dialog stores it
        TorrovoApp.getPrefs().edit().putString("protectedPass", "0000").commit();
        vod = new VodScreens();
        app.vod.actions.MovieActionsTest.open(vod, "ref://filmua?id=f105&season_id=&series_id=", false);
        MovieDetailsFragment details = (MovieDetailsFragment) vod.await(MovieDetailsFragment.class);
        assertTrue(VodScreens.awaitText(details.requireView(), "Play").toString(), texts(details.requireView()).contains("Locked Room"));
        // Play: the film's stream (also refused without the code) plays on the host's player.
        app.vod.actions.MovieActionsTest.press(details, "Play", "vod_action_play");
        app.vod.playback2.VodPlayerFragment player = (app.vod.playback2.VodPlayerFragment) vod.await(app.vod.playback2.VodPlayerFragment.class);
        java.util.List<playback.PlaybackInfo> states = new java.util.ArrayList<>();
        player.getPlayerController().observePlaybackInfo().subscribe(states::add);
        for (int t = 0; t < 300 && states.stream().noneMatch(i -> i.getDuration() > 0L); t++) run(200);
        assertTrue(states.toString(), states.stream().anyMatch(i -> i.getDuration() > 0L));
        assertTrue(player.requireArguments().getString("vod_id"), player.requireArguments().getString("vod_id").contains("id=f105"));
    }
}
