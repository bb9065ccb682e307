/*
 * Binds a timestamp item to two text views: one shows the day and month, the other the weekday
 * with its first letter capitalised. Formatting uses two static SimpleDateFormat instances, built
 * once with a locale read at class load. On each bind, the companion getters set the current time
 * zone on the shared instance before it formats, so a zone change shows up on the next bind.
 */
package app.stripe.items;

import app.attrs.LayoutIds;
import app.attrs.ViewIds;
import app.clock.LocaleHolder;
import app.common.TimeZoneMonitor;

import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class DateStripeItem extends StripeItemController {

    public static final DateFormats Companion = new DateFormats(null);

    private final TextView dayText;
    private final TextView weekdayText;

    public DateStripeItem(
            ItemAdapter factory,
            ViewGroup parent,
            int layoutId
    ) {
        super(factory, parent, layoutId);
        // Both views are looked up once here and reused for every bind. If a layout lacks either
        // id, findViewById returns null and onBind then fails on setText.
        this.dayText = (TextView) this.getView().findViewById(ViewIds.dayText);
        this.weekdayText = (TextView) this.getView().findViewById(ViewIds.weekdayText);
    }

    // bit 4 of the mask selects the default layout
    public DateStripeItem(
            ItemAdapter factory,
            ViewGroup parent,
            int layoutId,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // For example, a mask of 4 or 6 uses LayoutIds.dateStripeItem and ignores layoutId, while
        // 0 or 3 keeps layoutId.
        this(factory, parent, (mask & 4) != 0 ? LayoutIds.dateStripeItem : layoutId);
    }

    @Override
    protected void onBind(StripeItem stripeItem) {
        // The cast throws ClassCastException for any other item type, so only TimestampStripeItem
        // may be bound here. Date reads the timestamp as milliseconds since the epoch.
        TimestampStripeItem castItem = (TimestampStripeItem) stripeItem;
        Date date = new Date(castItem.getTimestamp());
        this.dayText.setText(
                Companion.getDayFormat(DateStripeItem.Companion)
                        .format(date)
        );
        var formattedDate = Companion.getWeekdayFormat(DateStripeItem.Companion)
                .format(date);
        // capitalize uppercases only the first character, using the same locale the formatters
        // were built with.
        this.weekdayText.setText(StringsKt.capitalize(formattedDate, locale));
    }

    public static final SimpleDateFormat provideDayFormat() {
        return dayFormat;
    }

    public static final SimpleDateFormat provideWeekdayFormat() {
        return weekdayFormat;
    }

    /**
     * Declared before the two formatters so it is already set when their initialisers run, because
     * static fields initialise in textual order.
     */
    private static final Locale locale = LocaleHolder.Companion.getInstance().getLocale();
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat(
            "dd MMMM",
            locale
    );

    /**
     * Both formatters are shared by every instance and changed by each bind, and SimpleDateFormat
     * is not synchronised, so binds must not run concurrently.
     */
    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat(
            "EEEE",
            locale
    );

    public static final class DateFormats {

        public DateFormats(DefaultConstructorMarker marker) {
            this();
        }

        public static final SimpleDateFormat getDayFormat(DateFormats formats) {
            return formats.createDayFormat();
        }

        public static final SimpleDateFormat getWeekdayFormat(DateFormats formats) {
            return formats.createWeekdayFormat();
        }

        private SimpleDateFormat createDayFormat() {
            var dateFormat = DateStripeItem.provideDayFormat();
            var timeZoneMonitor = TimeZoneMonitor.companion.getInstance();
            dateFormat.setTimeZone(timeZoneMonitor.getCurrentZone());
            return dateFormat;
        }

        private SimpleDateFormat createWeekdayFormat() {
            var dateFormat = DateStripeItem.provideWeekdayFormat();
            var timeZoneMonitor = TimeZoneMonitor.companion.getInstance();
            dateFormat.setTimeZone(timeZoneMonitor.getCurrentZone());
            return dateFormat;
        }

        private DateFormats() {}
    }
}
