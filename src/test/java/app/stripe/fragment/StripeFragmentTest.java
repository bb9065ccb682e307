package app.stripe.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.ext.ContextKt;
import app.menu.MainMenuFragment;
import app.resources.IdResources;
import com.selnolix.views.stripe.StripeView;
import com.torrovo.navigation.menu.MenuNavArgs;
import java.util.ArrayList;
import java.util.List;
import menu.MenuNavState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/** Settings opened from the main menu: the seek step group is chosen and a new step is kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class StripeFragmentTest {
    @Test
    public void seekStepChoiceIsKept() {
        Fragment seek = openSeekStep();
        StripeView steps = seek.requireView().findViewById(IdResources.stripe_view);
        int before = steps.getSelectedIndex();
        press(steps, KeyEvent.KEYCODE_DPAD_DOWN);
        press(steps, KeyEvent.KEYCODE_DPAD_CENTER);
        int chosen = steps.getSelectedIndex();
        assertNotEquals(before, chosen);

        // the next start shows the chosen step checked
        Fragment again = openSeekStep();
        assertEquals(chosen, ((StripeView) again.requireView().findViewById(IdResources.stripe_view)).getSelectedIndex());
    }

    private static Fragment openSeekStep() {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContextKt.findActivityComponent(activity).navigate(new MenuNavState(new MenuNavArgs.Search(false)));
        idle();
        MainMenuFragment menu = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMenuFragment) menu = (MainMenuFragment) f;
        }
        assertNotNull(menu);
        List<TextView> items = new ArrayList<>();
        collect(menu.requireView().findViewById(IdResources.menuView), items);
        assertTrue(items.get(items.size() - 2).requestFocus());
        idle();
        Fragment settings = menu.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
        assertTrue(String.valueOf(settings), settings instanceof StripeFragment);
        StripeView groups = settings.requireView().findViewById(IdResources.stripeView);
        for (int i = 0; i < 12; i++) {
            Fragment content = settings.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
            if (content instanceof app.stripe4.StripeFragment) return content;
            press(groups, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        throw new AssertionError("no seek step group");
    }

    private static void press(View view, int key) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        idle();
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView && v.hasOnClickListeners()) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
    }
}
