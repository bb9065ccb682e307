/*
 * Attaches a DisposableBag to a view through a view tag, created on first access, and disposes the
 * bags of a whole view tree or of a group's direct children; setDisposeFlag stores a boolean under
 * a second tag key.
 */
package view.disposable;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import java.util.Iterator;

public abstract class ViewDisposablesKt {
    private static final int disposableTagKey = ResourceIds.disposableTagId;
    private static final int flagTagKey = ResourceIds.flagTagId;

    /**
     * Disposes the bag of every view returned by ViewKt.getAllViews(view).
     */
    public static final void disposeTree(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // getAllViews yields the view itself and every descendant, so each one's bag is disposed.
        Iterator it = ViewKt.getAllViews(view).iterator();
        while (it.hasNext()) {
            View view2 = (View) it.next();
            getOrCreateBag(view2).disposeAll();
        }
    }

    /**
     * Disposes the bag of every view returned by ViewGroupKt.getChildren(viewGroup).
     */
    public static final void disposeChildren(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        Iterator it = ViewGroupKt.getChildren(viewGroup).iterator();
        while (it.hasNext()) {
            getOrCreateBag((View) it.next()).disposeAll();
        }
    }

    private static final DisposableBag getOrCreateBag(View view) {
        int i = disposableTagKey;
        // A view with no bag gets a new empty one stored in its tag, so later calls on the same
        // view reuse that one instance.
        DisposableBag disposableBag = (DisposableBag) view.getTag(i);
        if (disposableBag != null) {
            return disposableBag;
        }
        DisposableBag disposableBag2 = new DisposableBag();
        view.setTag(i, disposableBag2);
        return disposableBag2;
    }

    public static final void setDisposeFlag(View view, boolean z) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(flagTagKey, Boolean.valueOf(z));
    }
}
