package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class ColorResourceIds {
    public static int gradientEnd = 2131100601; // color/gradient_end
    public static int gradientStart = 2131100602; // color/gradient_start
    public static int stripeTitle = 2131100604; // color/stripe_title
    public static int itemTint = 2131428413; // id/item_tint
    public static int itemTintDisabled = 2131428414; // id/item_tint_disabled
    public static int itemSubtitleTint = 2131428415; // id/item_subtitle_tint
    public static int itemSubtitleTintDisabled = 2131428416; // id/item_subtitle_tint_disabled
    public static int iconItemTint = 2131428419; // id/icon_item_tint
    public static int iconItemTintFocused = 2131428420; // id/icon_item_tint_focused
    public static int iconItemTintDisabled = 2131428421; // id/icon_item_tint_disabled
    public static int stripeText = 2131428523; // id/stripe_text
    public static int stripeTextSecondary = 2131428524; // id/stripe_text_secondary
    public static int stripeTextSecondaryDisabled = 2131428525; // id/stripe_text_secondary_disabled
    public static int stripeTextDisabled = 2131428527; // id/stripe_text_disabled
}
