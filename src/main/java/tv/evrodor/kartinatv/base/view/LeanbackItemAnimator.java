/*
 * Keeps items lying above the top card padding out of sight while the list animates. When an item
 * animation starts they are made invisible, and when it ends they are shown again at zero alpha,
 * so they still stay unseen.
 */
package tv.evrodor.kartinatv.base.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import tv.evrodor.kartinatv.common.layout.LayoutConstants;

public final class LeanbackItemAnimator extends DefaultItemAnimator {
    LeanbackItemAnimator() {}

    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder holder) {
        View view = holder == null ? null : holder.itemView;
        if (view == null) {
            return;
        }
        // A view at exactly y 0 is left alone; only views between 0 and the card padding, or above
        // the top, are hidden.
        if (view.getY() != 0.0F && view.getY() < LayoutConstants.getDefCardPadding()) {
            view.setAlpha(0.0F);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStarted(RecyclerView.ViewHolder holder) {
        View view = holder == null ? null : holder.itemView;
        if (view == null) {
            return;
        }
        if (view.getY() != 0.0F && view.getY() < LayoutConstants.getDefCardPadding()) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
