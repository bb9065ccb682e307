/*
 * Holds pooling-container listeners for one view; disposeAll calls onRelease on each from last to
 * first and leaves the list unchanged.
 */
package view.disposable;

import kotlin.collections.CollectionsKt;

import androidx.customview.poolingcontainer.PoolingContainerListener;

import java.util.ArrayList;

final class DisposableBag {
    private final ArrayList disposables = new ArrayList();

    public DisposableBag() {
    }

    public final void disposeAll() {
        int m = CollectionsKt.getLastIndex(this.disposables);
        // An empty list has a last index of -1, so the loop does not run.
        for (; -1 < m; m--) {
            ((PoolingContainerListener) this.disposables.get(m)).onRelease();
        }
    }
}
