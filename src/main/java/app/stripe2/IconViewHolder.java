/*
 * Changes the state styling of StripeItemViewHolder for icon rows. Only the focused state gets a
 * background, and the icon tint has separate colours for default, focused or selected, and
 * disabled. The base onStateChanged applies these values.
 */
package app.stripe2;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import app.attrs.ColorResourceIds;
import attrs.DrawableIds;
import app.ext.ResourceKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import paging.stripe.ItemAdapter;
import app.stripe8.TextStripeHolder;

public class IconViewHolder extends StripeItemViewHolder {

   public IconViewHolder(@NotNull ItemAdapter factory, @NotNull ViewGroup parent, int layout) {
      super(factory, parent, layout);
      Intrinsics.checkNotNullParameter(factory, "factory");
      Intrinsics.checkNotNullParameter(parent, "parent");
   }

   @Nullable
   @Override
   protected Drawable createStateDrawable(@NotNull TextStripeHolder.ViewState2 state) {
      Intrinsics.checkNotNullParameter(state, "state");
      Drawable drawable;
      switch (state) {
         case Focused:
            drawable = ResourceKt.getDrawable(DrawableIds.iconItemBackgroundFocused);
            break;
         default:
            drawable = null;
            break;
      }

      return drawable;
   }

   @Override
   protected int resolveIconTint(@NotNull TextStripeHolder.ViewState2 state) {
      Intrinsics.checkNotNullParameter(state, "state");
      int colorId;
      switch (state) {
         case Default:
            colorId = ColorResourceIds.iconItemTint;
            break;
         case Selected:
         case Focused:
            colorId = ColorResourceIds.iconItemTintFocused;
            break;
         case Disabled:
            colorId = ColorResourceIds.iconItemTintDisabled;
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return ResourceKt.getColor(colorId);
   }
}
