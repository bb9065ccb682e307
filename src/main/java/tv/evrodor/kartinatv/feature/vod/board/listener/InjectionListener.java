package tv.evrodor.kartinatv.feature.vod.board.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.torrovo.mobile.R;

/**
 * The video board: one entry per VOD provider whose screens the program holds, each opening its
 * provider's graph through the vod graph's action.
 */
public final class InjectionListener extends ScreenController {
    public InjectionListener(Fragment fragment, PlaybackViewModel playbackViewModel, AccountViewModel accountViewModel) {
        super(fragment);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.vod_board_title);
        layout.addView(title);
        Button mediateka = new Button(inflater.getContext());
        mediateka.setId(R.id.vod_board_mediateka);
        mediateka.setText(R.string.vod_board_mediateka);
        layout.addView(mediateka);
        Button ivi = new Button(inflater.getContext());
        ivi.setId(R.id.vod_board_ivi);
        ivi.setText(R.string.vod_board_ivi);
        layout.addView(ivi);
        Button obretro = new Button(inflater.getContext());
        obretro.setId(R.id.vod_board_obretro);
        obretro.setText(R.string.vod_board_obretro);
        layout.addView(obretro);
        Button start = new Button(inflater.getContext());
        start.setId(R.id.vod_board_start);
        start.setText(R.string.vod_board_start);
        layout.addView(start);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.vod_board_mediateka).setOnClickListener(
                v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_mediateka));
        view.findViewById(R.id.vod_board_ivi).setOnClickListener(
                v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_ivi));
        view.findViewById(R.id.vod_board_obretro).setOnClickListener(
                v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_obretro));
        view.findViewById(R.id.vod_board_start).setOnClickListener(
                v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_start));
    }
}
