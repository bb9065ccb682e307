/*
 * Tracks whether playback is active or passive, reports each switch as an event through
 * fireEventAdapter, and mirrors the current state into a string field of the options object by
 * reflection. Every activateOnEvent call switches to active and restarts a one-shot timer that,
 * after delayMillis with no further activity, switches back to passive. The public methods and the
 * timer task synchronize on this instance. Each switch sends its event before storing the new
 * state, so the event can still name the old one.
 */
package analytics.product;

import app.device.Logger;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

public final class PlaybackStateTracker {

    private final Function4 fireEventAdapter;
    private final AtomicReference options;
    private TimerTask pendingTask;
    private Timer timer;
    private PlaybackState state;
    /**
     * Name of the options field to write: the text contentCustomDimension followed by the
     * maxRetries argument, so 9 gives contentCustomDimension9.
     */
    private final String stateAttribute;
    private final long delayMillis;

    public enum PlaybackState {
        active("active"),
        passive("passive");

        private final String state;

        PlaybackState(String state) {
            this.state = state;
        }

        public final String getState() {
            return state;
        }
    }

    public PlaybackStateTracker(int maxRetries, long timeoutMillis, Function4 fireEventAdapter, AtomicReference options) {
        Intrinsics.checkNotNullParameter(fireEventAdapter, "fireEventAdapter");
        Intrinsics.checkNotNullParameter(options, "options");
        
        this.fireEventAdapter = fireEventAdapter;
        this.options = options;
        this.state = PlaybackState.passive;
        
        this.stateAttribute = Intrinsics.stringPlus("contentCustomDimension", Integer.valueOf(maxRetries));
        this.delayMillis = timeoutMillis;
        
        // Writes passive at construction, so the options field holds a state before any activity.
        writeStateAttribute(this.state);
    }

    private final void sendStateChangeEvent(PlaybackState newState, String triggerEvent) {
        Logger.companion.debug("User changing from state " + this.state + " to " + newState);
        
        // stateFromTo is built from this.state before writeStateAttribute updates it, giving for
        // example passive to active.
        Map attributes = MapsKt.mutableMapOf(
            TuplesKt.to("eventType", "ContentPlayback"),
            TuplesKt.to("newState", newState.toString()),
            TuplesKt.to("triggerEvent", triggerEvent),
            TuplesKt.to("stateFromTo", this.state + " to " + newState)
        );

        Function4 eventFunction;
        // These become the globalParams and eventProperties arguments of the adapter call, so only
        // the attributes map carries data.
        Map emptyMap1 = new LinkedHashMap();
        Map emptyMap2 = new LinkedHashMap();

        switch (newState) {
            case active:
                eventFunction = this.fireEventAdapter;
                eventFunction.invoke("[PLAYBACK STATE] Switch to Active", attributes, emptyMap1, emptyMap2);
                break;
            case passive:
                eventFunction = this.fireEventAdapter;
                eventFunction.invoke("[PLAYBACK STATE] Switch to Passive", attributes, emptyMap1, emptyMap2);
                break;
            default:
                break;
        }
    }

    // Stores the state in the options object's field named by stateAttribute, via reflection.
    private final void writeStateAttribute(PlaybackState newState) {
        // Set before the reflective write, so the in-memory state changes even when the field
        // write fails; only the two caught exceptions are logged, and any other exception reaches
        // the caller.
        this.state = newState;
        
        try {
            Object optionsInstance = this.options.get();
            Field field = optionsInstance.getClass().getDeclaredField(this.stateAttribute);
            field.setAccessible(true);
            field.set(this.options.get(), newState.toString());
        } catch (NoSuchFieldException e) {
            Logger.companion.warn(Intrinsics.stringPlus("Invalid attribute name: ", this.stateAttribute));
        } catch (IllegalAccessException e) {
            Logger.companion.warn(Intrinsics.stringPlus("Failed to set value for attribute: ", this.stateAttribute));
        }
    }

    private final void startTimer() {
        final PlaybackState targetState = PlaybackState.passive;
        cancelTimer();
        
        this.pendingTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (PlaybackStateTracker.this) {
                    // cancel cannot stop a task that is already running or waiting for the lock,
                    // so a task replaced by a later startTimer returns here without switching.
                    if (pendingTask != this) {
                        return;
                    }
                    sendStateChangeEvent(targetState, "timer");
                    writeStateAttribute(targetState);
                }
            }
        };
        
        // Created lazily and cleared by stop, so a stopped tracker starts a fresh timer thread on
        // its next activation.
        if (this.timer == null) {
            this.timer = new Timer();
        }
        this.timer.schedule(this.pendingTask, this.delayMillis);
    }

    private final void cancelTimer() {
        TimerTask task = this.pendingTask;
        if (task != null) {
            task.cancel();
        }
    }

    public final synchronized void stop() {
        cancelTimer();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Sends an event only on a passive-to-active change but restarts the timer on every call: with
     * a 30000 ms delay, events at 0 s and 20 s give passive at 50 s.
     */
    public final synchronized void activateOnEvent(String eventName) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        
        PlaybackState targetState = PlaybackState.active;
        if (this.state != targetState) {
            sendStateChangeEvent(targetState, eventName);
            writeStateAttribute(targetState);
        }
        
        startTimer();
    }
}
