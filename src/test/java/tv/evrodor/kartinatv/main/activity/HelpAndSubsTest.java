/*
 * Drives HelpActivity through Robolectric with one intent for each help_type and checks which
 * fragment lands in the content container, then drives SubsActivity with no billing store to
 * answer. The help helper builds the intent, starts the activity through setup and idles the main
 * looper, so posted fragment work has run before the test reads the container. The boarding case
 * also reads and changes the boarding flag in TokenStorage, so the order of its checks matters.
 */
package tv.evrodor.kartinatv.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.evrodor.kartinatv.boarding.fragment.BoardingFragment;
import tv.evrodor.kartinatv.data.storage.TokenStorage;
import tv.evrodor.kartinatv.menu.fragment.CallFragment;
import tv.evrodor.kartinatv.menu.fragment.WebFragment;
import tv.evrodor.kartinatv.update.dto.UpdateData;
import tv.evrodor.kartinatv.update.fragment.UpdateFragment;
import tv.torrovo.mobile.R;

/** The middle generation's help screen (each help_type) and its purchase screen without a store. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndSubsTest {

    /**
     * Extras are added only for a non-null type and for a value that is a String or an UpdateData;
     * any other value, null included, leaves the key unset, which is how the boarding and fallback
     * cases get intents without one.
     */
    private HelpActivity help(String type, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        if (type != null) intent.putExtra("help_type", type);
        if (value instanceof String) intent.putExtra(key, (String) value);
        if (value instanceof UpdateData) intent.putExtra(key, (UpdateData) value);
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so the fragment is attached by the time
        // content reads R.id.content.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment content(HelpActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void helpActivityShowsTheScreenOfEachHelpType() {
        HelpActivity update = help("help_type_update", "item", new UpdateData(false, "Faster guide", "4.0", "2026-12-01", "http://127.0.0.1/app.apk"));
        assertTrue(content(update) instanceof UpdateFragment);
        assertTrue(((TextView) update.findViewById(R.id.update_version)).getText().toString().contains("4.0"));

        HelpActivity web = help("help_type_web", "url", "http://127.0.0.1/help.html");
        assertTrue(content(web) instanceof WebFragment);
        // The WebFragment's root view is taken as the WebView, and its shadow's last loaded URL
        // shows that the url extra reached it.
        assertEquals("http://127.0.0.1/help.html", shadowOf((WebView) content(web).getView()).getLastLoadedUrl());

        HelpActivity boarding = help("help_type_boarding", null, null);
        assertTrue(content(boarding) instanceof BoardingFragment);
        // Boarding is still required before done is clicked, and cleared after it, with the
        // activity finishing; these checks only hold in this order.
        assertTrue(TokenStorage.isBoardingRequired(null));
        boarding.findViewById(R.id.boarding_done).performClick();
        assertFalse(TokenStorage.isBoardingRequired(null));
        assertTrue(boarding.isFinishing());

        // An unknown help_type, and an intent with no help_type at all, both fall back to
        // CallFragment.
        HelpActivity call = help("anything else", null, null);
        assertTrue(content(call) instanceof CallFragment);
        assertTrue(call.findViewById(R.id.call_title).isShown());
        assertTrue(content(help(null, null, null)) instanceof CallFragment);
    }

    @Test
    public void subsActivityShowsTheOffersAndGrantsNothingWithoutTheStore() {
        ActivityController<SubsActivity> controller = Robolectric.buildActivity(SubsActivity.class).setup();
        SubsActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View month = activity.findViewById(R.id.subs_1_month_parent);
        View year = activity.findViewById(R.id.subs_1_year_parent);
        assertTrue(month.isShown());
        assertTrue(year.isShown());
        // Each offer's parent view is tagged with the product id at the same index of the
        // billing's list: index 0 for the month, index 1 for the year.
        assertEquals(activity.getBilling().getProductIds().get(0), month.getTag());
        assertEquals(activity.getBilling().getProductIds().get(1), year.getTag());
        // No store answers here: no offer is priced, nothing is held, and a purchase cannot start.
        assertEquals("", ((TextView) activity.findViewById(R.id.price_1_month)).getText().toString());
        assertNull(activity.getBilling().findPurchase(activity.getBilling().getProductIds().get(0)));
        // Starting a purchase with no store leaves the offers screen showing and the activity
        // running.
        activity.getBilling().startPurchase(activity.getBilling().getProductIds().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.subs_container).isShown());
        assertFalse(activity.isFinishing());
        // The controller is taken through pause, stop and destroy so the activity is torn down
        // before the test ends.
        controller.pause().stop().destroy();
    }
}
