/*
 * Holds the ImageOptions of a target's current request, storing the reference given to setRequest.
 * It is null until that is first called.
 */
package app.image.target;

import app.image.ImageOptions;

import app.target.ImageTarget;

public abstract class RequestTrackingTarget extends ImageTarget {

    private ImageOptions request;

    @Override
    public ImageOptions getRequest() {
        return request;
    }

    @Override
    public void setRequest(ImageOptions request) {
        this.request = request;
    }
}
