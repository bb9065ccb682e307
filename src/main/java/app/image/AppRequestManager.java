package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Hands out AppRequestBuilder instead of Glide's plain builder so request chains stay on the app's
 * types.
 */
public class AppRequestManager extends RequestManager {
  public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public AppRequestBuilder as(Class resourceClass) {
    // Built directly with this manager's Glide and context; the casts in asBitmap, asDrawable,
    // asFile and load rely on their builders having this type.
    return new AppRequestBuilder(super.glide, this, resourceClass, super.context);
  }

  @Override
  public AppRequestBuilder asBitmap() {
    return (AppRequestBuilder) super.asBitmap();
  }

  @Override
  public AppRequestBuilder asDrawable() {
    return (AppRequestBuilder) super.asDrawable();
  }

  @Override
  public AppRequestBuilder asFile() {
    return (AppRequestBuilder) super.asFile();
  }

  @Override
  public AppRequestBuilder load(String string) {
    return (AppRequestBuilder) super.load(string);
  }

  @Override
  protected synchronized void setRequestOptions(RequestOptions options) {
    // Plain options are wrapped in AppRequestOptions before they are passed on
    super.setRequestOptions(!(options instanceof AppRequestOptions) ? new AppRequestOptions().apply(options) : options);
  }
}
