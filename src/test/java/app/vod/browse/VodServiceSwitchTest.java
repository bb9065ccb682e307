package app.vod.browse;

import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import com.selnolix.views.stripe.StripeView;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.torrovo.mobile.R;

/** RIGHT on the VOD home's services moves to the next service; its own films then show below. */
@RunWith(RobolectricTestRunner.class)
public class VodServiceSwitchTest {
    private VodScreens screens;

    @After
    public void close() {
        if (screens != null) screens.close();
    }

    static void dump(View v, String in) {
        if (v instanceof StripeView) { StripeView sv = (StripeView) v; System.out.println("DBG sv " + in + sv.getAdapter() + " n=" + sv.getAdapter().getItemCount() + " sel=" + sv.getSelectedItem() + " focus=" + sv.hasFocus());
            for (int j = 0; j < sv.getAdapter().getItemCount(); j++) { Object it = sv.getAdapter().getItem(j); System.out.println("DBG    " + in + sv.getAdapter().getItem(j).getId() + " " + (it instanceof app.stripe.ui.VodStripeItem ? ((app.stripe.ui.VodStripeItem) it).getAsset().getName() : it)); } }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), in + "  ");
    }

    @Test
    public void theNextServicesFilmsShowWhenTheContentIsFocused() {
        screens = new VodScreens();
        View view = screens.home();
        StripeView services = view.findViewById(R.id.service_stripe);
        View details = view.findViewById(R.id.details);
        System.out.println("DBG before sel=" + services.getSelectedItem() + " focus=" + services.hasFocus());
        VodScreens.key(services, KeyEvent.KEYCODE_DPAD_RIGHT);
        System.out.println("DBG after RIGHT sel=" + services.getSelectedItem());
        assertTrue(VodScreens.awaitText(details, "Partner Films").toString(), texts(details).contains("Partner Films"));
        StripeView content = view.findViewById(R.id.content_stripe);
        VodScreens.run(5000);
        VodHomeViewModel vm = new androidx.lifecycle.ViewModelProvider(screens.await(VodDetailsFragment.class)).get(VodHomeViewModel.class);
        Object st = vm.getStateStream().blockingFirst();
        for (String fn : new String[] {"serviceSubject", "stateSubject", "searchQuerySubject"}) { try { java.lang.reflect.Field f = VodHomeViewModel.class.getDeclaredField(fn); f.setAccessible(true); System.out.println("DBG " + fn + "=" + ((io.reactivex.subjects.BehaviorSubject) f.get(vm)).getValue()); } catch (Exception e) { throw new RuntimeException(e); } }
        System.out.println("DBG state=" + st + " stripeAdapter=" + content.getAdapter());
        com.selnolix.views.stripe.StripeAdapter a = content.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) { System.out.println("DBG row " + a.getItem(i).getId() + " " + a.getItem(i)); com.selnolix.views.stripe.StripeAdapter ra = ((app.stripe3.StripeGroup) a.getItem(i)).getAdapter(); for (int j = 0; j < ra.getItemCount(); j++) System.out.println("DBG   item " + ra.getItem(j).getId() + " " + ra.getItem(j)); }
        for (int i = 0; i < content.getChildCount(); i++) System.out.println("DBG child " + content.getViewHolder(content.getChildAt(i)).getTag() + " " + texts(content.getChildAt(i)));
        List<String> partner = List.of("Winter Garden", "Lost Keys", "High Tide");
        for (int t = 0; t < 150 && texts(details).stream().noneMatch(partner::contains); t++) {
            if (!content.hasFocus()) content.requestFocus();
            VodScreens.run(200);
        }
        List<String> shown = texts(details);
        dump(content, "");
        System.out.println("DBG after selected=" + content.getSelectedItem() + " " + content.getAdapter());
        for (int i = 0; i < content.getChildCount(); i++) System.out.println("DBG child " + content.getViewHolder(content.getChildAt(i)).getTag() + " " + texts(content.getChildAt(i)));
        assertTrue(shown.toString(), shown.stream().anyMatch(partner::contains));
        assertFalse(shown.toString(), shown.contains("Northern Station") || shown.contains("The Long Road"));
    }
}
