/*
 * Decides, for the whole process, which OverlayDialog is current. Pending dialogs are grouped by
 * owner key in a map ordered highest key first. enqueue makes the new dialog current when its key
 * is at least the current one's. When the removed dialog was current, remove promotes the newest
 * dialog of the highest remaining key. Every change of current calls requestUpdate on both the
 * dialog losing the position and the one gaining it. enqueue and remove are synchronized on the
 * instance, while isCurrent reads the atomic reference without locking.
 */
package app.dialog4;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

public final class DialogQueue {
    public static final DialogQueue instance = new DialogQueue();
    /**
     * Null while no dialog is current.
     */
    private static final AtomicReference<OverlayDialog> current = new AtomicReference<>(null);
    // Highest owner key first.
    private static final TreeMap<Long, LinkedHashSet<OverlayDialog>> pendingByPriority = new TreeMap<>(Collections.reverseOrder());

    private DialogQueue() {
    }

    private final void showNext() {
        Iterator<Map.Entry<Long, LinkedHashSet<OverlayDialog>>> it = pendingByPriority.entrySet().iterator();
        while (it.hasNext()) {
            // CollectionsKt.last returns the dialog added most recently under that key. remove
            // deletes emptied sets, so every stored set holds at least one dialog.
            OverlayDialog dialog = CollectionsKt.last(it.next().getValue());
            if (dialog != null) {
                instance.replaceCurrent(dialog);
                return;
            }
        }
        // With nothing pending, current is cleared and the previous dialog is still told to
        // update.
        replaceCurrent(null);
    }

    private final void replaceCurrent(OverlayDialog dialog) {
        // Setting the dialog that is already current, including null while none is current,
        // changes nothing and triggers no updates.
        if (isCurrent(dialog)) {
            return;
        }
        OverlayDialog previous = current.getAndSet(dialog);
        if (previous != null) {
            previous.requestUpdate();
        }
        if (dialog != null) {
            dialog.requestUpdate();
        }
    }

    public final synchronized void enqueue(OverlayDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        OverlayDialog currentDialog = current.get();
        // With nothing current the compared key is -1, so any key of 0 or above takes over. Equal
        // keys let the later dialog win: with current key 5, a new key 5 replaces it, while a new
        // key 3 is only queued.
        if ((currentDialog != null ? currentDialog.getOwnerKey() : -1L) <= dialog.getOwnerKey()) {
            replaceCurrent(dialog);
        }
        Long ownerKey = Long.valueOf(dialog.getOwnerKey());
        LinkedHashSet<OverlayDialog> dialogs = pendingByPriority.get(ownerKey);
        if (dialogs == null) {
            dialogs = new LinkedHashSet<>();
            pendingByPriority.put(ownerKey, dialogs);
        }
        // Because this is a set, enqueueing the same dialog twice keeps one entry at its first
        // position.
        dialogs.add(dialog);
    }

    public final boolean isCurrent(OverlayDialog dialog) {
        return current.get() == dialog;
    }

    public final synchronized void remove(OverlayDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The lookup uses the dialog's owner key, so that key must be the same as when the dialog
        // was enqueued.
        LinkedHashSet<OverlayDialog> dialogs = pendingByPriority.get(Long.valueOf(dialog.getOwnerKey()));
        if (dialogs != null) {
            dialogs.remove(dialog);
            if (dialogs.isEmpty()) {
                pendingByPriority.remove(Long.valueOf(dialog.getOwnerKey()));
            }
        }
        // Removing a dialog that is not current leaves the current one untouched.
        if (isCurrent(dialog)) {
            showNext();
        }
    }
}
