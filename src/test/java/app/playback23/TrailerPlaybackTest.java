package app.playback23;

import static app.vod.browse.VodScreens.run;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.items.ItemsFragment;
import app.vod.browse.VodScreens;
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import playback.PlaybackInfo;
import playback.PlaybackState;

/**
 * A film with a trailer: its details route the trailer's preview (PlaybackNavArgs.Vod.Trailer.View)
 * through the playback host's gates to TrailerFragment, which opens the trailer's stream from the
 * stand-in server on the host's player.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailerPlaybackTest {
    private VodScreens vod;
    private final List<PlaybackInfo> states = new ArrayList<>();

    @Before
    public void logIn() {
        vod = new VodScreens();
    }

    @After
    public void close() {
        vod.close();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFilmsDetailsPlayItsTrailerOnTheHostPlayer() {
        vod.choose("Quiet Harbour");
        vod.await(MovieDetailsFragment.class);

        TrailerFragment trailer = (TrailerFragment) vod.await(TrailerFragment.class);
        Fragment host = trailer.getParentFragment();
        while (host != null && !(host instanceof ItemsFragment)) host = host.getParentFragment();
        if (host == null) host = vod.await(ItemsFragment.class);
        ((ItemsFragment) host).hostPlayer().observePlaybackInfo().subscribe(states::add);
        for (int t = 0; t < 300 && states.stream().noneMatch(TrailerPlaybackTest::playing); t++) run(200);
        // The player read the trailer's tone: ready, with its length.
        assertTrue(states.toString(), states.stream().anyMatch(TrailerPlaybackTest::playing));
        assertTrue(trailer.requireArguments().getString("stream_id"), !trailer.requireArguments().getString("stream_id").isEmpty());
    }

    private static boolean playing(PlaybackInfo info) {
        return info.getState() == PlaybackState.Ready && info.getDuration() > 0L;
    }
}
