/*
 * Glide decoder that accepts a stream only when its text begins with "<svg", ignoring case. It
 * parses the stream with AndroidSVG into an SvgResource that carries the width and height Glide
 * requested. Glide calls handles before decode, and handles reads the whole stream to check that
 * prefix.
 */
package app.svg2;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SvgDecoder implements ResourceDecoder {
    @Override
    public boolean handles(Object data, Options options) throws IOException {
        return isSvgStream((InputStream) data, options);
    }

    @Override
    public Resource decode(Object data, int width, int height, Options options) {
        return decodeStream((InputStream) data, width, height, options);
    }

    public Resource decodeStream(InputStream source, int width, int height, Options options) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(options, "options");
        SimpleResource simpleResource = null;
        try {
            // Any exception while parsing is swallowed, so the method returns null.
            SVG fromInputStream = SVG.getFromInputStream(source);
            Intrinsics.checkNotNullExpressionValue(fromInputStream, "getFromInputStream(...)");
            simpleResource = new SimpleResource(new SvgResource(fromInputStream, width, height));
        } catch (Exception unused) {
        }
        return simpleResource;
    }

    public boolean isSvgStream(InputStream source, Options options) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(options, "options");
        // Reads every byte of the stream into memory and decodes it as UTF-8. Only the very start
        // of the text is compared, so a leading XML declaration or whitespace makes the check
        // fail.
        return StringsKt.startsWith(new String(ByteStreamsKt.readBytes(source), Charsets.UTF_8), "<svg", true);
    }
}
