package app.vod.browse;

import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import com.selnolix.views.stripe.StripeView;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import tv.torrovo.mobile.R;
import vod.profile.picker.ProfilePickerDialog;

/**
 * UP on a service with several profiles (the garnevex partner: Main and Kids) opens the profile
 * picker; picking the second profile reloads the service's rows with that profile's titles.
 */
@RunWith(RobolectricTestRunner.class)
public class VodProfilePickerTest {
    private VodScreens screens;

    @After
    public void close() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.dismiss();
        if (screens != null) screens.close();
    }

    @Test
    public void pickingTheKidsProfileShowsOnlyItsTitles() {
        screens = new VodScreens();
        View view = screens.partnerService();
        StripeView services = view.findViewById(R.id.service_stripe);
        Set<String> main = titles(view, seen -> seen.contains("Harbor Lights"));
        assertTrue(main.toString(), main.contains("Harbor Lights"));

        // once the service's profiles are loaded its hint shows, and UP on the card opens the picker
        View hint = view.findViewById(R.id.profiles_hint);
        for (int t = 0; t < 750 && !hint.isShown(); t++) run(200);
        assertTrue("no profiles hint", hint.isShown());
        ProfilePickerDialog picker = null;
        for (int t = 0; t < 100 && picker == null; t++) {
            if (!services.hasFocus()) services.requestFocus();
            key(services, KeyEvent.KEYCODE_DPAD_UP);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof ProfilePickerDialog && d.isShowing()) picker = (ProfilePickerDialog) d;
        }
        assertTrue("no profile picker", picker != null);
        StripeView profiles = picker.findViewById(R.id.stripe);
        assertTrue(String.valueOf(profiles.getAdapter().getItemCount()), profiles.getAdapter().getItemCount() == 2);
        profiles.selectItem(1, false, true, StripeView.Action.Unknown);
        run(300);
        key(profiles, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(picker.isShowing());

        // the rows are loaded again for the kids profile: only its title for all ages
        Set<String> kids = titles(view, seen -> seen.contains("Paper Boats") && !seen.contains("Harbor Lights"));
        assertTrue(kids.toString(), kids.contains("Paper Boats"));
        assertFalse(kids.toString(), kids.contains("Harbor Lights") || kids.contains("Silent Witness") || kids.contains("City Watch"));
    }

    /** The titles of all the service's rows, once they are as wanted (at least 30 s of real time). */
    private static Set<String> titles(View view, Predicate<Set<String>> wanted) {
        Set<String> seen = new LinkedHashSet<>();
        for (int t = 0; t < 750 && !wanted.test(seen); t++) {
            run(200);
            seen.clear();
            VodScreens.rows(view).values().forEach(seen::addAll);
        }
        return seen;
    }
}
