package exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.torrovo.epg.Epg;
import tv.evrodor.entities.torrovo.epg.EpgItem;
import tv.evrodor.fragments.player.epg.EpgListener;
import tv.evrodor.listeners.ChannelCallback;
import tv.evrodor.listeners.ChannelDialogCallback;
import tv.evrodor.network.ApiRequest;
import tv.torrovo.mobile.R;

/**
 * Where a pick in a player's channel list or guide leads: a channel or programme is played
 * (a protected channel asks for the parental code first), a browsed channel or date shows its guide.
 */
public final class ChannelNavigator {
    private static final String PARENT_CODE = "protectedPass";

    private ChannelNavigator() {
    }

    /** A channel was picked: its live stream (live) or the programme item is played. */
    public static void navigate(Fragment fragment, ChannelDialogCallback callback, Channel channel, EpgItem item, boolean live) {
        if (live || item == null) play(fragment, callback, channel, 0, null);
        else navigate(fragment, callback, channel, item);
    }

    /** A programme was picked: it is played from its start (a start of 0 plays live). */
    public static void navigate(Fragment fragment, ChannelDialogCallback callback, Channel channel, EpgItem item) {
        play(fragment, callback, channel, item.getUtStart(), item);
    }

    /** A channel is browsed: its guide of the date is shown. */
    public static void navigate(Fragment fragment, ChannelCallback callback, EpgListener listener, Channel channel, String date) {
        showEpg(listener, channel, date);
        callback.onNewChannelInstance(channel);
    }

    /** The protected channel asks for the parental code; once given, the channel plays live. */
    public static void navigate(Fragment fragment, ChannelDialogCallback callback, Activity activity, Channel channel) {
        if (activity == null) return;
        EditText code = new EditText(activity);
        code.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.parent_code)
                .setView(code)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    TorrovoApp.getPrefs().edit().putString(PARENT_CODE, code.getText().toString()).apply();
                    callback.onNewProgram(channel, 0, null);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** A date was picked for the channel: the fragment's guide shows that date. */
    public static void navigate(Fragment fragment, Channel channel, String date, boolean showProgress) {
        if (!(fragment instanceof EpgListener)) return;
        EpgListener listener = (EpgListener) fragment;
        if (showProgress) listener.showProgress();
        showEpg(listener, channel, date);
    }

    private static void play(Fragment fragment, ChannelDialogCallback callback, Channel channel, long start, EpgItem item) {
        if (channel.isProtected() && !TorrovoApp.getPrefs().contains(PARENT_CODE) && fragment instanceof ChannelCallback) {
            ((ChannelCallback) fragment).showDialogProtected(channel);
            return;
        }
        callback.onNewProgram(channel, start, item);
    }

    /**
     * The channel's guide of the date (ddMMyy), as the middleware's "epg" call answers it for the
     * channel and day; a failed call shows an empty guide. A listener gone by then is told nothing.
     */
    private static void showEpg(EpgListener listener, Channel channel, String date) {
        listener.setChannelName(channel.getName(), date);
        Map<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(channel.getId()));
        params.put("day", date);
        ApiRequest<Epg> request = new ApiRequest<>(TorrovoApp.getMwDefault() + "/epg", Epg.class, params,
                (Epg epg, ApiRequest<Epg> r) -> showPrograms(listener, date, epg.getEpgItems(), channel),
                error -> showPrograms(listener, date, new ArrayList<>(), channel));
        TorrovoApp.getInstance().addRequest(request);
    }

    private static void showPrograms(EpgListener listener, String date, List<EpgItem> programs, Channel channel) {
        if (listener.instance().isAdded()) listener.notifyEpgChanged(date, programs, channel);
    }
}
