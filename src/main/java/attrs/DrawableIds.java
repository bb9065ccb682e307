package attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DrawableIds {
    public static int itemBackgroundFocused = 2131231502; // drawable/item_background_focused
    public static int itemBackground = 2131231503; // drawable/item_background
    public static int iconItemBackgroundFocused = 2131231504; // drawable/icon_item_background_focused
    public static int stripeBackgroundFocused = 2131231533; // drawable/stripe_background_focused
    public static int stripeBackground = 2131231534; // drawable/stripe_background
    public static int stripeBackgroundDisabled = 2131231535; // drawable/stripe_background_disabled
    public static int stripeFocusBackground = 2131231536; // drawable/stripe_focus_background
}
