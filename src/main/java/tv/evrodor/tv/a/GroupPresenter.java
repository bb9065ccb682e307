/*
 * Presents each channel group as a text card from ItemViews.card showing the group's name. Items
 * must be Group objects or the cast fails. Unbinding needs no cleanup because the presenter holds
 * nothing.
 */
package tv.evrodor.tv.a;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import tv.evrodor.entities.Group;

/** A channel group of the TV player's group row: its name. */
public class GroupPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(ItemViews.card(parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view).setText(((Group) item).getName());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
