/*
 * Provides a record item for the stripe with a fixed title, icon and subtitle. Factory.create
 * wraps the eligibility check in an Observable that emits exactly one value when subscribed:
 * either a new record item or the shared placeholder.
 */
package app.epg.playback7;

import io.reactivex.Observable;

import app.attrs.DrawableIds;
import app.attrs.StringIds;
import app.ext.ResourceKt;
import app.stripe.items2.ImageStripeItem;
import app.stripe.items2.StripeItemType;

import com.selnolix.model.epg.ChannelType;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.utils.ImageRef;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EpgRecordItem extends ImageStripeItem {
    public static final Factory FACTORY = new Factory(null);

    private final String label;

    public EpgRecordItem(StripeItemType factory) {
        super(factory);
        Intrinsics.checkNotNullParameter(factory, "factory");
        setTitle(ResourceKt.getString(StringIds.recordTitle));
        setImage(ImageRef.Companion.fromResourceId(DrawableIds.recordIcon));
        this.label = ResourceKt.getString(StringIds.recordSubtitle);
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public static final class Factory {

        /**
         * Returns the placeholder when the channel is hidden, is a radio channel, or the asset has
         * episodes disabled, and any one of these is enough. Only a visible, non-radio channel
         * whose asset has episodes enabled gets a real item.
         */
        private static final ImageStripeItem recordItemOrEmpty(EpgChannel epgChannel, EpgAsset epgAsset, StripeItemType factory) {
            Intrinsics.checkNotNullParameter(epgChannel, "$epgChannel");
            Intrinsics.checkNotNullParameter(epgAsset, "$epgAsset");
            Intrinsics.checkNotNullParameter(factory, "$factory");
            if (epgChannel.isHidden() || epgChannel.getType() == ChannelType.Radio || !epgAsset.isEpisodesEnabled()) {
                return ImageStripeItem.SharedItem.instance;
            }
            return new EpgRecordItem(factory);
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final Observable create(final StripeItemType factory, final EpgAsset epgAsset, final EpgChannel epgChannel) {
            Intrinsics.checkNotNullParameter(factory, "factory");
            Intrinsics.checkNotNullParameter(epgAsset, "epgAsset");
            Intrinsics.checkNotNullParameter(epgChannel, "epgChannel");
            // fromCallable defers the check to subscription time, so the channel and asset state
            // is read when the stripe subscribes, not when create is called.
            Observable observable = Observable.fromCallable( () -> { return recordItemOrEmpty(epgChannel, epgAsset, factory); } );

            Intrinsics.checkNotNullExpressionValue(observable, "fromCallable(...)");
            return observable;
        }
    }
}
