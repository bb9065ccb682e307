/*
 * Bridges progress statuses into an RxJava emitter. A status marked complete ends the stream with
 * onComplete and is not emitted itself; every other status goes out through onNext. Downloader
 * creates one handler per download and passes it to ProgressInterceptor.
 */
package app.downloader;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import io.reactivex.Emitter;

import com.selnolix.utils.downloading.DownloadingStatus;

final class DownloadStatusHandler extends Lambda<Unit> implements Function1<DownloadingStatus, Unit> {
    final Emitter<? super DownloadingStatus> $emitter;

    DownloadStatusHandler(Emitter<? super DownloadingStatus> emitter) {
        super(1);
        this.$emitter = emitter;
    }

    @Override
    public Unit invoke(DownloadingStatus downloadingStatus) {
        onStatus(downloadingStatus);
        return Unit.INSTANCE;
    }

    public final void onStatus(DownloadingStatus downloadingStatus) {
        Intrinsics.checkNotNullParameter(downloadingStatus, "status");
        if (downloadingStatus.getComplete()) {
            this.$emitter.onComplete();
        } else {
            this.$emitter.onNext(downloadingStatus);
        }
    }
}
