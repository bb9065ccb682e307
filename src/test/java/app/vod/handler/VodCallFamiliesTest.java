package app.vod.handler;

import static app.cms.CallFamiliesTest.all;
import static app.cms.CallFamiliesTest.done;
import static app.cms.CallFamiliesTest.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import app.cms.CallFamiliesTest;
import app.cms.PlaybackDataFactories;
import app.vod7.VodManager;
import history.PlaybackHistory;
import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.common.Stream;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.model.vod.Category;
import com.selnolix.model.vod.Season;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The VOD call families that the screens send through VodManager (and the playback data that the
 * player asks for), through the central down to app/vod/handler and the stand-in server, and back.
 * One login for the class: the middleware client's request limit outlives the tests of one JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class VodCallFamiliesTest {
    private static final String FILMS = "ref://filmua?id=films&tag=movies", SHOWS = "ref://filmua?id=shows&tag=series";
    private static final CmsVodServiceTag FILMUA = CmsVodServiceTag.Companion.getFILMUA();

    @Rule
    public final ErrorCollector errors = new ErrorCollector();

    private ActivityController<FragmentActivity> screen;

    @Before
    public void logIn() {
        screen = CallFamiliesTest.logIn();
    }

    @After
    public void endScreen() {
        CallFamiliesTest.end(screen);
    }

    @Test
    public void eachVodCallFamilyIsAnsweredThroughTheCentral() {
        errors.checkSucceeds(() -> { anAssetIsLoadedAgainFromItsServiceById(); return null; });
        errors.checkSucceeds(() -> { anEpisodeIsLoadedAgainFromItsSeriesById(); return null; });
        errors.checkSucceeds(() -> { aMarkedFilmIsListedAmongTheServicesFavourites(); return null; });
        errors.checkSucceeds(() -> { aFilmsStreamPlaysFromItsPlaybackData(); return null; });
        errors.checkSucceeds(() -> { aWatchedFilmIsInTheServicesHistory(); return null; });
        errors.checkSucceeds(() -> { aWatchedEpisodeResumesFromItsPosition(); return null; });
        errors.checkSucceeds(() -> { aFilmPlayedAgainLeadsTheHistory(); return null; });
        errors.checkSucceeds(() -> { aWatchedPartnerFilmIsInItsHistory(); return null; });
        errors.checkSucceeds(() -> { aPartnerFilmsStreamPlaysFromItsPlaybackData(); return null; });
        errors.checkSucceeds(() -> { aWatchedPartnerEpisodeIsFoundInItsSeries(); return null; });
        errors.checkSucceeds(() -> { aRetroCategoryListsItsTitles(); return null; });
        errors.checkSucceeds(() -> { theEpisodesBesideAnEpisodeAreFound(); return null; });
    }

    private void anAssetIsLoadedAgainFromItsServiceById() {
        VodAsset film = (VodAsset) all(VodManager.fetchVodAssets(FILMS, new VodOptions(0, 10))).get(0);
        // "update" skips the stores, so the asset comes from the service's details call.
        VodAsset loaded = one(VodManager.fetchVodAssetById(film.getId(), null, true));
        assertEquals(film.getId(), loaded.getId());
        assertEquals("The Long Road", loaded.getName());
    }

    private void anEpisodeIsLoadedAgainFromItsSeriesById() {
        VodAsset episode = episodes().get(1);
        // An episode is found in the details of its series, which its id names.
        VodAsset loaded = one(VodManager.fetchVodAssetById(episode.getId(), null, true));
        assertNotNull("episode not loaded", loaded);
        assertEquals(episode.getId(), loaded.getId());
        assertEquals("Episode 2", loaded.getName());
    }

    private void aMarkedFilmIsListedAmongTheServicesFavourites() {
        VodAsset film = (VodAsset) all(VodManager.fetchVodAssets(FILMS, new VodOptions(0, 10))).get(1);
        done(VodManager.setFavorite(film.getId(), true));
        assertEquals(List.of(film.getId()), ids(all(VodManager.fetchFavourites(FILMUA, true))));
        // The favourites screen's row mixes all services' favourites.
        assertEquals(List.of(film.getId()), ids(all(VodManager.fetchMixedFavorites())));

        done(VodManager.setFavorite(film.getId(), false));
        assertEquals(List.of(), ids(all(VodManager.fetchFavourites(FILMUA, true))));
        assertEquals(List.of(), ids(all(VodManager.fetchMixedFavorites())));
    }

    private void aFilmsStreamPlaysFromItsPlaybackData() {
        VodAsset film = (VodAsset) all(VodManager.fetchVodAssets(FILMS, new VodOptions(0, 10))).get(2);
        // The streams come as one list (the launcher takes them whole).
        List<Stream> streams = streams(film.getId());
        assertEquals(1, streams.size());
        PlaybackData data = one(PlaybackDataFactories.INSTANCE.getPlaybackData(streams.get(0).getId(), new PlaybackDataOptions()));
        assertTrue(data.getUrl(), data.getUrl().startsWith(System.getProperty("torrovo.middleware")) && data.getUrl().contains("/media/tone/"));
    }

    private void aWatchedFilmIsInTheServicesHistory() {
        VodAsset film = (VodAsset) all(VodManager.fetchVodAssets(FILMS, new VodOptions(0, 10))).get(3);
        // What the player's reporter sends: the position and duration in seconds.
        done(PlaybackHistory.INSTANCE.addHistory(film, 600L, 5_100L, "session-1"));
        // The history row, refreshed, reads the service's own list again: the film is there with its position.
        List<String> row = historyRow(FILMUA);
        assertEquals(List.of(film.getId() + "@600"), row);
        // The player resumes from the position the history keeps.
        AssetViewedStatus status = one(VodManager.getViewedStatus(film));
        assertEquals(600L, status.getPosition());
    }

    /**
     * An episode's entry is stored under its history id; read again from the service's list, it
     * stands under the same id (one entry per series) and the episode resumes from it.
     */
    private void aWatchedEpisodeResumesFromItsPosition() {
        VodAsset episode = episodes().get(2);
        done(PlaybackHistory.INSTANCE.addHistory(episode, 300L, 1_500L, "session-2"));
        List<String> row = historyRow(FILMUA);
        assertTrue(row.toString(), row.contains(episode.getHistoryId() + "@300"));
        assertEquals(300L, ((AssetViewedStatus) one(VodManager.getViewedStatus(episode))).getPosition());
        // The series' details find it among the series' watched episodes, to offer it again.
        VodAsset series = (VodAsset) all(VodManager.fetchVodAssets(SHOWS, new VodOptions(0, 10))).get(0);
        List<String> watched = new ArrayList<>();
        for (Object o : all(VodManager.fetchViewHistoryBySeriesId(series))) {
            watched.add(((AssetViewedStatus) o).getAssetId() + "@" + ((AssetViewedStatus) o).getPosition());
        }
        assertEquals(List.of(episode.getHistoryId() + "@300"), watched);
    }

    /** The VOD player touches the entry of what it starts: the film leads the history row again, at its position. */
    private void aFilmPlayedAgainLeadsTheHistory() {
        VodAsset film = (VodAsset) all(VodManager.fetchVodAssets(FILMS, new VodOptions(0, 10))).get(3);
        done(VodManager.updateHistory(film.getId()));
        AssetViewedStatus first = (AssetViewedStatus) all(VodManager.fetchViewHistory(30, FILMUA, false)).get(0);
        assertEquals(film.getId() + "@600", first.getAssetId() + "@" + first.getPosition());
    }

    /**
     * A partner's (garnevex) film is kept by the partner's own history (the position goes there in
     * milliseconds, under the film's content id): its row lists the film, and the film resumes, at the position.
     */
    private void aWatchedPartnerFilmIsInItsHistory() {
        VodAsset film = garnevexFilm("Harbor Lights");
        done(PlaybackHistory.INSTANCE.addHistory(film, 600L, 6_300L, "session-3"));
        List<String> row = historyRow(CmsVodServiceTag.Companion.getGARNEVEX());
        assertEquals(List.of(film.getId() + "@600"), row);
        // With the share watched that the partner's list gives: 600 s of the film's 6300 s.
        AssetViewedStatus watched = (AssetViewedStatus) all(VodManager.fetchViewHistory(30, CmsVodServiceTag.Companion.getGARNEVEX(), true)).get(0);
        assertEquals(9.52f, watched.getProgress(), 0.01f);
        assertEquals(600L, ((AssetViewedStatus) one(VodManager.getViewedStatus(film))).getPosition());
    }

    /** A partner's (garnevex) film plays from the address its stream answer gives. */
    private void aPartnerFilmsStreamPlaysFromItsPlaybackData() {
        List<Stream> streams = streams(garnevexFilm("Harbor Lights").getId());
        assertEquals(1, streams.size());
        PlaybackData data = one(PlaybackDataFactories.INSTANCE.getPlaybackData(streams.get(0).getId(), new PlaybackDataOptions()));
        assertTrue(data.getUrl(), data.getUrl().contains("/media/tone/"));
    }

    /**
     * A partner's (garnevex) episode, once the service's history row is shown, is found among its
     * series' watched episodes once, by its own id, so the series' details can offer it again.
     */
    private void aWatchedPartnerEpisodeIsFoundInItsSeries() {
        VodAsset series = garnevexFilm("City Watch");
        Season season = (Season) all(VodManager.fetchSeasons(series.getId())).get(0);
        VodAsset episode = (VodAsset) all(VodManager.fetchEpisodes(season.getId(), new VodOptions(0, 10))).get(0);
        done(PlaybackHistory.INSTANCE.addHistory(episode, 300L, 1_560L, "session-4"));
        historyRow(CmsVodServiceTag.Companion.getGARNEVEX());
        List<String> watched = new ArrayList<>();
        for (Object o : all(VodManager.fetchViewHistoryBySeriesId(series))) {
            watched.add(((AssetViewedStatus) o).getProfileId() + "@" + ((AssetViewedStatus) o).getPosition());
        }
        assertEquals(List.of(episode.getId() + "@300"), watched);
    }

    /** A service's history row, refreshed, as id@position. */
    private static List<String> historyRow(CmsVodServiceTag service) {
        List<String> row = new ArrayList<>();
        for (Object o : all(VodManager.fetchViewHistory(30, service, true))) {
            AssetViewedStatus watched = (AssetViewedStatus) o;
            row.add(watched.getAssetId() + "@" + watched.getPosition());
        }
        return row;
    }

    /** A title's streams, taken whole however the call hands them on. */
    @SuppressWarnings("unchecked")
    private static List<Stream> streams(String id) {
        List<Stream> streams = new ArrayList<>();
        for (Object e : all(VodManager.fetchStreams(id, null))) {
            if (e instanceof List) streams.addAll((List<Stream>) e); else streams.add((Stream) e);
        }
        return streams;
    }

    /** The partner's (garnevex) film of that name, as its catalogue lists it. */
    public static VodAsset garnevexFilm(String name) {
        for (Object c : all(VodManager.fetchCategoriesByService(CmsVodServiceTag.Companion.getGARNEVEX(), true))) {
            for (Object a : all(VodManager.fetchVodAssets(((Category) c).getId(), new VodOptions(0, 9)))) {
                if (((VodAsset) a).getName().equals(name)) return (VodAsset) a;
            }
        }
        throw new AssertionError("no garnevex film");
    }

    private void aRetroCategoryListsItsTitles() {
        List<String> titles = new ArrayList<>();
        for (Object c : all(VodManager.fetchCategoriesByService(CmsVodServiceTag.Companion.getNATIVEMGG(), true))) {
            Category category = (Category) c;
            if (!category.getName().equals("Classics") || !category.getId().contains("tag=main")) continue;
            for (Object a : all(VodManager.fetchVodAssets(category.getId(), new VodOptions(0, 9)))) titles.add(((VodAsset) a).getName());
        }
        assertEquals(List.of("The Old Mill", "Sea Captain"), titles);
        // So does the catalogue's collection row of that name, through the call the home's rows make (the home
        // itself shows no row for a category with rows below it, as the catalogue is).
        titles.clear();
        for (Object c : all(VodManager.fetchCategoriesByService(CmsVodServiceTag.Companion.getNATIVEMGG(), true))) {
            if (!((Category) c).getName().equals("Classics")) continue;
            for (Object k : ((Category) c).getChildren()) {
                if (!((Category) k).getName().equals("Classics")) continue;
                for (Object a : all(VodManager.fetchVodAssets(((Category) k).getId(), new VodOptions(0, 9)))) titles.add(((VodAsset) a).getName());
            }
        }
        assertEquals(List.of("The Old Mill", "Sea Captain"), titles);
    }

    private void theEpisodesBesideAnEpisodeAreFound() {
        List<VodAsset> episodes = episodes();
        Object adjacent = one(VodManager.fetchAdjacentEpisodes(episodes.get(1).getId(), null));
        assertTrue(String.valueOf(adjacent), String.valueOf(adjacent).contains("previous=" + episodes.get(0))
                && String.valueOf(adjacent).contains("next=" + episodes.get(2)));
    }

    /** The first season's episodes of the first series. */
    private static List<VodAsset> episodes() {
        VodAsset series = (VodAsset) all(VodManager.fetchVodAssets(SHOWS, new VodOptions(0, 10))).get(0);
        Season season = (Season) all(VodManager.fetchSeasons(series.getId())).get(0);
        List<VodAsset> episodes = all(VodManager.fetchEpisodes(season.getId(), new VodOptions(0, 10)));
        assertEquals(3, episodes.size());
        return episodes;
    }

    static List<String> ids(List<?> assets) {
        List<String> out = new ArrayList<>();
        for (Object a : assets) out.add(((VodAsset) a).getId());
        return out;
    }
}
