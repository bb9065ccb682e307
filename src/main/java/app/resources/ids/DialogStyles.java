package app.resources.ids;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DialogStyles {
    public static int overlay = 2132018472; // style/overlay
}
