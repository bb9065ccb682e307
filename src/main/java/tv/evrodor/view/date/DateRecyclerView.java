/*
 * RecyclerView for the date strip that adds one step to left D-pad handling. When the focused item
 * is the first visible one and is not position 0, the list scrolls back one position before the
 * normal key dispatch runs.
 */
package tv.evrodor.view.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DateRecyclerView extends RecyclerView {

    public DateRecyclerView(Context context) {
        super(context);
    }

    public DateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            View v = getFocusedChild();
            if (v != null) {
                int pos = getChildAdapterPosition(v);
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                // The cast requires the layout manager to be a CenterLayoutManager; any other type
                // throws ClassCastException.
                CenterLayoutManager lm = (CenterLayoutManager) layoutManager;
                int currentItem = lm.findFirstVisibleItemPosition();
                // The scroll happens only on the first visible item, and never at position 0,
                // since there is nothing before it.
                if (currentItem == pos && pos > 0) {
                    layoutManager = getLayoutManager();
                    layoutManager.scrollToPosition(pos - 1);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
