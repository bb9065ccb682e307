package app.epg;

import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.epg.actions.EpgDetailFragment;
import app.epg.model.DetailsLevel;
import app.epg.playback6.PlaybackEntryFragment;
import app.epg.playback7.ArchiveEpgItem;
import app.epg.playback7.EpgFavoriteAction;
import app.epg12.EpgListKind;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import app.ext.ContextKt;
import app.format.BasePlaybackControlViewModel;
import app.items.ItemsFragment;
import com.selnolix.epg.api.EpgNavArgs;
import com.selnolix.epg.api.EpgNavState;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeView;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playback.PlaybackInfo;
import playback.PlaybackState;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * A programme's details with their actions, opened as the program opens them (the info key in the
 * channel list, or an InfoNavState for a programme), against the stand-in server's EPG.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgInfoTest {
    private MainActivity activity;

    @Before
    public void logIn() {
        activity = TvTabTest.logIn();
    }

    /**
     * The info key on a channel opens its programme's details with the actions; the favourite
     * action marks the channel on the server, and pressed again unmarks it.
     */
    @Test
    public void infoKeyShowsTheProgrammeAndTogglesAFavourite() {
        TvTabTest.openTab(activity);
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        EpgFragment list = (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
        View stripe = list.requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        press(stripe, 165); // KEYCODE_INFO
        run(3000);
        Fragment details = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class);
        assertTrue(texts(details.requireView()).toString(), texts(details.requireView()).toString().contains("Business Hour"));
        StripeView actions = details.requireView().findViewById(R.id.titleText);
        assertTrue(texts(actions).toString(), texts(actions).contains("Live"));

        click(actions, EpgFavoriteAction.class, 2000);
        assertTrue(texts(actions).toString(), texts(actions).contains("Remove from favourites"));
        assertEquals(List.of("101"), favouriteIds());

        click(actions, EpgFavoriteAction.class, 2000);
        assertTrue(texts(actions).toString(), texts(actions).contains("Add to favourites"));
        assertEquals(List.of(), favouriteIds());
    }

    /**
     * A past programme's details offer the archive; choosing it plays the programme, fast forward
     * seeks to its end, and the next programme follows.
     */
    @Test
    public void aPastProgrammePlaysFromTheArchiveAndSeeks() {
        EpgAsset past = (EpgAsset) EpgManager.fetchEpgByTime("101", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3)).blockingGet();
        ContextKt.findActivityComponent(activity).navigate(new EpgNavState.InfoNavState(
                new EpgNavArgs.Info(past, DetailsLevel.FULL, EpgListKind.Ordinary, false)));
        run(3000);
        Fragment details = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class);
        click(details.requireView().findViewById(R.id.titleText), ArchiveEpgItem.class, 300);

        ItemsFragment items = (ItemsFragment) find(activity.getSupportFragmentManager().getFragments(), ItemsFragment.class);
        assertTrue(items.requireArguments().getParcelable("arguments") instanceof PlaybackNavArgs.Epg.Archive);
        PlaybackEntryFragment player = (PlaybackEntryFragment) find(items.getChildFragmentManager().getFragments(), PlaybackEntryFragment.class);
        assertEquals(past.getId(), player.requireArguments().getString("epg_id"));
        BasePlaybackControlViewModel presenter = (BasePlaybackControlViewModel) player.getPlayerViewModel();
        for (int i = 0; i < 60 && state(presenter) != PlaybackState.Ready; i++) run(50);
        assertEquals(PlaybackState.Ready, state(presenter));

        // The keys reach the player through the playback host, as the activity hands them down.
        items.dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        items.dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        run(1000);
        PlaybackEntryFragment next = (PlaybackEntryFragment) find(items.getChildFragmentManager().getFragments(), PlaybackEntryFragment.class);
        assertNotEquals(past.getId(), next.requireArguments().getString("epg_id"));
    }

    private static PlaybackState state(BasePlaybackControlViewModel presenter) {
        PlaybackInfo info = (PlaybackInfo) presenter.getPlaybackInfoSubject().getValue();
        return info == null ? null : info.getState();
    }

    private static void click(StripeView actions, Class<?> type, long wait) {
        StripeAdapter adapter = actions.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) actions.selectItem(i, false, true, StripeView.Action.Unknown);
        }
        assertTrue(type.isInstance(actions.getSelectedItem()));
        actions.requestFocus();
        press(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        run(wait);
    }

    private static List<String> favouriteIds() {
        List<String> ids = new ArrayList<>();
        for (Object c : (List<?>) EpgManager.fetchFavoriteChannels(false).toList().blockingGet()) ids.add(((EpgChannel) c).getId());
        return ids;
    }
}
