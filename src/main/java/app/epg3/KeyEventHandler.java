/*
 * Key callback that forwards a context and key event, together with a captured asset, to the view
 * model's key handler and returns its Boolean result.
 */
package app.epg3;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.view.KeyEvent;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.views.stripe.StripeItem;

final class KeyEventHandler extends Lambda implements Function3 {
    final EpgViewModel viewModel;
    final EpgAsset asset;

    KeyEventHandler(EpgViewModel $receiver, EpgAsset $asset) {
        super(3);
        this.viewModel = $receiver;
        this.asset = $asset;
    }

    public final Boolean handleKeyEvent(Context context, StripeItem stripeItem, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The stripe item must be non-null but is not passed on, so every stripe using this
        // handler acts on the same captured asset.
        Intrinsics.checkNotNullParameter(stripeItem, "<anonymous parameter 1>");
        Intrinsics.checkNotNullParameter(keyEvent, "keyEvent");
        // The view model takes the key event before the asset, unlike this method's order.
        return EpgViewModel.handleKeyEventStatic(this.viewModel, context, keyEvent, this.asset);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        return j(p1, p2, p3);
    }

    public Object j(Object p1, Object p2, Object p3) {
        return handleKeyEvent((Context) p1, (StripeItem) p2, (KeyEvent) p3);
    }
}
