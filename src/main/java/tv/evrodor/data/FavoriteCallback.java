package tv.evrodor.data;

import tv.evrodor.entities.FavoriteChannel;

/** Answer of a favourite-channel look-up: the stored record, or null when the channel is none. */
public interface FavoriteCallback {
    void onSuccess(FavoriteChannel favoriteChannel);
}
