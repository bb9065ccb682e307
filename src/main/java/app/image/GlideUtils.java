/*
 * Static lookups of Glide and its request manager for a context; the manager is cast to
 * AppRequestManager.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;

public abstract class GlideUtils {
  public static Glide getGlide(Context context) {
    return Glide.get(context);
  }

  public static AppRequestManager getRequestManager(Context context) {
    return (AppRequestManager) Glide.with(context);
  }
}
