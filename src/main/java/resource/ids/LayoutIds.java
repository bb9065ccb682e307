package resource.ids;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class LayoutIds {
    public static int updateFragment = 2131624362; // layout/update_fragment
}
