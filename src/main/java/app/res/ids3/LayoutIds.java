package app.res.ids3;

/**
 * The field is not final, so its reads are never inlined at compile time.
 */
public abstract class LayoutIds {
    /**
     * Сгенерированная константа
     */
    public static int mainLayout = 2130903044;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int epgInfo = 2131624407; // layout/epg_info
}
