/*
 * Extracts a GIF drawable's encoded data. transform casts the resource content to GifDrawable,
 * reads its backing ByteBuffer and returns those bytes as a BytesResource. The input resource is
 * not recycled.
 */
package app.image.transform;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class GifDataTransformation implements ResourceTransformation {

    @Override
    public Resource transform(final Resource resource, final Options options) {
        final ByteBuffer buffer = ((GifDrawable) resource.get()).getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(buffer));
    }
}
