package tv.evrodor.kartinatv.boarding.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.data.storage.TokenStorage;
import tv.torrovo.mobile.R;

/**
 * The boarding help that phones show once: a short guide and a button that closes it. Closing it
 * records that boarding is done, so the home screen does not show it again.
 */
public final class BoardingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.boarding_title);
        title.setTextSize(22);
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.boarding_text);
        Button done = new Button(inflater.getContext());
        done.setId(R.id.boarding_done);
        done.setText(R.string.boarding_done);
        done.setOnClickListener(view -> {
            TokenStorage.setBoardingCompleted();
            requireActivity().finish();
        });
        layout.addView(title);
        layout.addView(text);
        layout.addView(done);
        return layout;
    }
}
