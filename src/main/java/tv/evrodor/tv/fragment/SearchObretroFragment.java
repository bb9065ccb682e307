/*
 * Fills in the shared VOD search for the service "obretro": answers are read as MovieInfo lists
 * and a picked title opens DetailsObretroActivity.
 */
package tv.evrodor.tv.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.evrodor.entities.MovieInfo;
import tv.evrodor.activity.DetailsObretroActivity;

/**
 * Searches the partner's (obretro) films.
 */
public final class SearchObretroFragment extends VodSearchFragment<MovieInfo> {
    @Override
    String service() {
        // Sent to the middleware as the "service" parameter of each search.
        return "obretro";
    }

    @Override
    TypeToken<List<MovieInfo>> itemsType() {
        return new TypeToken<List<MovieInfo>>() {
        };
    }

    @Override
    Class<?> detailsScreen() {
        return DetailsObretroActivity.class;
    }
}
