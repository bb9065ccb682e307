/*
 * Stand-in for Groupie (com.xwray:groupie), which no registry serves: the header row of an
 * ExpandableGroup, handed the group it opens and closes.
 */
package com.xwray.groupie;

public interface ExpandableItem {
    void setExpandableGroup(ExpandableGroup group);
}
