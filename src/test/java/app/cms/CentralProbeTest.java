package app.cms;

import android.os.Bundle;
import app.epg.EpgManager;
import app.vod.VodServiceClient;
import app.vod7.VodManager;
import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CentralProbeTest extends CentralJobsTest {
    static void p(String name, Callable<Object> c) {
        try {
            Object o = c.call();
            System.out.println("PROBE " + name + " => " + String.valueOf(o).replace('\n', ' ').substring(0, Math.min(600, String.valueOf(o).length())));
        } catch (Throwable t) {
            System.out.println("PROBE " + name + " !! " + t);
            Throwable c2 = t.getCause();
            while (c2 != null) { System.out.println("PROBE    cause " + c2); c2 = c2.getCause(); }
        }
    }
    static Object obs(Observable<?> o) { return o.toList().timeout(30, TimeUnit.SECONDS).blockingGet(); }

    @Test
    public void probe2() {
        logIn();
        CmsVodServiceTag tag = new CmsVodServiceTag("filmua", false);
        p("favourites", () -> obs(VodManager.fetchFavourites(tag, true)));
        p("history", () -> obs(VodManager.fetchViewHistory(10, tag, true)));
        p("ageLimits", () -> obs(app.parentalcontrol.ParentalControlRequests.instance.getAgeLimits()));
        p("curAge", () -> app.parentalcontrol.ParentalControlRequests.instance.getCurrentAgeLimit().timeout(30, TimeUnit.SECONDS).blockingGet());
        p("checkPinBad", () -> { app.parentalcontrol.ParentalControlRequests.instance.checkProtectedCode("9999").blockingAwait(30, TimeUnit.SECONDS); return "ok"; });
        p("viewState", () -> app.viewstate.ViewStateStore.class);
        p("genres", () -> obs(search.SearchRepository.INSTANCE.getGenres()));
        p("sources", () -> obs(search.SearchRepository.INSTANCE.getSources(true)));
        p("dashCats", () -> obs(app.dashboard.DashboardApi.INSTANCE.fetchCategories()));
        p("stripe", () -> send(app.remote.RemoteCall.StripeItem_GetConfig, new Bundle()));
        p("update", () -> send(app.remote.RemoteCall.Update_Get, new Bundle()));
        p("accident", () -> send(app.remote.RemoteCall.Accident_GetUrl, new Bundle()));
        p("adsPolicy", () -> send(app.remote.RemoteCall.Ads_GetAdsPopupPolicyById, new Bundle()));
        p("adPopup", () -> send(app.remote.RemoteCall.Ads_GetAdPopup, new Bundle()));
        p("viewStateGet", () -> send(app.remote.RemoteCall.ViewState_Get, new Bundle()));
        p("country", () -> app.bridge.SystemCommandBridge.INSTANCE.resolveCountryCode().timeout(30, TimeUnit.SECONDS).blockingGet());
        p("logout", () -> { app.content.SubscriptionService.instance.logout().blockingAwait(30, TimeUnit.SECONDS); return "ok"; });
        p("sessionAfterLogout", () -> app.content.SubscriptionService.instance.getSession().timeout(30, TimeUnit.SECONDS).blockingGet());
    }

    @Test
    public void probe() {
        logIn();
        long now = System.currentTimeMillis();
        ArrayList<String> ids = new ArrayList<>(); ids.add("101");
        p("epgRange", () -> obs(EpgManager.fetchEpgByRange(ids, now - 3600_000, now + 3600_000)));
        p("epgCategories", () -> obs(EpgManager.fetchCategories()));
        p("liveEpg", () -> obs(EpgManager.fetchLiveEpg()));
        p("channelById", () -> EpgManager.fetchChannelById("101").timeout(30, TimeUnit.SECONDS).blockingGet());
        p("setFavChannel", () -> EpgManager.setFavoriteChannel("101", true).timeout(30, TimeUnit.SECONDS).blockingGet());
        p("favChannels", () -> obs(EpgManager.fetchFavoriteChannels(true)));
        p("vodServices", () -> obs(VodServiceClient.instance.getCmsVodServiceDataList()));
        p("vodInfoList", () -> obs(VodServiceClient.instance.getCmsVodServiceInfoList()));
        p("defaultService", () -> VodManager.fetchDefaultService().timeout(30, TimeUnit.SECONDS).blockingGet());
        Object def = VodManager.fetchDefaultService().timeout(30, TimeUnit.SECONDS).blockingGet();
        CmsVodServiceTag tag = (CmsVodServiceTag) def;
        p("categories", () -> obs(VodManager.fetchCategoriesByService(tag, true)));
        p("favourites", () -> obs(VodManager.fetchFavourites(tag, true)));
        p("history", () -> obs(VodManager.fetchViewHistory(10, tag, true)));
    }
}
