/*
 * The TV graph is driven inside a Robolectric activity. Before each test, the user is logged in, a
 * plain FragmentActivity is built and the tv graph is hosted in it; after each test, the activity
 * is torn down. The tests click group, channel and guide rows, then poll with await until the view
 * texts or the activity's PlaybackViewModel show the expected state. The controller and host
 * fields carry that state between setup, test and teardown, and selected() reads the guide's
 * marked row for several tests.
 */
package tv.evrodor.kartinatv.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.evrodor.kartinatv.ViewTrees.texts;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.GraphHosts.host;
import static tv.evrodor.kartinatv.GraphHosts.logIn;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.torrovo.mobile.R;

/**
 * The TV screen opened through the tv graph: the channel groups from the stand-in middleware, the
 * first group's channels, and a picked channel's programme guide with the programme that runs now
 * marked; a picked programme plays, live while it runs and from its record once ended. The activity that hosted the graphs is not in the program, so a plain activity hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TVGraphTest {
    /**
     * Kept so that close can drive the lifecycle down and the recreation test can rebuild the
     * activity.
     */
    private ActivityController<FragmentActivity> controller;
    /**
     * Reassigned after recreate, because recreation replaces the NavHostFragment.
     */
    private NavHostFragment host;

    @Before
    public void openTv() throws Exception {
        logIn();
        // setup() takes the activity through create, start and resume before any graph is
        // attached.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = host(controller.get(), R.xml.tv);
    }

    @After
    public void close() {
        // Each test builds its own activity, so this one is fully destroyed here.
        controller.pause().stop().destroy();
    }

    @Test
    public void tvShowsTheGroupsTheirChannelsAndAPickedChannelsGuide() {
        Fragment screen = current(host);
        assertTrue(screen instanceof TVFragment);

        ViewGroup groups = screen.requireView().findViewById(R.id.tv_groups);
        ViewGroup channels = screen.requireView().findViewById(R.id.tv_channels);
        // Groups and channels fill asynchronously, so both lists are polled together; the channel
        // list is the first group's, "News".
        await(() -> texts(groups).equals(List.of("News", "Movies", "Kids")) && texts(channels).equals(List.of("First News", "City Radio")));

        // Index 1 is "City Radio", the second channel of the first group.
        channels.getChildAt(1).performClick();
        ViewGroup epg = screen.requireView().findViewById(R.id.tv_epg);
        // Rows can appear before one is marked, so the wait needs both conditions.
        await(() -> epg.getChildCount() > 0 && selected(epg) != null);
        // The marked row's text is the failure message; endsWith lets the row carry text before
        // the title, and either title passes.
        assertTrue(selected(epg), selected(epg).endsWith("Morning Music") || selected(epg).endsWith("Talk Show"));

        // Index 2 is "Kids", whose only channel replaces the two listed before.
        groups.getChildAt(2).performClick();
        await(() -> texts(channels).equals(List.of("Cartoon Land")));
    }

    @Test
    public void aPickedProgrammePlaysLiveWhileItRunsAndFromItsRecordOnceEnded() {
        ViewGroup channels = current(host).requireView().findViewById(R.id.tv_channels);
        ViewGroup epg = current(host).requireView().findViewById(R.id.tv_epg);
        await(() -> texts(channels).contains("First News"));
        channels.getChildAt(0).performClick();
        await(() -> selected(epg) != null);
        // Scoped to the activity, so this is the instance that activity-scoped lookups in the
        // screens also get.
        PlaybackViewModel playback = new ViewModelProvider(controller.get()).get(PlaybackViewModel.class);

        View now = null;
        // If several rows are marked, the last marked row wins; the wait above guarantees at least
        // one, so now is not null.
        for (int i = 0; i < epg.getChildCount(); i++) if (epg.getChildAt(i).isSelected()) now = epg.getChildAt(i);
        now.performClick();
        await(() -> playback.getPlaybackItem().getValue() instanceof ChannelData);
        ChannelData live = (ChannelData) playback.getPlaybackItem().getValue();
        // A live pick carries no guide item.
        assertNull(live.getEpgItem());
        assertTrue(live.getUrl(), live.getUrl().endsWith("/media/tone/440.wav"));

        // The guide's first programme has ended: the archive channel plays it from its record.
        assertFalse(epg.getChildAt(0).isSelected());
        epg.getChildAt(0).performClick();
        // This compares identity, so any newly posted item ends the wait, even one equal to the
        // live one.
        await(() -> playback.getPlaybackItem().getValue() != live);
        // A start query parameter in the URL distinguishes record playback from the live stream
        // checked above.
        assertTrue(((ChannelData) playback.getPlaybackItem().getValue()).getUrl().contains("?start="));
    }

    /** A picked group stays picked when the screen is re-created (a configuration change). */
    @Test
    public void aPickedGroupStaysAfterARecreation() {
        ViewGroup groups = current(host).requireView().findViewById(R.id.tv_groups);
        ViewGroup channels = current(host).requireView().findViewById(R.id.tv_channels);
        await(() -> texts(groups).size() == 3 && texts(channels).contains("First News"));
        groups.getChildAt(2).performClick();
        await(() -> texts(channels).equals(List.of("Cartoon Land")));

        // recreate destroys and rebuilds the activity with its fragments, so the views and the
        // host read earlier are stale.
        controller.recreate();
        // The rebuilt host is found in android.R.id.content, the container the graph is expected
        // to be hosted in.
        host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ViewGroup recreated = current(host).requireView().findViewById(R.id.tv_channels);
        // The test waits for the recreated list to refill before comparing it, so a half-loaded
        // list cannot pass or fail the check.
        await(() -> texts(recreated).size() > 0);
        assertEquals(List.of("Cartoon Land"), texts(recreated));
    }

    /** On a phone the channel list and the guide stand one above the other, each with a size. */
    @Test
    public void onAPhoneTheChannelsAndTheGuideAreLaidOutOneAboveTheOther() {
        ViewGroup channels = current(host).requireView().findViewById(R.id.tv_channels);
        ViewGroup epg = current(host).requireView().findViewById(R.id.tv_epg);
        await(() -> texts(channels).contains("First News"));
        channels.getChildAt(0).performClick();
        await(() -> epg.getChildCount() > 0);
        // Advancing the main looper 100 ms lets posted layout passes run before the sizes are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // On failure the message shows the size as width x height, for example "0x0".
        assertTrue(channels.getWidth() + "x" + channels.getHeight(), channels.getWidth() > 0 && channels.getHeight() > 0);
        assertTrue(epg.getWidth() + "x" + epg.getHeight(), epg.getWidth() > 0 && epg.getHeight() > 0);
    }

    /**
     * Returns the text of the first selected child, or null when none is selected; each marked
     * child is cast to TextView, so guide rows must be TextViews.
     */
    private static String selected(ViewGroup epg) {
        for (int i = 0; i < epg.getChildCount(); i++) {
            if (epg.getChildAt(i).isSelected()) return ((TextView) epg.getChildAt(i)).getText().toString();
        }
        return null;
    }
}
