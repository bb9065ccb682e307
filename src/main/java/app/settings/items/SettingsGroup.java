/*
 * Closed set of settings screens, each a singleton nested subclass. Each one fixes a string key, a
 * label string resource and a fragment factory for its screen. SettingsItem takes its label text
 * from a group, and SettingsItemsFactory decides which groups appear and in what order. The stream
 * standard, stream server and timeshift groups are used there only when FeatureFlags.isEnabled()
 * is true.
 */
package app.settings.items;

import tv.torrovo.mobile.R;

import app.stripe4.StripeFragment;

import app.settings.caching.HttpCachingFragment;
import app.settings.SettingsOtherFragment;
import app.settings.server.StreamServerFragment;

import app.streams.StreamStandardFragment;

import app.ui.base.BaseFragment;
import app.ui.bitrate.BitrateFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import parentalcontrol.ui.ParentalControlFragment;

import subscription.SubscriptionFragment;

import timeshift.TimeShiftFragment;

import update.dialog.UpdateDialogFragment;

public abstract class SettingsGroup {
    /**
     * Identifier string for the group, distinct from the label resource, which is only used for
     * display text.
     */
    private final String key;
    private final int labelRes;
    /**
     * Factory for the group's screen fragment, supplied by each subclass from the matching
     * fragment's factory.
     */
    private final BaseFragment.Factory setting;

    /**
     * Always included, last in the list SettingsItemsFactory builds.
     */
    public static final class Other extends SettingsGroup {
        public static final Other INSTANCE = new Other();

        private Other() {
            super("other", R.string.settings_other, SettingsOtherFragment.Companion.factory(), null);
        }
    }

    /**
     * Always included, just before Other in the settings list.
     */
    public static final class ParentalControl extends SettingsGroup {
        public static final ParentalControl INSTANCE = new ParentalControl();

        private ParentalControl() {
            super("parental_control", R.string.settings_parental_control, ParentalControlFragment.Companion.factory(), null);
        }
    }

    /**
     * Always included, before parental control, whatever the feature flag says.
     */
    public static final class SeekStep extends SettingsGroup {
        public static final SeekStep INSTANCE = new SeekStep();

        private SeekStep() {
            super("seek_step", R.string.settings_seek_step, StripeFragment.FACTORY.factory(), null);
        }
    }

    /**
     * The group for SubscriptionSettingsItem, whose row is enabled or disabled by the
     * subscription's stream standard. That row appears only when the feature flag is on.
     */
    public static final class StreamBitrate extends SettingsGroup {
        public static final StreamBitrate INSTANCE = new StreamBitrate();

        private StreamBitrate() {
            super("stream_bitrate", R.string.settings_stream_bitrate, BitrateFragment.Companion.factory(), null);
        }
    }

    public static final class StreamHttpCaching extends SettingsGroup {
        public static final StreamHttpCaching INSTANCE = new StreamHttpCaching();

        private StreamHttpCaching() {
            super("stream_http_caching", R.string.settings_stream_http_caching, HttpCachingFragment.Companion.factory(), null);
        }
    }

    /**
     * Appears only when FeatureFlags.isEnabled() is true, right after the stream standard row.
     */
    public static final class StreamServer extends SettingsGroup {
        public static final StreamServer INSTANCE = new StreamServer();

        private StreamServer() {
            super("stream_server", R.string.settings_stream_server, StreamServerFragment.FACTORY.factory(), null);
        }
    }

    /**
     * Appears only when FeatureFlags.isEnabled() is true, as the third item in the list.
     */
    public static final class StreamStandard extends SettingsGroup {
        public static final StreamStandard INSTANCE = new StreamStandard();

        private StreamStandard() {
            super("stream_standard", R.string.settings_stream_standard, StreamStandardFragment.FACTORY.factory(), null);
        }
    }

    /**
     * Always included, as the first item in the settings list.
     */
    public static final class SubscriptionInfo extends SettingsGroup {
        public static final SubscriptionInfo INSTANCE = new SubscriptionInfo();

        private SubscriptionInfo() {
            super("subscription_info", R.string.settings_subscription_info, SubscriptionFragment.Companion.factory(), null);
        }
    }

    /**
     * Appears only when FeatureFlags.isEnabled() is true, after the HLS availability item and
     * before seek step.
     */
    public static final class Timeshift extends SettingsGroup {
        public static final Timeshift INSTANCE = new Timeshift();

        private Timeshift() {
            super("timeshift", R.string.settings_timeshift, TimeShiftFragment.Companion.factory(), null);
        }
    }

    public static final class Update extends SettingsGroup {
        public static final Update INSTANCE = new Update();

        private Update() {
            super("update", R.string.settings_update, UpdateDialogFragment.Companion.factory(), null);
        }
    }

    private SettingsGroup(String key, int labelRes, BaseFragment.Factory factory) {
        this.key = key;
        this.labelRes = labelRes;
        this.setting = factory;
    }

    /**
     * Delegates to the private constructor and ignores the marker argument. Every nested group
     * passes null for it.
     */
    public SettingsGroup(String key, int labelRes, BaseFragment.Factory factory, DefaultConstructorMarker marker) {
        this(key, labelRes, factory);
    }

    public final BaseFragment.Factory getSetting() {
        return this.setting;
    }

    public final String getKey() {
        return this.key;
    }

    /**
     * String resource id for the label. SettingsItem resolves it to text once, in its constructor.
     */
    public final int getLabelRes() {
        return this.labelRes;
    }
}
