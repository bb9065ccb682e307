/*
 * Downloads the first reachable of several URLs into a file and reports progress as an RxJava
 * stream. download wraps emitDownload in an Observable that runs on the io scheduler and has an
 * inactivity timeout. emitDownload runs downloadToFile and turns any exception into onError.
 * downloadToFile builds an OkHttp client whose ProgressInterceptor feeds a DownloadStatusHandler,
 * then tries the URLs in order through tryDownload until one returns a successful response. It
 * then prepares the target file with a space check and copies the body into it, and the reads
 * during that copy emit the progress statuses.
 */
package app.downloader;

import kotlin.jvm.internal.Intrinsics;

import app.common.FileSizeFormat;
import app.logging.LoggerFactory;
import app.logging.TaggedLogger;

import kotlin.Unit;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import kotlin.jvm.functions.Function1;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.selnolix.utils.downloading.DownloadingStatus;

import net.garrobex.ClientDefaults;
import net.torbeto.RetryConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Downloader {
    public static final Downloader instance = new Downloader();
    private static final TaggedLogger logger = LoggerFactory.forTag("Downloader");

    /**
     * This is the Kotlin default-argument bridge. Mask bit 4 sets the timeout to one second (1000
     * ms), and bit 8 sets deleteOnExit to false, so mask 12 applies both defaults.
     */
    public static Observable download$default(Downloader downloader, List urls, String targetPath, long timeoutMillis, boolean deleteOnExit, int mask, Object marker) {
        if ((mask & 4) != 0) {
            timeoutMillis = TimeUnit.SECONDS.toMillis(1L);
        }
        if ((mask & 8) != 0) {
            deleteOnExit = false;
        }
        return downloader.download(urls, targetPath, timeoutMillis, deleteOnExit);
    }

    private static final void emitDownload(List<String> urls, String targetPath, boolean deleteOnExit, ObservableEmitter<DownloadingStatus> emitter) {
        Intrinsics.checkNotNullParameter(urls, "$urls");
        Intrinsics.checkNotNullParameter(targetPath, "$targetPath");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        try {
            instance.downloadToFile(urls, targetPath, deleteOnExit, emitter);
        } catch (Exception e) {
            // Once the subscriber has disposed, the error is dropped instead of being sent.
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }

    private final void downloadToFile(List<String> urls, String targetPath, boolean deleteOnExit, Emitter<DownloadingStatus> emitter) throws IOException, DownloadException.InsufficientSpaceException, DownloadException.NoResponseException {
        // A new client is built for each download. Its ProgressInterceptor makes every response
        // body report its reads to statusListener.
        OkHttpClient.Builder builder = ClientDefaults.applyDefaults(new OkHttpClient.Builder()).addInterceptor(new RetryConfig());
        Function1<DownloadingStatus, Unit> statusListener = new DownloadStatusHandler(emitter);
        OkHttpClient client = builder.addInterceptor(new ProgressInterceptor(statusListener)).build();
        Iterator<String> it = urls.iterator();
        Response response = null;
        // URLs are tried in list order and the loop stops at the first non-null response. An empty
        // list, or failures on every URL, leaves response null.
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Response candidate = instance.tryDownload(it.next(), client);
            if (candidate != null) {
                response = candidate;
                break;
            }
        }
        if (response != null) {
            ResponseBody body = response.body();
            // ProgressInterceptor throws when a body is missing, so any response that reaches this
            // point has one.
            Intrinsics.checkNotNull(body);
            File targetFile;
            try {
                // contentLength is -1 when the length is unknown. The space check then compares
                // usable space against -1 and always passes.
                targetFile = instance.prepareTargetFile(targetPath, body.contentLength(), deleteOnExit);
            } catch (Exception e) {
                // The response is closed to release its connection before the failure propagates.
                response.close();
                throw e;
            }
            // Both the source and the file sink are closed whether or not the copy succeeds.
            try (BufferedSource source = body.source();
                 BufferedSink sink = Okio.buffer(Okio.sink(targetFile, false))) {
                try {
                    // Reading the source drives ProgressSource, so statuses are emitted while the
                    // copy runs.
                    sink.writeAll(source);
                } catch (IOException unused) {
                    try {
                        targetFile.delete();
                    } catch (Exception e) {
                        logger.errorWith(e, "Failed to cleanup file on error.");
                    }
                    throw DownloadException.NoResponseException.instance;
                }
            }
        } else {
            // Reached when no URL gave a successful response.
            throw DownloadException.NoResponseException.instance;
        }
    }

    /**
     * Replaces any existing file, creates parent directories, and makes the new empty file
     * readable and executable for all users. It then compares the usable space on its partition
     * with requiredBytes. If the space is too small, the file is deleted and both sizes are
     * reported: with 150 MB usable and 200 MB required, the exception carries the converted 150
     * and 200.
     */
    private final File prepareTargetFile(String targetPath, long requiredBytes, boolean deleteOnExit) throws IOException, DownloadException.InsufficientSpaceException {
        File file = new File(targetPath);
        if (file.exists()) {
            file.delete();
        }
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        file.createNewFile();
        file.setReadable(true, false);
        file.setExecutable(true, false);
        if (deleteOnExit) {
            file.deleteOnExit();
        }
        long usableSpace = file.getUsableSpace();
        if (usableSpace >= requiredBytes) {
            return file;
        }
        file.delete();
        throw new DownloadException.InsufficientSpaceException(FileSizeFormat.bytesToMegabytes(usableSpace), FileSizeFormat.bytesToMegabytes(requiredBytes));
    }

    /**
     * Returns a successful (2xx) response or null. Exceptions from execute, including
     * NoBodyException from the interceptor, are logged. A response with any other status is logged
     * with its code and message and then closed.
     */
    private final Response tryDownload(String url, OkHttpClient okHttpClient) {
        Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (Exception e) {
            logger.errorWith(e, "Download file from " + url + " failed.");
            response = null;
        }
        if (response == null) {
            return null;
        }
        if (response.isSuccessful()) {
            return response;
        }
        logger.error("Download file from " + url + " failed. Code: " + response.code() + "; message: " + response.message());
        response.close();
        return null;
    }

    /**
     * Work runs on the scheduler from Schedulers.io(). The stream fails with a timeout when no
     * status arrives within timeoutMillis of the last one.
     */
    public final Observable<DownloadingStatus> download(List<String> urls, String targetPath, long timeoutMillis, boolean deleteOnExit) {
        Intrinsics.checkNotNullParameter(urls, "urls");
        Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        // Observable.create runs emitDownload once per subscription, so each subscriber starts its
        // own download. The timeout also covers the wait before the first status, which includes
        // connecting and preparing the file.
        Observable<DownloadingStatus> downloads = Observable.create((ObservableEmitter<DownloadingStatus> emitter) -> emitDownload(urls, targetPath, deleteOnExit, emitter)).timeout(timeoutMillis, TimeUnit.MILLISECONDS, Schedulers.io()).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(downloads, "subscribeOn(...)");
        return downloads;
    }

    private Downloader() {
    }
}
