package app.vod.handler;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.epg.EpgManager;
import app.vod7.VodManager;
import com.selnolix.cms.vod.VodOptions;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchEpgTest {
    static void tick() { ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); }
    static void p(String s, Object o) { System.out.println("SCRATCH " + s + " => " + o); }
    static Object r(Object o) {
        if (o instanceof Observable) return ((Observable<?>) o).timeout(10, TimeUnit.SECONDS).toList().blockingGet();
        if (o instanceof Maybe) return ((Maybe<?>) o).timeout(10, TimeUnit.SECONDS).blockingGet();
        if (o instanceof Single) return ((Single<?>) o).timeout(10, TimeUnit.SECONDS).blockingGet();
        if (o instanceof Completable) return "completed " + ((Completable) o).blockingAwait(10, TimeUnit.SECONDS);
        return o; }
    static Object t(String s, java.util.concurrent.Callable<Object> c) {
        tick();
        try { Object o = r(c.call()); p(s, o); return o; } catch (Throwable e) { p(s, "ERR " + e); return null; } }

    @Test
    public void explore() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        tick();
        SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS);
        t("by number 2", () -> EpgManager.fetchChannelByNumber(2));
        t("by id 101", () -> EpgManager.fetchChannelById("101"));
        t("adjacent ch", () -> EpgManager.fetchAdjacentChannels("102", app.epg12.EpgListKind.Ordinary));
        List<?> live = (List<?>) t("live", () -> EpgManager.fetchLiveEpg());
        if (live != null && !live.isEmpty()) {
            String eid = ((com.selnolix.model.epg.EpgAsset) live.get(0)).getId();
            p("eid", eid);
            t("epg by id", () -> EpgManager.fetchEpgById(eid));
            t("adjacent epg", () -> EpgManager.fetchAdjacentEpg(eid));
            t("episodes by id", () -> EpgManager.fetchEpisodesById(eid));
            t("add epg history", () -> EpgManager.addEpgHistory((com.selnolix.model.epg.EpgAsset) live.get(0), 60000L, 600000L));
            t("epg viewed", () -> EpgManager.fetchViewedStatus((com.selnolix.model.epg.EpgAsset) live.get(0)));
        }
        t("live by ids", () -> EpgManager.fetchLiveEpgByIds(List.of("101", "102")));
        t("config", () -> EpgManager.fetchConfig());
        t("country", () -> app.bridge.SystemCommandBridge.INSTANCE.resolveCountryCode());
        t("wizard", () -> app.wizard3.WizardNav.instance.fetchWizard());
        List<?> films = (List<?>) t("films", () -> VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new VodOptions(0, 9)));
        com.selnolix.model.vod.VodAsset f = (com.selnolix.model.vod.VodAsset) films.get(0);
        t("trailers", () -> VodManager.fetchTrailers(f.getId(), null));
        t("update history", () -> VodManager.updateHistory(f));
        t("viewed", () -> VodManager.getViewedStatus(f));
        t("invalidate", () -> VodManager.invalidateHistory(List.of(com.selnolix.model.vod.service.CmsVodServiceTag.Companion.getFILMUA())));
        t("history ivi", () -> VodManager.fetchViewHistory(10, com.selnolix.model.vod.service.CmsVodServiceTag.Companion.getIVI(), true));
    }
}
