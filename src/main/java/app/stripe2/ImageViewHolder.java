/*
 * Switch row holder that also fills an image view for ImageTextItem. If both strings are empty, it
 * sets the item's drawable directly. A digits-only primary string is used as a resource id.
 * Otherwise both strings go to ImageLoader as a composite URL request with the drawable as
 * placeholder. Clearing the item calls clearView and empties the image view.
 */
package app.stripe2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.attrs.LayoutIds;
import app.attrs.ViewIds;
import com.selnolix.utils.CompositeImageRef;
import com.selnolix.views.stripe.StripeItem;
import image.crop.ScaleMode;
import app.image.ImageLoader;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;

public final class ImageViewHolder extends SwitchViewHolder {

   @NotNull
   private final ImageView imageView;

   public ImageViewHolder(@NotNull ItemAdapter factory, @NotNull ViewGroup parent, int layout) {
      super(factory, parent, layout);
      Intrinsics.checkNotNullParameter(factory, "factory");
      Intrinsics.checkNotNullParameter(parent, "parent");
      // The layout must contain ViewIds.image, or the not-null check throws during construction.
      View view = this.getView().findViewById(ViewIds.image);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.imageView = (ImageView)view;
   }

   // Applies the default layout when the mask selects it.
   public ImageViewHolder(ItemAdapter factory, ViewGroup parent, int layout, int mask, DefaultConstructorMarker marker) {
      // ImageType passes layout 0 with mask 4, so the holder inflates LayoutIds.imageItem.
      this(factory, parent, (mask & 4) != 0 ? LayoutIds.imageItem : layout);
   }

   private final void loadImage(String primary, String secondary, Drawable drawable) {
      // A value made only of digits is a drawable resource id.
      if (primary != null && primary.length() != 0 && TextUtils.isDigitsOnly(primary)) {
         // Integer.parseInt throws NumberFormatException for a digit string beyond int range, such
         // as eleven nines.
         this.imageView.setImageResource(Integer.parseInt(primary));
         return;
      }

      ImageLoader loader = ImageLoader.INSTANCE;
      // Calls clearView on the view before the new request is built.
      loader.clearView(this.imageView);
      loader.createCompositeRequest(
            CompositeImageRef.Companion.createFromUrl(
               primary == null ? "" : primary, secondary == null ? "" : secondary, null, null, null, -1L, -1L
         )
      ).placeholder(drawable).scaleMode(ScaleMode.CenterInside).into(this.imageView);
   }

   @Override
   protected void onItemCleared(@NotNull StripeItem stripeItem) {
      Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
      super.onItemCleared(stripeItem);
      // Calls clearView on the view and removes the drawable, so a recycled holder shows no image
      // from the last item.
      ImageLoader.INSTANCE.clearView(this.imageView);
      this.imageView.setImageDrawable((Drawable)null);
   }

   @Override
   protected void onBind(@NotNull StripeItem stripeItem) {
      Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
      super.onBind(stripeItem);
      StripeItem item = stripeItem;
      if (item instanceof ImageTextItem) {
         ImageTextItem textItem = (ImageTextItem)item;
         CharSequence primary = textItem.getPrimaryText();
         // Only when both strings are null or empty is the drawable set directly. If either has
         // text, loadImage runs with both.
         if (primary == null || primary.length() == 0) {
            CharSequence secondary = textItem.getSecondaryText();
            if (secondary == null || secondary.length() == 0) {
               this.imageView.setImageDrawable(textItem.getDrawable());
               return;
            }
         }
         this.loadImage(textItem.getPrimaryText(), textItem.getSecondaryText(), textItem.getDrawable());
      }

   }
}
