/*
 * Stand-in for Groupie (com.xwray:groupie), which no registry serves: a part of a list, one item
 * or several. The older player's channel pane calls it.
 */
package com.xwray.groupie;

public interface Group {
    /** How many rows the group shows now. */
    int getItemCount();

    /** The row at position (0 .. getItemCount() - 1) within the group. */
    Item getItem(int position);

    /** Called by the adapter that shows the group, so a change can be shown. */
    void setObserver(GroupAdapter<?> adapter);
}
