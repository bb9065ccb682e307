/*
 * Builds an ItemStateViewHolder for a parent group and a view type.
 */
package app.navigation;

import android.view.ViewGroup;

import com.selnolix.v2.navigation.list.ItemStateViewHolder;

public interface ViewHolderFactory {
    ItemStateViewHolder createViewHolder(ViewGroup parent, int viewType);
}
