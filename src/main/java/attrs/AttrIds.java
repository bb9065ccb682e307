package attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class AttrIds {
    public static int configAppliedMessage = 2131952347; // string/config_applied_message
}
