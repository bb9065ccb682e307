package res;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class Strings {
    public static int radio = 2131952448; // string/radio
}
