/*
 * Holds one EPG category and its position for display in a stripe, together with the factory that
 * renders it.
 */
package epg.stripe;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.epg.EpgCategory;
import com.selnolix.views.stripe.StripeItem;

public final class EpgCategoryStripeItem extends StripeItem {

    /**
     * The factory goes to the superclass; a null factory or category throws from the Kotlin
     * intrinsics checks. The position is stored as given and later shown, formatted, as the card's
     * subtitle.
     */
    public EpgCategoryStripeItem(EpgStripeFactory factory, EpgCategory category, int position) {
        super(factory);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(category, "category");
        this.category = category;
        this.position = position;
    }

    public final EpgCategory getCategory() {
        return category;
    }

    private EpgCategory category;

    public final int getPosition() {
        return position;
    }

    private int position;
}
