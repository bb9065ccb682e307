package app.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.clock.TimeSync;
import app.content.SubscriptionService;
import app.epg12.EpgAssetUtils;
import com.selnolix.model.epg.EpgAsset;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;

/** The guide's time rules on the stand-in server's programmes, fetched through the central. */
@RunWith(RobolectricTestRunner.class)
public class EpgRulesTest {
    @Before
    public void logIn() {
        StandInServer.restart();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS));
    }

    @SuppressWarnings("unchecked")
    private static List<EpgAsset> guide(String channel, long from, long to) {
        return (List<EpgAsset>) EpgManager.fetchEpgForChannel(channel, from, to).toList().blockingGet();
    }

    @Test
    public void exactlyOneProgrammeOfADayIsOnAirAndOnlyEndedOnesAreInTheArchive() {
        long now = TimeSync.Companion.getInstance().getCurrentTime();
        List<EpgAsset> day = guide("101", now - TimeUnit.HOURS.toMillis(12), now + TimeUnit.HOURS.toMillis(12));
        assertTrue(day.size() > 2);
        int onAir = 0;
        for (int i = 0; i < day.size(); i++) {
            EpgAsset p = day.get(i);
            if (i > 0) assertEquals(day.get(i - 1).getEndTime(), p.getStartTime());
            boolean airing = EpgAssetUtils.isOnAir(p);
            if (airing) onAir++;
            assertEquals(airing, p.getStartTime() <= now && now < p.getEndTime());
            assertEquals(String.valueOf(p.getStartTime()), p.getEndTime() <= now, EpgAssetUtils.isArchive(p));
        }
        assertEquals(1, onAir);
    }

    @Test
    public void theLiveGuideHoldsEachChannelsOnAirProgramme() {
        List<?> live = (List<?>) EpgManager.fetchLiveEpg().toList().blockingGet();
        assertEquals(5, live.size());
        for (Object p : live) {
            assertTrue(EpgAssetUtils.isOnAir((EpgAsset) p));
            assertFalse(EpgAssetUtils.isArchive((EpgAsset) p));
        }
    }
}
