package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LeanbackLayoutManager extends LinearLayoutManager {
    public LeanbackLayoutManager(Context context) {
        // Orientation 1 is vertical, and items are not reversed.
        super(1, false);
    }

    @Override
    public boolean I0(RecyclerView recyclerView, RecyclerView.x state, View child, View focused) {
        return true;
    }

    public void J0(Parcelable parcelable) {
        super.J0(parcelable);
        // After the restore, X0 is queued through O0 with 0 and a null recycler and state.
        O0(new Runnable() {
            @Override
            public final void run() {
                X0(0, null, null);
            }
        });
    }
}
