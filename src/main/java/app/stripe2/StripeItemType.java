/*
 * Item adapters for the rows of this stripe. Each nested singleton creates its own view holder
 * with a fixed layout. All types share getSpan of dpToPxSize(47) and a default getFixedWidth of
 * dpToPxSize(6). IconType overrides the fixed width with 12, and LabelType and SpacerType with 16.
 */
package app.stripe2;

import android.view.ViewGroup;
import app.attrs.LayoutIds;
import app.ext.DimensionKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;
import app.stripe8.StripeBaseHolder;
import app.stripe8.SwitchStripeHolder;

public abstract class StripeItemType extends ItemAdapter {

   private final int itemHeight;

   private final int spacing;

   /**
    * The constructor is private, so the only subclasses are the nested types, which call it
    * through the marker constructor with null.
    */
   private StripeItemType() {
      // Each singleton computes these sizes once, when it is constructed.
      this.itemHeight = DimensionKt.dpToPxSize(47);
      this.spacing = DimensionKt.dpToPxSize(6);
   }

   @Override
   public int getFixedWidth() {
      return this.spacing;
   }

   @Override
   public int getSpan() {
      return this.itemHeight;
   }

   public StripeItemType(DefaultConstructorMarker marker) {
      this();
   }

   public static final class CheckboxType extends StripeItemType {

      public static final CheckboxType INSTANCE = new CheckboxType();

      private CheckboxType() {
         super(null);
      }

      @NotNull
      @Override
      public CheckboxViewHolder newViewHolder(@NotNull ViewGroup parent) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         return new CheckboxViewHolder((ItemAdapter)this, parent, LayoutIds.checkboxItem);
      }
   }

   public static final class IconType extends StripeItemType {

      public static final IconType INSTANCE = new IconType();

      /**
       * Static value, computed once when IconType is initialised.
       */
      private static final int padding = DimensionKt.dpToPxSize(12);

      private IconType() {
         super(null);
      }

      @Override
      public int getFixedWidth() {
         return padding;
      }

      @NotNull
      @Override
      public IconViewHolder newViewHolder(@NotNull ViewGroup parent) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         return new IconViewHolder((ItemAdapter)this, parent, LayoutIds.iconItem);
      }
   }

   public static final class ImageType extends StripeItemType {

      public static final ImageType INSTANCE = new ImageType();

      private ImageType() {
         super(null);
      }

      @NotNull
      @Override
      public ImageViewHolder newViewHolder(@NotNull ViewGroup parent) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         // Mask 4 makes ImageViewHolder replace layout 0 with LayoutIds.imageItem.
         return new ImageViewHolder((ItemAdapter)this, parent, 0, 4, null);
      }
   }

   public static final class LabelType extends StripeItemType {

      public static final LabelType INSTANCE = new LabelType();

      private static final int padding = DimensionKt.dpToPxSize(16);

      private LabelType() {
         super(null);
      }

      @Override
      public int getFixedWidth() {
         return padding;
      }

      @NotNull
      @Override
      public SwitchStripeHolder newViewHolder(@NotNull ViewGroup parent) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         // LabelType uses SwitchStripeHolder from stripe8, not this package's SwitchViewHolder.
         return new SwitchStripeHolder((ItemAdapter)this, parent, LayoutIds.labelItem);
      }
   }

   public static final class SpacerType extends StripeItemType {

      public static final SpacerType INSTANCE = new SpacerType();

      private static final int padding = DimensionKt.dpToPxSize(16);

      private SpacerType() {
         super(null);
      }

      @Override
      public int getFixedWidth() {
         return padding;
      }

      @NotNull
      @Override
      public StripeBaseHolder newViewHolder(@NotNull ViewGroup parent) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         // SpacerType reuses the icon item layout with the plain StripeBaseHolder. That holder has
         // none of the icon and tint binding of StripeItemViewHolder.
         return new StripeBaseHolder((ItemAdapter)this, parent, LayoutIds.iconItem);
      }
   }
}
