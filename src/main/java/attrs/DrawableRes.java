package attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DrawableRes {
    public static int placeholder = 2131231527; // drawable/placeholder
}
