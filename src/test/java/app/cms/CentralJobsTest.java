package app.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.epg.EpgManager;
import app.vod.VodServiceClient;
import com.selnolix.model.epg.EpgChannel;
import app.remote.CentralManager;
import app.remote.RemoteCall;
import com.selnolix.model.subscriptions.TorrovoSession;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import stubs.server.StandInServer;

/** The central's jobs, each sent as a screen's client sends it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CentralJobsTest {
    static final String LOGIN = "100100";
    static final String PASSWORD = "4217";

    @Before
    public void start() {
        StandInServer.restart();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext()
                .getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(cm).getNetworkCallbacks().forEach(it -> it.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(Activity.class).setup();
    }

    static List<Parcelable> send(RemoteCall call, Bundle args) {
        return CentralManager.Companion.getInstance().sendRequest(call, args).timeout(30, TimeUnit.SECONDS).blockingGet();
    }

    static void logIn() {
        Bundle args = new Bundle();
        args.putString("login", LOGIN);
        args.putString("password", PASSWORD);
        send(RemoteCall.Initialize, args);
    }

    @Test
    public void initializeLogsInToASession() {
        logIn();
        TorrovoSession session = SubscriptionService.instance.getSession().timeout(30, TimeUnit.SECONDS).blockingGet();
        assertTrue(session.toString(), session.hasSessionId());
        assertEquals(LOGIN, session.getUsername());
    }

    @Test
    public void channelListAndEpgRange() {
        logIn();
        List<?> channels = (List<?>) EpgManager.fetchChannels().toList().timeout(30, TimeUnit.SECONDS).blockingGet();
        assertEquals(5, channels.size());
        assertEquals("101", ((EpgChannel) channels.get(0)).getId());

        long now = System.currentTimeMillis();
        List<?> range = (List<?>) EpgManager.fetchEpgForChannel("101", now - 3_600_000, now + 3_600_000)
                .toList().timeout(30, TimeUnit.SECONDS).blockingGet();
        assertFalse(range.isEmpty());
        System.out.println("RANGE " + new com.google.gson.Gson().toJson(range.get(0)));
    }

    @Test
    public void favouriteChannelIsListedAmongTheFavourites() {
        logIn();
        EpgManager.setFavoriteChannel("102", true).timeout(30, TimeUnit.SECONDS).blockingGet();
        List<?> favourites = (List<?>) EpgManager.fetchFavoriteChannels(true).toList().timeout(30, TimeUnit.SECONDS).blockingGet();
        assertTrue(favourites.toString(), favourites.stream().anyMatch(c -> "102".equals(((EpgChannel) c).getId())));
    }

    @Test
    public void vodServicesAreListed() {
        logIn();
        List<?> services = (List<?>) VodServiceClient.instance.getCmsVodServiceInfoList().toList().timeout(30, TimeUnit.SECONDS).blockingGet();
        assertTrue(services.toString(), services.toString().contains("value=filmua"));
    }
}
