package app.ext;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public abstract class BroadcastKt {
    public static final BroadcastReceiver registerActionReceiver(String action, Handler handler, Function1<? super Intent, Unit> block) {
        Intrinsics.checkNotNullParameter(action, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // Mask 2 defaults only local, to true, so this overload registers locally. The handler passes
        // through as given.
        return registerActionReceiver$default(action, handler, false, block, 2, null);
    }

    public static final BroadcastReceiver registerActionReceiver(String action, Handler handler, boolean local, Function1<? super Intent, Unit> block) {
        Intrinsics.checkNotNullParameter(action, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        return registerReceiver(new IntentFilter(action), handler, local, block);
    }

    /** Registers a receiver that runs the block on the handler, if given; local when local is true. */
    public static final BroadcastReceiver registerReceiver(IntentFilter intentFilter, Handler handler, boolean local, final Function1<? super Intent, Unit> block) {
        Intrinsics.checkNotNullParameter(intentFilter, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // Without a handler, the block runs inside onReceive. With one, it is posted and runs
        // later on the handler's thread.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                Intrinsics.checkNotNullParameter(intent, "intent");
                if (handler == null) {
                    block.invoke(intent);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            block.invoke(intent);
                        }
                    });
                }
            }
        };
        // Registered on the application context, so the receiver outlives any activity. The caller
        // must unregister it, e.g. with unregisterReceiverSafely.
        Application app = ContextKt.getApp();
        if (local) {
            LocalBroadcastManager.getInstance(app).registerReceiver(receiver, intentFilter);
        } else {
            ContextCompat.registerReceiver(app, receiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        }
        return receiver;
    }

    public static BroadcastReceiver registerReceiver$default(IntentFilter intentFilter, Handler handler, boolean local, Function1 block, int defaultsMask, Object marker) {
        // Bit 1 defaults the handler to null; bit 2 defaults local to true, meaning local
        // registration.
        if ((defaultsMask & 1) != 0) {
            handler = null;
        }
        if ((defaultsMask & 2) != 0) {
            local = true;
        }
        return registerReceiver(intentFilter, handler, local, block);
    }

    public static BroadcastReceiver registerActionReceiver$default(String action, Handler handler, boolean local, Function1 block, int defaultsMask, Object marker) {
        // Same mask meaning as registerReceiver$default.
        if ((defaultsMask & 1) != 0) {
            handler = null;
        }
        if ((defaultsMask & 2) != 0) {
            local = true;
        }
        return registerActionReceiver(action, handler, local, block);
    }

    public static final void sendLocalBroadcast(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        // Only receivers registered with local true hear this.
        LocalBroadcastManager.getInstance(ContextKt.getApp()).sendBroadcast(intent);
    }

    /** Returns false only when starting the activity threw. */
    public static final boolean startActivitySafely(Intent intent, Context context) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        // A null context skips the start and still returns true.
        if (context != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static final boolean startActivityNewTask(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        try {
            // The application context is not an activity, so the new-task flag is added before
            // starting. The flag is added to the caller's intent itself.
            ContextKt.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static final BroadcastReceiver unregisterReceiverSafely(BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver != null) {
            // the receiver may be registered locally or globally; try both and ignore failures
            try {
                LocalBroadcastManager.getInstance(ContextKt.getApp()).unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
            }
            try {
                ContextKt.getApp().unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
            }
            // Returns the argument unchanged, or null for null.
            return broadcastReceiver;
        }
        return null;
    }

    public static final BroadcastReceiver registerActionReceiverLocal(String action, Handler handler, boolean local, Function1<? super Intent, Unit> block) {
        return registerActionReceiver(action, handler, local, block);
    }

    public static final BroadcastReceiver unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        return unregisterReceiverSafely(broadcastReceiver);
    }
}
