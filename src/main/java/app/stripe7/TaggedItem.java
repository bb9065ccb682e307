/*
 * Item for SpacerFactory adapters holding a selected flag and a nullable tag, which ImageHolder
 * turns into a drawable resource; subclasses supply the label.
 */
package app.stripe7;

import com.selnolix.views.stripe.StripeItem;

public abstract class TaggedItem extends StripeItem {
    private final boolean selected;
    private final Integer tag;
    public final Integer getTag() { return tag; }
    public abstract String getLabel();
    public TaggedItem(SpacerFactory factory, boolean selected, Integer tag) {
        super(factory);
        this.selected = selected;
        this.tag = tag;
    }
}
