package tv.evrodor.tv.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.evrodor.entities.MovieInfo;
import tv.evrodor.activity.DetailsActivity;

/**
 * Searches the operator's films.
 */
public final class SearchDefaultFragment extends VodSearchFragment<MovieInfo> {
    @Override
    String service() {
        return "own";
    }

    @Override
    TypeToken<List<MovieInfo>> itemsType() {
        return new TypeToken<List<MovieInfo>>() {
        };
    }

    @Override
    Class<?> detailsScreen() {
        return DetailsActivity.class;
    }
}
