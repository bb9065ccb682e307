/*
 * Shows a date cell of the stripe as day of month and short weekday over a border drawable whose
 * opacity tracks the item's scale. onBind reads the DateStripeItem timestamp and fetches each
 * shared static format through DateFormatProvider, which resets its time zone to the monitor's
 * current zone on every fetch. The locale is fixed once at class load, while the zone is re-read
 * on each bind.
 */
package app.stripe;

import app.attrs.LayoutIds;
import app.attrs.ViewIds;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.common.Evaluators;
import app.common.TimeZoneMonitor;

import app.clock.LocaleHolder;

import app.ui.border.BorderDrawable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeItemController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class DateStripeItemView extends StripeItemController {
   public static final DateStripeItemView.DateFormatProvider companion = new DateStripeItemView.DateFormatProvider(null);
   /**
    * Captured at class load, so both formats and the case changes keep this locale even if the
    * holder's locale changes later.
    */
   private static final Locale locale = LocaleHolder.Companion.getInstance().getLocale();
   private static final SimpleDateFormat dayFormat;
   private static final SimpleDateFormat weekdayFormat;
   private final TextView dayText;
   private final TextView weekdayText;
   private final View backgroundView;
   private final BorderDrawable backgroundDrawable;

   public DateStripeItemView(ItemAdapter factory, ViewGroup parent) {
      super(factory, parent, LayoutIds.dateStripeItem);
      Intrinsics.checkNotNullParameter(factory, "factory");
      Intrinsics.checkNotNullParameter(parent, "parent");
      this.dayText = (TextView)this.getView().findViewById(ViewIds.day);
      this.weekdayText = (TextView)this.getView().findViewById(ViewIds.weekday);
      this.backgroundView = this.getView().findViewById(ViewIds.background);
      // Kept in a field as well as set on the view, so onScaleChanged can change its alpha
      // directly.
      BorderDrawable drawable = new BorderDrawable(
         0, 0, false, false, false, 0.0F, 0.0F, true, 127, null
      );
      this.backgroundView.setBackground(drawable);
      this.backgroundDrawable = drawable;
   }

   public static final SimpleDateFormat getDayFormat() {
      return dayFormat;
   }

   public static final SimpleDateFormat getWeekdayFormat() {
      return weekdayFormat;
   }

   @Override
   protected void onScaleChanged(float scale) {
      super.onScaleChanged(scale);
      // The evaluated fraction maps to alpha 0 to 255 with truncation, e.g. a result of 0.5 gives
      // (int)127.5 = 127 and 1.0 gives full opacity.
      this.backgroundDrawable
         .setAlpha((int)(Evaluators.floatEvaluator
                  .evaluate(scale, Float.valueOf(0.0F), Float.valueOf(1.0F))
            * 255));
   }

   @Override
   protected void onActivationChanged(boolean activated) {
      super.onActivationChanged(activated);
      // Mirrors activation into the selected state of both labels, so any selected-state styling
      // of the labels follows it.
      this.dayText.setSelected(activated);
      this.weekdayText.setSelected(activated);
   }

   @Override
   protected void onBind(StripeItem stripeItem) {
      Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
      // Assumes the item is a DateStripeItem; any other StripeItem subtype throws
      // ClassCastException here.
      Date item = new Date(((DateStripeItem)stripeItem).getTimestamp());
      TextView textView = this.dayText;
      String text = DateStripeItemView.DateFormatProvider.getDayFormat(companion).format(item);
      Intrinsics.checkNotNullExpressionValue(text, "format(...)");
      Locale textLocale = locale;
      // Upper-casing uses the class locale, not the default one, so case rules match the format
      // locale.
      text = text.toUpperCase(textLocale);
      Intrinsics.checkNotNullExpressionValue(text, "toUpperCase(...)");
      textView.setText(text);
      textView = this.weekdayText;
      text = DateStripeItemView.DateFormatProvider.getWeekdayFormat(companion).format(item);
      Intrinsics.checkNotNullExpressionValue(text, "format(...)");
      // Only the first character is raised, e.g. a French short weekday such as lun. becomes Lun.
      textView.setText(StringsKt.capitalize(text, textLocale));
   }

   static {
      // dd pads to two digits, e.g. the 5th formats as 05; EE gives the locale's short weekday
      // name.
      SimpleDateFormat day = new SimpleDateFormat("dd", locale);
      dayFormat = day;
      SimpleDateFormat weekday = new SimpleDateFormat("EE", locale);
      weekdayFormat = weekday;
   }

   /**
    * The static getters take the companion instance and route to private methods, so each fetch of
    * a format re-applies the current time zone before use.
    */
   public static final class DateFormatProvider {
      private DateFormatProvider() {
      }

      public DateFormatProvider(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      public static final SimpleDateFormat getDayFormat(DateStripeItemView.DateFormatProvider provider) {
         return provider.createDayFormat();
      }

      public static final SimpleDateFormat getWeekdayFormat(DateStripeItemView.DateFormatProvider provider) {
         return provider.createWeekdayFormat();
      }

      // Returns the shared day format set to the current time zone
      private final SimpleDateFormat createDayFormat() {
         SimpleDateFormat format = DateStripeItemView.getDayFormat();
         TimeZoneMonitor.Companion monitors = TimeZoneMonitor.companion;
         format.setTimeZone(monitors.getInstance().getCurrentZone());
         return format;
      }

      // Returns the shared weekday format set to the current time zone
      private final SimpleDateFormat createWeekdayFormat() {
         SimpleDateFormat format = DateStripeItemView.getWeekdayFormat();
         TimeZoneMonitor.Companion monitors = TimeZoneMonitor.companion;
         format.setTimeZone(monitors.getInstance().getCurrentZone());
         return format;
      }
   }
}
