/*
 * Stand-in for Groupie (com.xwray:groupie), which no registry serves: a header row and the rows
 * under it, which show only while the group is expanded. Short member names as the callers call
 * them: a(Group) adds, a() is expanded, b() counts the rows shown, c() opens or closes.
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
    public void a(Group group) {
        children.add(group);
        if (expanded && observer != null) observer.notifyDataSetChanged();
    }

    /** Whether the rows under the header show. */
    public boolean a() {
        return expanded;
    }

    /** The rows shown: the header, and the rows under it while expanded. */
    public int b() {
        return getItemCount();
    }

    /** Opens a closed group, closes an open one. */
    public void c() {
        expanded = !expanded;
        if (observer != null) observer.notifyDataSetChanged();
    }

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
