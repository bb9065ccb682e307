/*
 * Override settings that lazily look up the Defaults instance through get2.
 */
package app.settings2

class OverrideSettings : AppSettings.Override() {
    private val defaults: AppSettings.Defaults by lazy { get2(AppSettings.Defaults::class.java) as AppSettings.Defaults }
}
