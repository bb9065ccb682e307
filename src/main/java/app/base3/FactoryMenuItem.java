/*
 * A menu item that carries a non-null ScreenFactory plus selectable and checkable flags, which
 * callers read back through the getters. The value is boxed from an int, so hasValue() is always
 * true for this class.
 */
package app.base3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class FactoryMenuItem extends MenuItem {
    private final ScreenFactory factory;
    private final boolean selectable;
    private final boolean checkable;

    public FactoryMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean selectable,
            boolean checkable) {
        super(id, iconResId, Integer.valueOf(value));
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(factory, "factory");
        this.factory = factory;
        this.selectable = selectable;
        this.checkable = checkable;
    }

    public final boolean isCheckable() {
        return this.checkable;
    }

    public FactoryMenuItem(
            String id,
            int iconResId,
            int value,
            ScreenFactory factory,
            boolean selectable,
            boolean checkable,
            int mask,
            DefaultConstructorMarker marker) {
        // Bits of mask pick defaults. Bit 16 forces selectable to false and bit 32 forces
        // checkable to false, whatever was passed. For example, mask 48 clears both, and mask 0
        // keeps both arguments.
        this(id,
                iconResId,
                value,
                factory,
                (mask & 16) != 0 ? false : selectable,
                (mask & 32) != 0 ? false : checkable);
    }

    public final ScreenFactory getFactory() {
        return this.factory;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }
}
