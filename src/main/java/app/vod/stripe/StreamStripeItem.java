/*
 * Wraps one stream of a series as a rich stripe item with a title and a navigation target. Its
 * subtitle and bottom text fall back to the series' description and footer. Its id is the stream's
 * id, read once at construction.
 */
package app.vod.stripe;

import kotlin.jvm.internal.Intrinsics;

import navigation.NavDirections;
import app.stripe7.RichItem;
import app.stripe7.StripeItemType;

import com.selnolix.model.common.Stream;
import com.selnolix.model.vod.Series;

public abstract class StreamStripeItem extends RichItem {

    private final Series series;
    private final Stream stream;
    private final String streamId;

    public StreamStripeItem(
            StripeItemType factory, Series series, Stream stream,
            String title, String subtitle, String bottomText, NavDirections target
    ) {
        // Both null and an empty string trigger the fallback here, so a subtitle of "" shows the
        // series description instead.
        super(factory, null, title, null, null,
                subtitle == null || (subtitle.length() == 0) ? series.getDescription() : subtitle,
                bottomText == null || (bottomText.length() == 0) ? series.getFooter() : bottomText,
                null, null, null, target, null, 2970, null);
        Intrinsics.checkNotNullParameter(factory, "factory");
        Intrinsics.checkNotNullParameter(series, "series");
        Intrinsics.checkNotNullParameter(stream, "stream");
        Intrinsics.checkNotNullParameter(title, "title");
        this.series = series;
        this.stream = stream;
        this.streamId = stream.getId();
    }

    @Override // com.selnolix.views.stripe.StripeItem
    public String getId() {
        return this.streamId;
    }
}
