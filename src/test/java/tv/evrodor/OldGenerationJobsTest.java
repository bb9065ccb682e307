/*
 * Exercises the older phone and TV screens, one job per test, under Robolectric. Each test starts
 * activities through Screens and drives them by clicks, guided actions, key events or direct
 * fragment calls. It reads the outcome from TorrovoApp's account and preferences, the next started
 * intent, the favourites helpers or the views. Screens.reset runs before each test, and tearDown
 * ends all screens, clears the bought products and forgets the account, so the tests do not depend
 * on each other's order. Results that arrive later are awaited with Screens.await on a condition
 * rather than read at once.
 */
package tv.evrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.evrodor.Screens.LOGIN;
import static tv.evrodor.Screens.PASSWORD;
import static tv.evrodor.Screens.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragment;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import tv.torrovo.mobile.R;
import tv.evrodor.activity.AccountActivity;
import tv.evrodor.activity.DetailsActivity;
import tv.evrodor.activity.DetailsIviActivity;
import tv.evrodor.activity.DetailsObretroActivity;
import tv.evrodor.activity.DetailsStartActivity;
import tv.evrodor.activity.StartSeriesActivity;
import tv.evrodor.activity.TrialActivity;
import tv.evrodor.debug.DebugLogActivity;
import tv.evrodor.debug.DebugLogService;
import tv.evrodor.entities.FavoriteMggVideo;
import tv.evrodor.entities.FavoriteVideo;
import tv.evrodor.entities.MovieInfo;
import tv.evrodor.entities.ivi.IviVodItem;
import tv.evrodor.entities.start.StartVodItem;
import tv.evrodor.entities.torrovo.account.Account;
import tv.evrodor.helpers.AppInitializer;
import tv.evrodor.helpers.AuthHelper;
import tv.evrodor.helpers.FavoritesHelper;
import tv.evrodor.tv.activity.AccountTVActivity;
import tv.evrodor.tv.activity.DetailsTvActivity;
import tv.evrodor.tv.activity.MainTVActivity;
import tv.evrodor.tv.activity.OnboardingTVActivity;
import tv.evrodor.tv.activity.PreferencesTvActivity;
import tv.evrodor.tv.activity.SearchActivity;
import tv.evrodor.tv.activity.SubsTVActivity;
import tv.evrodor.tv.fragment.BillingStepFragment;
import tv.evrodor.tv.fragment.ConfirmStepFragment;
import tv.evrodor.tv.fragment.LoginTVFragment;
import tv.evrodor.tv.fragment.MainTvFragment;
import tv.evrodor.tv.fragment.ObretroFragment;
import tv.evrodor.tv.fragment.SettingsTVFragment;

/**
 * The older generation's screens (tv.evrodor.*), each started with the extras its code reads,
 * against the stand-in server: one test a job.
 */
@RunWith(RobolectricTestRunner.class)
public class OldGenerationJobsTest {
    /**
     * Started screens are tracked here so that tearDown can end all of them.
     */
    private final Screens screens = new Screens();

    @Before
    public void setUp() {
        Screens.reset();
    }

    @After
    public void tearDown() {
        screens.endAll();
        // The bought products are set through a static method, so its state outlives one test.
        // Calling it with none undoes what subscriptionStaysUnpaidUnlessBilling sets.
        BillingProcessor.setBoughtForTest();
        Screens.forgetAccount();
    }

    private static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns from its record, so each call yields the next
        // started activity, or null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void phoneSignInStoresTheAccountAndOpensTheMainScreen() {
        AccountActivity activity = screens.start(AccountActivity.class);
        activity.findViewById(R.id.have_account).performClick();
        // The have_account click switches to the sign-in form, and idling lets that switch happen
        // before the inputs are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.login_input)).setText(LOGIN);
        ((EditText) activity.findViewById(R.id.password_input)).setText("wrong");
        // A wrong password first: the screen answers with a toast, and no account may be stored.
        activity.findViewById(R.id.sign_in_button).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertNull("a wrong password signs nobody in", TorrovoApp.getAccount());

