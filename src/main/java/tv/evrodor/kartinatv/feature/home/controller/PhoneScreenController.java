/*
 * Makes each home item a plain button with touch defaults; the rows, texts and long-press toggling
 * come from HomeScreenController.
 */
package tv.evrodor.kartinatv.feature.home.controller;

import android.content.Context;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.home.viewmodel.HomeViewModel;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;

/** The home screen on a phone: items are touched. */
public final class PhoneScreenController extends HomeScreenController {
    public PhoneScreenController(Fragment fragment, PlaybackViewModel playbackViewModel, HomeViewModel homeViewModel) {
        super(fragment, homeViewModel);
    }

    @Override
    Button itemView(Context context, BlockItem item) {
        // No focus settings are added, because a finger reaches the button directly.
        return new Button(context);
    }
}
