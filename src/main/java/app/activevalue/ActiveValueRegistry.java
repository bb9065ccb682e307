/*
 * Keeps one ActiveValue per name in a process-wide concurrent map and lets local broadcasts change
 * those values. The static block registers three local action receivers on the main-thread
 * handler. A set action stores the intent's extras as the bundle and its counter extra, default
 * -1, as the counter; a reset action zeroes one named counter; a reset-all action zeroes every
 * counter. Values named in an intent are created on demand, so a set can arrive before any reader
 * has asked for that name.
 */
package app.activevalue;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.ext.BroadcastKt;
import app.scheduler.MainThreadScheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ActiveValueRegistry {
    public static final ActiveValueRegistry instance = new ActiveValueRegistry();
    private static final ConcurrentHashMap<String, ActiveValue> registry = new ConcurrentHashMap();

    private ActiveValueRegistry() {
        super();
    }


    static {
        // Runs once, when the class is first loaded, so the receivers exist only after something
        // touches the registry, such as ActiveValue's factory.
        Handler mainHandler = MainThreadScheduler.mainHandler;
        BroadcastKt.registerActionReceiverLocal("com.selnolix.intent.SET_ACTIVE_VALUE",
                mainHandler,
                true,
                new SetActiveValueHandler(instance));
        BroadcastKt.registerActionReceiverLocal("com.selnolix.intent.RESET_ACTIVE_VALUE",
                mainHandler,
                true,
                new ResetActiveValueHandler(instance));
        BroadcastKt.registerActionReceiverLocal("com.selnolix.intent.RESET_ALL_ACTIVE_VALUES",
                mainHandler,
                true,
                ResetAllHandler.instance);
    }


    /**
     * Static entry points that the handler classes use to reach the private methods below.
     */
    public static final void clearAll(final ActiveValueRegistry target) {
        target.clearAllCounters();
    }


    public static final void resetFromIntent(final ActiveValueRegistry target, final Intent it) {
        target.resetValue(it);
    }


    public static final void setFromIntent(final ActiveValueRegistry target, final Intent it) {
        target.setValue(it);
    }


    /**
     * Zeroing makes each later consumeBundle return its fallback. The stored bundles are kept.
     */
    private final void clearAllCounters() {
        for (Map.Entry entry : registry.entrySet()) {
            ((ActiveValue) entry.getValue()).getCounter().set(0);
        }
    }


    private final void resetValue(final Intent intent) {
        String name = intent.getStringExtra("name");
        // An intent without a name extra is ignored. Otherwise the value is created if needed and
        // then zeroed.
        if (name == null) {
            return;
        }
        getOrCreate(name).getCounter().set(0);
    }


    private final void setValue(final Intent intent) {
        String name = intent.getStringExtra("name");
        if (name == null) {
            return;
        }
        ActiveValue setValue = getOrCreate(name);
        // The whole extras bundle, including the name and counter entries, becomes the value's
        // bundle.
        Bundle ext = intent.getExtras();
        if (ext == null) {
            ext = Bundle.EMPTY;
            Intrinsics.checkNotNullExpressionValue(ext, "EMPTY");
        }
        setValue.setBundle(ext);
        // The counter is written after the bundle, so a reader that sees the new count also sees
        // the new bundle. Without a counter extra it becomes -1, which makes reads unlimited.
        setValue.getCounter().set(intent.getIntExtra("counter", -1));
    }


    /**
     * The fast path reads the map without a lock. On a miss, the lock, the second check and
     * putIfAbsent ensure that concurrent callers for one name all get the same instance.
     */
    public final ActiveValue getOrCreate(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        ActiveValue existingVal = registry.get(name);
        if (existingVal == null) {
            synchronized (registry) {
                Object current = registry.get(name);
                ActiveValue result;
                if (current == null) {
                    ActiveValue created = new ActiveValue(name);
                    Object putIfAbsent = registry.putIfAbsent(name, created);
                    if (putIfAbsent == null) {
                        putIfAbsent = created;
                    }
                    result = (ActiveValue) putIfAbsent;
                } else {
                    result = (ActiveValue) current;
                }
                existingVal = result;
            }
            Intrinsics.checkNotNullExpressionValue(existingVal, "synchronized(...)");
        }
        return existingVal;
    }

}
