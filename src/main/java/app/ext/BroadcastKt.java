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
    public static final BroadcastReceiver registerActionReceiver(String str, Handler handler, Function1<? super Intent, Unit> block) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // Mask 2 defaults only z, to true, so this overload registers locally. The handler passes
        // through as given.
        return registerActionReceiver$default(str, handler, false, block, 2, null);
    }

    public static final BroadcastReceiver registerActionReceiver(String action, Handler handler, boolean z, Function1<? super Intent, Unit> block) {
        Intrinsics.checkNotNullParameter(action, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        return registerReceiver(new IntentFilter(action), handler, z, block);
    }

    /** Registers a receiver that runs the block on the handler, if given; local when z is true. */
    public static final BroadcastReceiver registerReceiver(IntentFilter intentFilter, Handler handler, boolean z, final Function1<? super Intent, Unit> block) {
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
        if (z) {
            LocalBroadcastManager.getInstance(app).registerReceiver(receiver, intentFilter);
        } else {
            ContextCompat.registerReceiver(app, receiver, intentFilter, 2);
        }
        return receiver;
    }

    public static BroadcastReceiver registerReceiver$default(IntentFilter intentFilter, Handler handler, boolean z, Function1 block, int i, Object obj) {
        // Bit 1 defaults the handler to null; bit 2 defaults z to true, meaning local
        // registration.
        if ((i & 1) != 0) {
            handler = null;
        }
        if ((i & 2) != 0) {
            z = true;
        }
        return registerReceiver(intentFilter, handler, z, block);
    }

    public static BroadcastReceiver registerActionReceiver$default(String action, Handler handler, boolean z, Function1 block, int i, Object obj) {
        // Same mask meaning as registerReceiver$default.
        if ((i & 1) != 0) {
            handler = null;
        }
        if ((i & 2) != 0) {
            z = true;
        }
        return registerActionReceiver(action, handler, z, block);
    }

    public static final void sendLocalBroadcast(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "<this>");
        // Only receivers registered with z true hear this.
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
            ContextKt.getApp().startActivity(intent.addFlags(268435456));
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

    public static final BroadcastReceiver registerActionReceiverLocal(String action, Handler handler, boolean z, Function1<? super Intent, Unit> block) {
        return registerActionReceiver(action, handler, z, block);
    }

    public static final BroadcastReceiver unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        return unregisterReceiverSafely(broadcastReceiver);
    }
}
