package tv.evrodor.kartinatv.util.config;

/**
 * Build-flavour settings of the middle generation. This build is the "origin" distribution (the
 * one published through the Play store), so purchases are acknowledged in it.
 */
public final class AppConfig {
    private static final String ORIGIN = "origin";

    private AppConfig() {
    }

    /** The distributions whose settings offer the protected (parental) channels. */
    public static java.util.List<String> isProtectedChannelsEnable() {
        return java.util.Collections.singletonList(ORIGIN);
    }

    /** The distributions whose settings offer the TV interface switch. */
    public static java.util.List<String> isTvUiEnable() {
        return java.util.Collections.singletonList(ORIGIN);
    }

    /** The playback types of the operator's catalogue (Mediateka) providers. */
    public static java.util.List<String> mediatekaProviders() {
        return java.util.Collections.singletonList("mediateka");
    }

    /** The distribution this build belongs to. */
    public static String origin() {
        return ORIGIN;
    }
}
