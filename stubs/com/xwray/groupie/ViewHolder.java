/*
 * Stand-in for Groupie (com.xwray:groupie), which no registry serves: the holder of a row's view.
 */
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View rootView) {
        super(rootView);
    }
}
