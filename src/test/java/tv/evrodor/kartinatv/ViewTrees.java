package tv.evrodor.kartinatv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The middle generation's tests' view-tree helpers: the screens of a hosted graph, the texts of a
 * view tree (all of them, or only the shown ones), a view by its text, and waiting on a condition
 * while the main looper runs.
 */
public final class ViewTrees {
    private ViewTrees() {
    }

    /** The graph's current screen. */
    public static Fragment current(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The graph's open dialog of that type, once it has its view; else null. */
    public static <T extends Fragment> T dialog(NavHostFragment host, Class<T> type) {
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every TextView's text in the tree, hidden ones too, in order. */
    public static List<String> texts(View view) {
        return texts(view, false);
    }

    /** The texts of the tree's TextViews that are themselves VISIBLE, in order. */
    public static List<String> shownTexts(View view) {
        return texts(view, true);
    }

    private static List<String> texts(View view, boolean shownOnly) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && (!shownOnly || view.getVisibility() == View.VISIBLE)) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i), shownOnly));
        }
        return out;
    }

    /** The first TextView in the tree showing exactly that text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper's due tasks until the condition holds (loads run on other threads), up to 60 s. */
    public static void await(BooleanSupplier condition) {
        await(condition, false);
    }

    /** As await, but moving the main looper's clock 20 ms at each step, so delayed tasks run too. */
    public static void awaitAdvancing(BooleanSupplier condition) {
        await(condition, true);
    }

    private static void await(BooleanSupplier condition, boolean advance) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (advance) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            else shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
