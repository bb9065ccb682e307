/*
 * Glide decoder that accepts an InputStream only when animation is not disabled and its header
 * parses as a GIF. It then reads the whole stream into memory and passes it as a ByteBuffer to the
 * wrapped decoder. handles runs the header check; decode does the buffering and returns null if
 * reading fails.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public class StreamGifDecoder implements ResourceDecoder {

    private final ArrayPool arrayPool;
    private final List parsers;
    private final ResourceDecoder byteBufferDecoder;

    public StreamGifDecoder(List list, ResourceDecoder decoder, ArrayPool arrayPool) {
        this.parsers = list;
        this.byteBufferDecoder = decoder;
        this.arrayPool = arrayPool;
    }

    private static byte[] readStream(InputStream inputStream) {
        // Reads 16384-byte chunks until read returns -1. Any IOException discards the bytes read
        // so far and returns null.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);

        try {
            byte[] buf = new byte[16384];
            int i = inputStream.read(buf);
            while (i != -1) {
                byteArrayOutputStream.write(buf, 0, i);
                i = inputStream.read(buf);
            }
            byteArrayOutputStream.flush();
        } catch (IOException e) {
            // Level 5 is Log.WARN, so the warning is written only when this tag is loggable at
            // that level.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public boolean handles(Object obj, Options options) throws IOException {
        return isGif((InputStream) obj, options);
    }

    @Override
    public Resource decode(Object obj, int i, int i2, Options options) throws IOException {
        return decodeStream((InputStream) obj, i, i2, options);
    }

    public Resource decodeStream(InputStream inputStream, int i, int i2, Options options) throws IOException {
        byte[] bArr = readStream(inputStream);
        if (bArr == null) {
            // A failed read gives a null resource instead of an exception.
            return null;
        }
        ByteBuffer wrap = ByteBuffer.wrap(bArr);
        return byteBufferDecoder.decode(wrap, i, i2, options);
    }

    public boolean isGif(InputStream inputStream, Options options) throws IOException {
        // When animation is disabled the stream is refused outright, without reading its header.
        boolean isTrue = ((Boolean) options.get(GifOptions.DISABLE_ANIMATION)).booleanValue();
        if (isTrue) {
            return false;
        }
        List list = this.parsers;
        ArrayPool arrayPool = this.arrayPool;
        // getType reads the stream header with the configured parsers and takes its buffers from
        // arrayPool.
        ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(list, inputStream, arrayPool);
        if (type == ImageHeaderParser.ImageType.GIF) {
            isTrue = true;
        } else {
            isTrue = false;
        }
        return isTrue;
    }
}
