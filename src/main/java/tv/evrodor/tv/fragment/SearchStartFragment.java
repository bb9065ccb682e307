/*
 * Fills in the shared VOD search for the service "start", reading answers as StartVodItem lists
 * and opening DetailsStartActivity for a picked title.
 */
package tv.evrodor.tv.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.evrodor.entities.start.StartVodItem;
import tv.evrodor.activity.DetailsStartActivity;

/**
 * Searches Start films.
 */
public final class SearchStartFragment extends VodSearchFragment<StartVodItem> {
    @Override
    String service() {
        return "start";
    }

    @Override
    TypeToken<List<StartVodItem>> itemsType() {
        // The anonymous subclass lets Gson see StartVodItem as the element type.
        return new TypeToken<List<StartVodItem>>() {
        };
    }

    @Override
    Class<?> detailsScreen() {
        return DetailsStartActivity.class;
    }
}
