/*
 * Row holder for menu lists. It inflates the given layout, binds a MenuItem's title and icon, and
 * turns each ItemState into a color. indexOfState returns a theme color as the state index, and
 * setStateIndex applies that value as both the text color and the icon tint. onStateChanged also
 * replaces the row background, and the base version only gives a drawable to the Focused state.
 */
package ui.list;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import app.ext.ResourceKt;

import app.navigation.Enableable;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.StyleIds;

import ui.menu.MenuItem;

import com.selnolix.v2.navigation.list.ItemStateViewHolder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder extends ItemStateViewHolder {
    private static View inflate(ViewGroup parent, int layoutId) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the parent supplies layout params, but adding the view to a
        // parent is left to the caller.
        View view = inflater.inflate(layoutId, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return view;
    }

    public ItemViewHolder(ViewGroup container, int layoutRes) {
        super(inflate(container, layoutRes));
    }

    private final ImageView getIconView() {
        // May return null if the layout has no such view. Every caller checks for null, so layouts
        // without an icon or a title still work.
        return itemView.findViewById(LayoutIds.layoutSettings);
    }

    private final TextView getTitleView() {
        return itemView.findViewById(LayoutIds.layoutPin);
    }

    @Override
    public void bind(Enableable menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Items that are not MenuItem leave the title and icon as they were.
        if (menuItem instanceof MenuItem) {
            TextView titleView = getTitleView();
            if (titleView != null) {
                titleView.setText(((MenuItem) menuItem).getTitle());
            }
            ImageView iconView = getIconView();
            if (iconView != null) {
                iconView.setImageDrawable(((MenuItem) menuItem).getIcon());
            }
        }
    }

    @Override
    public int indexOfState(ItemState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // Focused and Selected map to the same color. The returned value is a color int, not a
        // position.
        switch (state) {
            case Focused: {
                return ResourceKt.getColor(StyleIds.themeDialog);
            }
            case Selected: {
                return ResourceKt.getColor(StyleIds.themeDialog);
            }
            case Disabled: {
                return ResourceKt.getColor(StyleIds.themeMain);
            }
            case Normal: {
                return ResourceKt.getColor(StyleIds.themeOverlay);
            }
        }
        // Reached only if a state not listed above is passed in.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void setStateIndex(int index) {
        TextView titleView = getTitleView();
       if (titleView != null) {
           // index holds the color chosen by indexOfState.
           titleView.setTextColor(index);
        }
        ImageView iconView = getIconView();
        if (iconView != null) {
            iconView.setColorFilter(index);
        }
    }

    @Override
    public void onStateChanged(ItemState itemState) {
        Intrinsics.checkNotNullParameter(itemState, "state");
        super.onStateChanged(itemState);
        // Runs after the base handling, and replaces the background on every state change.
        this.itemView.setBackground(createBackground(itemState));
    }

    /**
     * Every state except Focused returns null, which clears the background. It is protected so
     * subclasses can supply their own.
     */
    protected Drawable createBackground(ItemState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        switch (state) {
            case Focused: {
                return ResourceKt.getDrawable(DrawableIds.iconLogo);
            }
        }
        return null;
    }
}
