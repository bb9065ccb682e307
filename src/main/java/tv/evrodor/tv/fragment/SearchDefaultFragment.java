/*
 * Fills in the shared VOD search for the service "ivi": answers are read as IviVodItem lists and a
 * picked title opens DetailsIviActivity.
 */
package tv.evrodor.tv.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.evrodor.entities.ivi.IviVodItem;
import tv.evrodor.activity.DetailsIviActivity;

/**
 * Searches ivi films: SearchActivity opens it for the type "vod_ivi".
 */
public final class SearchDefaultFragment extends VodSearchFragment<IviVodItem> {
    @Override
    String service() {
        return "ivi";
    }

    @Override
    TypeToken<List<IviVodItem>> itemsType() {
        // The anonymous subclass keeps the element type at run time, so Gson can build IviVodItem
        // objects.
        return new TypeToken<List<IviVodItem>>() {
        };
    }

    @Override
    Class<?> detailsScreen() {
        return DetailsIviActivity.class;
    }
}
