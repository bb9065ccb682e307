package exo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.evrodor.Screens.await;
import static tv.evrodor.Screens.channel;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.gson.Gson;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import org.joda.time.LocalDate;
import stubs.server.StandInServer;
import tv.torrovo.mobile.R;
import tv.evrodor.Screens;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.fragments.player.epg.EpgFragment;
import tv.evrodor.helpers.AppInitializer;
import tv.evrodor.utils.DateUtils;
import tv.evrodor.view.date.DateAdapter;

/**
 * The older generation's phone players, started with the extras their code reads, against the
 * stand-in server: a live channel plays the stream the middleware answers, the channel switches,
 * the EPG overlay opens and back closes it; the VOD player plays its advert and then the film.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        Screens.reset();
        screens.signIn();
    }

    @After
    public void tearDown() {
        screens.endAll();
        TorrovoApp.setAccount(null);
    }

    private static String playing(PlayerActivity activity) {
        return Screens.playing(activity.player);
    }

    @Test
    public void liveChannelShowsTheGuidePlaysSwitchesAndGoesBack() {
        Intent intent = new Intent().putExtra("channel", channel(5, "Five"));
        PlayerActivity activity = screens.start(PlayerActivity.class, intent);
        await(() -> playing(activity) != null && playing(activity).endsWith("?id=5"));
        // paused, so the short tone can't end and its reload of channel 5 land after channel 6 (slow machines)
        activity.player.setPlayWhenReady(false);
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
        // likewise, so channel 6's reload can't land after the archive
        activity.player.setPlayWhenReady(false);

        // an hour back on a channel with an archive plays the archive, not the live stream
        Channel archive = new Gson().fromJson("{\"id\":7,\"name\":\"Seven\",\"haveArchive\":1}", Channel.class);
        activity.playChannelAt(archive, System.currentTimeMillis() / 1000L - 3600);
        await(() -> playing(activity) != null && playing(activity).endsWith("?id=7") && !archive.isLive());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideClosedByItsKeyLetsTheControlsShowAgain() {
        PlayerActivity activity = screens.start(PlayerActivity.class, new Intent().putExtra("channel", channel(5, "Five")));
        activity.showEpgOverlay();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.showEpgOverlay();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onVisibilityChange(View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.control_parent).getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = app.vod.actions.MovieActionsTest.RealTimeAudioTrack.class)
    public void archiveStoppedAndStartedAgainResumesWhereItWas() {
        org.robolectric.android.controller.ActivityController<PlayerActivity> controller = org.robolectric.Robolectric
                .buildActivity(PlayerActivity.class, new Intent().putExtra("channel", channel(5, "Five")));
        PlayerActivity activity = controller.setup().get();
        try {
            // paused before the short tone can end and reload the channel over the archive: setup() can land the
            // stream already, so the tone plays in real time (the host's instant audio would end it at once)
            activity.player.setPlayWhenReady(false);
            await(() -> playing(activity) != null);
            Channel archive = new Gson().fromJson("{\"id\":7,\"name\":\"Seven\",\"haveArchive\":1}", Channel.class);
            activity.playChannelAt(archive, System.currentTimeMillis() / 1000L - 3600);
            await(() -> playing(activity) != null && playing(activity).endsWith("?id=7") && !archive.isLive());
            activity.player.seekTo(3000);
            await(() -> activity.player.getPlaybackState() == Player.STATE_READY && activity.player.getCurrentPosition() == 3000);
            controller.pause().stop().restart().resume();
            await(() -> activity.player.getPlaybackState() == Player.STATE_READY);
            assertEquals(3000, activity.player.getCurrentPosition());
        } finally {
            controller.close();
        }
    }

    private static RecyclerView rows(Fragment pane, int id) {
        RecyclerView list = pane.requireView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Opens the EPG overlay and returns it with its panes in place. */
    private static EpgFragment openGuide(PlayerActivity activity) {
        activity.showEpgOverlay();
        activity.getSupportFragmentManager().executePendingTransactions();
        EpgFragment guide = (EpgFragment) activity.getSupportFragmentManager().findFragmentById(R.id.epg_overlay);
        guide.getChildFragmentManager().executePendingTransactions();
        return guide;
    }

    /** Whether the guide shows the pane (the player may hide the whole guide when a programme ends). */
    private static boolean shows(Fragment pane) {
        return pane.requireView().getVisibility() == View.VISIBLE;
    }

    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && text.contentEquals(title.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void guideShowsTheChannelsDayBrowsesChannelsAndDaysAndPlaysAPickedProgramme() {
        Channel news = new Gson().fromJson("{\"id\":101,\"name\":\"First News\",\"haveArchive\":1}", Channel.class);
        PlayerActivity activity = screens.start(PlayerActivity.class, new Intent().putExtra("channel", news));
        // paused, so the short stand-in stream can't end (and the player move on) while the guide is used
        activity.player.setPlayWhenReady(false);
        // started without a list, the player has the middleware's channel list loaded (and stored); and the
        // stream has landed: until then the channel isn't live, and a guide opened shows its unset programme's day (1970)
        await(() -> activity.getTvItem() != null && playing(activity) != null);
        EpgFragment guide = openGuide(activity);
        Fragment programmes = guide.getChildFragmentManager().findFragmentById(R.id.epg_pane);
        Fragment channels = guide.getChildFragmentManager().findFragmentById(R.id.channels_pane);
        assertTrue("a phone shows the programmes first", shows(programmes) && !shows(channels));

        // today's guide of the channel from the middleware: one-hour programmes from midnight
        await(() -> rows(programmes, R.id.list).getAdapter().getItemCount() > 0);
        assertEquals(24, rows(programmes, R.id.list).getAdapter().getItemCount());
        assertEquals("First News", ((TextView) programmes.requireView().findViewById(R.id.name)).getText().toString());

        // the day before, picked in the date picker, has its own guide
        RecyclerView days = programmes.requireView().findViewById(R.id.date_picker_scroll_day_recycler_view);
        DateAdapter dayAdapter = (DateAdapter) days.getAdapter();
        int yesterday = -1;
        for (int i = 0; i < dayAdapter.getItemCount(); i++) {
            if (dayAdapter.getDate(i).equals(LocalDate.now().minusDays(1))) yesterday = i;
        }
        dayAdapter.select(yesterday);
        String day = DateUtils.formatDate(LocalDate.now().minusDays(1).toDate());
        await(() -> day.equals(guide.getDate()) && rows(programmes, R.id.list).getAdapter().getItemCount() == 24);

        // back leads to the channels in their groups; a picked channel shows its guide of the day
        programmes.requireView().findViewById(R.id.back).performClick();
        assertTrue(shows(channels) && !shows(programmes));
        RecyclerView channelRows = rows(channels, R.id.channels_container);
        assertNotNull("the played channel's group is open", rowWithText(channelRows, "First News"));
        rowWithText(channelRows, "Movies").performClick();
        channelRows = rows(channels, R.id.channels_container);
        rowWithText(channelRows, "Cinema One").performClick();
        assertTrue(shows(programmes) && !shows(channels));
        // 90-minute programmes: 16 start on the day
        await(() -> guide.getChannelSource().getId() == 201 && rows(programmes, R.id.list).getAdapter().getItemCount() == 16);

        // a programme of that past day plays from its start out of the channel's archive
        rows(programmes, R.id.list).getChildAt(0).performClick();
        await(() -> playing(activity) != null && playing(activity).endsWith("?id=201")
                && activity.getCurrentChannel().getId() == 201 && !activity.getCurrentChannel().isLive());
        // paused, so the archive's short tone can't end and its next programme land after the recording
        activity.player.setPlayWhenReady(false);

        // a past programme of a channel that keeps recordings plays its recording (call e, by the guide's id)
        openGuide(activity);
        programmes.requireView().findViewById(R.id.back).performClick();
        rowWithText(rows(channels, R.id.channels_container), "Kids").performClick();
        rowWithText(rows(channels, R.id.channels_container), "Cartoon Land").performClick();
        await(() -> guide.getChannelSource().getId() == 301 && rows(programmes, R.id.list).getAdapter().getItemCount() == 48);
        rows(programmes, R.id.list).getChildAt(0).performClick();
        await(() -> playing(activity) != null && playing(activity).contains("?id=301-") && activity.getCurrentChannel().isTeleteka());
    }

    @Test
    public void guideOfAChannelTheMiddlewareDoesNotKnowIsEmpty() {
        PlayerActivity activity = screens.start(PlayerActivity.class, new Intent().putExtra("channel", channel(5, "Five")));
        EpgFragment guide = openGuide(activity);
        Fragment programmes = guide.getChildFragmentManager().findFragmentById(R.id.epg_pane);
        TextSwitcher info = programmes.requireView().findViewById(R.id.info);
        String none = activity.getString(R.string.no_epg);
        await(() -> none.contentEquals(((TextView) info.getChildAt(0)).getText()) || none.contentEquals(((TextView) info.getChildAt(1)).getText()));
        assertEquals(0, rows(programmes, R.id.list).getAdapter().getItemCount());
    }

    @Test
    public void playsAChannelWhoseIntentCameThroughAParcel() {
        // as the system delivers a started activity's intent; the channel has no stream params
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("channel", channel(5, "Five")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        delivered.setExtrasClassLoader(Channel.class.getClassLoader());
        PlayerActivity activity = screens.start(PlayerActivity.class, delivered);
        await(() -> playing(activity) != null && playing(activity).endsWith("?id=5"));
    }

    @Test
    public void vodPlayerPlaysTheAdvertThenTheFilmAndClosesAtTheEnd() {
        String base = StandInServer.start();
        Intent intent = new Intent()
                .putExtra("url", base + "/media/tone/440.wav")
                .putExtra("alt_url", base + "/media/tone/880.wav")
                .putExtra("title", "A film");
        // Started only up to onStart, where the player is built, so that the recording below
        // begins before the (short) advert can have played through.
        org.robolectric.android.controller.ActivityController<PlayerVodActivity> controller =
                org.robolectric.Robolectric.buildActivity(PlayerVodActivity.class, intent).create().start();
        PlayerVodActivity activity = controller.get();
        // whether the screen lets the viewer skip, recorded at each item it plays (the tones are
        // short, so the advert may be over before a check made at a given moment)
        Set<String> skippable = new LinkedHashSet<>();
        Runnable record = () -> skippable.add(activity.player.getCurrentWindowIndex() + ":" + !activity.isLiveOnly());
        record.run();
        activity.player.addListener(new Player.EventListener() {
            @Override
            public void onEvents(Player player, Player.Events events) {
                record.run();
            }
        });
        controller.postCreate(null).resume().postResume().visible();
        try {
            await(() -> activity.player.getCurrentTimeline().getWindowCount() == 2);
            Timeline.Window first = activity.player.getCurrentTimeline().getWindow(0, new Timeline.Window());
            assertTrue("the advert comes first", first.mediaItem.playbackProperties.uri.toString().endsWith("/880.wav"));
            assertEquals(View.GONE, activity.findViewById(R.id.favorite).getVisibility());
            await(activity::isFinishing);
            assertTrue("the advert can't be skipped", skippable.contains("0:false"));
            assertTrue("the film can", skippable.contains("1:true"));
            assertFalse(skippable.contains("0:true"));
        } finally {
            if (!activity.isDestroyed()) controller.pause().stop().destroy();
        }
    }

    @Test
    public void partnerPlayerAsksThePartnerForTheFilmAndPlaysTheBestFile() {
        Intent intent = new Intent().putExtra("content_id", 5001).putExtra("title", "A film");
        PlayerVodIviActivity activity = screens.start(PlayerVodIviActivity.class, intent);
        assertFalse("no playback before the partner answers", activity.findViewById(R.id.exo_controller).isEnabled());
        await(() -> playing(activity) != null);
        assertTrue(playing(activity).contains("/media/tone/700.wav"));

        PlayerVodIviActivity unknown = screens.start(PlayerVodIviActivity.class,
                new Intent().putExtra("content_id", 1));
        await(() -> unknown.findViewById(R.id.retry_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedStreamShowsTheErrorAndPlaysNothing() {
        StandInServer.restart(); // the session is gone: the middleware refuses the stream
        PlayerActivity activity = screens.start(PlayerActivity.class,
                new Intent().putExtra("channel", channel(5, "Five")));
        View error = activity.findViewById(R.id.exo_error_message);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(Player.STATE_IDLE, activity.player.getPlaybackState());
    }

    @Test
    public void brokenStreamIsRetriedOnceThenOffersRetry() {
        String base = StandInServer.start();
        PlayerVodActivity activity = screens.start(PlayerVodActivity.class,
                new Intent().putExtra("url", base + "/media/missing.wav"));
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
        PlayerVodActivity activity = screens.start(PlayerVodActivity.class, new Intent()
                .putExtra("url", base + "/media/missing.wav").putExtra("request_code", 101));
        await(activity::isFinishing, 200);
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals(View.GONE, activity.findViewById(R.id.retry_button).getVisibility());
    }
}
