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
  public AppRequestBuilder l(Class resourceClass) {
    // Built directly with this manager's Glide and context; the casts in m, n, o and u rely on
    // their builders having this type.
    return new AppRequestBuilder(super.a, this, resourceClass, super.d);
  }

  @Override
  public AppRequestBuilder m() {
    return (AppRequestBuilder) super.m();
  }

  @Override
  public AppRequestBuilder n() {
    return (AppRequestBuilder) super.n();
  }

  @Override
  public AppRequestBuilder o() {
    return (AppRequestBuilder) super.o();
  }

  @Override
  public AppRequestBuilder u(String string) {
    return (AppRequestBuilder) super.u(string);
  }

  @Override
  protected void z(RequestOptions options) {
    // Plain options are wrapped in AppRequestOptions before they are passed on
    super.z(!(options instanceof AppRequestOptions) ? new AppRequestOptions().b(options) : options);
  }
}
