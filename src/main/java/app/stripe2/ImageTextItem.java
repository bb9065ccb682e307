/*
 * Checkable row item that also carries a drawable and two strings. ImageViewHolder shows the
 * drawable directly when both strings are empty. Otherwise it uses them to load an image, with the
 * drawable as placeholder.
 */
package app.stripe2;

import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;

public abstract class ImageTextItem extends CheckableItem {

   private final Drawable drawable;

   private final String primaryText;

   private final String secondaryText;

   public ImageTextItem(
         @NotNull ItemAdapter factory,
         String title,
         String subtitle,
         String primaryText,
         String secondaryText,
         Drawable drawable,
         Drawable icon,
         boolean checked,
         boolean enabled
   ) {
      // The CharSequence casts select the full CheckableItem constructor, which receives the
      // subtitle, checked flag, icon and enabled state.
      super(factory, (CharSequence)title, (CharSequence)subtitle, checked, icon, enabled);
      Intrinsics.checkNotNullParameter(factory, "factory");
      this.primaryText = primaryText;
      this.secondaryText = secondaryText;
      this.drawable = drawable;
   }

   public final Drawable getDrawable() {
      return this.drawable;
   }

   public final String getPrimaryText() {
      return this.primaryText;
   }

   public final String getSecondaryText() {
      return this.secondaryText;
   }

   // Applies the default arguments selected by the mask bits.
   public ImageTextItem(ItemAdapter factory, String title, String subtitle, String primaryText, String secondaryText, Drawable drawable, Drawable icon, boolean checked, boolean enabled, int mask, DefaultConstructorMarker marker) {
      // Bits 1 and 2 are never checked, so factory and title always pass through. Example: mask
      // 384 (128 | 256) sets checked to false and enabled to true.
      this(
         factory,
         title,
         (mask & 4) != 0 ? null : subtitle,
         (mask & 8) != 0 ? null : primaryText,
         (mask & 16) != 0 ? null : secondaryText,
         (mask & 32) != 0 ? null : drawable,
         (mask & 64) != 0 ? null : icon,
         (mask & 128) != 0 ? false : checked,
         (mask & 256) != 0 ? true : enabled
      );
   }
}
