/*
 * Builds the update screen in code rather than from a layout: a vertical, centred column holding
 * the version line, the notes, the download button and, unless the update is forced, a button that
 * leaves. The shown update comes from the fragment's arguments and may be absent.
 */
package tv.evrodor.kartinatv.update.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.update.dto.UpdateData;
import tv.torrovo.mobile.R;

/**
 * The update help screen: the new version ("item" argument) with its notes and a button that opens
 * its download address. A forced update offers no way back but the download.
 */
public final class UpdateFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments or no "item" entry the item is null; the screen is still built, with
        // empty texts and a download button that has no click action.
        UpdateData item = getArguments() == null ? null : getArguments().getParcelable("item");
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView version = new TextView(inflater.getContext());
        version.setId(R.id.update_version);
        version.setTextSize(22);
        TextView notes = new TextView(inflater.getContext());
        Button download = new Button(inflater.getContext());
        download.setText(R.string.update_download);
        if (item != null) {
            version.setText(getString(R.string.update_version, item.getVersion()));
            notes.setText(item.getNotes());
            // The address is parsed only when the button is clicked, not while the screen is
            // built.
            download.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()))));
        }
        layout.addView(version);
        layout.addView(notes);
        layout.addView(download);
        // A missing item counts as not forced, so the user can always leave. For example, a forced
        // item gives three views and any other case gives four.
        if (item == null || !item.getForce()) {
            Button later = new Button(inflater.getContext());
            later.setText(R.string.update_later);
            // This button closes the whole hosting activity, not just this fragment.
            later.setOnClickListener(view -> requireActivity().finish());
            layout.addView(later);
        }
        return layout;
    }
}
