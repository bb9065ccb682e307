package dreamres;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DreamLayouts {
    public static int activity_daydream = 2131624415; // layout/activity_daydream
}
