package app.transform;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.ext.ContextKt;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class RoundedCornersTransform extends CacheKey {
    private final float radius;

    public RoundedCornersTransform(float radius) {
        // The id includes the radius, so instances with different radii have distinct keys and
        // do not share cached output.
        super("RoundedCornersTransformation(radius=" + radius + ")");
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Intrinsics.checkNotNullParameter(pool, "pool");
        Intrinsics.checkNotNullParameter(toTransform, "toTransform");
        Bitmap bitmapCandidate = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmapCandidate, "get(...)");
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(ContextKt.getApp().getResources(), toTransform);
        drawable.setCornerRadius(this.radius);
        // The bounds match the requested size, so the source is drawn to fill outWidth by
        // outHeight whatever its own aspect ratio.
        drawable.setBounds(0, 0, outWidth, outHeight);
        drawable.draw(new Canvas(bitmapCandidate));
        return bitmapCandidate;
    }
}
