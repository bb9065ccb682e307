/*
 * A static helper for preference screens. The setup methods look preferences up by string-resource
 * key and fill their summaries or list choices from the account and settings that TorrovoApp
 * holds, skipping any preference the screen lacks. logout clears the saved password and the stored
 * account, then restarts at the sign-in activity. The list helper serves every stream setting and
 * turns parallel name and value lists into a ListPreference's entries.
 */
package tv.evrodor.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.InputType;
import android.text.format.DateFormat;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.RealmString;
import tv.evrodor.entities.torrovo.account.Account;
import tv.evrodor.entities.torrovo.account.AccountInfo;
import tv.evrodor.entities.torrovo.settings.Server;
import tv.evrodor.entities.torrovo.settings.Settings;
import tv.evrodor.entities.torrovo.settings.StreamStandardItem;
import tv.evrodor.tv.activity.AccountTVActivity;

/**
 * Fills the TV settings screens from the signed-in account and signs out.
 */
public final class SettingsNavigator {
    /**
     * No instances; every member is static.
     */
    private SettingsNavigator() {
    }

    /** Login, package and end date of the subscription, as summaries. */
    public static void setupSubscriptionInfo(PreferenceFragment fragment) {
        Account account = TorrovoApp.getAccount();
        AccountInfo info = account != null ? account.getAccountInfo() : null;
        // With no account or no account info nothing is filled, and the summaries keep what the
        // screen's layout gives them.
        if (info == null) return;
        summary(fragment, R.string.subscription_login_key, info.getLogin());
        summary(fragment, R.string.subscription_packet_key, info.getPacketName());
        // The expiry is multiplied by 1000 because the formatter takes milliseconds; for example,
        // 1700000000 becomes 1700000000000 and is shown in the device's short date style.
        summary(fragment, R.string.subscription_expire_key,
                DateFormat.getDateFormat(fragment.getActivity()).format(info.getPacketExpire() * 1000L));
    }

    /** The UI switches need no filling: they keep their state in the app's preferences. */
    public static void setupUiSettings(PreferenceFragment fragment) {
    }

    /** The parental code is entered as a hidden number. */
    public static void setupParentSettings(PreferenceFragment fragment) {
        EditTextPreference code = fragment.findPreference(fragment.getString(R.string.parent_code_key));
        if (code != null) {
            // The number class with the password variation gives a digit keyboard and masks the
            // typed code; the listener runs each time the dialog's edit field is bound.
            code.setOnBindEditTextListener(editText -> editText.setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD));
        }
    }

    /**
     * On the stream settings screen, offers the account's servers, bitrates, standards, time
     * shifts and caching values, each set to the account's current one. Elsewhere nothing is shown
     * to fill.
     */
    public static void setupStreamSettings(Fragment fragment, boolean streamScreen) {
        Settings settings = TorrovoApp.getSettings();
        // Returns early unless this is the stream screen, settings are loaded and the fragment is
        // a PreferenceFragment, because the helpers below need its findPreference.
        if (!streamScreen || settings == null || !(fragment instanceof PreferenceFragment)) return;
        PreferenceFragment screen = (PreferenceFragment) fragment;
        if (settings.getStreamServer() != null) {
            // Each server's description is shown while its IP is what gets stored, so both lists
            // grow in the same order and stay the same length.
            List<String> names = new ArrayList<>(), values = new ArrayList<>();
            for (Server server : settings.getStreamServer().getList()) {
                names.add(server.getDescription());
                values.add(server.getIp());
            }
            list(screen, R.string.stream_server_key, names, values, settings.getStreamServer().getValue());
        }
        if (settings.getBitrate() != null) {
            // Bitrates use the same strings as names and values, so the stored value is exactly
            // the shown text.
            list(screen, R.string.bitrate_key, strings(settings.getBitrate().getList()),
                    strings(settings.getBitrate().getList()), settings.getBitrate().getValue());
        }
        if (settings.getStreamStandard() != null) {
            List<String> names = new ArrayList<>(), values = new ArrayList<>();
            for (StreamStandardItem item : settings.getStreamStandard().getList()) {
                names.add(item.getTitle());
                values.add(item.getValue());
            }
            list(screen, R.string.stream_standard_key, names, values, settings.getStreamStandard().getValue());
        }
        if (settings.getTimeShift() != null) {
            list(screen, R.string.timeshift_key, strings(settings.getTimeShift().getList()),
                    strings(settings.getTimeShift().getList()), settings.getTimeShift().getValue());
        }
        if (settings.getHttpCaching() != null) {
            list(screen, R.string.http_caching_key, strings(settings.getHttpCaching().getList()),
                    strings(settings.getHttpCaching().getList()), settings.getHttpCaching().getValue());
        }
    }

    /**
     * Forgets the password and the stored account, and shows the sign-in screen in a new task. The
     * login stays, so the form is filled in again.
     */
    public static void logout(Fragment fragment) {
        TorrovoApp.getPrefs().edit()
                .remove("pass")
                .putBoolean(fragment.getString(R.string.logout_key), true)
                .apply();
        Realm realm = Realm.getDefaultInstance();
        // Deletes every stored Account in one transaction, and then the in-memory account is
        // cleared, so the store and the app's cached account agree.
        realm.executeTransaction(r -> r.delete(Account.class));
        realm.close();
        TorrovoApp.setAccount(null);
        Activity activity = fragment.getActivity();
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so back from sign-in cannot return
        // to settings; finish also ends the current activity.
        activity.startActivity(new Intent(activity, AccountTVActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    private static List<String> strings(List<RealmString> list) {
        List<String> out = new ArrayList<>();
        // A null list yields an empty one, so the preference simply gets no entries.
        if (list != null) for (RealmString s : list) out.add(s.getValue());
        return out;
    }

    private static void summary(PreferenceFragment fragment, int keyRes, String text) {
        Preference preference = fragment.findPreference(fragment.getString(keyRes));
        if (preference != null) preference.setSummary(text);
    }

    private static void list(PreferenceFragment fragment, int keyRes, List<String> names, List<String> values,
                             String current) {
        ListPreference preference = fragment.findPreference(fragment.getString(keyRes));
        if (preference == null) return;
        preference.setEntries(names.toArray(new CharSequence[0]));
        preference.setEntryValues(values.toArray(new CharSequence[0]));
        // A null current value leaves whatever the preference already stores.
        if (current != null) preference.setValue(current);
        // The "%s" summary makes the ListPreference show the chosen entry's name instead of fixed
        // text.
        preference.setSummary("%s");
    }
}
