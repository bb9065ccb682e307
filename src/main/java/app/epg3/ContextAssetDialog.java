/*
 * Callback taking a context and a stripe item that asks the view model to play a captured asset on
 * a captured channel with a captured program status, returning its Boolean result.
 */
package app.epg3;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import app.epg12.ProgramStatus;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.views.stripe.StripeItem;

final class ContextAssetDialog extends Lambda implements Function2 {
    final EpgViewModel viewModel;
    final EpgAsset asset;
    final EpgChannel channel;
    final ProgramStatus status;

    ContextAssetDialog(EpgViewModel $receiver, EpgAsset $asset, EpgChannel $channel, ProgramStatus $status) {
        super(2);
        this.viewModel = $receiver;
        this.asset = $asset;
        this.channel = $channel;
        this.status = $status;
    }

    public final Boolean confirmPlayback(Context context, StripeItem stripeItem) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The stripe item must be non-null but is otherwise ignored; playback depends only on the
        // values captured at construction.
        Intrinsics.checkNotNullParameter(stripeItem, "<anonymous parameter 1>");
        return EpgViewModel.tryPlayAssetStatic(this.viewModel, context, this.asset, this.channel, this.status);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Arguments are cast in order, so any other types throw ClassCastException.
        return confirmPlayback((Context) p1, (StripeItem) p2);
    }
}
