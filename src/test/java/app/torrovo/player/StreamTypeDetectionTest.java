package app.torrovo.player;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player picks the media source for a stream address by its content type: the address's own
 * extension, then the path markers (res/values/player.xml), then a query value.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamTypeDetectionTest {

    private static ContentExoPlayer newPlayer() {
        return new ContentExoPlayer(ApplicationProvider.getApplicationContext(), null) {
            @Override
            protected DataSource.Factory getDataSourceFactory() {
                return new DefaultDataSource.Factory(getContext());
            }
        };
    }

    @Test
    public void theExtensionDecidesFirstThenAPathMarkerThenAQueryValue() {
        ContentExoPlayer player = newPlayer();
        assertEquals(C.CONTENT_TYPE_HLS, player.inferContentType(Uri.parse("http://cdn.test/live/index.m3u8")));
        assertEquals(C.CONTENT_TYPE_OTHER, player.inferContentType(Uri.parse("http://cdn.test/vod/movie.mp4")));
        // an address without extension: the path marker names the format
        assertEquals(C.CONTENT_TYPE_HLS, player.inferContentType(Uri.parse("http://cdn.test/hls/channel/101")));
        assertEquals(C.CONTENT_TYPE_DASH, player.inferContentType(Uri.parse("http://cdn.test/dash/channel/101")));
        // the query value is the last resort
        assertEquals(C.CONTENT_TYPE_HLS, player.inferContentType(Uri.parse("http://cdn.test/stream?type=hls")));
        assertEquals(C.CONTENT_TYPE_DASH, player.inferContentType(Uri.parse("http://cdn.test/stream?f=dash")));
        assertEquals(C.CONTENT_TYPE_OTHER, player.inferContentType(Uri.parse("http://cdn.test/stream?type=flv")));
        assertEquals(C.CONTENT_TYPE_OTHER, player.inferContentType(null));
    }
}
