/*
 * Immutable description of an action row, read by ActionHolder for its title, secondary and
 * tertiary text and both icons. Its two NavDirections drive navigation: a qualifying key press
 * goes to secondaryAction and isAvailableIn goes to primaryAction, each through the activity
 * component found from the Context.
 */
package app.stripe7;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import org.jetbrains.annotations.NotNull;

import java.util.Optional;

import app.ext.ContextKt;
import app.ext.KeyEventKt;
import navigation.NavDirections;

public class ActionItem extends StripeItemBase {
    private final String title;
    private final String subtitle;
    private final String detail;
    private final String secondary;
    private final String tertiary;
    private final Drawable leftIcon;
    private final Drawable rightIcon;
    private final NavDirections primaryAction;
    private final NavDirections secondaryAction;

    public final String getTitle() { return title; }
    public final String getSecondary() { return secondary; }
    public final String getTertiary() { return tertiary; }
    public final Drawable getLeftIcon() { return leftIcon; }
    public final Drawable getRightIcon() { return rightIcon; }

    @Override
    protected boolean onKeyPressed(@NotNull Context context, @NotNull KeyEvent event) {
        if (secondaryAction == null) return false;
        // Only the first ACTION_DOWN of a key that KeyEventKt.isOtherKey accepts counts; a held
        // key arrives with repeat count 1 or more and returns false, as does ACTION_UP.
        if (event.getAction() != KeyEvent.ACTION_DOWN
                || event.getRepeatCount() != 0
                || !KeyEventKt.isOtherKey(event)) return false;
        // The lambda's detail is the activity component, not the detail field; true is returned
        // even when no component is found and nothing navigates.
        Optional.ofNullable(ContextKt.findActivityComponent(context)).ifPresent(detail -> detail.navigate(secondaryAction));
        return true;
    }
    @Override
    protected boolean isAvailableIn(Context context) {
        // Navigation is a side effect here; the method returns true whether or not primaryAction
        // is set.
        if (primaryAction != null)
            Optional.ofNullable(ContextKt.findActivityComponent(context)).ifPresent(detail -> detail.navigate(primaryAction));
        return true;
    }

    public ActionItem(StripeItemType factory, String title, String subtitle, String detail, String secondary, String tertiary,
                      Drawable leftIcon, Drawable rightIcon
            , NavDirections primaryAction
            , NavDirections secondaryAction
    ) {
        super(factory);
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }
}
