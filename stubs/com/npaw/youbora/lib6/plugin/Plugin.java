/*
 * Stand-in for the video-analytics SDK's plugin (NPAW Youbora lib6, see Options): it holds the
 * session's options, the activity and the player adapter, and sends nothing.
 */
package com.npaw.youbora.lib6.plugin;

import android.app.Activity;
import android.content.Context;

import com.npaw.youbora.lib6.adapter.PlayerAdapter;

public class Plugin {
    private final Options options;
    private final Context context;
    private Activity activity;
    private PlayerAdapter<?> adapter;
    private boolean started;

    public Plugin(Options options, Context context) {
        this.options = options;
        this.context = context;
    }

    public Options getOptions() {
        return options;
    }

    /** The activity whose lifecycle the plugin follows. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Starts the view before the player adapter is attached. */
    public void fireInit() {
        started = true;
    }

    public void setAdapter(PlayerAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** The attached player adapter, or null. */
    public PlayerAdapter<?> getAdapter() {
        return adapter;
    }

    /** Ends the view: the adapter is dropped. */
    public void removeAdapter() {
        started = false;
        adapter = null;
    }
}
