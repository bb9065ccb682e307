/*
 * Makes a text stripe header for a series' trailer list, titled with one shared localized string.
 * That string is read once, when the class initializes. The companion returns the same value, so
 * other code can use the label without an instance.
 */
package app.vod.stripe;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.attrs.StringIds;
import app.ext.ResourceKt;
import app.stripe8.TextStripeItem;

import com.selnolix.model.vod.Series;

import java.util.List;

import paging.stripe.ItemAdapter;

public abstract class TrailersStripeItem extends TextStripeItem {

    public static final Companion companion = new Companion(null);
    private static final String trailersTitle = ResourceKt.getString3(StringIds.trailers);

    private final Series series;
    private final List trailers;

    public TrailersStripeItem(ItemAdapter factory, Series series, List trailers) {
        super(factory, trailersTitle, null, false, false, 28, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(series, "series");
        Intrinsics.checkNotNullParameter(trailers, "trailers");
        this.series = series;
        this.trailers = trailers;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTrailersTitle() {
            return TrailersStripeItem.trailersTitle;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
