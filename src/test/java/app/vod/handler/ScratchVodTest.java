package app.vod.handler;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.vod7.VodManager;
import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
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
public class ScratchVodTest {
    static void tick() { ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); }
    static List<?> all(Observable<?> o) { tick(); return (List<?>) o.timeout(30, TimeUnit.SECONDS).toList().blockingGet(); }
    static Object one(Maybe<?> m) { tick(); return m.timeout(30, TimeUnit.SECONDS).blockingGet(); }
    static void p(String s, Object o) { System.out.println("SCRATCH " + s + " => " + o); }
    static void t(String s, java.util.concurrent.Callable<Object> c) { try { p(s, c.call()); } catch (Throwable e) { p(s, "ERR " + e); e.printStackTrace(System.out);} }

    @Test
    public void explore() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        tick();
        SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS);
        t("films size3 first", () -> all(VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new VodOptions().setPageSize(3))));
        t("films(0,3) second", () -> all(VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new VodOptions(0, 3))));
        t("films p1 size3", () -> all(VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new VodOptions().setPage(1).setPageSize(3))));
        for (CmsVodServiceTag tag : new CmsVodServiceTag[]{CmsVodServiceTag.Companion.getIVI(), CmsVodServiceTag.Companion.getGARNEVEX(), CmsVodServiceTag.Companion.getNATIVEMGG()}) {
            List<?> cats = all(VodManager.fetchCategoriesByService(tag, true));
            p("cats " + tag.getValue(), cats);
            for (Object c : cats) {
                String cid = ((com.selnolix.model.vod.Category) c).getId();
                t("cat " + cid + " size3", () -> all(VodManager.fetchVodAssets(cid, new VodOptions().setPageSize(3))));
                t("cat " + cid + " p1size3", () -> all(VodManager.fetchVodAssets(cid, new VodOptions().setPage(1).setPageSize(3))));
                t("cat " + cid + " (0,3)", () -> all(VodManager.fetchVodAssets(cid, new VodOptions(0, 3))));
            }
        }
        List<?> films = all(VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new VodOptions(0, 10)));
        String id = ((com.selnolix.model.vod.VodAsset) films.get(0)).getId();
        p("id", id);
        t("byId", () -> one(VodManager.fetchVodAssetById(id)));
        t("byId update", () -> one(VodManager.fetchVodAssetById(id, null, true)));
        t("byId cache", () -> one(VodManager.fetchVodAssetByIdFromCache(id)));
        t("setFav", () -> { tick(); return VodManager.setFavorite(id, true).blockingGet(30, TimeUnit.SECONDS); });
        t("isFav", () -> { tick(); return VodManager.isFavorite(id).blockingGet(); });
        t("favs", () -> all(VodManager.fetchFavourites(CmsVodServiceTag.Companion.getFILMUA(), true)));
        t("favs nosync", () -> all(VodManager.fetchFavourites(CmsVodServiceTag.Companion.getFILMUA(), false)));
        t("mixed favs", () -> all(VodManager.fetchMixedFavorites()));
        t("favs after", () -> all(VodManager.fetchFavourites(CmsVodServiceTag.Companion.getFILMUA(), true)));
        t("pagesize3 first (shows)", () -> all(VodManager.fetchVodAssets("ref://filmua?id=shows&tag=series", new VodOptions().setPageSize(1))));
        List<?> shows = all(VodManager.fetchVodAssets("ref://filmua?id=shows&tag=series", new VodOptions(0, 10)));
        String sid = ((com.selnolix.model.vod.VodAsset) shows.get(0)).getId();
        List<?> seasons = all(VodManager.fetchSeasons(sid));
        p("seasons", seasons);
        String seasonId = ((com.selnolix.model.vod.Season) seasons.get(0)).getId();
        List<?> eps = all(VodManager.fetchEpisodes(seasonId, new VodOptions(0, 10)));
        p("eps", eps);
        String eid = ((com.selnolix.model.vod.VodAsset) eps.get(1)).getId();
        t("ep byId", () -> one(VodManager.fetchVodAssetById(eid)));
        t("ep byId update", () -> one(VodManager.fetchVodAssetById(eid, null, true)));
        t("streams", () -> all(VodManager.fetchStreams(id, null)));
        t("ep streams", () -> all(VodManager.fetchStreams(eid, null)));
        t("adjacent", () -> one(VodManager.fetchAdjacentEpisodes(eid, null)));
        t("unknown byId", () -> one(VodManager.fetchVodAssetById("ref://filmua?id=f999&season_id=&series_id=")));
        t("default service", () -> one(VodManager.fetchDefaultService()));
    }
}
