/*
 * Shows a fixed board with a title text and four buttons, one per provider, in a plain column.
 * onViewCreated looks up each button by the id createView gave it and makes a click navigate to
 * that provider's action with no arguments.
 */
package tv.evrodor.kartinatv.feature.vod.board.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
        LinearLayout layout = column(inflater.getContext());
        // The heading gets no id, because nothing looks it up later.
        TextView title = new TextView(inflater.getContext());
        title.setText(R.string.vod_board_title);
        layout.addView(title);
        addButton(layout, R.id.vod_board_mediateka, R.string.vod_board_mediateka, true);
        addButton(layout, R.id.vod_board_ivi, R.string.vod_board_ivi, true);
        addButton(layout, R.id.vod_board_obretro, R.string.vod_board_obretro, true);
        addButton(layout, R.id.vod_board_start, R.string.vod_board_start, true);
        // The column is returned without a scroll container, unlike the other screens.
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each id here must match one added in createView; otherwise findViewById returns null and
        // setting the listener throws.
        view.findViewById(R.id.vod_board_mediateka).setOnClickListener(v -> navigate(R.id.action_mediateka, null));
        view.findViewById(R.id.vod_board_ivi).setOnClickListener(v -> navigate(R.id.action_ivi, null));
        view.findViewById(R.id.vod_board_obretro).setOnClickListener(v -> navigate(R.id.action_obretro, null));
        view.findViewById(R.id.vod_board_start).setOnClickListener(v -> navigate(R.id.action_start, null));
    }
}
