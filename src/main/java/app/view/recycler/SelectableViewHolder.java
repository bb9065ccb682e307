package app.view.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {
    /**
     * Its only constructor passes the subclass's item view on.
     */
    protected SelectableViewHolder(View itemView) {
        super(itemView);
    }
}
