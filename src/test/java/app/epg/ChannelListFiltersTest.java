package app.epg;

import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import app.epg.actions.EpgDetailFragment;
import app.epg.playback7.EpgFavoriteAction;
import app.epg2.EpgFragment;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.views.stripe.StripeView;
import app.epg8.EpgChannelFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * The channel list's filters against the stand-in server's channels: the parental filter
 * (EpgItemViewHolder: a channel the server marks protected, 4. Late Cinema showing "Thriller", lists
 * no programme of its own) and the favourites category.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListFiltersTest {
    private MainActivity activity;

    @Before
    public void logIn() {
        activity = TvTabTest.logIn();
    }

    @After
    public void end() {
        TvTabTest.closeActivities();
    }

    @Test
    public void aProtectedChannelListsNoProgramme() {
        TvTabTest.openTab(activity);
        waitFor(() -> list(activity) != null && texts(stripe(activity)).contains("1. First News"));
        View stripe = stripe(activity);
        stripe.requestFocus();
        // Down through the list until the protected channel's row is bound.
        for (int i = 0; i < 6 && !texts(stripe).contains("4. Late Cinema"); i++) {
            press(stripe, KeyEvent.KEYCODE_DPAD_DOWN);
            waitFor(() -> texts(stripe).size() > 0);
            run(500);
        }
        List<String> rows = texts(stripe);
        assertTrue(rows.toString(), rows.contains("4. Late Cinema"));
        assertTrue(rows.toString(), rows.contains("Hidden programme"));
        assertFalse(rows.toString(), rows.toString().contains("Thriller"));
        // The open channels around it keep their programmes.
        assertTrue(rows.toString(), rows.toString().contains("Cartoon Land") || rows.toString().contains("Cinema One"));
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.startsWith("Comedy Night") || t.startsWith("Classic Film")
                || t.startsWith("Animal Tales") || t.startsWith("Space Crew") || t.startsWith("Drawing Lesson")));
    }

    /**
     * The listed channels carry the server's archive and time-shift flags: Late Cinema has an
     * archive and no time shift, First News both.
     */
    @Test
    public void aChannelKeepsItsArchiveAndTimeShiftFlags() {
        TvTabTest.openTab(activity);
        waitFor(() -> list(activity) != null && texts(stripe(activity)).contains("1. First News"));
        EpgChannel lateCinema = EpgManager.fetchChannelById("202").blockingGet();
        assertTrue(lateCinema.isCatchup());
        assertFalse(lateCinema.isTimeshift());
        assertTrue(EpgManager.fetchChannelById("101").blockingGet().isCatchup());
    }

    /**
     * A channel marked a favourite from its programme's details is marked on the server and gets a
     * Favourites category that lists only it; unmarked again, the mark and the category go.
     */
    @Test
    public void aFavouriteChannelHasItsOwnCategory() {
        TvTabTest.openTab(activity);
        waitFor(() -> list(activity) != null && texts(stripe(activity)).contains("1. First News"));
        assertFalse(categories(activity).contains("Favourites"));

        toggleFavourite(activity, "Add to favourites");
        // the server keeps the mark
        waitFor(() -> favouriteIds().equals(List.of("101")));
        waitFor(() -> list(activity) != null && categories(activity).contains("Favourites"));
        StripeView categories = list(activity).requireView().findViewById(R.id.epg_categories);
        categories.requestFocus();
        categories.selectItem(categories(activity).indexOf("Favourites") / 2, false, true, StripeView.Action.Unknown);
        waitFor(() -> !texts(stripe(activity)).contains("3. Cinema One"));
        assertTrue(texts(stripe(activity)).toString(), texts(stripe(activity)).contains("1. First News"));

        toggleFavourite(activity, "Remove from favourites");
        waitFor(() -> favouriteIds().isEmpty());
        waitFor(() -> list(activity) != null && !categories(activity).contains("Favourites"));
    }

    private static List<String> favouriteIds() {
        List<String> ids = new ArrayList<>();
        for (Object c : (List<?>) EpgManager.fetchFavoriteChannels(false).toList().blockingGet()) ids.add(((EpgChannel) c).getId());
        return ids;
    }

    /** The info key on the selected channel, its details' favourite action, and back to the list. */
    private static void toggleFavourite(MainActivity activity, String label) {
        View stripe = stripe(activity);
        stripe.requestFocus();
        press(stripe, KeyEvent.KEYCODE_INFO);
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class) != null);
        StripeView actions = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class)
                .requireView().findViewById(R.id.titleText);
        waitFor(() -> texts(actions).contains(label));
        EpgInfoTest.click(actions, EpgFavoriteAction.class, 1000);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class) == null);
    }

    private static List<String> categories(MainActivity activity) {
        return texts(list(activity).requireView().findViewById(R.id.epg_categories));
    }

    /** The channel list's fragment in the TV host, or null while it is not shown. */
    static EpgFragment list(MainActivity activity) {
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        return host == null ? null : (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
    }

    private static View stripe(MainActivity activity) {
        return list(activity).requireView().findViewById(R.id.epg);
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) run(100);
        assertTrue("condition not met within 30 s", condition.getAsBoolean());
    }
}
