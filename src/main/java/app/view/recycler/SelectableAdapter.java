/*
 * Empty abstract RecyclerView adapter type, the return type of SelectableRecyclerView's
 * getAdapter.
 */
package app.view.recycler;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableAdapter extends RecyclerView.Adapter {
}
