/*
 * Stand-in for Groupie (com.xwray:groupie), which no registry serves: one row of the list, with
 * its layout, how many grid columns it takes and how it binds its view.
 */
package com.xwray.groupie;

public abstract class Item<VH extends ViewHolder> implements Group {

    public abstract int getLayout();

    public abstract void bind(VH viewHolder, int position);

    /** Columns the row takes on a grid of spanCount columns; the whole width unless it says. */
    public int getSpanSize(int spanCount, int position) {
        return spanCount;
    }

    @SuppressWarnings("unchecked")
    public VH createViewHolder(android.view.View itemView) {
        return (VH) new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        return this;
    }

    @Override
    public void setObserver(GroupAdapter<?> adapter) {
    }
}
