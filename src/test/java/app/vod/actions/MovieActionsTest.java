package app.vod.actions;

import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.actions.BaseMovieFragment;
import app.cms.CallFamiliesTest;
import app.pellelix.VodInfoFragment;
import app.vod.browse.VodScreens;
import app.vod.handler.VodCallFamiliesTest;
import app.vod.playback2.VodPlaybackTest;
import app.vod.playback2.VodPlayerFragment;
import app.vod7.VodManager;
import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.v2.navigation.list.ItemListView;
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment;
import com.selnolix.views.stripe.StripeView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import playback.PlaybackInfo;
import playback.PlaybackState;
import testing.DeviceClock;
import tv.torrovo.mobile.R;

/** The actions of a film's details (MovieDetailsFragment) as the VOD home opens them. */
@RunWith(RobolectricTestRunner.class)
public class MovieActionsTest {
    private VodScreens vod;
    private final List<PlaybackInfo> states = new ArrayList<>();

    @Before
    public void logIn() {
        DeviceClock.resume();
        vod = new VodScreens();
    }

    @After
    public void close() {
        vod.close();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DeviceClock.pause();
    }

    /** The Trailer action routes the trailer (Vod.Trailer.Ordinary) to its player, which plays the trailer's stream on the host. */
    @Test
    public void theTrailerActionPlaysTheTrailer() {
        // The films row: down to its first film, then right to the one with a trailer.
        open(vod, "ref://filmua?id=f102&season_id=&series_id=", false);
        press(vod.await(MovieDetailsFragment.class), "Trailer", "vod_action_play_trailer");

        VodInfoFragment player = (VodInfoFragment) vod.await(VodInfoFragment.class);
        player.getPlayerController().observePlaybackInfo().subscribe(states::add);
        for (int t = 0; t < 300 && states.stream().noneMatch(MovieActionsTest::played); t++) run(200);
        // The host's player read the trailer's tone: ready (or played through), with its length.
        assertTrue(states.toString(), states.stream().anyMatch(MovieActionsTest::played));
        assertTrue(player.requireArguments().getString("vod_id"), player.requireArguments().getString("vod_id").contains("id=f102"));
        assertTrue(player.requireArguments().getString("stream_id"), player.requireArguments().getString("stream_id").contains("trailer=true"));
    }

