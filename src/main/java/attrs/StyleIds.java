package attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StyleIds {
    public static int stripe_dialog = 2132018471; // style/stripe_dialog
}
