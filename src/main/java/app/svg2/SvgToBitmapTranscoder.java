/*
 * Glide transcoder that draws an SvgResource onto an ARGB_8888 bitmap and wraps it as a
 * BitmapDrawable. The document keeps its own size when the request is original-size or the
 * document already fits inside the box. Otherwise it is fitted into the requested box, keeping its
 * aspect ratio. The canvas is then scaled so the SVG fills the bitmap.
 */
package app.svg2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import app.ext.ContextKt;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class SvgToBitmapTranscoder implements ResourceTranscoder {
    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Intrinsics.checkNotNullParameter(toTranscode, "toTranscode");
        Intrinsics.checkNotNullParameter(options, "options");
        Object resource = toTranscode.get();
        Intrinsics.checkNotNullExpressionValue(resource, "get(...)");
        SvgResource svgResource = (SvgResource) resource;
        float width = svgResource.getWidth();
        float height = svgResource.getHeight();
        SVG svg = svgResource.getSvg();
        float documentWidth = svg.getDocumentWidth();
        float documentHeight = svg.getDocumentHeight();
        float aspectRatio = svg.getDocumentAspectRatio();
        // AndroidSVG reports a non-positive ratio when the document size is missing or zero, so no
        // bitmap is made and null is returned.
        if (aspectRatio <= 0.0f) {
            return null;
        }
        // A document requested at its original size, or smaller than the box in both dimensions,
        // keeps its own size and is never scaled up.
        if (width == Target.SIZE_ORIGINAL || height == Target.SIZE_ORIGINAL
                || (documentWidth < width && documentHeight < height)) {
            width = documentWidth;
            height = documentHeight;
        } else if (aspectRatio > width / Math.max(1.0f, height)) {
            height = width / aspectRatio;
        } else {
            // Document proportionally taller or equal: keep the height. Example: box 300x100 with
            // ratio 1.5, which is not above 3, so the width becomes 150.
            width = height * aspectRatio;
        }
        Bitmap createBitmap = Bitmap.createBitmap(MathKt.roundToInt(width), MathKt.roundToInt(height), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(createBitmap);
        // Maps document units onto the bitmap. Example: a 400x200 document drawn at 200x100 is
        // scaled by 0.5 on each axis.
        canvas.scale(width / documentWidth, height / documentHeight);
        svgResource.getSvg().renderToCanvas(canvas);
        // The drawable is built with the app-wide Resources, so it takes the app's display
        // density.
        return new SimpleResource(new BitmapDrawable(ContextKt.getApp().getResources(), createBitmap));
    }
}
