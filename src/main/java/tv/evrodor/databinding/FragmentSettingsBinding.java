/*
 * Binds layout/fragment_settings, whose root is a SwipeRefreshLayout. The private constructor
 * finds the content container, back button, several text rows and three switches by id once.
 * inflate uses parent only for layout params and adds the root to it only when attachToParent is
 * true. A missing id leaves its field null.
 */
package tv.evrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tv.torrovo.mobile.R;

/** View binding of layout/fragment_settings (what the Android build generates): the views SettingsFragment reads. */
public final class FragmentSettingsBinding {
    private final SwipeRefreshLayout rootView;
    /**
     * swipeRefresh and rootView hold the same object, so the refresh callbacks and getRoot act on
     * one view.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout content;
    public final Button back;
    public final TextView standard;
    public final TextView server;
    public final TextView timeshift;
    public final TextView bitrate;
    public final Switch teleteka;
    public final Switch catchup;
    public final TextView protectedChannels;
    public final Switch tvUi;
    public final TextView about;

    private FragmentSettingsBinding(SwipeRefreshLayout rootView) {
        this.rootView = rootView;
        this.swipeRefresh = rootView;
        this.content = rootView.findViewById(R.id.content);
        this.back = rootView.findViewById(R.id.back);
        this.standard = rootView.findViewById(R.id.standard);
        this.server = rootView.findViewById(R.id.server);
        this.timeshift = rootView.findViewById(R.id.timeshift);
        this.bitrate = rootView.findViewById(R.id.bitrate);
        this.teleteka = rootView.findViewById(R.id.teleteka);
        this.catchup = rootView.findViewById(R.id.catchup);
        this.protectedChannels = rootView.findViewById(R.id.protected_channels);
        this.tvUi = rootView.findViewById(R.id.tv_ui);
        this.about = rootView.findViewById(R.id.about);
    }

    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // When attachToParent is true, parent must not be null; with false, the caller attaches
        // the root itself.
        if (attachToParent) parent.addView(root);
        // The cast fails with ClassCastException unless the layout's root is a SwipeRefreshLayout.
        return new FragmentSettingsBinding((SwipeRefreshLayout) root);
    }
}
