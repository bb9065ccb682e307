package attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StringRes {
    public static int playbackTitleRes = 2131952434; // string/playback_title_res
    public static int labelRes = 2131952435; // string/label_res
}
