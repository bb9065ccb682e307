package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class FontResourceIds {
    public static int stateFocused = 2130970037; // attr/state_focused
    public static int stripeTitleFont = 2131296257; // font/stripe_title_font
    public static int stripeHintFont = 2131296258; // font/stripe_hint_font
}
