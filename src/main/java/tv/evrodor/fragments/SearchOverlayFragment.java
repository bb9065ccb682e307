package tv.evrodor.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Shown over the search screen while a search is under way: a progress indicator on a dimmed
 * background.
 */
public final class SearchOverlayFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout dim = new FrameLayout(inflater.getContext());
        dim.setBackgroundColor(0x99000000);
        ProgressBar progress = new ProgressBar(inflater.getContext());
        dim.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return dim;
    }
}
