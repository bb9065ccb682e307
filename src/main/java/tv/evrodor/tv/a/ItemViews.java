package tv.evrodor.tv.a;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** The plain focusable text card that the TV player's group and channel rows show. */
final class ItemViews {
    private ItemViews() {
    }

    static TextView card(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 12, 24, 12);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0x66000000);
        return view;
    }
}
