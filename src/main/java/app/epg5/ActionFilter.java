/*
 * Keeps the stripe items whose keys are not in the given hidden-key list and returns them as a new
 * list in their original order. The captured list is never changed, so the same items can be
 * filtered again for each new key list.
 */
package app.epg5;

import kotlin.jvm.functions.Function1;

import app.stripe.items2.ImageStripeItem;

import java.util.ArrayList;
import java.util.List;

// Drops the actions whose keys are in the given list.
final class ActionFilter implements Function1 {
    final List actions;

    ActionFilter(List actions) {
        this.actions = actions;
    }

    @Override
    public Object invoke(Object o) {
        return invoke((List) o);
    }

    public final List invoke(List hiddenKeys) {
        ArrayList available = new ArrayList<>();
        for (Object action : actions) {
            // An empty hidden list keeps every item.
            if (!hiddenKeys.contains(((ImageStripeItem) action).getKey())) {
                available.add(action);
            }
        }
        return available;
    }
}
