/*
 * Stand-in for Groupie (com.xwray:groupie), which no registry serves: a RecyclerView adapter over
 * a list of groups, each row made from its item's layout. Members under
 * Groupie's names: setSpanCount(int), setOnItemClickListener, add(Group), add(int, Group),
 * removeGroup(int) (the group at an index), getAdapterPosition(Group), getItem(int),
 * getSpanSizeLookup().
 */
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<ViewHolder> {
    private final List<Group> groups = new ArrayList<>();
    private int spanCount = 1;
    private OnItemClickListener clickListener;

    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return getItem(position).getSpanSize(spanCount, position);
        }
    };

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public void add(Group group) {
        add(groups.size(), group);
    }

    public void add(int index, Group group) {
        group.setObserver(this);
        groups.add(index, group);
        notifyDataSetChanged();
    }

    public void removeGroup(int index) {
        groups.remove(index).setObserver(null);
        notifyDataSetChanged();
    }

    /** The adapter position of the group's first row, -1 when the adapter doesn't hold it. */
    public int getAdapterPosition(Group group) {
        int position = 0;
        for (Group g : groups) {
            if (g == group) return position;
            position += g.getItemCount();
        }
        return -1;
    }

    public Item getItem(int position) {
        int start = position;
        for (Group g : groups) {
            if (start < g.getItemCount()) return g.getItem(start);
            start -= g.getItemCount();
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group g : groups) count += g.getItemCount();
        return count;
    }

    /** The view type is the item's layout. */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayout();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getLayout() == layout) return getItem(i).createViewHolder(view);
        }
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Item item = getItem(position);
        // The row's click goes to the listener, unless the item's bind sets a click of its own.
        holder.itemView.setOnClickListener(clickListener == null ? null : v -> clickListener.onItemClick(item, v));
        item.bind(holder, position);
    }
}
