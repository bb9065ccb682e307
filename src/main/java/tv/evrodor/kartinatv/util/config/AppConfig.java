package tv.evrodor.kartinatv.util.config;

/**
 * Build-flavour settings of the middle generation. This build is the "origin" distribution (the
 * one published through the Play store), so purchases are acknowledged in it.
 */
public final class AppConfig {
    private static final String ORIGIN = "origin";

    private AppConfig() {
    }

    /** The distribution this build belongs to. */
    public static String origin() {
        return ORIGIN;
    }
}
