package app.ids;

/**
 * Build constants that the Android build tools would generate; values match AndroidManifest.xml.
 */
public final class BuildConfig {
    public static final int VERSION_CODE = 381;

    private BuildConfig() {
    }
}
