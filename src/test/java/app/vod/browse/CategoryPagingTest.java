package app.vod.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import app.vod7.VodManager;
import com.selnolix.model.vod.Category;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.model.vod.service.CmsVodServiceTag;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A category row loads page by page: each page is one request of the page size at its offset, and
 * the page past the end gives no items (which ends the row's paging).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryPagingTest {

    @Test
    public void aCategoryIsLoadedPageByPageUntilAnEmptyPage() {
        VodScreens vod = new VodScreens();
        Fragment home = VodScreens.find(vod.activity.getSupportFragmentManager().getFragments(), VodDetailsFragment.class);
        VodHomeViewModel model = new ViewModelProvider(home).get(VodHomeViewModel.class);
        Category films = null;
        for (Object c : (List<?>) VodManager.getCategories(CmsVodServiceTag.Companion.fromValue("filmua"), false)
                .timeout(30, TimeUnit.SECONDS).blockingFirst()) {
            if ("Films".equals(((Category) c).getName())) films = (Category) c;
        }
        // the stand-in's Films category holds four films
        List<String> titles = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            List<?> items = (List<?>) model.loadCategoryPage(films, page, 3).timeout(30, TimeUnit.SECONDS).blockingGet();
            for (Object a : items) titles.add(((VodAsset) a).getName());
        }
        assertEquals(List.of("The Long Road", "Quiet Harbour", "Night Signal", "Paper Planes"), titles);
        assertNull(model.loadCategoryPage(films, 2, 3).timeout(30, TimeUnit.SECONDS).blockingGet());
    }
}
