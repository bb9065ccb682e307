package view.disposable;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

final class DisposableBag {
    private final ArrayList disposables = new ArrayList();

    public DisposableBag() {
    }

    public final void disposeAll() {
        int m = CollectionsKt.getLastIndex(this.disposables);
        // getLastIndex is -1 for an empty list, so an empty bag does nothing.
        if (-1 < m) {
            android.support.v4.media.session.b_2.a(this.disposables.get(m));
            throw null;
        }
    }
}
