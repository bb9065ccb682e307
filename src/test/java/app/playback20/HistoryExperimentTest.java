package app.playback20;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.vod7.VodManager;
import com.selnolix.model.common.Stream;
import com.selnolix.model.vod.Movie;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import playback.PlayerEvent;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryExperimentTest {
    @Test
    public void experiment() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        System.out.println("XX login " + SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS));
        Object a = VodManager.fetchVodAssetById("ref://filmua?id=f101&season_id=&series_id=").timeout(30, TimeUnit.SECONDS).blockingGet();
        System.out.println("XX asset " + a + " " + (a == null ? null : a.getClass()));
        Movie m = (Movie) a;
        System.out.println("XX history id " + m.getHistoryId() + " type " + m.getAssetType() + " streams " + m.getStreams());
        for (Object s : m.getStreams()) System.out.println("XX stream " + s + " extra " + ((Stream) s).getExtra() + " session " + (((Stream) s).getExtra() == null ? null : ((Stream) s).getExtra().getPlaybackSessionId()));
        System.out.println("XX server history " + StandInServer.store());
    }
}
