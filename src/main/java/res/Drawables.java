package res;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class Drawables {
    public static int divider = 2131231520; // drawable/divider
}
