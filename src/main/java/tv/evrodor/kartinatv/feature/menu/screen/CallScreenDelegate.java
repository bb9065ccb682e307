/*
 * Builds the Call screen's view in code: a centred vertical column with a title above a text whose
 * phone numbers and email addresses become tappable links.
 */
package tv.evrodor.kartinatv.feature.menu.screen;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.torrovo.mobile.R;

/** The Call screen's view: how to reach the operator's support desk. */
public final class CallScreenDelegate extends ScreenController {
    public CallScreenDelegate(Fragment fragment) {
        super(fragment);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Centres the title and text within the column.
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(inflater.getContext());
        // The title gets an id so it can be found by that id; the body text has none.
        title.setId(R.id.call_title);
        title.setText(R.string.call_title);
        // TextView.setTextSize with a single argument takes scaled pixels, so the title follows
        // the user's font scale.
        title.setTextSize(22);
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.call_text);
        // Auto-linking scans the string resource when it is set, so numbers and addresses in it
        // open the dialer or a mail app.
        text.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        layout.addView(title);
        layout.addView(text);
        return layout;
    }
}
