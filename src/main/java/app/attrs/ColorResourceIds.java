package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class ColorResourceIds {
    public static int gradientEnd = 2131100601; // color/gradient_end
    public static int gradientStart = 2131100602; // color/gradient_start
    public static int stripeTitle = 2131100604; // color/stripe_title
    public static int itemTint = 2131100609; // color/item_tint
    public static int itemTintDisabled = 2131100610; // color/item_tint_disabled
    public static int itemSubtitleTint = 2131100611; // color/item_subtitle_tint
    public static int itemSubtitleTintDisabled = 2131100612; // color/item_subtitle_tint_disabled
    public static int iconItemTint = 2131100613; // color/icon_item_tint
    public static int iconItemTintFocused = 2131100614; // color/icon_item_tint_focused
    public static int iconItemTintDisabled = 2131100615; // color/icon_item_tint_disabled
    public static int stripeText = 2131100616; // color/stripe_text
    public static int stripeTextSecondary = 2131100617; // color/stripe_text_secondary
    public static int stripeTextSecondaryDisabled = 2131100618; // color/stripe_text_secondary_disabled
    public static int stripeTextDisabled = 2131100619; // color/stripe_text_disabled
}
