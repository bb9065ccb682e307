/*
 * Bridges an image load into an RxJava Completable. The parent class puts the loaded drawable into
 * the ImageView and then the emitter completes; if the load fails, the emitter instead gets an
 * IOException that names the URL.
 */
package R7;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.CompletableEmitter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.target.ImageTarget;

import app.image.target.ImageViewTarget;

import java.io.IOException;

public final class SplashImageTarget extends ImageViewTarget {
    /**
     * The emitter completes on success and errors on failure, and the dialog uses that outcome to
     * choose between the main and fallback splash URL.
     */
    final CompletableEmitter emitter;
    final String url;

    SplashImageTarget(CompletableEmitter emitter, String url, ImageView view) {
        super(view, false);
        this.emitter = emitter;
        this.url = url;
    }

    @Override
    public void onLoadFailed(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
        super.onLoadFailed(target, drawable);
        // The parent handles the failure drawable first, then the error carries the URL so the log
        // line shows which splash failed.
        this.emitter.onError(new IOException("Failed to load splash for url(" + this.url + ")"));
    }

    @Override
    public void onResourceReady(ImageTarget target, Drawable drawable) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        super.onResourceReady(target, drawable);
        this.emitter.onComplete();
    }
}
