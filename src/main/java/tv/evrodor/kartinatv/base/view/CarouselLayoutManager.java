/*
 * Lays items out in one horizontal, non-reversed row and claims every child focus request, so
 * RecyclerView skips its own scroll-to-focused-child step.
 */
package tv.evrodor.kartinatv.base.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends LinearLayoutManager {
    public CarouselLayoutManager(Context context) {
        super(context, 0, false);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView recyclerView, RecyclerView.State state, View child, View focused) {
        return true;
    }
}
