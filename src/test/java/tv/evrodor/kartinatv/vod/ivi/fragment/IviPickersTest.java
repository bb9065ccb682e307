package tv.evrodor.kartinatv.vod.ivi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import tv.torrovo.mobile.R;

/**
 * The ivi picker dialogs as the ivi screens open them through the vod graph: the list's category
 * picker marks the shown entry and a picked category fills the list; the details' season picker
 * marks the shown season and a picked one shows its episodes. A plain activity hosts the graph (its
 * own host is not in the program).
 */
@RunWith(RobolectricTestRunner.class)
public class IviPickersTest {
    private ActivityController<FragmentActivity> controller;
    private NavHostFragment host;

    @Before
    public void openIvi() {
        StandInServer.restart();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        host = NavHostFragment.create(R.xml.vod);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        current().requireView().findViewById(R.id.vod_board_ivi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof IviFragment);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void categoryPickerMarksTheShownEntryAndAPickedCategoryFillsTheList() {
        View list = current().requireView();
        ViewGroup blocks = list.findViewById(R.id.ivi_blocks);
        await(() -> texts(list.findViewById(R.id.ivi_categories)).equals(List.of("Films", "Series")));

        list.findViewById(R.id.ivi_category_picker).performClick();
        await(() -> dialog(IviCategoryPickerFragment.class) != null && texts(dialog(IviCategoryPickerFragment.class).requireView()).size() == 3);
        View rows = dialog(IviCategoryPickerFragment.class).requireView();
        // The "all" entry leads and is marked while nothing is picked.
        assertEquals(List.of("All", "Films", "Series"), texts(rows));
        assertTrue(find(rows, "All").isSelected());
        assertFalse(find(rows, "Series").isSelected());

        find(rows, "Series").performClick();
        await(() -> dialog(IviCategoryPickerFragment.class) == null && texts(blocks).contains("Island Explorers")
                && !texts(blocks).contains("Winter Garden"));

        // Opened again, the picker marks the picked category.
        list.findViewById(R.id.ivi_category_picker).performClick();
        await(() -> dialog(IviCategoryPickerFragment.class) != null && find(dialog(IviCategoryPickerFragment.class).requireView(), "Series") != null);
        assertTrue(find(dialog(IviCategoryPickerFragment.class).requireView(), "Series").isSelected());
    }

    @Test
    public void seasonPickerMarksTheShownSeasonAndAPickedSeasonShowsItsEpisodes() {
        ViewGroup blocks = current().requireView().findViewById(R.id.ivi_blocks);
        await(() -> find(blocks, "Island Explorers") != null);
        find(blocks, "Island Explorers").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof IviDetailsFragment);
        View details = current().requireView();
        await(() -> texts(details).contains("Episode 1") && details.findViewById(R.id.ivi_details_season_picker).getVisibility() == View.VISIBLE);

        details.findViewById(R.id.ivi_details_season_picker).performClick();
        await(() -> dialog(IviSeasonPickerFragment.class) != null && texts(dialog(IviSeasonPickerFragment.class).requireView()).size() == 2);
        View rows = dialog(IviSeasonPickerFragment.class).requireView();
        assertTrue(find(rows, "Season 1").isSelected());
        assertFalse(find(rows, "Season 2").isSelected());

        find(rows, "Season 2").performClick();
        await(() -> dialog(IviSeasonPickerFragment.class) == null && texts(details).containsAll(List.of("Return Voyage", "Last Island")));
        assertFalse(texts(details).contains("Episode 1"));
    }

    private Fragment current() {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the loads run on other threads), up to 30 s. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
