package attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StringIds {
    public static int cast = 2131952535; // string/cast
}
