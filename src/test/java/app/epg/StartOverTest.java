package app.epg;

import static app.epg.TvTabTest.await;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import app.epg.actions.EpgDetailFragment;
import app.epg.model.DetailsLevel;
import app.epg.playback7.ObroBexItem;
import app.epg.ui.ProgramStripeItem;
import app.epg12.EpgListKind;
import app.epg8.EpgChannelFragment;
import app.ext.ContextKt;
import app.items.ItemsFragment;
import app.viewstate.ViewStateStore;
import com.selnolix.epg.api.EpgNavArgs;
import com.selnolix.epg.api.EpgNavState;
import com.selnolix.model.common.ViewState;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.playback.PlaybackEntryPoint;
import com.selnolix.views.stripe.StripeView;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * Start over in a programme's details: offered while its channel plays live (the live player keeps
 * the channel as the view state), against the stand-in server's EPG.
 */
@RunWith(RobolectricTestRunner.class)
public class StartOverTest {
    @After
    public void close() {
        TvTabTest.closeActivities();
    }

    /**
     * While a channel plays live, the details of its programme on air (as the player's Info opens
     * them) offer Start over, which hands the playback host that programme from its start.
     */
    @Test
    public void aLiveProgrammesDetailsOfferStartOver() {
        MainActivity activity = TvTabTest.logIn();
        TvTabTest.openTab(activity);
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        StripeView stripe = host.getChildFragmentManager().findFragmentById(R.id.content_container).requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        String channelId = ((ProgramStripeItem) stripe.getSelectedItem()).getAsset().getChannelId();
        press(stripe, KeyEvent.KEYCODE_DPAD_CENTER);
        // The live player keeps its channel as the view state.
        AtomicReference<Object> saved = new AtomicReference<>();
        await(() -> {
            ViewStateStore.INSTANCE.getViewState().subscribe(saved::set, e -> { });
            run(200);
            return saved.get() instanceof ViewState && channelId.equals(((ViewState) saved.get()).getAssetId());
        });

        EpgAsset programme = (EpgAsset) EpgManager.fetchEpgByTime(channelId, System.currentTimeMillis()).blockingGet();
        ContextKt.findActivityComponent(activity).navigate(new EpgNavState.InfoNavState(new EpgNavArgs.Info(programme, DetailsLevel.FULL, EpgListKind.Ordinary, true)));
        await(() -> {
            Fragment shown = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class);
            return shown != null && shown.getView() != null && texts(shown.requireView().findViewById(R.id.titleText)).contains("Start over");
        });
        StripeView actions = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class).requireView().findViewById(R.id.titleText);
        assertTrue(texts(actions).toString(), texts(actions).contains("Start over"));

        // The stand-in serves no recording of a programme still on air, so only the hand-over is followed.
        EpgInfoTest.click(actions, ObroBexItem.class, 0);
        Object args = find(activity.getSupportFragmentManager().getFragments(), ItemsFragment.class).requireArguments().getParcelable("arguments");
        assertTrue(String.valueOf(args), args instanceof PlaybackNavArgs.Epg.Archive);
        assertEquals(PlaybackEntryPoint.Epg.Info.StartOver.INSTANCE, ((PlaybackNavArgs.Epg.Archive) args).getEntryPoint());
        assertEquals(programme.getId(), ((PlaybackNavArgs.Epg.Archive) args).getEpgId());
    }
}