        ((EditText) activity.findViewById(R.id.password_input)).setText(PASSWORD);
        activity.findViewById(R.id.sign_in_button).performClick();
        // With the right password the screen finishes, stores the account, saves the password
        // under pass and starts the main screen.
        await(activity::isFinishing);
        Account account = TorrovoApp.getAccount();
        assertEquals(LOGIN, account.getAccountInfo().getLogin());
        assertEquals(PASSWORD, TorrovoApp.getPrefs().getString("pass", null));
        // The main screen is checked by its class name as a string, not through a class reference.
        assertEquals("tv.evrodor.kartinatv.main.activity.MainActivity",
                nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void trialAccountComesBackAndSignsIn() {
        AccountActivity activity = screens.start(AccountActivity.class);
        activity.findViewById(R.id.trial_button).performClick();
        // The trial button starts TrialActivity for a result with AuthHelper.TRIAL_REQUEST.
        // Robolectric does not run a started activity, so the test starts it itself and hands its
        // result back with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthHelper.TRIAL_REQUEST, started.requestCode);
        TrialActivity trial = screens.start(TrialActivity.class, started.intent);
        await(trial::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(trial).getResultCode(), shadowOf(trial).getResultIntent());
        await(() -> TorrovoApp.getAccount() != null);
        // The account the trial returns has the packet name Trial.
        assertEquals("Trial", TorrovoApp.getAccount().getAccountInfo().getPacketName());
    }

    @Test
    public void tvTrialAccountFillsTheSignInStepWhichOpensTheTvHome() {
        // Turns on the TV UI preference, keyed from resources, before the TV account screen
        // starts.
        TorrovoApp.getPrefs().edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.tv_ui_key), true).apply();
        AccountTVActivity activity = screens.start(AccountTVActivity.class);
        LoginTVFragment login = (LoginTVFragment) GuidedStepSupportFragment
                .getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
        // Action ids 4, 1 and 3 are the sign-in step's own. 4 asks for a trial, 1 is the login
        // action whose description the trial result fills, and 3 signs in.
        login.onGuidedActionClicked(login.findActionById(4));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        TrialActivity trial = screens.start(TrialActivity.class, started.intent);
        await(trial::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(trial).getResultCode(), shadowOf(trial).getResultIntent());
        // Once the trial result is back, the login action's description starts with trial.
        assertTrue(login.findActionById(1).getDescription().toString().startsWith("trial"));

