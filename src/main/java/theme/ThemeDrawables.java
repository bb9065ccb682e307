package theme;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class ThemeDrawables {
    public static int THEME_SHADOW = 2131231543; // drawable/theme_shadow
}
