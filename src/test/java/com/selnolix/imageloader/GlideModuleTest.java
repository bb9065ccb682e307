/*
 * Checks that Glide, as set up by the app's GlideModule, uses OkHttp for web URLs and decodes SVG
 * bytes into bitmaps. The SVG tests load the same 400×200 document and poll the main looper until
 * Glide's background decode finishes. Native graphics mode makes the decoded bitmaps carry real
 * pixel sizes.
 */
package com.selnolix.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Glide as the app configures it through its GlideModule: web images over OkHttp, SVG images decoded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideModuleTest {

    @Test
    public void webImagesAreFetchedThroughTheAppsHttpClient() {
        Context context = RuntimeEnvironment.getApplication();
        // Glide tries model loaders in registry order, so index 0 is the first loader used for an
        // http GlideUrl.
        Object first = Glide.get(context).getRegistry().getModelLoaders(new GlideUrl("http://127.0.0.1/logo.png")).get(0);
        assertTrue(first.getClass().getName(), first instanceof OkHttpUrlLoader);
    }

    @Test
    public void svgImagesAreDrawnAtTheirAspectRatioInsideTheRequestedBox() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] svg = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"400\" height=\"200\" viewBox=\"0 0 400 200\">"
                + "<rect width=\"400\" height=\"200\" fill=\"#3366cc\"/></svg>").getBytes(StandardCharsets.UTF_8);
        // Fitting a 400×200 image into a 100×100 box scales it by min(100/400, 100/200) = 0.25,
        // giving 100×50.
        FutureTarget<Drawable> target = Glide.with(context).asDrawable().load(svg).submit(100, 100);
        // decoded in the background: up to 3000 rounds, at least 30 s of real time
        for (int i = 0; i < 3000 && !target.isDone(); i++) {
            // Idling the main looper lets Glide deliver its result on the main thread. The sleep
            // gives the background decode time to run, for about 30 s at most over 3000 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // get() blocks if the target is still pending, and throws if the decode failed, which
        // fails the test.
        Drawable drawable = target.get();
        assertTrue(drawable.getClass().getName(), drawable instanceof BitmapDrawable);
        assertEquals(100, ((BitmapDrawable) drawable).getBitmap().getWidth());
        assertEquals(50, ((BitmapDrawable) drawable).getBitmap().getHeight());
    }

    @Test
    public void svgImagesRequestedAtTheirOriginalSizeKeepTheirOwnSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] svg = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"400\" height=\"200\" viewBox=\"0 0 400 200\">"
                + "<rect width=\"400\" height=\"200\" fill=\"#3366cc\"/></svg>").getBytes(StandardCharsets.UTF_8);
        // submit() with no size requests the original size, so the bitmap should keep the SVG's
        // own 400×200.
        FutureTarget<Drawable> target = Glide.with(context).asDrawable().load(svg).submit();
        for (int i = 0; i < 3000 && !target.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Drawable drawable = target.get();
        assertEquals(400, ((BitmapDrawable) drawable).getBitmap().getWidth());
        assertEquals(200, ((BitmapDrawable) drawable).getBitmap().getHeight());
    }
}
