package app.cms;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;

/** Scratch probe (to be removed). */
@RunWith(RobolectricTestRunner.class)
public class LogoutProbeTest {
    @Test
    public void probe() {
        StandInServer.restart();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        CallFamiliesTest.done(SubscriptionService.instance.login("100100", "4217"));
        System.out.println("PROBE session1=" + CallFamiliesTest.one(SubscriptionService.instance.getSession()));
        CallFamiliesTest.tick();
        System.out.println("PROBE logout=" + SubscriptionService.instance.logout().blockingGet(30, TimeUnit.SECONDS));
        CallFamiliesTest.tick();
        io.reactivex.observers.TestObserver<Object> held = SubscriptionService.instance.getSession().cast(Object.class).test();
        try { Thread.sleep(3000); } catch (InterruptedException e) { }
        System.out.println("PROBE held before login values=" + held.values() + " complete=" + held.completions() + " errors=" + held.errors());
        CallFamiliesTest.tick();
        System.out.println("PROBE login2=" + SubscriptionService.instance.login("100100", "4217").blockingGet(30, TimeUnit.SECONDS));
        System.out.println("PROBE held await=" + held.awaitTerminalEvent(30, TimeUnit.SECONDS) + " values=" + held.values() + " errors=" + held.errors());
        CallFamiliesTest.tick();
        System.out.println("PROBE session3=" + SubscriptionService.instance.getSession().timeout(30, TimeUnit.SECONDS).blockingGet());
        com.selnolix.model.vod.VodAsset film = (com.selnolix.model.vod.VodAsset) CallFamiliesTest.all(app.vod7.VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new com.selnolix.cms.vod.VodOptions(0, 10))).get(3);
        CallFamiliesTest.done(app.vod7.VodManager.addHistory(film, 600L, 5100L));
        System.out.println("PROBE hist nosync=" + CallFamiliesTest.all(app.vod7.VodManager.fetchViewHistory(30, com.selnolix.model.vod.service.CmsVodServiceTag.Companion.getFILMUA(), false)));
        System.out.println("PROBE hist sync=" + CallFamiliesTest.all(app.vod7.VodManager.fetchViewHistory(30, com.selnolix.model.vod.service.CmsVodServiceTag.Companion.getFILMUA(), true)));
        System.out.println("PROBE status=" + CallFamiliesTest.one(app.vod7.VodManager.getViewedStatus(film)));
    }
}
