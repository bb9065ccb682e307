/*
 * Checks that a Glide load of an SVG byte array into a view that has no size yet waits, and shows
 * only once layout gives the view a size. The load starts before layout, then the main looper is
 * idled in short real-time rounds until a drawable appears or the rounds run out.
 */
package app.image.target;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Image targets on views: the size a load waits for comes from the view's layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewTargetTest {

    @Test
    public void aLoadIntoAViewNotYetLaidOutIsShownOnceTheViewHasASize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] svg = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"400\" height=\"200\" viewBox=\"0 0 400 200\">"
                + "<rect width=\"400\" height=\"200\" fill=\"#3366cc\"/></svg>").getBytes(StandardCharsets.UTF_8);
        ImageView view = new ImageView(context);
        Glide.with(context).load(svg).into(new ImageViewTarget(view).getAdapter());
        // Layout comes after into(), so the size the load waits for first exists here, as 100 by
        // 50 pixels.
        view.layout(0, 0, 100, 50);
        // decoded in the background: up to 3000 rounds, at least 30 s of real time
        for (int i = 0; i < 3000 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the image was never shown", view.getDrawable());
    }
}
