/*
 * Stand-in for Groupie (com.xwray:groupie), which no registry serves: told which row was clicked
 * (the callers implement it under the short name a).
 */
package com.xwray.groupie;

public interface OnItemClickListener {
    void a(Item item);
}
