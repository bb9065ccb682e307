package tv.evrodor.tv.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.evrodor.entities.MovieInfo;
import tv.evrodor.activity.DetailsActivity;

/**
 * Searches the operator's films: SearchActivity opens it for any type but the partners' (the
 * own VOD's "vod_torrovo").
 */
public final class SearchIviFragment extends VodSearchFragment<MovieInfo> {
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
