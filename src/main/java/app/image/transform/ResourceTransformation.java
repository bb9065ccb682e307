/*
 * One conversion step from a Glide resource to another resource, given decode options.
 */
package app.image.transform;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation {
    Resource transform(Resource resource, Options option);
}
