package app.playback23;

import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.items.ItemsFragment;
import app.vod.browse.VodScreens;
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment;
import com.selnolix.views.stripe.StripeView;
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
import tv.torrovo.mobile.R;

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
        // The films row: down to its first film, then right to the one with a trailer.
        View home = vod.home();
        StripeView content = home.findViewById(R.id.content_stripe);
        View info = home.findViewById(R.id.details);
        for (int i = 0; i < 300 && !texts(info).contains("The Long Road"); i++) {
            if (!content.hasFocus()) content.requestFocus();
            else if (texts(info).size() > 2) key(content, KeyEvent.KEYCODE_DPAD_DOWN);
            run(500);
        }
        for (int i = 0; i < 300 && !texts(info).contains("Quiet Harbour"); i++) {
            if (i % 5 == 0) key(content, KeyEvent.KEYCODE_DPAD_RIGHT);
            run(200);
        }
        assertTrue(texts(info).toString(), texts(info).contains("Quiet Harbour"));
        run(1000);
        key(content, KeyEvent.KEYCODE_DPAD_CENTER);
        MovieDetailsFragment details = (MovieDetailsFragment) vod.await(MovieDetailsFragment.class);

        TrailerFragment trailer = (TrailerFragment) vod.await(TrailerFragment.class);
        Fragment host = trailer.getParentFragment();
        while (host != null && !(host instanceof ItemsFragment)) host = host.getParentFragment();
        if (host == null) host = vod.await(ItemsFragment.class);
        ((ItemsFragment) host).hostPlayer().observePlaybackInfo().subscribe(states::add);
        for (int t = 0; t < 300 && states.stream().noneMatch(TrailerPlaybackTest::playing); t++) run(200);
        // The player read the trailer's tone: ready (or played through), with its length.
        assertTrue(states.toString(), states.stream().anyMatch(TrailerPlaybackTest::playing));
        assertTrue(trailer.requireArguments().getString("stream_id"), !trailer.requireArguments().getString("stream_id").isEmpty());

        // The details' refresh hides the trailer's container: the host goes and its player is released.
        details.refresh();
        run(1000);
        assertTrue(states.toString(), !host.isAdded() && !playing(states.get(states.size() - 1)));
    }

    private static boolean playing(PlaybackInfo info) {
        // A slow machine may see the short tone only once it has ended (Completed, with its length).
        return (info.getState() == PlaybackState.Ready || info.getState() == PlaybackState.Completed) && info.getDuration() > 0L;
    }
}
