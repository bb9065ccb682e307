package exo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import stubs.server.StandInServer;
import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.fragments.player.epg.EpgFragment;
import tv.evrodor.helpers.AppInitializer;
import tv.evrodor.tv.activity.AccountTVActivity;
import tv.evrodor.tv.fragment.LoginTVFragment;

/**
 * The older generation's phone players, started with the extras their code reads, against the
 * stand-in server: a live channel plays the stream the middleware answers, the channel switches,
 * the EPG overlay opens and back closes it; the VOD player plays its advert and then the film.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private static final String LOGIN = "100100", PASSWORD = "4217";

    @Before
    public void setUp() {
        StandInServer.restart();
        TorrovoApp.getPrefs().edit().clear().putBoolean("completed_onboarding", true).apply();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        TorrovoApp.setAccount(null);
        FragmentActivity activity = Robolectric.buildActivity(AccountTVActivity.class).setup().get();
        LoginTVFragment login = (LoginTVFragment) GuidedStepSupportFragment
                .getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
        login.fillCredentials(LOGIN, PASSWORD);
        login.onGuidedActionClicked(login.findActionById(3));
        await(() -> TorrovoApp.getAccount() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        TorrovoApp.setAccount(null);
    }

    /** Runs the main looper until the condition holds (requests and the player run on other threads). */
    private static void await(BooleanSupplier condition) {
        await(condition, 20);
    }

    /** As await, the clock moving stepMillis a round (the player's load retries wait seconds). */
    private static void await(BooleanSupplier condition, int stepMillis) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Channel channel(int id, String name) {
        Channel channel = new Channel(id);
        channel.setName(name);
        return channel;
    }

    /** The stream the player was prepared with, once it is past idle. */
    private static String playing(PlayerActivity activity) {
        Player player = activity.player;
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE) return null;
        MediaItem item = player.getCurrentMediaItem();
        return item == null || item.playbackProperties == null ? null : item.playbackProperties.uri.toString();
    }

    @Test
    public void liveChannelShowsTheGuidePlaysSwitchesAndGoesBack() {
        Intent intent = new Intent().putExtra("channel", channel(5, "Five"));
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        await(() -> playing(activity) != null && playing(activity).endsWith("?id=5"));
        // READY, or already ENDED: the stand-in's live stream is a short tone, after which the
        // player moves on to the channel's next programme (the same stream again)
        await(() -> activity.player.getPlaybackState() >= Player.STATE_READY);
        assertTrue(activity.getCurrentChannel().isLive());

        activity.showEpgOverlay();
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment guide = activity.getSupportFragmentManager().findFragmentById(R.id.epg_overlay);
        assertTrue(guide instanceof EpgFragment && guide.isVisible());
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse("back first closes the guide", guide.isVisible());
        assertFalse(activity.isFinishing());

        View favourite = activity.findViewById(R.id.favorite);
        favourite.performClick();
        assertNotNull(AppInitializer.getFavorite(5));
        favourite.performClick();
        assertNull(AppInitializer.getFavorite(5));

        activity.onNewProgram(channel(6, "Six"), 0, null);
        await(() -> playing(activity) != null && playing(activity).endsWith("?id=6"));
        assertEquals(6, activity.getCurrentChannel().getId());

        // an hour back on a channel with an archive plays the archive, not the live stream
        Channel archive = new Gson().fromJson("{\"id\":7,\"name\":\"Seven\",\"haveArchive\":1}", Channel.class);
        activity.playChannelAt(archive, System.currentTimeMillis() / 1000L - 3600);
        await(() -> playing(activity) != null && playing(activity).endsWith("?id=7") && !archive.isLive());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vodPlayerPlaysTheAdvertThenTheFilmAndClosesAtTheEnd() {
        String base = StandInServer.start();
        Intent intent = new Intent()
                .putExtra("url", base + "/media/tone/440.wav")
                .putExtra("alt_url", base + "/media/tone/880.wav")
                .putExtra("title", "A film");
        PlayerVodActivity activity = Robolectric.buildActivity(PlayerVodActivity.class, intent).setup().get();
        await(() -> activity.player != null && activity.player.getCurrentTimeline().getWindowCount() == 2);
        assertTrue("the advert comes first and can't be skipped", activity.isLiveOnly());
        assertEquals(View.GONE, activity.findViewById(R.id.favorite).getVisibility());
        await(activity::isFinishing);
    }

    @Test
    public void partnerPlayerAsksThePartnerForTheFilmAndPlaysTheBestFile() {
        Intent intent = new Intent().putExtra("content_id", 5001).putExtra("title", "A film");
        PlayerVodIviActivity activity = Robolectric.buildActivity(PlayerVodIviActivity.class, intent).setup().get();
        assertFalse("no playback before the partner answers", activity.findViewById(R.id.exo_controller).isEnabled());
        await(() -> playing(activity) != null);
        assertTrue(playing(activity).contains("/media/tone/700.wav"));

        PlayerVodIviActivity unknown = Robolectric.buildActivity(PlayerVodIviActivity.class,
                new Intent().putExtra("content_id", 1)).setup().get();
        await(() -> unknown.findViewById(R.id.retry_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedStreamShowsTheErrorAndPlaysNothing() {
        StandInServer.restart(); // the session is gone: the middleware refuses the stream
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("channel", channel(5, "Five"))).setup().get();
        View error = activity.findViewById(R.id.exo_error_message);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(Player.STATE_IDLE, activity.player.getPlaybackState());
    }

    @Test
    public void brokenStreamIsRetriedOnceThenOffersRetry() {
        String base = StandInServer.start();
        PlayerVodActivity activity = Robolectric.buildActivity(PlayerVodActivity.class,
                new Intent().putExtra("url", base + "/media/missing.wav")).setup().get();
        View retry = activity.findViewById(R.id.retry_button);
        await(() -> retry.getVisibility() == View.VISIBLE, 200);
        assertFalse(activity.isFinishing());
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        await(() -> retry.getVisibility() == View.VISIBLE, 200);
    }

    @Test
    public void startedForAResultThePlayerReturnsOnAnErrorInsteadOfRetrying() {
        String base = StandInServer.start();
        PlayerVodActivity activity = Robolectric.buildActivity(PlayerVodActivity.class, new Intent()
                .putExtra("url", base + "/media/missing.wav").putExtra("request_code", 101)).setup().get();
        await(activity::isFinishing, 200);
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals(View.GONE, activity.findViewById(R.id.retry_button).getVisibility());
    }
}
