/*
 * Text stripe item that carries an optional icon drawable. The short constructor sets no subtitle
 * and no icon, and makes the item enabled and focusable.
 */
package app.stripe2;

import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;
import app.stripe8.TextStripeItem;

public abstract class IconItem extends TextStripeItem {

   /**
    * Null means no icon. StripeItemViewHolder then hides the icon view.
    */
   private final Drawable icon;

   public IconItem(
         @NotNull ItemAdapter adapter,
         CharSequence title,
         CharSequence subtitle,
         Drawable icon,
         boolean enabled,
         boolean focusable
   ) {
      // Enabled and focusable are handled by TextStripeItem. This class only stores the icon.
      super(adapter, title, subtitle, enabled, focusable);
      Intrinsics.checkNotNullParameter(adapter, "factory");
      this.icon = icon;
   }

   public IconItem(@NotNull ItemAdapter adapter, CharSequence title) {
      this(adapter, title, null, null, true, true);
   }

   public final Drawable getIcon() {
      return this.icon;
   }

   // Applies the default arguments selected by the mask bits.
   public IconItem(ItemAdapter adapter, CharSequence title, CharSequence subtitle, Drawable icon, boolean enabled, boolean focusable, int mask, DefaultConstructorMarker marker) {
      // Example: mask 40 (8 | 32) replaces the icon with null and focusable with true, and keeps
      // the subtitle and enabled values as given.
      this(
         (ItemAdapter)adapter,
         title,
         (mask & 4) != 0 ? null : subtitle,
         (mask & 8) != 0 ? null : icon,
         (mask & 16) != 0 ? true : enabled,
         (mask & 32) != 0 ? true : focusable
      );
   }
}
