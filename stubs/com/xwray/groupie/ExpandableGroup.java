/*
 * Stand-in for Groupie (com.xwray:groupie), which no registry serves: a header row and the rows
 * under it, which show only while the group is expanded. Members under
 * Groupie's names: add(Group), isExpanded(), getItemCount() (the rows shown), onToggleExpanded().
 */
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup implements Group {
    private final Item header;
    private final List<Group> children = new ArrayList<>();
    private boolean expanded;
    private GroupAdapter<?> observer;

    public ExpandableGroup(Item header) {
        this(header, false);
    }

    public ExpandableGroup(Item header, boolean expanded) {
        this.header = header;
        this.expanded = expanded;
        if (header instanceof ExpandableItem) ((ExpandableItem) header).setExpandableGroup(this);
    }

    /** Adds a row (or group of rows) under the header. */
    public void add(Group group) {
        children.add(group);
        if (expanded && observer != null) observer.notifyDataSetChanged();
    }

    /** Whether the rows under the header show. */
    public boolean isExpanded() {
        return expanded;
    }

    /** Opens a closed group, closes an open one. */
    public void onToggleExpanded() {
        expanded = !expanded;
        if (observer != null) observer.notifyDataSetChanged();
    }

    /** The rows shown: the header, and the rows under it while expanded. */
    @Override
    public int getItemCount() {
        int count = 1;
        if (expanded) {
            for (Group child : children) count += child.getItemCount();
        }
        return count;
    }

    @Override
    public Item getItem(int position) {
        if (position == 0) return header;
        position--;
        for (Group child : children) {
            if (position < child.getItemCount()) return child.getItem(position);
            position -= child.getItemCount();
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public void setObserver(GroupAdapter<?> adapter) {
        observer = adapter;
    }
}
