package exo.tv;

import static org.junit.Assert.assertEquals;
import static tv.evrodor.Screens.await;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.app.PlaybackChannelFragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import stubs.server.StandInServer;
import tv.evrodor.Screens;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.Group;
import tv.evrodor.entities.TVItem;
import tv.evrodor.tv.activity.AccountTVActivity;
import tv.evrodor.tv.fragment.LoginTVFragment;

/**
 * The older generation's TV player, started as its host starts it (extras "channel" and "tvItem"),
 * against the stand-in server: it plays the channel's stream, and a channel picked in its channel
 * row plays that channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        StandInServer.restart();
        TorrovoApp.getPrefs().edit().clear().putBoolean("completed_onboarding", true).apply();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        TorrovoApp.setAccount(null);
        FragmentActivity activity = screens.start(AccountTVActivity.class);
        LoginTVFragment login = (LoginTVFragment) GuidedStepSupportFragment
                .getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
        login.fillCredentials("100100", "4217");
        login.onGuidedActionClicked(login.findActionById(3));
        await(() -> TorrovoApp.getAccount() != null);
    }

    @After
    public void tearDown() {
        screens.endAll();
        TorrovoApp.setAccount(null);
    }

    private static Channel channel(int id, String name) {
        Channel channel = new Channel(id);
        channel.setName(name);
        return channel;
    }

    /** The stream the fragment's player was prepared with, once it is past idle. */
    private static String playing(PlaybackChannelFragment fragment) {
        Player player = (Player) field(fragment, "mPlayer");
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE) return null;
        MediaItem item = player.getCurrentMediaItem();
        return item == null || item.playbackProperties == null ? null : item.playbackProperties.uri.toString();
    }

    private static Object field(PlaybackChannelFragment fragment, String name) {
        try {
            Field field = PlaybackChannelFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void playsTheChannelAndSwitchesToTheOnePickedInTheChannelRow() {
        ArrayList<Channel> channels = new ArrayList<>();
        channels.add(channel(5, "Five"));
        channels.add(channel(6, "Six"));
        ArrayList<Group> groups = new ArrayList<>();
        groups.add(new Group(1, "News", channels));
        Intent intent = new Intent()
                .putExtra("channel", channel(5, "Five"))
                .putExtra("tvItem", new TVItem(groups));
        PlaybackActivity activity = screens.start(PlaybackActivity.class, intent);
        PlaybackChannelFragment fragment = (PlaybackChannelFragment) activity.getPlaybackFragment();
        await(() -> playing(fragment) != null && playing(fragment).endsWith("?id=5"));

        fragment.openMenu();
        await(() -> findText(fragment.getView(), "Six") != null);
        findText(fragment.getView(), "Six").performClick();
        await(() -> playing(fragment) != null && playing(fragment).endsWith("?id=6"));
        assertEquals(6, fragment.getChannel().getId());
    }

    @Test
    public void aStreamTheMiddlewareRefusesIsAskedForFiveTimesThenTheScreenCloses() {
        StandInServer.restart(); // the session is gone: the middleware refuses the stream
        ArrayList<Channel> channels = new ArrayList<>();
        channels.add(channel(5, "Five"));
        ArrayList<Group> groups = new ArrayList<>();
        groups.add(new Group(1, "News", channels));
        PlaybackActivity activity = screens.start(PlaybackActivity.class, new Intent()
                .putExtra("channel", channel(5, "Five"))
                .putExtra("tvItem", new TVItem(groups)));
        await(activity::isFinishing);
        PlaybackChannelFragment fragment = (PlaybackChannelFragment) activity.getPlaybackFragment();
        assertEquals(5, field(fragment, "errorIteration"));
        assertEquals(null, playing(fragment));
    }
}
