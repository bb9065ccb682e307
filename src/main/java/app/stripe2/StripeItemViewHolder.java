/*
 * Base holder for rows with an optional icon and state-based styling. onStateChanged asks
 * resolveIconTint and resolveTextTint for colours. The icon tint goes to the icon and the title,
 * and the text tint to the subtitle. createStateDrawable supplies the background for each state.
 * Subclasses such as IconViewHolder override these hooks, and onBind and onItemCleared show or
 * hide the icon of an IconItem.
 */
package app.stripe2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.attrs.ColorResourceIds;
import attrs.DrawableIds;
import app.attrs.ViewIds;
import com.selnolix.views.stripe.StripeItem;
import app.ext.ResourceKt;
import app.ext.ViewKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import paging.stripe.ItemAdapter;
import app.stripe8.TextStripeHolder;

public abstract class StripeItemViewHolder extends TextStripeHolder {

   /**
    * Null when the layout has no ViewIds.icon, so every use checks for null first.
    */
   private final ImageView iconView;

   public StripeItemViewHolder(@NotNull ItemAdapter factory, @NotNull ViewGroup parent, int layout) {
      super(factory, parent, layout);
      Intrinsics.checkNotNullParameter(factory, "factory");
      Intrinsics.checkNotNullParameter(parent, "parent");
      // The icon is optional in the layout.
      ImageView icon = (ImageView)this.getView().findViewById(ViewIds.icon);
      this.iconView = icon;
   }

   @Override
   protected void onItemCleared(@NotNull StripeItem stripeItem) {
      Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
      super.onItemCleared(stripeItem);
      // Hides the icon and removes its drawable, so a recycled row shows no icon left over from
      // the previous item.
      ImageView icon = this.iconView;
      if (icon != null) {
         ViewKt.setVisibleOrGone((View)icon, false);
      }

      icon = this.iconView;
      if (icon != null) {
         icon.setImageDrawable((Drawable)null);
      }

   }

   @Nullable
   @Override
   protected Drawable createStateDrawable(@NotNull TextStripeHolder.ViewState2 state) {
      Intrinsics.checkNotNullParameter(state, "state");
      int drawableId;
      // Focused gets the focused background, and every other state gets the plain item background.
      switch (state) {
         case Focused:
            drawableId = DrawableIds.itemBackgroundFocused;
            break;
         default:
            drawableId = DrawableIds.itemBackground;
            break;
      }

      return ResourceKt.getDrawable(drawableId);
   }

   @Override
   protected void onStateChanged(@NotNull TextStripeHolder.ViewState2 state) {
      Intrinsics.checkNotNullParameter(state, "state");
      super.onStateChanged(state);
      // The title takes the icon tint, not the text tint. Overriding resolveIconTint therefore
      // also recolours the title.
      int iconTint = this.resolveIconTint(state);
      int textTint = this.resolveTextTint(state);
      ImageView icon = this.iconView;
      if (icon != null) {
         icon.setColorFilter(iconTint);
      }

      this.getTitleView().setTextColor(iconTint);
      // The subtitle view may be absent, so it is only tinted when present.
      TextView subtitleView = this.getSubtitleView();
      if (subtitleView != null) {
         subtitleView.setTextColor(textTint);
      }

   }

   /**
    * Default, Focused and Selected share one tint, and Disabled has its own. Any other constant
    * throws NoWhenBranchMatchedException.
    */
   protected int resolveIconTint(@NotNull TextStripeHolder.ViewState2 state) {
      Intrinsics.checkNotNullParameter(state, "state");
      int colorId;
      switch (state) {
         case Focused:
         case Selected:
         case Default:
            colorId = ColorResourceIds.itemTint;
            break;
         case Disabled:
            colorId = ColorResourceIds.itemTintDisabled;
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return ResourceKt.getColor(colorId);
   }

   /**
    * Same mapping as resolveIconTint, but with the subtitle colour resources.
    */
   protected int resolveTextTint(@NotNull TextStripeHolder.ViewState2 state) {
      Intrinsics.checkNotNullParameter(state, "state");
      int colorId;
      switch (state) {
         case Focused:
         case Selected:
         case Default:
            colorId = ColorResourceIds.itemSubtitleTint;
            break;
         case Disabled:
            colorId = ColorResourceIds.itemSubtitleTintDisabled;
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return ResourceKt.getColor(colorId);
   }

   @Override
   protected void onBind(@NotNull StripeItem stripeItem) {
      Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
      super.onBind(stripeItem);
      StripeItem it = stripeItem;
      // The icon is visible only when the item has a non-null drawable. Items that are not
      // IconItem leave the icon view untouched.
      if (it instanceof IconItem) {
         ImageView icon = this.iconView;
         if (icon != null) {
            ViewKt.setVisibleOrGone((View)icon, ((IconItem)it).getIcon() != null);
         }

         icon = this.iconView;
         if (icon != null) {
            icon.setImageDrawable(((IconItem)it).getIcon());
         }
      }

   }
}
