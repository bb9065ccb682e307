package app.vod.handler;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchServiceTest {
    static void tick() { ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); }
    static void p(String s, Object o) { System.out.println("SCRATCH " + s + " => " + o); }
    static void t(String s, java.util.concurrent.Callable<Object> c) {
        tick();
        try { Object o = c.call();
            if (o instanceof Observable) o = ((Observable<?>) o).timeout(30, TimeUnit.SECONDS).toList().blockingGet();
            else if (o instanceof Maybe) o = ((Maybe<?>) o).timeout(30, TimeUnit.SECONDS).blockingGet();
            else if (o instanceof Single) o = ((Single<?>) o).timeout(30, TimeUnit.SECONDS).blockingGet();
            else if (o instanceof Completable) o = "completed " + ((Completable) o).blockingAwait(30, TimeUnit.SECONDS);
            p(s, o); } catch (Throwable e) { p(s, "ERR " + e); } }

    @Test
    public void explore() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        tick();
        SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS);
        t("stripe config", () -> app.stripe5.StripeConfigProvider.requestConfigFrom(app.stripe5.StripeConfigProvider.instance));
        t("stripe toggle border", () -> app.stripe5.StripeConfigProvider.instance.toggleBorderStyleConfig());
        t("stripe config2", () -> app.stripe5.StripeConfigProvider.requestConfigFrom(app.stripe5.StripeConfigProvider.instance));
        t("stripe reset", () -> app.stripe5.StripeConfigProvider.instance.resetConfig());
        t("ads ima", () -> app.ads.AdsRepository.INSTANCE.getImaAdsConfig());
        t("ads tag", () -> app.ads.AdsRepository.INSTANCE.getImaTimelineAdsTagUrl("101"));
        t("ads policy", () -> app.ads.AdsRepository.INSTANCE.getAdsPopupPolicyById("main"));
        t("ads popup", () -> app.ads.AdsRepository.INSTANCE.getAdPopup("main", 1, System.currentTimeMillis()));
        t("accident", () -> app.nav.AccidentUrlRoute.INSTANCE.createAccidentUrl());
        t("disabled", () -> service.actions.DisabledActionsService.INSTANCE.getDisabledActions("filmua", "ref://filmua?id=f101&season_id=&series_id=", app.asset2.AssetType.Movie));
        t("update", () -> update.UpdateDataRepository.instance.requestUpdate(false));
        t("age limits", () -> app.parentalcontrol.ParentalControlRequests.instance.getAgeLimits());
        t("age cur", () -> app.parentalcontrol.ParentalControlRequests.instance.getCurrentAgeLimit());
        t("age set", () -> app.parentalcontrol.ParentalControlRequests.instance.setCurrentAgeLimit("0000", 16));
        t("age cur2", () -> app.parentalcontrol.ParentalControlRequests.instance.getCurrentAgeLimit());
        t("filters", () -> app.parentalcontrol.ParentalControlRequests.instance.getEpgChannelFilters("0000"));
        t("genres", () -> search.SearchRepository.INSTANCE.getGenres());
        t("search query general", () -> search.SearchRepository.INSTANCE.searchByQuery("general", "road", 10));
        t("search query epg", () -> search.SearchRepository.INSTANCE.searchByQuery("epg", "news", 10));
        t("clear qh", () -> search.SearchRepository.INSTANCE.clearQueryHistory());
        t("svc data", () -> app.vod.VodServiceClient.instance.getCmsVodServiceData(com.selnolix.model.vod.service.CmsVodServiceTag.Companion.getFILMUA()));
        t("svc data list", () -> app.vod.VodServiceClient.instance.getCmsVodServiceDataList());
        t("entry point", () -> app.vod.VodServiceClient.instance.getEntryPoint());
        t("clear transient", () -> app.vod.VodServiceClient.instance.clearTransientData());
        t("refresh", () -> app.vod.VodServiceClient.instance.refresh(true, true, true));
        t("profiles garnevex", () -> app.vod7.VodManager.fetchProfiles(com.selnolix.model.vod.service.CmsVodServiceTag.Companion.getGARNEVEX()));
        t("cur profile garnevex", () -> app.vod7.VodManager.fetchCurrentProfile(com.selnolix.model.vod.service.CmsVodServiceTag.Companion.getGARNEVEX()));
        t("set profile garnevex", () -> app.vod7.VodManager.setCurrentProfile(com.selnolix.model.vod.service.CmsVodServiceTag.Companion.getGARNEVEX(), "kids"));
        t("cur profile garnevex2", () -> app.vod7.VodManager.fetchCurrentProfile(com.selnolix.model.vod.service.CmsVodServiceTag.Companion.getGARNEVEX()));
        t("epg live", () -> app.epg.EpgManager.fetchLiveEpg());
        t("update session", () -> SubscriptionService.instance.updateSession());
        t("logout", () -> SubscriptionService.instance.logout());
        t("session after logout", () -> SubscriptionService.instance.getSession());
    }
}
