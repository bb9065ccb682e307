package res;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class Dimens {
    public static int OFFSCREEN_OFFSET = 2131166463; // dimen/offscreen_offset
}
