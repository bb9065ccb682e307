/*
 * Makes each home item a button that can take focus, so a remote's direction keys can move between
 * the items in the rows HomeScreenController builds.
 */
package tv.evrodor.kartinatv.feature.home.controller;

import android.content.Context;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.home.viewmodel.HomeViewModel;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;

/** The home screen on a TV: items are reached with the remote's direction keys. */
public final class TvScreenController extends HomeScreenController {
    public TvScreenController(Fragment fragment, PlaybackViewModel playbackViewModel, HomeViewModel homeViewModel) {
        super(fragment, homeViewModel);
    }

    @Override
    Button itemView(Context context, BlockItem item) {
        Button button = new Button(context);
        // Focusable in touch mode as well, so focus can still land on the button after the device
        // switches into touch mode.
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        return button;
    }
}
