/*
 * Central access point for app settings, backed by two private SharedPreferences files.
 * "TorrovoTV" holds credentials, the mature flag and onboarding state; "settings" holds playback,
 * network and serial values. Both files open lazily through provider functions. Some preferences
 * are built in the static block and others on their first getter call; each is wrapped in
 * InMemoryPreference, so a read after a write comes from memory. getLauncherParams reads the
 * stored login, password and serial, and clearCredentials removes them.
 */
package app.prefs;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.common.DeviceInfo;

import app.playback.action.SeekStep;
import app.playback.action.StreamAction;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public final class AppSettings {

    /**
     * This is created before every other static field, so the static block below can call instance
     * methods. Those methods use only fields declared above the block.
     */
    public static final AppSettings instance = new AppSettings();
    /** The same instance under the name Java callers use for the keys. */
    public static final AppSettings Keys = instance;

    private static final StreamAction defaultAction = StreamAction.DoNothing;

    /**
     * Kotlin's lazy defaults to synchronized initialization, so each file is opened once even when
     * first accessed concurrently.
     */
    private static final Lazy storagePrefs =  LazyKt.lazy(TorrovoPrefsProvider.INSTANCE);
    private static final Lazy settingsPrefs = LazyKt.lazy(SettingsPrefsProvider.INSTANCE);
    /**
     * These providers call back into AppSettings.instance. That works only because they run on the
     * first getter call, after class initialization has finished.
     */
    private static final Lazy serialPref = LazyKt.lazy(SerialPrefProvider.INSTANCE);
    private static final Lazy ipv6Pref = LazyKt.lazy(Ipv6PrefProvider.INSTANCE);
    private static final Lazy maturePref = LazyKt.lazy(MaturePrefProvider.INSTANCE);
    private static final InMemoryPreference launchCountPref;
    private static final InMemoryPreference seekStepPref;
    private static final InMemoryPreference showTimePref;
    private static final InMemoryPreference firstLaunchPref;

    static {
        SharedPreferences prefs2 = instance.getSettingsPrefs();
        Intrinsics.checkNotNullExpressionValue(prefs2, "<get-prefs>(...)");
        // The launch count reads 0 when the key is absent. The mask and null marker arguments ask
        // for the constructor's Kotlin default in place of the argument passed as null.
        launchCountPref = new InMemoryPreference(new PreferenceObservable.IntPref(prefs2, "regular_launch_count", 0, null, 8, null));
        SharedPreferences prefs3 = instance.getSettingsPrefs();
        Intrinsics.checkNotNullExpressionValue(prefs3, "<get-prefs>(...)");
        // The value is saved as a string. The ValueMapper uses SeekStepParser and SeekStepNamer to
        // convert between the stored name and a SeekStep, with SeekStep.Auto as the default.
        seekStepPref = new InMemoryPreference(new PreferenceObservable.MappedStringPref(prefs3, "seek_step", SeekStep.Auto, new ValueMapper(SeekStepParser.INSTANCE, SeekStepNamer.INSTANCE), (String) null, 16, (DefaultConstructorMarker) null));
        SharedPreferences prefs4 = instance.getSettingsPrefs();
        Intrinsics.checkNotNullExpressionValue(prefs4, "<get-prefs>(...)");
        showTimePref = new InMemoryPreference(new PreferenceObservable.BooleanPref(prefs4, "show_time_in_playback_controls", true, (String) null, 8, (DefaultConstructorMarker) null));
        SharedPreferences prefs5 = instance.getSettingsPrefs();
        Intrinsics.checkNotNullExpressionValue(prefs5, "<get-prefs>(...)");
        // The default is computed once, here, from the onboarding flag in the TorrovoTV file. A
        // later change to that flag does not move this default within the same process.
        firstLaunchPref = new InMemoryPreference(new PreferenceObservable.LongPref(prefs5, "first_launch_ts", instance.getFirstLaunchTs(), (String) null, 8, (DefaultConstructorMarker) null));
    }

    /**
     * Lets SerialPrefProvider obtain a UUID string; each call returns a different value.
     */
    public static final String createSerial(AppSettings settings) {
        return settings.generateUuid();
    }
    private AppSettings() {
    }

    // A fixed timestamp once onboarding is no longer shown, otherwise -1.
    private long getFirstLaunchTs() {
        // Example: with "show_boarding" absent, the default true applies, boardingDone stays null
        // and the method returns -1. A stored false yields the fixed timestamp.
        boolean showBoarding = getPrefs().getBoolean("show_boarding", true);
        Boolean boardingDone = showBoarding ? null : showBoarding;
        return boardingDone != null ? 1726833599999L : -1L;
    }

    private String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
        return uuid;
    }

    public final void clearCredentials() {
        // Removes exactly the three keys that getLauncherParams reads. apply updates memory at
        // once and disk in the background, so a following getLauncherParams sees empty strings.
        getPrefs().edit().remove("login").remove("pass").remove("ro_serial_no_key").apply();
    }

    public final InMemoryPreference getMaturePref() {
        // The first call runs MaturePrefProvider; later calls return the same instance.
        return (InMemoryPreference) maturePref.getValue();
    }

    public final InMemoryPreference getFirstLaunchPref() {
        return firstLaunchPref;
    }

    public final InMemoryPreference getIpv6Pref() {
        return (InMemoryPreference) ipv6Pref.getValue();
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) storagePrefs.getValue();
    }

    public final SharedPreferences getSettingsPrefs() {
        return (SharedPreferences) settingsPrefs.getValue();
    }

    public final InMemoryPreference getLaunchCountPref() {
        return launchCountPref;
    }

    public final InMemoryPreference getSeekStepPref() {
        return seekStepPref;
    }

    public final InMemoryPreference getSerialPref() {
        return (InMemoryPreference) serialPref.getValue();
    }

    public final InMemoryPreference getShowTimePref() {
        return showTimePref;
    }

    public final StreamAction getDefaultAction() {
        return defaultAction;
    }

    /**
     * Value object for login, password and serial. The constructor rejects null for all three, so
     * equals and hashCode need no null handling.
     */
    public static final class LauncherParams {
        private final String login;
        private final String pass;
        private final String serial;

        public LauncherParams(final String login, final String pass, final String serial) {
            Intrinsics.checkNotNullParameter(login, "login");
            Intrinsics.checkNotNullParameter(pass, "pass");
            Intrinsics.checkNotNullParameter(serial, "serial");
            this.login = login;
            this.pass = pass;
            this.serial = serial;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LauncherParams)) {
                return false;
            }
            LauncherParams launcherParamsFallback = (LauncherParams) other;
            if (!Intrinsics.areEqual(this.login, launcherParamsFallback.login)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.pass, launcherParamsFallback.pass)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.serial, launcherParamsFallback.serial)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return (((this.login.hashCode() * 31) + this.pass.hashCode()) * 31) + this.serial.hashCode();
        }

        public String toString() {
            return "LauncherParamsFallback(login=" + this.login + ", pass=" + this.pass + ", serial=" + this.serial + ")";
        }

        public final String getLogin() {
            return this.login;
        }

        public final String getPass() {
            return this.pass;
        }

        public final String getSerial() {
            return this.serial;
        }
    }

    /**
     * Each value is read from the TorrovoTV file with an empty-string default. A null from
     * getString is also replaced by "", so the LauncherParams constructor checks always pass. The
     * lookup is logged only in debug builds.
     */
    public final LauncherParams getLauncherParams() {
        DeviceInfo deviceInfo = DeviceInfo.instance;
        if (deviceInfo.isDebug()) {
            Log.i("KTVSettings", "Resolving launcher params fallback");
        }
        SharedPreferences preferences = getPrefs();
        String login = preferences.getString("login", "");
        if (login == null) {
            login = "";
        }
        SharedPreferences preferences2 = getPrefs();
        String pass = preferences2.getString("pass", "");
        if (pass == null) {
            pass = "";
        }
        SharedPreferences preferences3 = getPrefs();
        String serial = preferences3.getString("ro_serial_no_key", "");
        if (deviceInfo.isDebug()) {
            Log.i("KTVSettings", "ro_serial_no_key = " + serial);
        }
        if (serial == null) {
            serial = "";
        }
        return new LauncherParams(login, pass, serial);
    }
}
