/*
 * Adapts ContentExoPlayer.inferContentType to a one-argument Kotlin function, so the media source
 * factory can ask the player for a URI's content type.
 */
package app.torrovo.player;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import android.net.Uri;

/** Function reference to {@link ContentExoPlayer}'s {@code inferContentType}. */
final class InferContentTypeRef extends FunctionReferenceImpl implements Function1 {
    InferContentTypeRef(Object delegate) {
        super(1, delegate, ContentExoPlayer.class, "inferContentType", "inferContentType(Landroid/net/Uri;)I", 0);
    }

    public final Integer inferContentTypeOf(
            Uri uri) {
        // The receiver is the player given to the constructor, and the int result is boxed.
        return ((ContentExoPlayer) this.receiver).inferContentType(uri);
    }
    @Override public Object invoke(Object uri) { return inferContentTypeOf((Uri) uri); }
}
