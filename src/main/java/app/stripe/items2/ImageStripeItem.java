/*
 * Base stripe item that carries an image reference and a title, both starting empty. Its setters
 * store the new value and then call invalidate(). ImageStripeViewHolder and TextStripeViewHolder
 * cast bound items to this type and read getTitle() and getImage().
 */
package app.stripe.items2;

import paging.stripe.ItemAdapter;

import com.selnolix.utils.ImageRef;
import com.selnolix.views.stripe.StripeItem;

import kotlin.jvm.internal.Intrinsics;

public abstract class ImageStripeItem extends StripeItem {
    private final String label;
    /**
     * Built from an empty URL, so an item whose image is never set still has a non-null ImageRef.
     */
    private ImageRef image = ImageRef.Companion.fromUrl("");
    private CharSequence title = "";

    public String getLabel() {
        return this.label;
    }

    /** The key an action item is known by (the in-playback menu hides items by key); none here. */
    public String getKey() {
        return "";
    }

    public final ImageRef getImage() {
        return this.image;
    }

    public final CharSequence getTitle() {
        return this.title;
    }

    public final void setImage(ImageRef imageRef) {
        Intrinsics.checkNotNullParameter(imageRef, "value");
        // The field is updated before invalidate(), so whatever invalidate() triggers reads the
        // new image; setTitle keeps the same order.
        this.image = imageRef;
        invalidate();
    }

    public final void setTitle(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "value");
        this.title = charSequence;
        invalidate();
    }

    public ImageStripeItem(ItemAdapter itemAdapter) {
        super(itemAdapter);
        Intrinsics.checkNotNullParameter(itemAdapter, "factory");
        // The label is always empty here; subclasses can override getLabel() to supply one.
        this.label = "";
    }

    public static final class SharedItem extends ImageStripeItem {
        /**
         * One shared item tied to the Compact type, so it is shown through an
         * ImageStripeViewHolder.
         */
        public static final SharedItem instance = new SharedItem();

        private SharedItem() {
            super(StripeItemType.Compact.instance);
        }
    }
}
