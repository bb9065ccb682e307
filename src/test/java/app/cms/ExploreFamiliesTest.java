package app.cms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.dashboard.DashboardApi;
import app.epg.EpgManager;
import app.parentalcontrol.ParentalControlRequests;
import app.viewstate.ViewStateStore;
import app.vod.VodServiceClient;
import app.vod7.VodManager;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import search.SearchRepository;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreFamiliesTest {
    static void p(String name, Callable<Object> c) {
        try {
            Object o = c.call();
            if (o instanceof Observable) o = ((Observable<?>) o).toList().blockingGet();
            else if (o instanceof Maybe) o = ((Maybe<?>) o).timeout(20, TimeUnit.SECONDS).blockingGet();
            else if (o instanceof Single) o = ((Single<?>) o).timeout(20, TimeUnit.SECONDS).blockingGet();
            else if (o instanceof Completable) o = ((Completable) o).blockingAwait(20, TimeUnit.SECONDS);
            String s = String.valueOf(o);
            System.out.println("EXPLORE " + name + " => " + (s.length() > 600 ? s.substring(0, 600) : s));
        } catch (Throwable t) {
            System.out.println("EXPLORE " + name + " !! " + t);
            Throwable c2 = t.getCause();
            while (c2 != null) { System.out.println("EXPLORE    cause " + c2); c2 = c2.getCause(); }
        }
    }

    @Test
    public void explore() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        p("login", () -> SubscriptionService.instance.login("100100", "4217"));
        p("epg cats", () -> EpgManager.fetchCategories());
        p("vod cats filmua", () -> VodManager.fetchCategoriesByService(CmsVodServiceTag.Companion.getFILMUA(), true));
        p("vod cats ivi", () -> VodManager.fetchCategoriesByService(CmsVodServiceTag.Companion.getIVI(), true));
        p("vod cats garnevex", () -> VodManager.fetchCategoriesByService(CmsVodServiceTag.Companion.getGARNEVEX(), true));
        p("vod assets all", () -> VodManager.fetchVodAssets("ref://filmua?id=all&tag=root", new com.selnolix.cms.vod.VodOptions(0, 10)));
        p("vod assets films", () -> VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new com.selnolix.cms.vod.VodOptions(0, 10)));
        p("vod asset f101", () -> VodManager.fetchVodAssetById("ref://filmua?id=f101"));
        p("vod fav set", () -> VodManager.setFavorite("ref://filmua?id=f101", true));
        p("vod favs", () -> VodManager.fetchFavourites(CmsVodServiceTag.Companion.getFILMUA(), true));
        p("vod mixed favs", () -> VodManager.fetchMixedFavorites());
        p("vod hist", () -> VodManager.fetchViewHistory(10, CmsVodServiceTag.Companion.getFILMUA(), true));
        p("vod profiles", () -> VodManager.fetchProfiles(CmsVodServiceTag.Companion.getFILMUA()));
        p("search sources", () -> SearchRepository.INSTANCE.getSources(true));
        p("search q", () -> SearchRepository.INSTANCE.searchByQuery("filmua", "Road", 10));
        p("search genres", () -> SearchRepository.INSTANCE.getGenres());
        p("dash cats", () -> DashboardApi.INSTANCE.fetchCategories());
        p("dash assets", () -> DashboardApi.INSTANCE.fetchAssets("new"));
        p("pc check 9999", () -> ParentalControlRequests.instance.checkProtectedCode("9999"));
        p("viewstate set", () -> ViewStateStore.INSTANCE.setViewState(new com.selnolix.model.common.ViewState("f101", app.asset2.AssetType.Movie, "filmua")));
        p("viewstate", () -> ViewStateStore.INSTANCE.getViewState());
        p("logout", () -> SubscriptionService.instance.logout());
    }
}
