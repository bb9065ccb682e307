package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class ProgressAttrs {
    public static int TimeProgress = 2131231544; // drawable/time_progress
}
