package ids;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class ViewIds {
    public static int spinner = 0x7f0b0510; // id/spinner_indicator
}
