/*
 * Immutable data for a rich row, read by RichHolder for title, caption, footer, badge and both
 * icons; label, image, subtitle and primaryAction are also exposed through getters. Navigation
 * works as in ActionItem. The first ACTION_DOWN of a key that KeyEventKt.isOtherKey accepts goes
 * to secondaryAction, and isAvailableIn goes to primaryAction, each via the activity component
 * found from the Context. The mask constructor lets a caller drop any field to null while still
 * passing a value for it.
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
import com.selnolix.utils.CompositeImageRef;
import paging.stripe.ItemAdapter;

public abstract class RichItem extends StripeItemBase {
    private final String title;
    private final String subtitle;
    private final String label;
    private final CompositeImageRef image;
    private final String caption;
    private final String footer;
    private final String badge;
    private final Drawable leftIcon;
    private final Drawable rightIcon;
    private final NavDirections primaryAction;
    private final NavDirections secondaryAction;

    public final String getLabel() { return label; }
    public final CompositeImageRef getImage() { return image; }
    public final String getTitle() { return title; }
    public final String getCaption() { return caption; }
    public final String getSubtitle() { return subtitle; }
    public final NavDirections getPrimaryAction() {   return primaryAction;   }
    public final String getFooter() { return footer; }
    public final String getBadge() { return badge; }
    public final Drawable getLeftIcon() { return leftIcon; }
    public final Drawable getRightIcon() { return rightIcon; }

    @Override
    protected boolean onKeyPressed(@NotNull Context context, @NotNull KeyEvent event) {
        if (secondaryAction == null) return false;
        // Only the first press counts; repeats, with repeat count above 0, and ACTION_UP return
        // false without navigating.
        if (event.getAction() != KeyEvent.ACTION_DOWN
                || event.getRepeatCount() != 0
                || !KeyEventKt.isOtherKey(event)) return false;
        // Returns true even when no activity component is found and nothing is navigated.
        Optional.ofNullable(ContextKt.findActivityComponent(context)).ifPresent(detail -> detail.navigate(secondaryAction));
        return true;
    }
    @Override
    protected boolean isAvailableIn(Context context) {
        // Always returns true; navigation is only a side effect.
        if (primaryAction != null)
            Optional.ofNullable(ContextKt.findActivityComponent(context)).ifPresent(detail -> detail.navigate(primaryAction));
        return true;
    }

    /** The form with defaults: every argument that mask marks is left out (null). */
    public RichItem(ItemAdapter factory, String title, String subtitle, String label,
                    CompositeImageRef image, String caption, String footer, String badge,
                    Drawable leftIcon, Drawable rightIcon, NavDirections primaryAction,
                    NavDirections secondaryAction, int mask, Object marker) {
        // One bit per parameter in order: 2 title, 4 subtitle, 8 label, 16 image, 32 caption, 64
        // footer, 128 badge, 256 leftIcon, 512 rightIcon, 1024 primaryAction, 2048
        // secondaryAction; bit 1 is not checked, so factory always passes. Example: mask 96 nulls
        // caption and footer.
        this(factory, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : subtitle, (mask & 8) != 0 ? null : label,
                (mask & 16) != 0 ? null : image, (mask & 32) != 0 ? null : caption, (mask & 64) != 0 ? null : footer,
                (mask & 128) != 0 ? null : badge, (mask & 256) != 0 ? null : leftIcon, (mask & 512) != 0 ? null : rightIcon,
                (mask & 1024) != 0 ? null : primaryAction, (mask & 2048) != 0 ? null : secondaryAction);
    }

    public RichItem(ItemAdapter factory, String title, String subtitle, String label,
                    CompositeImageRef image, String caption, String footer, String badge,
                    Drawable leftIcon, Drawable rightIcon
            , NavDirections primaryAction
            , NavDirections secondaryAction
    ) {
        super(factory);
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.image = image;
        this.caption = caption;
        this.footer = footer;
        this.badge = badge;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }
}
