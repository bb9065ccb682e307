/*
 * Sends the call families of several clients through the central and checks each answer, with a
 * login made before each test and ended after it through CallFamiliesTest. Each check runs inside
 * ErrorCollector.checkSucceeds, so a failing family is recorded and the rest still run, and all
 * failures are reported together at the end. The checks share one logged-in state, so the session
 * check runs last because it logs out and logs in again. The stripe and parental checks put back
 * what they change, so later checks see the state they started from.
 */
package app.cms;

import static app.cms.CallFamiliesTest.all;
import static app.cms.CallFamiliesTest.done;
import static app.cms.CallFamiliesTest.one;
import static app.cms.CallFamiliesTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import app.content.SubscriptionService;
import app.epg.EpgManager;
import app.epg12.EpgListKind;
import app.parentalcontrol.ParentalControlRequests;
import app.stripe5.StripeConfigProvider;
import app.vod.VodServiceClient;
import com.selnolix.model.common.AssetViewedStatus;
import com.selnolix.model.epg.AdjacentChannels;
import com.selnolix.model.epg.AdjacentEpg;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.parental_control.EpgChannelFilter;
import com.selnolix.model.search.Genre;
import com.selnolix.model.stripe.FontWeight;
import com.selnolix.model.stripe.StripeItemConfig;
import com.selnolix.model.subscriptions.TorrovoSession;
import com.selnolix.model.update.UpdateData;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import com.selnolix.model.vod.service.VodServiceData;
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import search.SearchRepository;
import update.UpdateDataRepository;

