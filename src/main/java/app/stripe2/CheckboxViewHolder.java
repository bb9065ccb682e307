/*
 * Row holder that looks up a CheckBox in its layout. On bind it shows a CheckableItem's checked
 * state, and on clear it unchecks the box.
 */
package app.stripe2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import app.attrs.ViewIds;
import com.selnolix.views.stripe.StripeItem;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import paging.stripe.ItemAdapter;

public class CheckboxViewHolder extends StripeItemViewHolder {

   @NotNull
   private final CheckBox checkBox;

   public CheckboxViewHolder(@NotNull ItemAdapter factory, @NotNull ViewGroup parent, int layout) {
      super(factory, parent, layout);
      Intrinsics.checkNotNullParameter(factory, "factory");
      Intrinsics.checkNotNullParameter(parent, "parent");
      // The layout must contain ViewIds.checkbox. Without it the not-null check throws during
      // construction.
      View view = this.getView().findViewById(ViewIds.checkbox);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.checkBox = (CheckBox)view;
   }

   @Override
   protected void onItemCleared(@NotNull StripeItem stripeItem) {
      Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
      super.onItemCleared(stripeItem);
      // Unchecks the box so a recycled holder does not carry over the previous item's state.
      this.checkBox.setChecked(false);
   }

   @Override
   protected void onBind(@NotNull StripeItem stripeItem) {
      Intrinsics.checkNotNullParameter(stripeItem, "stripeItem");
      super.onBind(stripeItem);
      StripeItem item = stripeItem;
      // Items that are not checkable leave the box untouched.
      if (item instanceof CheckableItem) {
         this.checkBox.setChecked(((CheckableItem)item).getChecked());
      }

   }
}
