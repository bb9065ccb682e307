package app.vod.episodes;

import static app.vod.browse.VodScreens.awaitText;
import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import app.vod.browse.VodScreens;
import com.selnolix.v2.navigation.list.ItemListView;
import com.selnolix.v2.vod.catalog.fragments.series.SeriesDetailsFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.torrovo.mobile.R;

/** The series screen's episode list (SeriesDetailFragment), opened from the series' details, switches seasons. */
@RunWith(RobolectricTestRunner.class)
public class SeriesSeasonsTest {

    static String dump(com.selnolix.views.stripe.StripeView v) {
        StringBuilder b = new StringBuilder();
        com.selnolix.views.stripe.StripeAdapter a = v.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            Object it = a.getItem(i);
            b.append(it.getClass().getSimpleName());
            if (it instanceof SeasonListHolder) b.append(":").append(((SeasonListHolder) it).getSeasonItem().getIndex());
            if (it instanceof PlayTargetItem) {
                Object t = ((PlayTargetItem) it).getTarget();
                b.append(":").append(t instanceof app.vod.playlist.PlayTarget.EpisodeTarget ? ((app.vod.playlist.PlayTarget.EpisodeTarget) t).getEpisode().getId() : t.getClass().getSimpleName());
            }
            b.append(", ");
        }
        return b.toString();
    }

    @Test
    public void choosingTheSecondSeasonShowsItsEpisodes() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        VodScreens vod = new VodScreens();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> { System.out.println("RXERR"); e.printStackTrace(System.out); });
        vod.choose("Northern Station");
        Fragment details = vod.await(SeriesDetailsFragment.class);
        List<String> texts = awaitText(details.requireView(), "Play S1 E1");
        System.out.println("DETAILS " + texts);
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        System.out.println("ACTIONS " + actions.getItems());
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        Fragment episodes = vod.await(SeriesDetailFragment.class);
        VodScreens.run(3000);
        System.out.println("EPISODES " + texts(episodes.requireView()));
        com.selnolix.views.stripe.StripeView seasons = episodes.requireView().findViewById(R.id.season_list);
        com.selnolix.views.stripe.StripeView list = episodes.requireView().findViewById(R.id.episode_list);
        System.out.println("SEASONS " + dump(seasons) + " sel " + seasons.getSelectedIndex());
        System.out.println("LIST " + dump(list) + " sel " + list.getSelectedIndex());
        int t = 0; for (; t < 600 && list.getAdapter().getItemCount() == 0; t++) VodScreens.run(200); System.out.println("WAITED " + t + " activated " + ((app.base.BaseFragment) episodes).isActivated() + " shown " + ((app.base.BaseFragment) episodes).isShown() + " parent " + episodes.getParentFragment());
        try {
            Object vm = new androidx.lifecycle.ViewModelProvider(episodes).get(SeriesDetailsViewModel.class);
            for (String f : new String[]{"dataSubject", "historySubject", "playerActive", "episodeDisposable", "currentEpisodeSubject"}) {
                java.lang.reflect.Field fl = vm.getClass().getDeclaredField(f); fl.setAccessible(true);
                Object v = fl.get(vm);
                if (v instanceof io.reactivex.subjects.BehaviorSubject) v = ((io.reactivex.subjects.BehaviorSubject) v).getValue();
                System.out.println("VM " + f + " = " + v);
            }
            java.lang.reflect.Field fl = vm.getClass().getDeclaredField("dataSubject"); fl.setAccessible(true);
            PlaybackData2 d = (PlaybackData2) ((io.reactivex.subjects.BehaviorSubject) fl.get(vm)).getValue();
            for (Object o : d.getSeasons()) {
                app.vod.playlist.Listing.SeasonData sd = (app.vod.playlist.Listing.SeasonData) o;
                System.out.println("SEASON " + sd.getSeason().getId() + " count " + sd.getSeason().getEpisodeCount() + " opts " + sd.getOptions());
                io.reactivex.observers.TestObserver<java.util.List<com.selnolix.model.vod.Episode>> to = app.vod7.VodManager.seasonEpisodes(sd.getSeason().getId(), sd.getOptions()).toList().test();
                for (int i = 0; i < 50 && to.valueCount() == 0 && to.errorCount() == 0; i++) VodScreens.run(200);
                System.out.println("EPS " + to.values() + " " + to.errors());
            }
        } catch (Exception e) { throw new RuntimeException(e); }
        System.out.println("LISTW " + dump(list) + " sel " + list.getSelectedIndex() + " n " + list.getAdapter().getItemCount() + " " + list.getAdapter().getClass() + " " + texts(episodes.requireView()));
        seasons.requestFocus();
        VodScreens.run(500);
        key(seasons, KeyEvent.KEYCODE_DPAD_DOWN);
        VodScreens.run(3000);
        System.out.println("SEASONS2 " + dump(seasons) + " sel " + seasons.getSelectedIndex());
        System.out.println("LIST2 " + dump(list) + " sel " + list.getSelectedIndex());
    }
}
