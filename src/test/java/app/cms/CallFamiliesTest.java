package app.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.asset2.AssetType;
import app.asset2.ErrorCode;
import app.content.SubscriptionService;
import app.dashboard.DashboardApi;
import app.epg.EpgManager;
import app.parentalcontrol.ParentalControlRequests;
import app.viewstate.ViewStateStore;
import app.vod.VodServiceClient;
import app.vod7.VodManager;
import com.selnolix.cms.base.exceptions.CloudException;
import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.common.ViewState;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import search.SearchRepository;
import stubs.server.StandInServer;
import testing.DeviceClock;

/**
 * One call of each family that the screens' clients send, through CentralManager and the central's
 * route registry down to the handler, the APIs and the stand-in server, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFamiliesTest {
    static final String LOGIN = "100100", PASSWORD = "4217";

    /**
     * The central and its client stay for the whole process while Robolectric sets the device
     * clock back for each test, which the request limit's window does not survive: the families
     * run one after another in one test.
     */
    @Rule
    public final ErrorCollector errors = new ErrorCollector();

    @Test
    public void eachCallFamilyIsAnsweredThroughTheCentral() {
        errors.checkSucceeds(() -> { subscriptionServiceGivesTheSessionAndChangesASetting(); return null; });
        errors.checkSucceeds(() -> { epgManagerListsChannelsAndTheirProgrammesInARange(); return null; });
        errors.checkSucceeds(() -> { epgManagerKeepsAFavouriteChannel(); return null; });
        errors.checkSucceeds(() -> { vodServiceClientListsTheServices(); return null; });
        errors.checkSucceeds(() -> { vodManagerBrowsesACategoryAndOpensASeries(); return null; });
        errors.checkSucceeds(() -> { parentalControlChecksTheAccountsCode(); return null; });
        errors.checkSucceeds(() -> { viewStateStoreKeepsTheLastViewedAsset(); return null; });
        errors.checkSucceeds(() -> { searchRepositoryFindsByGenreAndKeepsTheQueryUntilCleared(); return null; });
        errors.checkSucceeds(() -> { dashboardApiListsItsCategoryAndItsAssets(); return null; });
    }

    private ActivityController<FragmentActivity> screen;

    @Before
    public void startTheCentral() {
        screen = logIn();
    }

    @After
    public void endScreen() {
        end(screen);
    }

    /**
     * What the call-family tests start from: the stand-in server, the device's network, a screen
     * (the central runs while one is started) and the account logged in through the central.
     */
    public static ActivityController<FragmentActivity> logIn() {
        DeviceClock.resume();
        StandInServer.restart();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        done(SubscriptionService.instance.login(LOGIN, PASSWORD));
        return screen;
    }

    /** Ends the screen that logIn started, and notes how far the device clock went. */
    public static void end(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        DeviceClock.pause();
    }

    /**
     * The device clock moves on before each call, as it does between a screen's requests: the
     * middleware client lets only fifteen requests out in each five seconds of it, and Robolectric
     * otherwise holds it still.
     */
    public static void tick() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    public static <T> List<T> all(Observable<?> o) {
        tick();
        List<T> out = new ArrayList<>();
        for (Object e : o.timeout(30, TimeUnit.SECONDS).toList().blockingGet()) out.add((T) e);
        return out;
    }

    public static <T> T one(Maybe<?> m) {
        tick();
        return (T) m.timeout(30, TimeUnit.SECONDS).blockingGet();
    }

    public static void done(Completable c) {
        tick();
        assertTrue(c.blockingAwait(30, TimeUnit.SECONDS));
    }

    static List<String> names(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) out.add(String.valueOf(o));
        return out;
    }

    private void subscriptionServiceGivesTheSessionAndChangesASetting() {
        com.selnolix.model.subscriptions.TorrovoSession session = one(SubscriptionService.instance.getSession());
        assertEquals(LOGIN, session.getAccount().getLogin());

        done(SubscriptionService.instance.setBitrate(6000));
        com.selnolix.model.subscriptions.TorrovoSettings settings = one(SubscriptionService.instance.getSettings(true));
        assertEquals(6000, settings.getBitrate().getValue());
    }

    private void epgManagerListsChannelsAndTheirProgrammesInARange() {
        List<?> categories = all(EpgManager.fetchCategories());
        assertTrue(names(categories).toString(), names(categories).toString().contains("Kids"));
        assertEquals(5, ((Number) one(EpgManager.fetchChannelsCount())).intValue());

        long now = System.currentTimeMillis(), hour = TimeUnit.HOURS.toMillis(1);
        List<com.selnolix.model.epg.EpgAsset> programmes = all(EpgManager.fetchEpgForChannel("101", now - hour, now + hour));
        assertTrue(!programmes.isEmpty());
        for (com.selnolix.model.epg.EpgAsset p : programmes) {
            assertEquals("101", p.getChannelId());
            assertTrue(p.getStartTime() < now + hour && p.getEndTime() > now - hour);
        }
    }

    private void epgManagerKeepsAFavouriteChannel() {
        one(EpgManager.setFavorite("102", true).toMaybe());
        tick();
        assertTrue((Boolean) EpgManager.isChannelFavorite("102").timeout(30, TimeUnit.SECONDS).blockingGet());
    }

    private void vodServiceClientListsTheServices() {
        List<?> services = all(VodServiceClient.instance.getCmsVodServiceInfoList());
        assertTrue(names(services).toString(), names(services).toString().contains("Cinema Hall"));
    }

    private void vodManagerBrowsesACategoryAndOpensASeries() {
        List<?> categories = all(VodManager.fetchCategoriesByService(CmsVodServiceTag.Companion.getIVI(), true));
        assertEquals(2, categories.size());

        List<com.selnolix.model.vod.VodAsset> films = all(VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new VodOptions(0, 10)));
        assertEquals(5, films.size());
        assertEquals("The Long Road", films.get(0).getName());

        List<com.selnolix.model.vod.VodAsset> shows = all(VodManager.fetchVodAssets("ref://filmua?id=shows&tag=series", new VodOptions(0, 10)));
        com.selnolix.model.vod.VodAsset series = shows.get(0);
        assertEquals("Northern Station", series.getName());
        List<?> seasons = all(VodManager.fetchSeasons(series.getId()));
        assertEquals(2, seasons.size());
    }

    private void parentalControlChecksTheAccountsCode() {
        done(ParentalControlRequests.instance.checkProtectedCode("0000"));
        tick();
        Throwable refused = ParentalControlRequests.instance.checkProtectedCode("9999").blockingGet(30, TimeUnit.SECONDS);
        assertNotNull("a wrong code passed", refused);
        CloudException cause = find(refused, CloudException.class);
        assertEquals(ErrorCode.ParentalControl.getCode(), cause.getCode());
    }

    private void viewStateStoreKeepsTheLastViewedAsset() {
        done(ViewStateStore.INSTANCE.setViewState(new ViewState("f101", AssetType.Movie, "filmua")));
        ViewState state = one(ViewStateStore.INSTANCE.getViewState());
        assertEquals("f101", state.getAssetId());
        assertEquals(AssetType.Movie, state.getAssetType());
    }

    private void searchRepositoryFindsByGenreAndKeepsTheQueryUntilCleared() {
        done(SearchRepository.INSTANCE.updateQueryHistory("road"));
        assertEquals(List.of("road"), all(SearchRepository.INSTANCE.getQueryHistory("", 10)));
        // The settings' "clear search history" empties it.
        done(SearchRepository.INSTANCE.clearQueryHistory());
        assertEquals(List.of(), all(SearchRepository.INSTANCE.getQueryHistory("", 10)));
        // The sources as the search screen groups them: the guide, and one source for all services.
        List<com.selnolix.model.search.source.SearchSource> sources = all(SearchRepository.INSTANCE.getSources(true));
        List<String> sourceNames = new ArrayList<>();
        for (com.selnolix.model.search.source.SearchSource source : sources) sourceNames.add(source.getId() + "=" + source.getName());
        assertEquals(List.of("epg=TV programmes", "general=Films and series"), sourceNames);
        // The operator's catalogue is searched by genre (its text search is not in the program).
        List<?> found = all(SearchRepository.INSTANCE.searchByGenre(CmsVodServiceTag.Companion.getFILMUA(), "Drama", 10));
        assertTrue(names(found).toString(), names(found).toString().contains("The Long Road"));
        // Each found title carries its length (the parcel keeps the minutes in year, as the details show them): 95 min.
        List<Integer> minutes = new ArrayList<>();
        for (Object o : found) if (((com.selnolix.model.vod.VodAsset) o).getName().equals("The Long Road")) minutes.add(((com.selnolix.model.vod.VodAsset) o).getYear());
        assertEquals(List.of(95), minutes);
    }

    private void dashboardApiListsItsCategoryAndItsAssets() {
        List<?> categories = all(DashboardApi.INSTANCE.fetchCategories());
        assertTrue(names(categories).toString(), names(categories).toString().contains("New films"));
        assertTrue(!all(DashboardApi.INSTANCE.fetchAssets("new")).isEmpty());
    }

    static <T extends Throwable> T find(Throwable t, Class<T> type) {
        for (Throwable c = t; c != null; c = c.getCause()) if (type.isInstance(c)) return type.cast(c);
        throw new AssertionError("no " + type.getSimpleName() + " in " + t);
    }
}
