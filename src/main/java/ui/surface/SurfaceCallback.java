/*
 * Forwards the life of a SurfaceHolder to an Rx emitter. When the surface is created it emits a
 * SurfaceData wrapping the holder, when it is destroyed it emits the shared empty SurfaceData, and
 * size changes emit nothing.
 */
package ui.surface;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableEmitter;

import android.view.SurfaceHolder;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    final ObservableEmitter emitter;

    SurfaceCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        this.emitter.onNext(new SurfaceHolderSource.SurfaceData(holder));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The empty value is emitted instead of completing the stream, so subscribers stay
        // attached and see later surfaces.
        this.emitter.onNext(SurfaceHolderSource.SurfaceData.Companion.getEmpty());
    }
}
