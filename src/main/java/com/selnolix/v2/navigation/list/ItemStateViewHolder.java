/*
 * Abstract RecyclerView view holder whose subclasses map each of four item states to an index of
 * their own. setState turns a state into that index with indexOfState, applies it with
 * setStateIndex, then calls the onStateChanged hook, which does nothing in this class.
 */
package com.selnolix.v2.navigation.list;

import app.navigation.Enableable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemStateViewHolder extends RecyclerView.ViewHolder {
    public abstract void bind(Enableable item);

    public abstract int indexOfState(ItemState state);

    public abstract void setStateIndex(int index);

    public enum ItemState {
        Normal,
        Focused,
        Selected,
        Disabled;

        private static final EnumEntries<ItemState> $ENTRIES;

        public static EnumEntries<ItemState> getEntries() {
            return $ENTRIES;
        }

        static {
            // Built once from values() when the enum loads, so getEntries returns the same list on
            // every call.
            $ENTRIES = EnumEntriesKt.enumEntries(values());
        }
    }

    public ItemStateViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    public void setState(ItemState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // The index is applied before the hook runs, so onStateChanged is called only after
        // setStateIndex has been called.
        setStateIndex(indexOfState(state));
        onStateChanged(state);
    }

    public void onStateChanged(ItemState state) {
        Intrinsics.checkNotNullParameter(state, "state");
    }
}
