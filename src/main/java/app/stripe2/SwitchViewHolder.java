/*
 * Base holder for rows with a SwitchMaterial toggle. On bind the toggle shows a CheckableItem's
 * checked state, and on clear it is switched off. ImageViewHolder builds on this class.
 */
package app.stripe2;

import android.view.View;
import android.view.ViewGroup;
import app.attrs.ViewIds;
import com.selnolix.views.stripe.StripeItem;
import com.google.android.material.switchmaterial.SwitchMaterial;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;

public abstract class SwitchViewHolder extends StripeItemViewHolder {

   @NotNull
   private final SwitchMaterial switchView;

   public SwitchViewHolder(@NotNull ItemAdapter factory, @NotNull ViewGroup parent, int layout) {
      super(factory, parent, layout);
      Intrinsics.checkNotNullParameter(factory, "factory");
      Intrinsics.checkNotNullParameter(parent, "parent");
      // The layout must contain ViewIds.toggle. Without it the not-null check throws during
      // construction.
      View view = this.getView().findViewById(ViewIds.toggle);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.switchView = (SwitchMaterial)view;
   }

   @Override
   protected void onItemCleared(@NotNull StripeItem stripeItem) {
      Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
      super.onItemCleared(stripeItem);
      // Switches the toggle off so a recycled holder does not keep the previous item's state.
      this.switchView.setChecked(false);
   }

   @Override
   protected void onBind(@NotNull StripeItem stripeItem) {
      Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
      super.onBind(stripeItem);
      StripeItem item = stripeItem;
      // Items that are not checkable leave the toggle as it is.
      if (item instanceof CheckableItem) {
         this.switchView.setChecked(((CheckableItem)item).getChecked());
      }

   }
}
