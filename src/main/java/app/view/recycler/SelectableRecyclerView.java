/*
 * Abstract RecyclerView that makes subclasses supply a SelectableAdapter, a LinearLayoutManager, a
 * direction and a selected index; the adapter and layout manager getters narrow RecyclerView's own
 * return types.
 */
package app.view.recycler;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableRecyclerView extends RecyclerView {
    public abstract SelectableAdapter getAdapter();

    public abstract int getDirection();

    public abstract LinearLayoutManager getLayoutManager();

    public abstract int getSelectedIndex();

    public SelectableRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The null check runs only after super has already received the context.
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
