/*
 * Fills the shared TV details screen for an ivi item: its description text, and playback handed to
 * PlayerLauncher by the item's id and title.
 */
package tv.evrodor.tv.fragment;

import tv.evrodor.entities.ivi.IviVodItem;
import tv.evrodor.helpers.PlayerLauncher;

/**
 * TV details of a partner (ivi) film.
 */
public final class IviFragment extends TvDetailsFragment<IviVodItem> {
    @Override
    String describe(IviVodItem item) {
        return item.getDescription();
    }

    @Override
    void watch(IviVodItem item) {
        PlayerLauncher.launchIvi(requireActivity(), item.getId(), item.getTitle(), null, null, null);
    }
}
