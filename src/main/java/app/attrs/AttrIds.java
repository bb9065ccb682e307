package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class AttrIds {
    public static int stateHasFocus = 2130970044; // attr/state_has_focus
}
