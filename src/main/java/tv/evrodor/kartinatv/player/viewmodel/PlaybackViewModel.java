package tv.evrodor.kartinatv.player.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The activity-wide playback state the middle generation's screens share. Its player lived in the
 * host activity's UI delegates, which are not in the program; the screens only hand it on.
 */
public class PlaybackViewModel extends ViewModel {
}
