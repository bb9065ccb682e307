/*
 * Binds a stripe item's view and restyles it from a shared config stream. On each bind it disposes
 * any earlier subscription and subscribes to config updates delivered on the main thread. Each
 * config that arrives swaps the container border and sets the indicator's activated and enabled
 * states. Clearing the item disposes the subscription, and the focus scale shows or hides the
 * indicator and both borders.
 */
package stripe.ui;

import app.attrs.LayoutIds;
import app.attrs.ViewIds;
import app.ext.DimensionKt;
import app.stripe5.StripeConfigProvider;
import app.ui.border.BorderDrawable;
import com.selnolix.model.stripe.StripeItemConfig;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;

import android.view.View;
import android.view.ViewGroup;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public final class StripeItemViewHolder extends StripeItemController {
    private final View indicator = getView().findViewById(ViewIds.indicatorId);
    private final View container = getView().findViewById(ViewIds.containerId);
    private final BorderDrawable defaultBackground = new BorderDrawable(0, 0, false, false, false, 0, 0, true, 127, null);
    private final BorderDrawable boldBackground = new BorderDrawable(0, 0, false, false, false, DimensionKt.dpToPx(1.5f), 0, true, 95, null);
    /**
     * Starts out disposed, so the first dispose call in onBind or onItemCleared does nothing
     * harmful.
     */
    private Disposable subscription = Disposables.disposed();

    public StripeItemViewHolder(@NotNull ItemAdapter factory, @NotNull ViewGroup parent) {
        super(factory, parent, LayoutIds.stripeItem);
    }

    @Override protected void onScaleChanged(float scale) {
        super.onScaleChanged(scale);
        // Above half scale, the indicator and both borders are fully shown, and otherwise fully
        // hidden. For example, 0.6 gives alpha 1.0 and 255, while 0.5 gives 0.0 and 0.
        indicator.setAlpha(scale > 0.5f ? 1.0f : 0.0f);
        final var alpha = scale > 0.5f ? 0xFF : 0x00;
        defaultBackground.setAlpha(alpha);
        boldBackground.setAlpha(alpha);
    }

    @Override protected void onItemCleared(@NotNull StripeItem stripeItem) {
        super.onItemCleared(stripeItem);
        subscription.dispose();
    }

    @Override
    protected void onBind(@NotNull StripeItem stripeItem) {
        // Disposing first stops a reused holder from applying configs meant for its previous item
        // alongside the new one.
        subscription.dispose();
        subscription = StripeConfigProvider.instance.getConfigTrackObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> applyConfig((StripeItemConfig) config));
    }

    private void applyConfig(@NotNull StripeItemConfig config) {
        // These switch expressions name every constant of each style enum with no default, so
        // adding a constant to one of those enums needs a matching case here before it compiles.
        container.setBackground(switch (config.getItemBorderStyle()) {
            case Default -> defaultBackground;
            case Bold -> boldBackground;
        });
        indicator.setActivated(switch (config.getItemSelectorStyle()) {
            case Default -> false;
            case MatchParent -> true;
        });
        indicator.setEnabled(switch (config.getItemSelectorColor()) {
            case Default -> false;
            case Primary -> true;
        });
    }
}