        login.onGuidedActionClicked(login.findActionById(3));
        await(activity::isFinishing);
        assertEquals("Trial", TorrovoApp.getAccount().getAccountInfo().getPacketName());
        assertEquals(MainTVActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void tvHomeOpensTheAccountScreensAndNeedsAnAccount() {
        MainTVActivity signedOut = screens.start(MainTVActivity.class);
        // With no account, the TV home starts the TV account screen at once.
        assertEquals(AccountTVActivity.class.getName(), nextStarted(signedOut).getComponent().getClassName());

        screens.signIn();
        MainTVActivity home = screens.start(MainTVActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        MainTvFragment fragment = (MainTvFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        // Signed in, the home stays open, and its main fragment's adapter holds one row.
        assertEquals(1, fragment.getAdapter().size());
    }

    @Test
    public void ownAndPartnerFilmFavouritesFollowTheServer() {
        screens.signIn();
        // The details read a MovieInfo from the movieItem extra, and Gson builds a minimal one
        // with film id 7.
        Intent intent = new Intent().putExtra("movieItem",
                new Gson().fromJson("{\"film\":{\"id\":7,\"name\":\"A film\"}}", MovieInfo.class));
        DetailsActivity own = screens.start(DetailsActivity.class, intent);
        // Toggling twice adds and then removes the favourite. Each change is awaited through
        // FavoritesHelper, while the partner favourites under the same id 7 stay empty.
        toggleFavourite(own);
        await(() -> FavoritesHelper.getFavorite(7) != null);
        assertNull("the partner's favourites are kept apart", AppInitializer.findFavoriteMggVideo(7));
        toggleFavourite(own);
        await(() -> FavoritesHelper.getFavorite(7) == null);

        // The same intent in the partner details activity stores id 7 among the partner favourites
        // instead.
        DetailsObretroActivity partner = screens.start(DetailsObretroActivity.class, intent);
        toggleFavourite(partner);
        await(() -> AppInitializer.findFavoriteMggVideo(7) != null);
    }

    /** Taps the star of the activity's own menu. */
    private static MenuItem toggleFavourite(Activity activity) {
        // Idling first lets the toolbar menu be inflated before the star item is looked up. The
        // item is returned so callers can read its checked state.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem star = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite);
        activity.onOptionsItemSelected(star);
        return star;
    }

    @Test
    public void tvDetailsPlayTheFilmTheMiddlewareNames() {
        screens.signIn();
        MovieInfo movie = new Gson().fromJson(
                "{\"film\":{\"id\":7,\"name\":\"A film\",\"videos\":[{\"id\":70}]}}", MovieInfo.class);
        // With type vod_obretro, the TV details host an ObretroFragment for the movie, whose
        // videos list holds id 70.
        Intent intent = new Intent().putExtra("type", "vod_obretro").putExtra("movieItem", movie);
        DetailsTvActivity activity = screens.start(DetailsTvActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        ObretroFragment details = (ObretroFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The adapter's first item is the overview row. Its first action is clicked through the
        // presenter's listener, as pressing the row's button would.
        DetailsOverviewRow row = (DetailsOverviewRow) details.getAdapter().get(0);
        ((FullWidthDetailsOverviewRowPresenter) details.getAdapter().getPresenter(row))
                .getOnActionClickedListener().onActionClicked((Action) row.getActionsAdapter().get(0));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = nextStarted(activity);
        assertEquals("exo.mobile.PlayerVodActivity", player.getComponent().getClassName());
        // The phone VOD player is started with a URL ending in the video id 70.
        assertTrue(player.getStringExtra("url").endsWith("?id=70"));
    }

    @Test
    public void iviFavouriteIsCheckedAndToggled() {
        screens.signIn();
        // Gson builds a minimal partner item with id 5.
        IviVodItem film = new Gson().fromJson("{\"id\":5,\"title\":\"A film\"}", IviVodItem.class);
        Intent intent = new Intent().putExtra("movieItem", film);
        DetailsIviActivity activity = screens.start(DetailsIviActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem star = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite);
        // The star appears once the favourite state is known, and it starts unchecked.
        await(star::isVisible);
        assertFalse(star.isChecked());
        // The star is hidden before the toggle so that the wait below can tell when the screen
        // shows it again after the answer.
        star.setVisible(false);
        activity.onOptionsItemSelected(star);
        await(star::isVisible);
        assertTrue(star.isChecked());

        // A second details screen reads the state afresh and must find it checked.
        DetailsIviActivity again = screens.start(DetailsIviActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem starAgain = ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite);
        await(starAgain::isVisible);
        assertTrue("the server kept the favourite", starAgain.isChecked());
    }

    @Test
    public void searchFindsAFilmByTitleWhoseStartDetailsPlayIt() {
        screens.signIn();
        // vod_start picks the search source. The query road must find exactly one film, The Long
        // Road.
        Intent intent = new Intent().putExtra("type", "vod_start");
        SearchActivity activity = screens.start(SearchActivity.class, intent);
        StartVodItem film = (StartVodItem) firstFound(activity, "road");
        assertEquals("The Long Road", film.getTitle());

        // the found film's details, opened as the search opens them: the watch row plays its stream
        DetailsStartActivity details = screens.start(DetailsStartActivity.class, new Intent().putExtra("movieItem", film));
        Intent player = watch(details);
        assertEquals("exo.mobile.PlayerVodActivity", player.getComponent().getClassName());
        // The watch row starts the VOD player with a URL carrying the film's content id.
        assertTrue(player.getStringExtra("url").contains("?id=" + film.getContentId()));
    }

    @Test
    public void startFavouriteStaysAndIsTakenBackFromTheDetails() {
        screens.signIn();
        SearchActivity search = screens.start(SearchActivity.class, new Intent().putExtra("type", "vod_start"));
        Intent intent = new Intent().putExtra("movieItem", (StartVodItem) firstFound(search, "road"));
        DetailsStartActivity details = screens.start(DetailsStartActivity.class, intent);
        // The star starts unchecked before the toggle.
        assertFalse(shownStar(details).isChecked());
        MenuItem star = toggleFavourite(details);
        // The wait ends at the first line logged under the DetailsStartActivity tag or when the
        // star turns unchecked. The assert then requires that it stayed checked.
        await(() -> ShadowLog.getLogsForTag("DetailsStartActivity").size() == 1 || !star.isChecked());
        assertTrue("the star stays", star.isChecked());

        DetailsStartActivity again = screens.start(DetailsStartActivity.class, intent);
        // A fresh details screen must read the stored favourite back.
        assertTrue("the details read the favourite back", shownStar(again).isChecked());
        toggleFavourite(again);
        // The second line under the tag marks the removal's end, after which a third screen shows
        // the star unchecked.
        await(() -> ShadowLog.getLogsForTag("DetailsStartActivity").size() == 2);
        assertFalse(shownStar(screens.start(DetailsStartActivity.class, intent)).isChecked());
    }

    /**
     * The details' star, once their info has shown it. An info answer that beats the menu leaves
     * the star hidden, so once the menu and the watch row are up the screen is pulled down to
     * refresh, the user's way out, and the reloaded info shows the star.
     */
    private static MenuItem shownStar(Activity details) {
        Menu menu = ((Toolbar) details.findViewById(R.id.toolbar)).getMenu();
        LinearLayout rows = details.findViewById(R.id.series);
        await(() -> menu.findItem(R.id.favorite) != null && rows.getChildCount() == 1);
        pullToRefresh(details.findViewById(R.id.swipe_refresh_layout));
        MenuItem star = menu.findItem(R.id.favorite);
        // After the refresh the star must be visible, with still exactly one watch row.
        await(() -> star.isVisible() && rows.getChildCount() == 1);
        return star;
    }

    /**
     * Drags the layout down past its refresh distance. Robolectric runs the spinner's animation
     * but draws no frame, so the end that the last drawn frame reports to the spinner (which fires
     * the refresh listener) is reported here.
     */
    private static void pullToRefresh(ViewGroup swipe) {
        // All events share this down time, and each event's time is the down time plus its y
        // offset in ms.
        long down = SystemClock.uptimeMillis();
        // One ACTION_DOWN at y 0, then moves every 50 px down to y 400 at x 100: nine events in
        // all.
        for (int y = 0; y <= 400; y += 50) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, action, 100, y, 0));
        }
        // ACTION_UP at y 400, 450 ms after the down, ends the drag.
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 450, MotionEvent.ACTION_UP, 100, 400, 0));
        // The spinner is taken as whichever of the first two children has an animation set: child
        // 0 if it has one, otherwise child 1.
        View spinner = swipe.getChildAt(swipe.getChildAt(0).getAnimation() != null ? 0 : 1);
        // One second of main-looper time lets the spinner's animation run out before its end is
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            // View.onAnimationEnd is protected, so it is reached by reflection, and any failure
            // becomes an AssertionError.
            Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            animationEnd.setAccessible(true);
            animationEnd.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startSeriesListsASeasonsEpisodesWhichPlay() {
        screens.signIn();
        SearchActivity activity = screens.start(SearchActivity.class, new Intent().putExtra("type", "vod_start"));
        StartVodItem series = (StartVodItem) firstFound(activity, "northern");
        DetailsStartActivity details = screens.start(DetailsStartActivity.class, new Intent().putExtra("movieItem", series));
        LinearLayout seasons = details.findViewById(R.id.series);
        // The series found by northern shows two season rows, and the second one is clicked.
        await(() -> seasons.getChildCount() == 2);
        // Earlier started activities are cleared, so nextStarted returns the season screen this
        // click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        seasons.getChildAt(1).performClick();

        // The started intent runs as StartSeriesActivity, which must be titled Season 2 and list
        // three episodes.
        StartSeriesActivity episodes = screens.start(StartSeriesActivity.class, nextStarted(details));
        assertEquals("Season 2", episodes.getTitle());
        // The episode list is the first child of android.R.id.content.
        ListView list = (ListView) ((ViewGroup) episodes.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        // Clicking position 0 must start a player whose URL contains the id f201s2e1.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        await(() -> shadowOf(episodes).peekNextStartedActivity() != null);
        assertTrue(nextStarted(episodes).getStringExtra("url").contains("?id=f201s2e1"));
    }

    @Test
    public void partnerSearchFindsItsFilmWhoseDetailsPlayIt() {
        screens.signIn();
        // vod_ivi searches the partner catalogue. garden finds Winter Garden, whose details start
        // the partner player with content_id 5001.
        SearchActivity activity = screens.start(SearchActivity.class, new Intent().putExtra("type", "vod_ivi"));
        IviVodItem film = (IviVodItem) firstFound(activity, "garden");
        assertEquals("Winter Garden", film.getTitle());

        DetailsIviActivity details = screens.start(DetailsIviActivity.class, new Intent().putExtra("movieItem", film));
        Intent player = watch(details);
        assertEquals("exo.mobile.PlayerVodIviActivity", player.getComponent().getClassName());
        assertEquals(5001, player.getIntExtra("content_id", 0));
    }

    @Test
    public void partnerSeriesListsASeasonsEpisodesWhichPlay() {
        screens.signIn();
        SearchActivity activity = screens.start(SearchActivity.class, new Intent().putExtra("type", "vod_ivi"));
        IviVodItem series = (IviVodItem) firstFound(activity, "island");
        DetailsIviActivity details = screens.start(DetailsIviActivity.class, new Intent().putExtra("movieItem", series));
        LinearLayout seasons = details.findViewById(R.id.series);
        await(() -> seasons.getChildCount() == 2);
        // The second season row is clicked. Its episodes appear as a ListView in the details' own
        // content fragment rather than in a new activity.
        seasons.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView episodes = (ListView) details.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        await(() -> episodes.getAdapter().getCount() == 2);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Clicking position 1, the second of two episodes, must start a player with content_id
        // 7022.
        episodes.getOnItemClickListener().onItemClick(episodes, null, 1, 1);
        assertEquals(7022, nextStarted(details).getIntExtra("content_id", 0));
    }

    @Test
    public void ownFilmFoundBySearchPlaysFromItsDetails() {
        screens.signIn();
        // vod_torrovo searches the app's own films. The player URL must end in the id of the found
        // film's first video.
        SearchActivity activity = screens.start(SearchActivity.class, new Intent().putExtra("type", "vod_torrovo"));
        MovieInfo film = (MovieInfo) firstFound(activity, "harbour");

        DetailsActivity details = screens.start(DetailsActivity.class, new Intent().putExtra("movieItem", film));
        Intent player = watch(details);
        assertEquals("exo.mobile.PlayerVodActivity", player.getComponent().getClassName());
        assertTrue(player.getStringExtra("url").endsWith("?id=" + film.getFilm().getVideos().get(0).getId()));
    }

    @Test
    public void ownFilmWithoutAPosterShowsItsDetailsAndOneWatchRowAfterThePlayer() {
        screens.signIn();
        MovieInfo film = new Gson().fromJson(
                "{\"film\":{\"id\":7,\"name\":\"A film\",\"videos\":[{\"id\":70}]}}", MovieInfo.class);
        // Built through Robolectric directly so the test can drive the lifecycle itself, and the
        // finally block closes the controller.
        ActivityController<DetailsActivity> details =
                Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("movieItem", film)).setup();
        try {
            assertTrue(watch(details.get()).getStringExtra("url").endsWith("?id=70"));
            // back from the player: the screen starts again
            details.pause().stop().restart().start().resume();
            // After coming back, the title still shows, and watch again finds exactly one row
            // leading to video 70.
            assertEquals("A film", ((TextView) details.get().findViewById(R.id.movie_info_title)).getText().toString());
            assertTrue(watch(details.get()).getStringExtra("url").endsWith("?id=70"));
        } finally {
            details.close();
        }
    }

    @Test
    public void startFilmsWatchRowIsShown() {
        screens.signIn();
        SearchActivity search = screens.start(SearchActivity.class, new Intent().putExtra("type", "vod_start"));
        DetailsStartActivity details = screens.start(DetailsStartActivity.class,
                new Intent().putExtra("movieItem", (StartVodItem) firstFound(search, "road")));
        LinearLayout rows = details.findViewById(R.id.series);
        // The watch row appears, and its parent must then fade fully in to alpha 1.
        await(() -> rows.getChildCount() == 1);
        await(() -> details.findViewById(R.id.series_parent).getAlpha() == 1f);
    }

    /** Submits the query to the search screen and returns the one title it found. */
    private static Object firstFound(SearchActivity activity, String query) {
        // The search fragment is also the result provider, so the query is submitted to it
        // directly.
        SearchSupportFragment search = (SearchSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        ((SearchSupportFragment.SearchResultProvider) search).onQueryTextSubmit(query);
        ObjectAdapter rows = ((SearchSupportFragment.SearchResultProvider) search).getResultsAdapter();
        // Waits for exactly one result row and asserts it holds exactly one item, so any other
        // count times out or fails.
        await(() -> rows.size() == 1);
        ObjectAdapter found = ((ListRow) rows.get(0)).getAdapter();
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Clicks the details' one watch row, once the poster brought it in, and returns the player started. */
    private static Intent watch(Activity details) {
        LinearLayout rows = details.findViewById(R.id.series);
        await(() -> rows.getChildCount() == 1);
        // Earlier starts are cleared first, so the intent returned comes from this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        rows.getChildAt(0).performClick();
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        return nextStarted(details);
    }

    @Test
    public void onboardingSetsItsFlagAtTheEnd() {
        // Removing the flag makes the onboarding run. Each two-second idle lets a page's
        // transition finish.
        TorrovoApp.getPrefs().edit().remove("completed_onboarding").apply();
        OnboardingTVActivity activity = screens.start(OnboardingTVActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Four DPAD_RIGHT presses move through to the page with the start button.
        for (int page = 0; page < 4; page++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The start button must set completed_onboarding and finish the activity.
        activity.findViewById(androidx.leanback.R.id.button_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TorrovoApp.getPrefs().getBoolean("completed_onboarding", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tvSettingsShowTheSubscriptionAndBitratesAndLogOut() {
        screens.signIn();
        PreferencesTvActivity activity = screens.start(PreferencesTvActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        SettingsTVFragment settings = (SettingsTVFragment) activity.getFragmentManager().findFragmentById(R.id.settings_fragment);
        PreferenceFragment screen = (PreferenceFragment) settings.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
        // Each sub-screen is opened with onPreferenceStartScreen and read back from tabcontent
        // after idling. popBackStackImmediate returns to the main screen between them.
        settings.onPreferenceStartScreen(screen, screen.findPreference(activity.getString(R.string.subscription_info_key)));
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment info = (PreferenceFragment) settings.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
        // The subscription screen shows the account's login as the summary.
        assertEquals(LOGIN, info.findPreference(activity.getString(R.string.subscription_login_key)).getSummary());

        // the stream settings list the account's bitrates, its own one chosen
        settings.getChildFragmentManager().popBackStackImmediate();
        screen = (PreferenceFragment) settings.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
        settings.onPreferenceStartScreen(screen, screen.findPreference(activity.getString(R.string.stream_settings_key)));
        shadowOf(Looper.getMainLooper()).idle();
        ListPreference bitrate = ((PreferenceFragment) settings.getChildFragmentManager().findFragmentById(android.R.id.tabcontent))
                .findPreference(activity.getString(R.string.bitrate_key));
        // The entries are the account's bitrates 1500, 2500 and 6000, and the value chosen is
        // 2500.
        assertEquals("[1500, 2500, 6000]", Arrays.toString(bitrate.getEntries()));
        assertEquals("2500", bitrate.getValue());

        settings.getChildFragmentManager().popBackStackImmediate();
        screen = (PreferenceFragment) settings.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
        // The logout entry must clear the account and the saved password and start the TV account
        // screen.
        screen.onPreferenceTreeClick(screen.findPreference(activity.getString(R.string.logout_key)));
        assertNull(TorrovoApp.getAccount());
        assertFalse(TorrovoApp.getPrefs().contains("pass"));
        assertEquals(AccountTVActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void subscriptionStaysUnpaidUnlessBilling() {
        screens.signIn();
        SubsTVActivity activity = screens.start(SubsTVActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        BillingStepFragment step = (BillingStepFragment) GuidedStepSupportFragment
                .getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
        // The billing step offers three actions, and the first leads on to the confirm step.
        assertEquals(3, step.getActions().size());
        step.onGuidedActionClicked(step.getActions().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmStepFragment confirm = (ConfirmStepFragment) GuidedStepSupportFragment
                .getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
        long expireBefore = TorrovoApp.getAccount().getAccountInfo().getPacketExpire();
        // Confirm action 1 with nothing bought must report the purchase as unpaid in an alert
        // dialog.
        confirm.onGuidedActionClicked(confirm.findActionById(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the unpaid purchase is reported", ShadowAlertDialog.getLatestAlertDialog());

        // Once subscription_7_days is bought, the same action ends with it disabled.
        BillingProcessor.setBoughtForTest("subscription_7_days");
        confirm.onGuidedActionClicked(confirm.findActionById(1));
        await(() -> !confirm.findActionById(1).isEnabled());
        // The expiry read before the purchase must already be positive.
        assertTrue(expireBefore > 0);
    }

    @Test
    public void debugLogRecordsThroughItsService() {
        DebugLogService service = Robolectric.setupService(DebugLogService.class);
        // bindService for DebugLogService is routed to this service's binder, so the activity
        // binds to the very instance the test drives.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), DebugLogService.class),
                service.onBind(new Intent()));
        DebugLogActivity activity = screens.start(DebugLogActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.start_log).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One line fed to the service after logging starts must show as one row in the log list.
        service.onLogLine("line one");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) activity.findViewById(R.id.log_list)).getAdapter().getCount());
        activity.findViewById(R.id.stop_log).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping the log must make the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void debugLogForegroundNotificationHasItsChannel() {
        DebugLogService service = Robolectric.setupService(DebugLogService.class);
        service.startLogging();
        // startLogging puts the service in the foreground, and the notification's channel must
        // exist in NotificationManager.
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication()
                .getSystemService(android.app.NotificationManager.class);
        assertTrue(channel != null && manager.getNotificationChannel(channel) != null);
        service.stopLogging();
    }

    @Test
    public void debugLogSecondDumpWhileTheFirstIsWritingReturns() throws InterruptedException {
        DebugLogService service = Robolectric.setupService(DebugLogService.class);
        // Holding the service's lock keeps the first dump writing while the second is asked for.
        Thread client = new Thread(() -> {
            synchronized (service) {
                service.dumpLog();
                service.dumpLog();
            }
        });
        // Daemon, so a thread stuck in dumpLog cannot keep the JVM alive after the 10000 ms join
        // gives up.
        client.setDaemon(true);
        client.start();
        client.join(10000);
        assertFalse("the second dump waits for the first, then starts", client.isAlive());
    }
}
