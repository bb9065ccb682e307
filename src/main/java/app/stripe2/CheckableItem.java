/*
 * Stripe item with a checked flag. Every real change to the flag calls invalidate so the row
 * redraws. Title, subtitle, icon and enabled state pass through to IconItem.
 */
package app.stripe2;

import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;

public abstract class CheckableItem extends IconItem {

   private boolean checked;

   public CheckableItem(@NotNull ItemAdapter adapter, CharSequence title, CharSequence subtitle, boolean checked, Drawable icon, boolean enabled) {
      // Mask 32 makes IconItem use its default for focusable, which is true.
      super(adapter, title, subtitle, icon, enabled, false, 32, (DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(adapter, "factory");
      this.checked = checked;
   }

   public CheckableItem(@NotNull ItemAdapter adapter, CharSequence title, boolean checked) {
      this(adapter, title, null, checked, null, true);
   }

   public final boolean getChecked() {
      return this.checked;
   }

   /**
    * Setting the current value again is a no-op, so repeated sets do not trigger a redraw.
    */
   public final void setChecked(boolean value) {
      if (this.checked != value) {
         this.checked = value;
         this.invalidate();
      }

   }

   public final void toggle() {
      // XOR with true negates the flag, and the change goes through setChecked so invalidate runs.
      this.setChecked(this.checked ^ true);
   }

   // Applies the default arguments selected by the mask bits.
   public CheckableItem(ItemAdapter factory, CharSequence title, CharSequence subtitle, boolean checked, Drawable icon, boolean enabled, int mask, DefaultConstructorMarker marker) {
      // Example: mask 12 (4 | 8) replaces the subtitle with null and checked with false, and keeps
      // the icon and enabled values as given.
      this(
         (ItemAdapter) factory,
         title,
         (mask & 4) != 0 ? null : subtitle,
         (mask & 8) != 0 ? false : checked,
         (mask & 16) != 0 ? null : icon,
         (mask & 32) != 0 ? true : enabled
      );
   }
}
