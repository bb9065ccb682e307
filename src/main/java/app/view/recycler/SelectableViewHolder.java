package app.view.recycler;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {
    /**
     * Its only constructor passes null as the item view.
     */
    protected SelectableViewHolder() {
        super(null);
    }
}
