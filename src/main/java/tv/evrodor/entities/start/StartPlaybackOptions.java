package tv.evrodor.entities.start;

import java.util.ArrayList;

/**
 * The streams Start offers for a film or an episode: playlists of items, one item per language,
 * each with its sources.
 */
public class StartPlaybackOptions {
    private ArrayList<Playlists> playlists;

    public ArrayList<Playlists> getPlaylists() {
        return playlists;
    }

    public static class Playlists {
        private ArrayList<Items> items;

        public ArrayList<Items> getItems() {
            return items;
        }
    }

    public static class Items {
        private String lang;
        private Sources sources;

        public String getLang() {
            return lang;
        }

        public Sources getSources() {
            return sources;
        }
    }

    public static class Sources {
        private String hls;

        public String getHls() {
            return hls;
        }
    }
}
