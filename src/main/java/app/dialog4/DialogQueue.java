package app.dialog4;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lets one overlay be current at a time. The choice is made among pending dialogs grouped by owner
 * key.
 */
public final class DialogQueue {
    public static final DialogQueue instance = new DialogQueue();
    private static final AtomicReference<OverlayDialog> current = new AtomicReference<>(null);
    // Highest owner key first.
    private static final TreeMap<Long, LinkedHashSet<OverlayDialog>> pendingByPriority = new TreeMap<>(Collections.reverseOrder());

    private DialogQueue() {
    }

    /**
     * Walks the keys from highest down and makes the first dialog found current. If none is
     * pending, nothing is current.
     */
    private final void showNext() {
        Iterator<Map.Entry<Long, LinkedHashSet<OverlayDialog>>> it = pendingByPriority.entrySet().iterator();
        while (it.hasNext()) {
            OverlayDialog overlayDialog = (OverlayDialog) CollectionsKt.last((LinkedHashSet) ((Map.Entry) it.next()).getValue());
            if (overlayDialog != null) {
                instance.replaceCurrent(overlayDialog);
                return;
            }
        }
        replaceCurrent(null);
    }

    /**
     * Setting the same dialog again is a no-op. Otherwise both the old and the new dialog are
     * asked to update so each can re-check isCurrent.
     */
    private final void replaceCurrent(OverlayDialog overlayDialog) {
        if (isCurrent(overlayDialog)) {
            return;
        }
        OverlayDialog andSet = current.getAndSet(overlayDialog);
        if (andSet != null) {
            andSet.requestUpdate();
        }
        if (overlayDialog != null) {
            overlayDialog.requestUpdate();
        }
    }

    public final synchronized void enqueue(OverlayDialog overlayDialog) {
        Intrinsics.checkNotNullParameter(overlayDialog, "dialog");
        OverlayDialog currentDialog = current.get();
        // A new dialog takes over when its key is at least the current one's. With key 2 shown,
        // another key 2 replaces it, while key 1 is only queued. With nothing shown, the -1
        // default lets any non-negative key in.
        if ((currentDialog != null ? currentDialog.getOwnerKey() : -1L) <= overlayDialog.getOwnerKey()) {
            replaceCurrent(overlayDialog);
        }
        TreeMap<Long, LinkedHashSet<OverlayDialog>> treeMap = pendingByPriority;
        Long valueOf = Long.valueOf(overlayDialog.getOwnerKey());
        LinkedHashSet<OverlayDialog> linkedHashSet = treeMap.get(valueOf);
        if (linkedHashSet == null) {
            linkedHashSet = new LinkedHashSet<>();
            treeMap.put(valueOf, linkedHashSet);
        }
        linkedHashSet.add(overlayDialog);
    }

    /**
     * Reads the atomic reference without taking the queue lock.
     */
    public final boolean isCurrent(OverlayDialog overlayDialog) {
        return current.get() == overlayDialog;
    }

    /**
     * Sets left empty are removed so no key stays behind without dialogs. Removing the current
     * dialog promotes the next pending one.
     */
    public final synchronized void remove(OverlayDialog overlayDialog) {
        Intrinsics.checkNotNullParameter(overlayDialog, "dialog");
        TreeMap<Long, LinkedHashSet<OverlayDialog>> treeMap = pendingByPriority;
        LinkedHashSet<OverlayDialog> linkedHashSet = treeMap.get(Long.valueOf(overlayDialog.getOwnerKey()));
        if (linkedHashSet != null) {
            linkedHashSet.remove(overlayDialog);
            if (linkedHashSet.isEmpty()) {
                treeMap.remove(Long.valueOf(overlayDialog.getOwnerKey()));
            }
        }
        if (isCurrent(overlayDialog)) {
            showNext();
        }
    }
}
