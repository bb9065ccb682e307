/*
 * Item adapter for image cells whose span and fixed height are both 40 dp in pixels. The private
 * constructor limits it to nested subclasses, here the Profile singleton, which builds ImageHolder
 * views with imageLayout.
 */
package app.stripe7;

import static app.ext.DimensionKt.dpToPxInt;

import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import app.attrs.LayoutIds;
import paging.stripe.ItemAdapter;

public abstract class SpacerFactory extends ItemAdapter {
    private final int startSize = dpToPxInt(40);
    private final int endSize = dpToPxInt(40);

    @Override public int getFixedHeight() { return endSize; }
    @Override public int getSpan() { return startSize; }

    private SpacerFactory() {}

    public static final class Profile extends SpacerFactory {
        public static final Profile instance = new Profile();
        private Profile() {}
        @Override public @NotNull ImageHolder newViewHolder(ViewGroup parent) { return new ImageHolder(this, parent, LayoutIds.imageLayout); }
    }
}
