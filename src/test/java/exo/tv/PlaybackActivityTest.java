/*
 * Drives the TV playback activity under Robolectric. Each test builds a one-group TVItem, starts
 * the activity with it and a starting channel, then reads which stream the fragment's private
 * player was prepared with, through reflection. Each test begins with Screens.reset() and a
 * signed-in account. Each ends by closing its screens and clearing the app account, so no state
 * carries into the next test. Checks wait with Screens.await for the stream URL's id query to
 * match the channel rather than reading it at once.
 */
package exo.tv;

import static org.junit.Assert.assertEquals;
import static tv.evrodor.Screens.await;
import static tv.evrodor.Screens.channel;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.PlaybackChannelFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragment;

import com.google.android.exoplayer2.Player;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import tv.evrodor.Screens;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.Group;
import tv.evrodor.entities.TVItem;
import tv.evrodor.tv.activity.PreferencesTvActivity;
import tv.evrodor.tv.fragment.SettingsTVFragment;
import tv.torrovo.mobile.R;

/**
 * The older generation's TV player, started as its host starts it (extras "channel" and "tvItem"),
 * against the stand-in server: it plays the channel's stream, a channel picked in its channel row
 * plays that channel, and a protected channel plays with the parental code of the TV settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {
    /**
     * Activities started through this instance are ended together by endAll in tearDown.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Reset runs before signIn, so every test plays under a freshly signed-in account.
        Screens.reset();
        screens.signIn();
    }

    @After
    public void tearDown() {
        screens.endAll();
        // Clearing the account after the screens are ended leaves the next setUp to sign in again
        // from nothing.
        TorrovoApp.setAccount(null);
    }

    /** The stream the fragment's player was prepared with, once it is past idle. */
    private static String playing(PlaybackChannelFragment fragment) {
        // Screens.playing reads the Player held in the fragment's private mPlayer field. A null
        // result means nothing is prepared yet, which is why every wait below checks for null
        // before calling endsWith.
        return Screens.playing((Player) field(fragment, "mPlayer"));
    }

    /** The player on channel 5, with the given channels as one group. */
    private PlaybackActivity startOnFive(Channel... channels) {
        return startOn(channel(5, "Five"), channels);
    }

    /**
     * Puts all given channels into a single group with id 1 named News. The channel passed as
     * playing is a separate extra, though each caller here also includes it in the group.
     */
    private PlaybackActivity startOn(Channel playing, Channel... channels) {
        ArrayList<Group> groups = new ArrayList<>();
        // Arrays.asList returns a fixed-size view, so the channels are copied into a growable
        // ArrayList before the Group gets them.
        groups.add(new Group(1, "News", new ArrayList<>(Arrays.asList(channels))));
        // putExtra with these objects requires Channel and TVItem to be Parcelable or
        // Serializable.
        return screens.start(PlaybackActivity.class, new Intent()
                .putExtra("channel", playing)
                .putExtra("tvItem", new TVItem(groups)));
    }

    /**
     * getDeclaredField looks only at PlaybackChannelFragment itself, so the named field must be
     * declared there and not in a superclass. Any reflection failure becomes an AssertionError, so
     * callers fail the test without declaring checked exceptions.
     */
    private static Object field(PlaybackChannelFragment fragment, String name) {
        try {
            Field field = PlaybackChannelFragment.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly.
     * contentEquals compares against any CharSequence, spanned text included. It returns null when
     * nothing matches, so callers wait for a non-null result before clicking.
     */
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
        // Channel 5 is both the one playing and the first in the row, and channel 6 is the one the
        // row offers to switch to.
        PlaybackActivity activity = startOnFive(channel(5, "Five"), channel(6, "Six"));
        PlaybackChannelFragment fragment = (PlaybackChannelFragment) activity.getPlaybackFragment();
        // The stream URL ends in the channel id as an id query, so a URL ending in ?id=5 is
        // channel 5's stream.
        await(() -> playing(fragment) != null && playing(fragment).endsWith("?id=5"));

        // Opening the menu brings the channel row into the fragment's view, and the wait covers
        // its items being laid out.
        fragment.openMenu();
        await(() -> findText(fragment.getView(), "Six") != null);
        // Clicking the item labelled Six is the viewer's pick. The fragment must then prepare
        // channel 6's stream and report 6 as its current channel.
        findText(fragment.getView(), "Six").performClick();
        await(() -> playing(fragment) != null && playing(fragment).endsWith("?id=6"));
        assertEquals(6, fragment.getChannel().getId());
    }

    @Test
    public void theParentalCodeEnteredInTheSettingsOpensAProtectedChannel() {
        // The parental code is set through the settings screen itself, reaching the parental
        // sub-screen the way choosing its entry would.
        PreferencesTvActivity preferences = screens.start(PreferencesTvActivity.class);
        // Idling the main looper lets the activity attach its fragments before they are looked up
        // by id.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsTVFragment settings = (SettingsTVFragment) preferences.getFragmentManager().findFragmentById(R.id.settings_fragment);
        PreferenceFragment screen = (PreferenceFragment) settings.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
        // onPreferenceStartScreen with the parental entry replaces the child fragment in
        // tabcontent, so after idling the fragment is looked up again rather than reusing screen.
        settings.onPreferenceStartScreen(screen, screen.findPreference(preferences.getString(R.string.parent_settings_key)));
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment parental = (PreferenceFragment) settings.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
        ((EditTextPreference) parental.findPreference(preferences.getString(R.string.parent_code_key))).setText("0000");

        // Channel 202 is both the start channel and the only one in the group. Its stream being
        // prepared shows the code entered above let it play.
        Channel late = channel(202, "Late Cinema");
        PlaybackChannelFragment fragment = (PlaybackChannelFragment) startOn(late, late).getPlaybackFragment();
        await(() -> playing(fragment) != null && playing(fragment).endsWith("?id=202"));
    }

    @Test
    public void backingOutOfTheDatePickerKeepsTheChannelPlaying() {
        PlaybackActivity activity = startOnFive(channel(5, "Five"));
        PlaybackChannelFragment fragment = (PlaybackChannelFragment) activity.getPlaybackFragment();
        await(() -> playing(fragment) != null && playing(fragment).endsWith("?id=5"));

        // A cancelled result for the date request, with no data, is what returning from the date
        // picker without a choice delivers. The channel must still be 5 afterwards.
        fragment.onActivityResult(PlaybackChannelFragment.REQUEST_CODE_DATE, Activity.RESULT_CANCELED, null);
        assertEquals(5, fragment.getChannel().getId());
    }

    @Test
    public void aStreamTheMiddlewareRefusesIsAskedForFiveTimesThenTheScreenCloses() {
        // With the session gone, every stream request is refused, so the activity can only retry
        // and give up.
        StandInServer.restart(); // the session is gone: the middleware refuses the stream
        PlaybackActivity activity = startOnFive(channel(5, "Five"));
        // The activity finishes by itself once the retries run out, so waiting on isFinishing
        // covers all of them.
        await(activity::isFinishing);
        PlaybackChannelFragment fragment = (PlaybackChannelFragment) activity.getPlaybackFragment();
        // errorIteration counts the attempts made and must end at 5. Since no attempt got a
        // stream, the player was never prepared and playing stays null.
        assertEquals(5, field(fragment, "errorIteration"));
        assertEquals(null, playing(fragment));
    }
}
