package app.resources.ids;

/**
 * A static id table. Its fields are mutable, so reads see the latest assignment.
 */
public abstract class ResIdsTertiary {
    public static int tertiaryId1 = 2131623979;
    public static int tertiaryId2 = 2131623980;
    public static int tertiaryId3 = 2131624028;
    public static int tertiaryId4 = 2131624029;
    public static int tertiaryId5 = 2131624031;
    public static int tertiaryId6 = 2131624032;
    public static int tertiaryId7 = 2131624033;
    public static int tertiaryId8 = 2131624053;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int playbackLayout = 2131624350; // layout/playback_layout
    public static int fragmentEpgPlayer = 2131624386; // layout/fragment_epg_player
    public static int dalmeZo = 2131624390; // layout/dalme_zo
    public static int playbackScreen = 2131624391; // layout/playback_screen
    public static int obroBexLayout = 2131624392; // layout/obro_bex_layout
}
