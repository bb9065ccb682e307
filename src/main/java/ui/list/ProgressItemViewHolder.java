/*
 * Adds a time progress bar to the menu row. bind shows the bar only for a ResourceMenuItem whose
 * getIconResId is not null, and uses that value as progress out of 100. onStateChanged keeps the
 * bar fully opaque only while the row is focused.
 */
package ui.list;

import kotlin.jvm.internal.Intrinsics;

import resources.LayoutIds;

import app.ext.ViewKt;

import app.navigation.Enableable;

import ui.menu.ResourceMenuItem;

import com.selnolix.v2.views.TimeProgressBar;

import android.view.View;
import android.view.ViewGroup;

public class ProgressItemViewHolder extends ItemViewHolder {
    public ProgressItemViewHolder(ViewGroup container, int layoutRes) {
        super(container, layoutRes);
    }

    private final TimeProgressBar getProgressBar() {
        View findViewById = itemView.findViewById(LayoutIds.layoutEpg);
        // Throws if the inflated layout has no progress bar view.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        return (TimeProgressBar) findViewById;
    }

    @Override
    public void bind(Enableable menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        super.bind(menuItem);
        if (menuItem instanceof ResourceMenuItem) {
            ViewKt.setVisibleOrGone(getProgressBar(), ((ResourceMenuItem) menuItem).getIconResId() != null);
            this.getProgressBar().setMax(100);
            Integer progress = ((ResourceMenuItem) menuItem).getIconResId();
            // A null value becomes 0 progress. The bar is already gone in that case.
            getProgressBar().setProgress(progress == null ? 0 : progress.intValue());
        }
    }

    @Override
    public void onStateChanged(ItemState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        super.onStateChanged(state);
        // Alpha 0 hides the bar but keeps it in the layout, unlike the gone state set in bind.
        getProgressBar().setAlpha(state == ItemState.Focused ? 1.0f : 0.0f);
    }
}
