package exo.download;

import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.StreamKey;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Tracks the downloads that DownloadManager reports, so players can restrict a manifest to the
 * streams that are stored offline.
 */
public class ActionTracker implements DownloadManager.Listener {
    private final HashMap<Uri, Download> downloads = new HashMap<>();

    public ActionTracker(DownloadManager downloadManager) {
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            // no stored downloads can be read; tracking starts empty
        }
    }

    /** The stream keys stored for the uri; empty when it was not downloaded or failed. */
    public List<StreamKey> getOfflineStreamKeys(Uri uri) {
        Download download = downloads.get(uri);
        return download != null && download.state != Download.STATE_FAILED
                ? download.request.streamKeys : Collections.<StreamKey>emptyList();
    }

    @Override
    public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        downloads.put(download.request.uri, download);
    }

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        downloads.remove(download.request.uri);
    }

    /** The name the TV player uses for getOfflineStreamKeys. */
    public List<StreamKey> getStreamKeys(Uri uri) {
        return getOfflineStreamKeys(uri);
    }
}
