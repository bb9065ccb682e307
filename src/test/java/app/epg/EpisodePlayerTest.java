package app.epg;

import static app.epg.TvTabTest.await;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import app.epg.actions.EpgDetailFragment;
import app.epg.episodes.EpgStripeFragment;
import app.epg.playback.ObroBexBase;
import app.epg.playback.SkipMarkerBaseFragment;
import app.epg.playback2.EpgPlayerFragment;
import app.epg.model.DetailsLevel;
import app.epg.playback2.ObroBexPresenter;
import app.epg.playback3.TeletekaPlayerFragment;
import app.epg.playback7.EpgRecordItem;
import app.epg.ui.EpisodeStripeItem;
import app.epg.ui.ProgramStripeItem;
import app.epg12.EpgListKind;
import app.epg12.ProgramStatus;
import app.epg5.PlaybackMenuDialog;
import app.cms.PlaybackDataFactories;
import app.ext.ContextKt;
import app.format.BasePlaybackControlViewModel;
import app.items.ItemsFragment;
import app.stripe.items2.ImageStripeItem;
import com.selnolix.epg.api.EpgNavArgs;
import com.selnolix.epg.api.EpgNavState;
import com.selnolix.epg.episodes.EpgEpisodePlaylist;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.playback.PlaybackData;
import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeView;
import epg.controller.EpgController;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import playback.PlaybackInfo;
import playback.PlaybackState;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * The episode-playlist player as the program opens it: an airing picked in the programme overlay's
 * Episodes mode (info key, Full, Record, Episodes), against the stand-in server's series.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodePlayerTest {
    @After
    public void close() {
        TvTabTest.closeActivities();
    }

    /** A recorded airing picked in the Episodes list plays in the episode player, from the archive. */
    @Test
    public void anEpisodePickedInTheEpisodesListPlays() {
        MainActivity activity = TvTabTest.logIn();
        StripeView list = showEpisodes(activity);
        EpisodeStripeItem picked = pick(list, playable(list).get(0));

        EpgPlayerFragment player = awaitPlayer(activity, picked.getAsset().getId());
        ObroBexPresenter presenter = (ObroBexPresenter) player.getPlayerViewModel();
        assertTrue("the episode never played", awaitReady(presenter));
        assertEquals(picked.getAsset().getId(), ((BasePlaybackControlViewModel.EpgData) presenter.getEpgDataSubject().getValue()).getAsset().getId());
    }

    /**
     * A seek inside an airing plays its recording from the sought time: the player's position after
     * Ready is past it, and the episode's stream asked from that time is the recording from there.
     */
    @Test
    public void aSeekInsideAnEpisodePlaysFromTheSoughtTime() {
        MainActivity activity = TvTabTest.logIn();
        StripeView list = showEpisodes(activity);
        EpisodeStripeItem picked = pick(list, playable(list).get(0));
        ObroBexPresenter presenter = (ObroBexPresenter) awaitPlayer(activity, picked.getAsset().getId()).getPlayerViewModel();
        assertTrue("the episode never played", awaitReady(presenter));

        long target = TimeUnit.MINUTES.toMillis(10);
        java.util.List<PlaybackState> states = new java.util.ArrayList<>();
        io.reactivex.disposables.Disposable watch = presenter.getPlaybackInfoSubject().skip(1)
                .subscribe(info -> states.add(((PlaybackInfo) info).getState()));
        presenter.seekTo(target);
        await(() -> states.lastIndexOf(PlaybackState.Ready) > 0 && presenter.getChannelId() >= target);
        watch.dispose();
        assertTrue("no Ready after the seek: " + states, states.lastIndexOf(PlaybackState.Ready) > 0);
        assertTrue("position " + presenter.getChannelId(), presenter.getChannelId() >= target);

        long from = TimeUnit.MILLISECONDS.toSeconds(picked.getAsset().getRawStartTime() + target);
        java.util.concurrent.atomic.AtomicReference<PlaybackData> data = new java.util.concurrent.atomic.AtomicReference<>();
        PlaybackDataFactories.INSTANCE.createPlaybackData(picked.getAsset().getStream(), new PlaybackDataOptions().withStartTime(from))
                .subscribe(data::set);
        await(() -> data.get() != null);
        assertTrue(data.get().getUrl(), data.get().getUrl().endsWith("?start=" + from));
    }

    /**
     * The programme info asked for over a playing episode hides after its three seconds, also when
     * the screen stopped and started again while it showed.
     */
    @Test
    public void theProgrammeInfoHidesAfterTheScreenStartsAgain() {
        MainActivity activity = TvTabTest.logIn();
        StripeView list = showEpisodes(activity);
        EpisodeStripeItem picked = pick(list, playable(list).get(0));
        ObroBexPresenter presenter = (ObroBexPresenter) awaitPlayer(activity, picked.getAsset().getId()).getPlayerViewModel();
        assertTrue("the episode never played", awaitReady(presenter));

        presenter.requestPlayback(EpgController.RequestType.Initial);
        await(() -> infoShown(presenter));
        assertTrue("the programme info never showed", infoShown(presenter));
        presenter.onStop(false);
        presenter.onStart();
        run(5000);
        assertFalse("the programme info stayed", infoShown(presenter));
    }

    private static boolean infoShown(BasePlaybackControlViewModel presenter) {
        return presenter.getPlaybackSource().blockingFirst().isShow();
    }

    /**
     * Cartoon Land's recorded airings are also in its Teleteka library: one picked in the Episodes
     * list of a past programme's details plays in the Teleteka player.
     */
    @Test
    public void aTeletekaEpisodePlaysInTheTeletekaPlayer() {
        String[] picked = new String[1];
        BasePlaybackControlViewModel presenter = playTeleteka(TvTabTest.logIn(), picked);
        assertTrue("the Teleteka airing never played", awaitReady(presenter));
        assertEquals(picked[0], ((BasePlaybackControlViewModel.EpgData) presenter.getEpgDataSubject().getValue()).getAsset().getId());
    }

    /**
     * A seek in a held Teleteka airing (the call the seek keys end in) moves the host player there,
     * and the position the Teleteka player keeps for resuming follows.
     */
    @Test
    public void aSeekInATeletekaEpisodeMovesItsPlayer() {
        MainActivity activity = TvTabTest.logIn();
        BasePlaybackControlViewModel presenter = playTeleteka(activity, new String[1]);
        // The play/pause key holds the airing as soon as it plays (the stand-in's tones are 5 s).
        java.util.concurrent.atomic.AtomicBoolean pressed = new java.util.concurrent.atomic.AtomicBoolean();
        io.reactivex.disposables.Disposable hold = presenter.getPlaybackInfoSubject().subscribe(i -> {
            if (!pressed.get() && ((PlaybackInfo) i).getResumed() && ((PlaybackInfo) i).getDuration() > 0L) {
                pressed.set(true);
                key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            }
        });
        await(() -> pressed.get() && info(presenter).getState() == PlaybackState.Ready && !info(presenter).getResumed());
        hold.dispose();
        // On a loaded machine the tone can run on past 2.5 s before the key holds it: the seek must then move it back.
        assertTrue("not held: " + info(presenter), info(presenter).getPosition() != 2500L);

        presenter.seekTo(2500L);
        await(() -> info(presenter).getPosition() == 2500L && info(presenter).getState() == PlaybackState.Ready);
        assertEquals(2500L, info(presenter).getPosition());
        assertEquals(2500L, ((app.epg.playback3.ObroBexPresenter) presenter).getChannelId());
    }

    /** At the end of its tone the Teleteka airing gives way to the playlist's next airing, in a Teleteka player of its own. */
    @Test
    public void aTeletekaEpisodeGoesOnToTheNextAtItsEnd() {
        MainActivity activity = TvTabTest.logIn();
        ObroBexBase presenter = (ObroBexBase) playTeleteka(activity, new String[1]);
        await(() -> presenter.getPlaylist().getCurrentItem() != null);
        EpgEpisodePlaylist playlist = presenter.getPlaylist();
        String next = playlist.getItemAt(playlist.getCurrentIndex() + 1).getEpisodeId();

        await(() -> player(activity.getSupportFragmentManager().getFragments(), TeletekaPlayerFragment.class, next) != null);
        assertNotNull("the next airing did not follow: " + info((BasePlaybackControlViewModel) presenter),
                player(activity.getSupportFragmentManager().getFragments(), TeletekaPlayerFragment.class, next));
    }

    private static PlaybackInfo info(BasePlaybackControlViewModel presenter) {
        return (PlaybackInfo) presenter.getPlaybackInfoSubject().getValue();
    }

    /** A Teleteka airing of Cartoon Land picked (its id put in picked) in its past programme's Episodes list: the Teleteka player's presenter. */
    private static BasePlaybackControlViewModel playTeleteka(MainActivity activity, String[] picked) {
        EpgAsset past = (EpgAsset) EpgManager.fetchEpgByTime("301", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)).blockingGet();
        ContextKt.findActivityComponent(activity).navigate(new EpgNavState.InfoNavState(
                new EpgNavArgs.Info(past, DetailsLevel.FULL, EpgListKind.Ordinary, false)));
        StripeView list = episodes(activity);
        // The oldest airing: a later one follows it in the playlist.
        EpisodeStripeItem item = pick(list, java.util.Collections.min(playable(list), java.util.Comparator.comparingLong(e -> e.getAsset().getStartTime())));
        assertEquals(ProgramStatus.Teleteka, item.getEpgType());
        picked[0] = item.getAsset().getId();

        await(() -> find(activity.getSupportFragmentManager().getFragments(), TeletekaPlayerFragment.class) != null);
        TeletekaPlayerFragment player = (TeletekaPlayerFragment) find(activity.getSupportFragmentManager().getFragments(), TeletekaPlayerFragment.class);
        assertNotNull("no Teleteka player", player);
        return (BasePlaybackControlViewModel) player.getPlayerViewModel();
    }

    /** The in-playback menu (menu key) offers the next airing; choosing it plays that airing. */
    @Test
    public void theMenusNextPlaysTheNextEpisode() {
        MainActivity activity = TvTabTest.logIn();
        StripeView list = showEpisodes(activity);
        // The oldest recorded airing: a later one follows it in the playlist.
        EpisodeStripeItem picked = pick(list, java.util.Collections.min(playable(list), java.util.Comparator.comparingLong(e -> e.getAsset().getStartTime())));
        EpgPlayerFragment player = awaitPlayer(activity, picked.getAsset().getId());
        ObroBexPresenter presenter = (ObroBexPresenter) player.getPlayerViewModel();
        EpgEpisodePlaylist playlist = presenter.getPlaylist();
        String next = playlist.getItemAt(playlist.getCurrentIndex() + 1).getEpisodeId();
        assertTrue("the episode never played", awaitReady(presenter));
        // Its 5 s tone ends first, so a Ready below is the next airing's own stream.
        await(() -> ((PlaybackInfo) presenter.getPlaybackInfoSubject().getValue()).getState() == PlaybackState.Completed);

        openMenu(activity, "playback_action_next");
        StripeView menu = menu();
        StripeAdapter adapter = menu.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("playback_action_next".equals(((ImageStripeItem) adapter.getItem(i)).getKey())) menu.selectItem(i, false, true, StripeView.Action.Unknown);
        }
        menu.requestFocus();
        press(menu, KeyEvent.KEYCODE_DPAD_CENTER);

        EpgPlayerFragment nextPlayer = awaitPlayer(activity, next);
        ObroBexPresenter nextPresenter = (ObroBexPresenter) nextPlayer.getPlayerViewModel();
        assertTrue("the next episode never played", awaitReady(nextPresenter));
        await(() -> nextPresenter.getEpgDataSubject().getValue() != null); // its programme data may land after Ready
        assertEquals(next, ((BasePlaybackControlViewModel.EpgData) nextPresenter.getEpgDataSubject().getValue()).getAsset().getId());
        assertEquals(playlist.getCurrentIndex() + 1, nextPresenter.getPlaylist().getCurrentIndex());
    }

    /** The newest airing ends the playlist: its menu offers the previous airing and no next one. */
    @Test
    public void theLastEpisodesMenuHasNoNext() {
        MainActivity activity = TvTabTest.logIn();
        StripeView list = showEpisodes(activity);
        EpisodeStripeItem picked = pick(list, java.util.Collections.max(playable(list), java.util.Comparator.comparingLong(e -> e.getAsset().getStartTime())));
        ObroBexPresenter presenter = (ObroBexPresenter) awaitPlayer(activity, picked.getAsset().getId()).getPlayerViewModel();
        assertTrue("the episode never played", awaitReady(presenter));

        openMenu(activity, "playback_action_epg_episodes");
        run(500);
        assertTrue(hasKey(menu(), "playback_action_previous"));
        assertTrue(!hasKey(menu(), "playback_action_next"));
    }

    /** Info key on the first channel, then its programme's Record action: the Episodes list. */
    private static StripeView showEpisodes(MainActivity activity) {
        TvTabTest.openTab(activity);
        await(() -> texts(TvTabTest.channelList(activity)).contains("1. First News"));
        StripeView stripe = (StripeView) TvTabTest.channelList(activity);
        stripe.requestFocus();
        assertTrue(stripe.getSelectedItem() instanceof ProgramStripeItem);
        press(stripe, KeyEvent.KEYCODE_INFO);
        return episodes(activity);
    }

    /** The shown programme details' Record action: the Episodes list, once it holds recorded airings. */
    private static StripeView episodes(MainActivity activity) {
        await(() -> find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class) != null);
        StripeView actions = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class)
                .requireView().findViewById(R.id.titleText);
        await(() -> texts(actions).contains("Record"));
        EpgInfoTest.click(actions, EpgRecordItem.class, 500);
        await(() -> find(activity.getSupportFragmentManager().getFragments(), EpgStripeFragment.class) != null);
        StripeView list = find(activity.getSupportFragmentManager().getFragments(), EpgStripeFragment.class)
                .requireView().findViewById(R.id.playButton);
        await(() -> list.getAdapter() != null && playable(list).size() > 1);
        return list;
    }

    /** Presses this airing in the list. */
    private static EpisodeStripeItem pick(StripeView list, EpisodeStripeItem item) {
        StripeAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) == item) list.selectItem(i, false, true, StripeView.Action.Unknown);
        }
        list.requestFocus();
        press(list, KeyEvent.KEYCODE_DPAD_CENTER);
        return item;
    }

    private static java.util.List<EpisodeStripeItem> playable(StripeView list) {
        java.util.List<EpisodeStripeItem> out = new java.util.ArrayList<>();
        StripeAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof EpisodeStripeItem && ((EpisodeStripeItem) item).getEpgType() != ProgramStatus.None) out.add((EpisodeStripeItem) item);
        }
        return out;
    }

    /** The episode player placed in the playback host for this episode, once started. */
    private static EpgPlayerFragment awaitPlayer(MainActivity activity, String episodeId) {
        await(() -> player(activity.getSupportFragmentManager().getFragments(), EpgPlayerFragment.class, episodeId) != null);
        EpgPlayerFragment player = (EpgPlayerFragment) player(activity.getSupportFragmentManager().getFragments(), EpgPlayerFragment.class, episodeId);
        assertNotNull("no episode player", player);
        return player;
    }

    /** The resumed episode or Teleteka player (type) playing this episode. */
    private static Fragment player(java.util.List<Fragment> fragments, Class<?> type, String episodeId) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isResumed()) {
                ObroBexBase presenter = ((SkipMarkerBaseFragment<?, ?>) f).getPlayerViewModel();
                if (presenter.getPlaylist().getCurrentItem() != null && episodeId.equals(presenter.getPlaylist().getCurrentItem().getEpisodeId())) {
                    return f;
                }
            }
            Fragment inner = player(f.getChildFragmentManager().getFragments(), type, episodeId);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Whether the presenter's player reaches Ready (the stand-in's 5 s tone) within the wait. */
    private static boolean awaitReady(BasePlaybackControlViewModel presenter) {
        java.util.concurrent.atomic.AtomicBoolean ready = new java.util.concurrent.atomic.AtomicBoolean();
        io.reactivex.disposables.Disposable watch = presenter.getPlaybackInfoSubject()
                // Completed counts too: on a loaded machine a 5 s tone can end before this subscribes.
                .subscribe(info -> { PlaybackState state = ((PlaybackInfo) info).getState(); if (state == PlaybackState.Ready || state == PlaybackState.Completed) ready.set(true); });
        await(ready::get);
        watch.dispose();
        return ready.get();
    }

    /** The menu key in the playback host, until the in-playback menu offers this action. */
    private static void openMenu(MainActivity activity, String key) {
        key(activity, KeyEvent.KEYCODE_MENU);
        await(() -> ShadowDialog.getLatestDialog() instanceof PlaybackMenuDialog && menu() != null && hasKey(menu(), key));
    }

    /** A key pressed in the playback host. */
    private static void key(MainActivity activity, int code) {
        ItemsFragment items = (ItemsFragment) find(activity.getSupportFragmentManager().getFragments(), ItemsFragment.class);
        items.dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        items.dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static StripeView menu() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog.getWindow() == null ? null : dialog.getWindow().getDecorView().findViewById(R.id.epg_program);
    }

    private static boolean hasKey(StripeView menu, String key) {
        StripeAdapter adapter = menu.getAdapter();
        if (adapter == null) return false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (key.equals(((ImageStripeItem) adapter.getItem(i)).getKey())) return true;
        }
        return false;
    }
}
