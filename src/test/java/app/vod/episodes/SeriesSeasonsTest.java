package app.vod.episodes;

import static app.vod.browse.VodScreens.awaitText;
import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.actions.ActionsViewModel;
import app.cms.CallFamiliesTest;
import app.items.ItemsFragment;
import app.vod.browse.VodScreens;
import app.vod.playback2.VodPlaybackTest;
import app.vod.playlist.EpisodeList;
import app.vod.playlist.EpisodeRange;
import app.vod.playlist.PlayTarget;
import app.vod.playlist.RangeSet;
import app.vod7.VodManager;
import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.Season;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.v2.navigation.list.ItemListView;
import com.selnolix.v2.vod.catalog.fragments.series.DetailsPresenter;
import com.selnolix.v2.vod.catalog.fragments.series.SeriesDetailsFragment;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import history.PlaybackHistory;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playback.PlaybackInfo;
import testing.DeviceClock;
import tv.torrovo.mobile.R;

/**
 * The series screen (SeriesDetailFragment, opened by the details' "Series" action) lists the
 * seasons and the chosen season's episodes; choosing another season brings its episodes.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesSeasonsTest {
    private VodScreens vod;

    @After
    public void close() {
        if (vod != null) vod.close();
        DeviceClock.pause();
    }

    @Test
    public void choosingTheSecondSeasonShowsItsEpisodes() {
        DeviceClock.resume();
        vod = new VodScreens();
        vod.choose("Northern Station");
        Fragment details = vod.await(SeriesDetailsFragment.class);
        List<String> texts = awaitText(details.requireView(), "Series");
        assertTrue(texts.toString(), texts.contains("Play S1 E1"));
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);

        Fragment series = vod.await(SeriesDetailFragment.class);
        StripeView seasons = series.requireView().findViewById(R.id.season_list);
        StripeView episodes = series.requireView().findViewById(R.id.episode_list);
        // the list starts with the first season; binding its loader row brings the next season in
        for (int t = 0; t < 150 && !episodeIds(episodes).contains("f201s1e1"); t++) run(200);
        assertTrue(episodeIds(episodes).toString(), episodeIds(episodes).containsAll(List.of("f201s1e1", "f201s1e2", "f201s1e3")));
        assertTrue(texts(seasons).toString(), seasons.getAdapter().getItemCount() == 2);
        run(2000);

        // choosing the other season's tab moves the episode list to that season's episodes
        int other = selectedEpisode(episodes).startsWith("f201s2") ? 0 : 1;
        assertTrue(seasons.requestFocus());
        for (int i = 0; i < 4 && seasons.getSelectedIndex() != other; i++) {
            key(seasons, other == 0 ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
        }
        List<String> shown = awaitSelectedEpisode(episodes, other == 0 ? "f201s1" : "f201s2");
        assertTrue(shown.toString(), shown.containsAll(other == 0 ? List.of("f201s1e1", "f201s1e2", "f201s1e3")
                : List.of("f201s2e1", "f201s2e2", "f201s2e3")));
    }

    /**
     * An episode of the operator's series watched past a minute, then the program started again (its sign-in
     * empties the positions the program holds): the series details read it back from the operator's history and
     * offer to continue that episode.
     */
    @Test
    public void anEpisodeWatchedPastAMinuteIsOfferedToContinueAfterTheProgramStartsAgain() {
        DeviceClock.resume();
        vod = new VodScreens();
        Season first = CallFamiliesTest.<Season>all(VodManager.fetchSeasons("ref://filmua?id=f201&season_id=&series_id=")).get(0);
        VodAsset episode = CallFamiliesTest.<VodAsset>all(VodManager.fetchEpisodes(first.getId(), new VodOptions(0, 10)))
                .stream().filter(e -> e.getId().contains("id=f201s1e1")).findFirst().orElseThrow();
        // What the player's reporter sends (seconds), through the central, for the episode left at 90 s.
        CallFamiliesTest.done(PlaybackHistory.INSTANCE.addHistory(episode, 90L, 1_560L, "session-1"));
        vod.close();
        vod = new VodScreens();
        vod.choose("Northern Station");
        List<String> texts = awaitText(vod.await(SeriesDetailsFragment.class).requireView(), "Continue S1:E1");
        assertTrue(texts.toString(), texts.contains("Continue S1:E1"));
    }

    /** The details of an episode opened without playing it offer that episode, not the one the series would start with. */
    @Test
    public void anEpisodesDetailsOfferThatEpisode() {
        DeviceClock.resume();
        vod = new VodScreens();
        Season first = CallFamiliesTest.<Season>all(VodManager.fetchSeasons("ref://filmua?id=f201&season_id=&series_id=")).get(0);
        Episode second = (Episode) CallFamiliesTest.<VodAsset>all(VodManager.fetchEpisodes(first.getId(), new VodOptions(0, 10)))
                .stream().filter(e -> e.getId().contains("id=f201s1e2")).findFirst().orElseThrow();
        DetailsPresenter presenter = new DetailsPresenter();
        presenter.playEpisode(second, null, new PlaybackEntryPoint.Vod.Related(second.getServiceTag()), false, -1);
        List<String> titles = new ArrayList<>();
        for (int t = 0; t < 150 && titles.isEmpty(); t++) {
            run(200);
            List<ActionsViewModel.ActionItem> items = presenter.getActionItems().getValue();
            if (items != null && !items.isEmpty()) titles.add(items.get(0).getTitle());
        }
        assertEquals(List.of("Play S1 E2"), titles);
    }

    /**
     * The partner's (obretro) series, from its service on the VOD home: its details name its seasons, the series
     * screen lists a season's episode, and Play plays that episode's stream (the stand-in's tone) on the playback host.
     */
    @Test
    public void theRetroSeriesListsASeasonsEpisodesAndPlaysOne() {
        DeviceClock.resume();
        vod = new VodScreens();
        View home = vod.home();
        View info = home.findViewById(R.id.details);
        for (int i = 0; i < 3; i++) key(home.findViewById(R.id.service_stripe), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(awaitText(info, "Retro Cinema").toString(), VodScreens.texts(info).contains("Retro Cinema"));
        StripeView content = home.findViewById(R.id.content_stripe);
        for (int i = 0; i < 300 && !(content.hasFocus() && VodScreens.texts(info).contains("Fox and Hare")); i++) {
            if (!content.hasFocus()) content.requestFocus();
            else if (VodScreens.texts(info).size() > 2) key(content, KeyEvent.KEYCODE_DPAD_DOWN);
            run(500);
        }
        key(content, KeyEvent.KEYCODE_DPAD_CENTER);
        Fragment details = vod.await(SeriesDetailsFragment.class);
        List<String> texts = awaitText(details.requireView(), "2 seasons");
        assertTrue(texts.toString(), texts.containsAll(List.of("Fox and Hare", "2 seasons", "Series")));
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);

        StripeView episodes = vod.await(SeriesDetailFragment.class).requireView().findViewById(R.id.episode_list);
        for (int t = 0; t < 150 && !episodeIds(episodes).contains("110301"); t++) run(200);
        assertTrue(episodeIds(episodes).toString(), episodeIds(episodes).contains("110301"));

        // back on the details, Play: the host is handed the first episode with the stand-in's tone as its stream
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        actions = vod.await(SeriesDetailsFragment.class).requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(0);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        PlaybackNavArgs.Vod.Asset played = vod.await(ItemsFragment.class).requireArguments().getParcelable("arguments");
        assertTrue(played.getVodId(), played.getVodId().contains("id=110301"));
        assertTrue(played.getStreamId(), played.getStreamId().contains("%2Fmedia%2Ftone%2F"));
        // and its player reads the tone (ready, or already at its end, with its length)
        List<PlaybackInfo> states = new ArrayList<>();
        VodPlaybackTest.watchHost(vod.activity, states);
        VodPlaybackTest.waitFor(30000, () -> states.stream().anyMatch(VodPlaybackTest::read));
        assertTrue(states.toString(), states.stream().anyMatch(VodPlaybackTest::read));
    }

    /** A loaded range that holds a cached one on both sides is merged with it, so the cache keeps one range. */
    @Test
    public void aRangeHoldingACachedOneIsMergedWithIt() {
        RangeSet cache = new RangeSet();
        cache.merge(new EpisodeRange(List.of(new EpisodeList(2, List.of()))));
        List<EpisodeList> lists = new ArrayList<>();
        for (int i = 0; i <= 4; i++) lists.add(new EpisodeList(i, List.of()));
        EpisodeRange loaded = new EpisodeRange(lists);
        cache.merge(loaded);
        assertEquals(loaded, cache.get(2));
    }

    /** The episode ids the list holds, once its selected item is an episode whose id starts so (up to 30 s). */
    private static List<String> awaitSelectedEpisode(StripeView list, String prefix) {
        for (int t = 0; t < 150 && !selectedEpisode(list).startsWith(prefix); t++) run(200);
        assertTrue(selectedEpisode(list) + " " + episodeIds(list), selectedEpisode(list).startsWith(prefix));
        return episodeIds(list);
    }

    private static String selectedEpisode(StripeView list) {
        int index = list.getSelectedIndex();
        StripeItem item = index >= 0 ? list.getAdapter().getItemOrNull(index) : null;
        return item instanceof PlayTargetItem && ((PlayTargetItem) item).getTarget() instanceof PlayTarget.EpisodeTarget
                ? id(((PlayTarget.EpisodeTarget) ((PlayTargetItem) item).getTarget()).getEpisode().getId()) : "";
    }

    private static List<String> episodeIds(StripeView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StripeItem item = list.getAdapter().getItem(i);
            if (item instanceof PlayTargetItem && ((PlayTargetItem) item).getTarget() instanceof PlayTarget.EpisodeTarget) {
                ids.add(id(((PlayTarget.EpisodeTarget) ((PlayTargetItem) item).getTarget()).getEpisode().getId()));
            }
        }
        return ids;
    }

    /** The catalogue id inside an asset reference (ref://filmua?id=f201s1e1&...). */
    private static String id(String ref) {
        int start = ref.indexOf("id=") + 3;
        int end = ref.indexOf('&', start);
        return end < 0 ? ref.substring(start) : ref.substring(start, end);
    }

    private static List<String> texts(StripeView v) {
        return VodScreens.texts(v);
    }
}