    /**
     * A film played past a minute on the player (the stand-in serves Night Signal as a 300 s tone), then the
     * program started again: its details offer Continue, which plays it on the host from the stored position.
     */
    @Test
    @Config(shadows = RealTimeAudioTrack.class)
    public void continueOnAFilmWatchedPastAMinutePlaysOnFromThere() {
        VodAsset film = CallFamiliesTest.<VodAsset>all(VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new VodOptions(0, 10)))
                .stream().filter(a -> a.getName().equals("Night Signal")).findFirst().orElseThrow();
        playLeaveAndContinue(film);
        String played = vod.await(VodPlayerFragment.class).requireArguments().getString("vod_id");
        assertTrue(played, played.contains(film.getId()));
    }

    /**
     * A partner film (garnevex, Paper Boats: a 300 s tone) played past a minute, then the program started again:
     * the details read the position back from the partner and offer Continue from there, and Continue plays it
     * from that position.
     */
    @Test
    @Config(shadows = RealTimeAudioTrack.class)
    public void continueOnAPartnerFilmWatchedPastAMinuteResumesFromThePartnersPosition() {
        playLeaveAndContinue(VodCallFamiliesTest.garnevexFilm("Paper Boats"));
    }

    /**
     * Play on the film's details; once the player is past 75 s (a minute, and between the reporter's 30 s reports),
     * Back: the film stops there and the details offer "Continue <name>" once the player's reporter has stored that
     * position. Then the program starts again (its sign-in empties the positions it holds): the film's details offer
     * Continue from the position the service gives back (the Play action's), where the film was left, and Continue's
     * player is first ready there or later, within the stream.
     */
    private void playLeaveAndContinue(VodAsset film) {
        String label = "Continue " + film.getName();
        open(vod, film.getId(), false);
        Fragment details = vod.await(MovieDetailsFragment.class);
        press(details, "Play", "vod_action_play");
        VodPlaybackTest.watchHost(vod.activity, states);
        VodPlaybackTest.waitFor(600_000, () -> states.stream().anyMatch(i -> i.getPosition() > 75_000L));
        long left = states.get(states.size() - 1).getPosition();
        int atBack = states.size();
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        List<String> shown = VodScreens.awaitText(details.requireView(), label);
        assertTrue(shown.toString(), shown.contains(label));
        // 20 s on the details: the film left at Back plays no further.
        run(20_000);
        List<Long> after = states.subList(atBack, states.size()).stream().map(PlaybackInfo::getPosition).collect(Collectors.toList());
        assertTrue("left at " + left + ", then " + after, after.stream().allMatch(p -> p <= left + 2000));
        states.clear();
        vod.close();
        vod = new VodScreens();
        open(vod, film.getId(), false);
        details = vod.await(MovieDetailsFragment.class);
        shown = VodScreens.awaitText(details.requireView(), label);
        assertTrue(shown.toString(), shown.contains(label));
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        Object play = actions.getItems().stream().filter(i -> i instanceof BaseMovieFragment.ActionItem
                && ((BaseMovieFragment.ActionItem) i).getAction().getId().equals("vod_action_play")).findFirst().orElseThrow();
        long position = ((BaseMovieFragment.ActionItem) play).getAction().getPosition();
        assertTrue("continues at " + position + " s, left at " + left, Math.abs(position * 1000 - left) <= 2000);
        press(details, label, "vod_action_play");
        VodPlaybackTest.watchHost(vod.activity, states);
        Predicate<PlaybackInfo> ready = i -> i.getState() == PlaybackState.Ready && i.getDuration() > 0L;
        VodPlaybackTest.waitFor(30000, () -> states.stream().anyMatch(ready));
        PlaybackInfo first = states.stream().filter(ready).findFirst().orElseThrow(() -> new AssertionError(states.toString()));
        assertTrue("starts at " + first.getPosition() + " for " + position + " s",
                first.getPosition() >= position * 1000 && first.getPosition() < first.getDuration());
    }

    /**
     * Robolectric's AudioTrack plays at once all it is given, so the host's player would reach a film's end in a
     * moment, before its reporter counts a second: here it plays in real time from play(), as a device's does.
     */
    @Implements(AudioTrack.class)
    public static class RealTimeAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long started = -1;

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            if (started < 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) started = System.currentTimeMillis();
            long played = started < 0 ? 0 : (System.currentTimeMillis() - started) * track.getSampleRate() / 1000;
            return (int) Math.min(super.getPlaybackHeadPosition(), played);
        }

        @Implementation
        @Override
        protected void flush() {
            started = -1;
            super.flush();
        }
    }

    /**
     * A partner film's Related action (garnevex: the service the code fetches related items from,
     * its similars) opens the related list with the other films of its category, not itself.
     */
    @Test
    public void theRelatedActionListsTheSimilarFilms() {
        View home = vod.partnerService();
        View info = home.findViewById(R.id.details);
        StripeView content = toHarborLights(home);
        assertTrue(texts(info).toString(), texts(info).contains("Harbor Lights"));
        run(1000);
        key(content, KeyEvent.KEYCODE_DPAD_CENTER);
        press(vod.await(MovieDetailsFragment.class), "Related", "vod_action_related");

        Fragment related = vod.await(app.vod.stripe2.VodDetailsFragment.class);
        List<String> shown = VodScreens.awaitText(related.requireView(), "Silent Witness");
        assertTrue(shown.toString(), shown.contains("Silent Witness"));
        assertTrue(shown.toString(), !shown.contains("City Watch"));
    }

    /** A partner film not yet released (its release date a month ahead): Play says from when it is available. */
    @Test
    public void aFilmNotYetAvailableSaysFromWhen() throws Exception {
        View home = vod.partnerService();
        View info = home.findViewById(R.id.details);
        StripeView content = toHarborLights(home);
        for (int i = 0; i < 300 && !texts(info).contains("First Light"); i++) {
            if (i % 5 == 0) key(content, KeyEvent.KEYCODE_DPAD_RIGHT);
            run(200);
        }
        assertTrue(texts(info).toString(), texts(info).contains("First Light"));
        run(1000);
        key(content, KeyEvent.KEYCODE_DPAD_CENTER);
        // Its details offer Play only as a placeholder; opened to play at once (as the home's promo
        // and continue rows open an item), Play says from when.
        com.selnolix.model.vod.Movie film = vod.await(MovieDetailsFragment.class).requireArguments().getParcelable("movie");
        // Its poster, as the details receive it, is an address on the stand-in that serves the picture.
        assertTrue(film.getSubtitle(), film.getSubtitle().startsWith(app.config.MiddlewareAddress.INSTANCE.getValue() + "/media/poster/"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(film.getSubtitle()).openConnection()).getResponseCode());
        open(vod, film.getId(), true);
        String expected = new java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.ENGLISH)
                .format(new java.util.Date(System.currentTimeMillis() + 30L * 86_400_000L));
        // Another notice (the update offer) may come as a toast too: look through all of them.
        for (int t = 0; t < 150 && !toastShown(expected); t++) run(200);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), toastShown(expected));
        assertTrue(VodScreens.find(vod.activity.getSupportFragmentManager().getFragments(), app.vod.playback2.VodPlayerFragment.class) == null);
    }

    /** Down the partner service's rows until the details show Harbor Lights; the content row. */
    private static StripeView toHarborLights(View home) {
        View info = home.findViewById(R.id.details);
        StripeView content = home.findViewById(R.id.content_stripe);
        for (int i = 0; i < 300 && !texts(info).contains("Harbor Lights"); i++) {
            if (!content.hasFocus()) content.requestFocus();
            else if (texts(info).size() > 2) key(content, KeyEvent.KEYCODE_DPAD_DOWN);
            run(500);
        }
        return content;
    }

    /**
     * Opens the asset as an item of the VOD home does (its VodItemScreenArgs, to VodItemFragment),
     * once the home shows.
     */
    public static void open(VodScreens vod, String id, boolean play) {
        vod.home();
        app.ext.ContextKt.findActivityComponent(vod.activity).navigate(new app.vod.nav.VodItemScreenArgs(new com.torrovo.navigation.asset.VodItemNavArgs(
                id, "", com.selnolix.model.playback.PlaybackEntryPoint.Null.INSTANCE, play, -1L)));
    }

    /** Presses the action of the details once it shows (its label read in the list). */
    public static void press(Fragment details, String label, String id) {
        VodScreens.awaitText(details.requireView(), label);
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        // An action shows as a disabled placeholder until its data is in (Related: the similars).
        int index = -1;
        for (int t = 0; t < 150 && index < 0; t++) {
            for (int i = 0; i < actions.getItems().size(); i++) {
                Object item = actions.getItems().get(i);
                if (item instanceof BaseMovieFragment.ActionItem && ((BaseMovieFragment.ActionItem) item).getAction().getId().equals(id)
                        && ((BaseMovieFragment.ActionItem) item).getAction().getEnabled()) index = i;
            }
            if (index < 0) run(200);
        }
        assertTrue(texts(details.requireView()).toString(), index >= 0);
        actions.setFocusedIndex(index);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private static boolean toastShown(String part) {
        for (android.widget.Toast toast : Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            Object text = org.robolectric.util.ReflectionHelpers.getField(Shadows.shadowOf(toast), "text");
            if (text != null && text.toString().contains(part)) return true;
        }
        return false;
    }

    private static boolean played(PlaybackInfo info) {
        // A slow machine may see the short tone only once it has ended (Completed, with its length).
        return (info.getState() == PlaybackState.Ready || info.getState() == PlaybackState.Completed) && info.getDuration() > 0L;
    }
}
