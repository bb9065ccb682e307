package com.selnolix.v2.vod.catalog.fragments.series;

import static app.vod.browse.VodScreens.awaitText;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import app.vod.browse.VodScreens;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A series chosen on the VOD home opens its details (VodItemFragment places SeriesDetailsFragment). */
@RunWith(RobolectricTestRunner.class)
public class SeriesDetailsTest {

    @Test
    public void aSeriesShowsItsSeasonsAndFirstEpisode() {
        VodScreens vod = new VodScreens();
        vod.choose("Northern Station");
        Fragment details = vod.await(SeriesDetailsFragment.class);
        List<String> texts = awaitText(details.requireView(), "Play S1 E1");
        assertTrue(texts.toString(), texts.containsAll(List.of("Northern Station", "2 seasons", "Play S1 E1")));
    }
}
