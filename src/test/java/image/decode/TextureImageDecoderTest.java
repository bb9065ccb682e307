/*
 * Checks that TextureImageDecoder, built on a TextureView from the Robolectric application,
 * reports through its callback when a sample is handed to it after start(). A CountDownLatch of
 * one waits up to five seconds for that report, and the decoder is released afterwards.
 */
package image.decode;

import static org.junit.Assert.assertTrue;

import android.view.TextureView;
import app.sample.SampleData;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureImageDecoderTest {
    /** Starting the decoder keeps it decoding: a sample handed over after start() is decoded and reported. */
    @Test
    public void aSampleAfterStartIsDecoded() throws InterruptedException {
        CountDownLatch reported = new CountDownLatch(1);
        TextureImageDecoder decoder = new TextureImageDecoder(new TextureView(RuntimeEnvironment.getApplication()), playing -> reported.countDown());
        decoder.start();
        decoder.prepare(new SampleData(new byte[] {1, 2, 3}));
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        decoder.release();
    }
}