/**
 * The call families of the settings, update, parental-control, search, service and guide clients
 * that no other test sends, through the central down to their handlers and back (one login for the class,
 * as in CallFamiliesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallFamiliesTest {
    /**
     * Collects the failures thrown inside the checkSucceeds calls, so the test reports every
     * failing family instead of stopping at the first.
     */
    @Rule
    public final ErrorCollector errors = new ErrorCollector();

    /**
     * The controller returned by the login, kept so endScreen can hand the same screen to
     * CallFamiliesTest.end.
     */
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
    public void eachCallFamilyIsAnsweredThroughTheCentral() {
        // Each lambda returns null because checkSucceeds takes a Callable; an exception thrown
        // inside is recorded and the next line still runs.
        errors.checkSucceeds(() -> { theStripeItemStyleTogglesAndResets(); return null; });
        errors.checkSucceeds(() -> { theUpdateCheckOffersTheServersPackage(); return null; });
        errors.checkSucceeds(() -> { theParentalSettingsAreKeptUntilReset(); return null; });
        errors.checkSucceeds(() -> { theSearchGenresAreTheCataloguesGenres(); return null; });
        errors.checkSucceeds(() -> { aServicesDataSaysItIsAvailable(); return null; });
        errors.checkSucceeds(() -> { theChannelsBesideAChannelAreFound(); return null; });
        errors.checkSucceeds(() -> { aProgrammesNeighboursAndWatchedPositionAreFound(); return null; });
        // Last: it ends the login the others use.
        errors.checkSucceeds(() -> { aSessionCallAfterLogoutIsAnsweredByTheNextLogin(); return null; });
    }

    /**
     * Reads the border style, toggles it, reads again and expects a different value, then resets
     * and expects the first value back, which leaves the config as it was found.
     */
    private void theStripeItemStyleTogglesAndResets() {
        StripeConfigProvider provider = StripeConfigProvider.instance;
        FontWeight before = ((StripeItemConfig) one(StripeConfigProvider.requestConfigFrom(provider))).getItemBorderStyle();
        done(provider.toggleBorderStyleConfig());
        FontWeight toggled = ((StripeItemConfig) one(StripeConfigProvider.requestConfigFrom(provider))).getItemBorderStyle();
        // The message shows both values, so a toggle that had no effect reads as the same value on
        // both sides of the arrow.
        assertTrue(before + " -> " + toggled, before != toggled);

        done(provider.resetConfig());
        assertEquals(before, ((StripeItemConfig) one(StripeConfigProvider.requestConfigFrom(provider))).getItemBorderStyle());
    }

    private void theUpdateCheckOffersTheServersPackage() {
        UpdateData update = one(UpdateDataRepository.instance.requestUpdate(false));
        assertEquals("3.9.0", update.getVersionName());
        // The download address must begin with the torrovo.middleware system property; if that
        // property is unset, getProperty returns null and startsWith throws NullPointerException.
        assertTrue(update.getDownloadUrl(), update.getDownloadUrl().startsWith(System.getProperty("torrovo.middleware")));
    }

    /** The age limit and a hidden channel are kept; the parental controls' reset sends both back. */
    private void theParentalSettingsAreKeptUntilReset() {
        // Every parental request here passes the same code string as its first argument; the limit
        // read back is compared through Number.intValue, so any boxed numeric type is accepted.
        done(ParentalControlRequests.instance.setCurrentAgeLimit("0000", 16));
        assertEquals(16, ((Number) one(ParentalControlRequests.instance.getCurrentAgeLimit())).intValue());
        // Hiding channel 102 is stored as a filter carrying the Hide action's id; hiddenChannels
        // reads it back.
        done(ParentalControlRequests.instance.setEpgChannelFilterAction("0000", "102", EpgChannelFilter.Action.Hide.getId()));
        assertEquals(List.of("102"), hiddenChannels());

        // What the controls' reset sends: the channel filters cleared and no age limit.
        done(ParentalControlRequests.instance.clearEpgChannelFilters("0000"));
        done(ParentalControlRequests.instance.setCurrentAgeLimit("0000", -1));
        assertEquals(List.of(), hiddenChannels());
        assertEquals(-1, ((Number) one(ParentalControlRequests.instance.getCurrentAgeLimit())).intValue());
    }

    /**
     * Gathers the ids of channels whose filter action is Hide from every emitted value; an
     * emission may be a whole list or a single filter, so lists are flattened first. With no
     * hiding filter the result is empty and equals List.of().
     */
    private static List<String> hiddenChannels() {
        List<String> hidden = new ArrayList<>();
        List<Object> filters = new ArrayList<>();
        for (Object e : all(ParentalControlRequests.instance.getEpgChannelFilters("0000"))) {
            if (e instanceof List) filters.addAll((List<?>) e); else filters.add(e);
        }
        for (Object f : filters) {
            EpgChannelFilter filter = (EpgChannelFilter) f;
            if (filter.getAction() == EpgChannelFilter.Action.Hide) hidden.add(filter.getChannelId());
        }
        return hidden;
    }

    private void theSearchGenresAreTheCataloguesGenres() {
        List<String> genres = new ArrayList<>();
        for (Object g : all(SearchRepository.INSTANCE.getGenres())) genres.add(((Genre) g).getName());
        // containsAll lets the catalogue hold extra genres; the message prints the full list when
        // one of the three is missing.
        assertTrue(genres.toString(), genres.containsAll(List.of("Drama", "Thriller", "Comedy")));
    }

    private void aServicesDataSaysItIsAvailable() {
        VodServiceData data = one(VodServiceClient.instance.getCmsVodServiceData(CmsVodServiceTag.Companion.getFILMUA()));
        assertEquals(CmsVodServiceTag.Companion.getFILMUA(), data.getServiceTag());
        assertTrue(data.isAvailable());
    }

    private void theChannelsBesideAChannelAreFound() {
        // Channel number 2 must resolve to id 102, whose previous and next channels in the
        // Ordinary list are 101 and 201.
        assertEquals("102", ((EpgChannel) one(EpgManager.fetchChannelByNumber(2))).getId());
        AdjacentChannels adjacent = one(EpgManager.fetchAdjacentChannels("102", EpgListKind.Ordinary));
        assertEquals("101", adjacent.getPrevious().getChannel().getId());
        assertEquals("201", adjacent.getNext().getChannel().getId());
    }

    private void aProgrammesNeighboursAndWatchedPositionAreFound() {
        // The first live programme's neighbours must join it without a gap: the previous one ends
        // where it starts, and the next one starts where it ends.
        EpgAsset onAir = (EpgAsset) all(EpgManager.fetchLiveEpg()).get(0);
        AdjacentEpg adjacent = one(EpgManager.fetchAdjacentEpg(onAir.getId()));
        assertEquals(onAir.getStartTime(), adjacent.getPrevious().getEndTime());
        assertEquals(onAir.getEndTime(), adjacent.getNext().getStartTime());

        // Records history with the values 60 000 and 600 000; the viewed status read back must
        // hold 60 000 as its position.
        done(EpgManager.addEpgHistory(onAir, 60_000L, 600_000L));
        assertEquals(60_000L, ((AssetViewedStatus) one(EpgManager.fetchViewedStatus(onAir))).getPosition());
    }

    /**
     * After a logout the central holds its calls until the account is initialized again (as before
     * the first login): the session call asked meanwhile is answered with the next login's session.
     */
    private void aSessionCallAfterLogoutIsAnsweredByTheNextLogin() {
        // The session before logout, kept so its id can be compared with the one from the next
        // login.
        TorrovoSession before = one(SubscriptionService.instance.getSession());
        done(SubscriptionService.instance.logout());
        tick();
        // The session call is subscribed here, while logged out, and is read only after the login
        // below, with up to 30 s for it to end.
        TestObserver<TorrovoSession> held = SubscriptionService.instance.getSession().test();

        done(SubscriptionService.instance.login(CallFamiliesTest.LOGIN, CallFamiliesTest.PASSWORD));
        assertTrue(held.awaitTerminalEvent(30, TimeUnit.SECONDS));
        TorrovoSession after = held.values().get(0);
        assertTrue(after.hasSessionId());
        // A different id shows that the held call was answered with the new login's session and
        // not the earlier one.
        assertNotEquals(before.getSessionId(), after.getSessionId());
    }
}
