/*
 * A Glide ResourceDecoder that accepts every File and wraps it in a FileBackedResource, ignoring
 * the requested width, height and options.
 */
package app.jalnetec;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class FileResourceDecoder implements ResourceDecoder {
    @Override
    public boolean handles(Object data, Options options) {
        // data is cast without a type check, so anything other than a File throws
        // ClassCastException here.
        return canDecodeFile((File) data, options);
    }

    @Override
    public Resource decode(Object data, int width, int height, Options options) {
        return decodeFile((File) data, width, height, options);
    }

    public Resource decodeFile(File file, int width, int height, Options options) {
        return new FileBackedResource(file);
    }

    public boolean canDecodeFile(File file, Options options) {
        return true;
    }
}
