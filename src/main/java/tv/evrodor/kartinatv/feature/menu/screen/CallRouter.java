package tv.evrodor.kartinatv.feature.menu.screen;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/** The Call screen's router: the screen leads nowhere else, so it takes no keys and opens nothing. */
public final class CallRouter extends ScreenController {
    public CallRouter(Fragment fragment) {
        super(fragment);
    }
}
