/*
 * Defines how date cells of the stripe are sized and created. The single DefaultStripeItemType
 * reports a fixed width of 10 dp and a span and fixed height of 60 dp, each converted to pixels
 * once at class load, and builds a DateStripeItemView per view holder with itself as the adapter.
 */
package app.stripe;

import paging.stripe.ItemAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import app.ext.DimensionKt;

public abstract class StripeItemType extends ItemAdapter {
   private StripeItemType() {
   }

   public StripeItemType(DefaultConstructorMarker $constructor_marker) {
      this();
   }

   public static final class DefaultStripeItemType extends StripeItemType {
      public static final StripeItemType.DefaultStripeItemType instance = new StripeItemType.DefaultStripeItemType();
      private static final int spacingPx = DimensionKt.dpToPxSize(10);
      private static final int widthPx = DimensionKt.dpToPxSize(60);
      private static final int heightPx = DimensionKt.dpToPxSize(60);

      private DefaultStripeItemType() {
         super(null);
      }

      @Override
      public int getFixedWidth() {
         return spacingPx;
      }

      @Override
      public int getSpan() {
         return heightPx;
      }

      @Override
      public int getFixedHeight() {
         return widthPx;
      }

      @Override
      public DateStripeItemView newViewHolder(ViewGroup parent) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         // Every call builds a fresh view; nothing is cached here.
         return new DateStripeItemView(this, parent);
      }
   }
}
