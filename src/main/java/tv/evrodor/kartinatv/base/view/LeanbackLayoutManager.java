/*
 * Lays items out in a vertical, non-reversed list and claims every child focus request, so
 * RecyclerView does not scroll to focused children itself. After a state restore it replays a
 * zero-distance vertical scroll, so scroll-time work in subclasses runs again.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LeanbackLayoutManager extends LinearLayoutManager {
    public LeanbackLayoutManager(Context context) {
        super(context, 1, false);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView recyclerView, RecyclerView.State state, View child, View focused) {
        return true;
    }

    public void onRestoreInstanceState(Parcelable parcelable) {
        super.onRestoreInstanceState(parcelable);
        // After the restore, scrollVerticallyBy is queued through postOnAnimation with 0 and a null recycler and state.
        postOnAnimation(new Runnable() {
            @Override
            public final void run() {
                // LinearLayoutManager returns early for a distance of 0, before the null recycler
                // and state are used.
                scrollVerticallyBy(0, null, null);
            }
        });
    }
}
