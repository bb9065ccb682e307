/*
 * Stores playback requests as offline events. Each request except /init gets a request name (its
 * path without the leading slash) and a unixtime if these are missing. A /start is stored at once
 * under the next offline id, and its completed insert flags the session as started and replays the
 * events held until then. Other events wait in pendingEvents before that point and afterwards are
 * stored under the latest offline id; storing a /stop clears the flag. The stage starts not ready
 * and inactive, and reports status 2 whatever its flags are.
 */
package app.playback.events;

import app.device.Json;
import app.device.Logger;

import app.offline.OfflineStore;
import app.offline.ResultCallback;

import app.playback.request.RemoteRequest;

import app.offline.model.OfflineEvent;

import java.util.ArrayList;

public class OfflineEventBuffer extends EventPipeline {
    private OfflineStore storage;
    private boolean sessionStarted = false;
    private ArrayList<RemoteRequest> pendingEvents = new ArrayList<RemoteRequest>();

    public OfflineEventBuffer(OfflineStore storage) {
        this.ready = false;
        this.active = false;
        this.storage = storage;
    }

    private void flushPending() {
        // Held requests were stamped when first seen, so they keep their original unixtime;
        // handleEvent only adds one when it is missing.
        for (RemoteRequest request : pendingEvents) {
            handleEvent(request);
        }
        pendingEvents.clear();
    }

    private String stripSlash(String path) {
        // Drops the first character, so "/stop" gives "stop"; an empty path makes substring throw.
        return path.substring(1);
    }

    private void handleEvent(final RemoteRequest request) {
        if (!request.getParams().containsKey("request")) {
            request.putParam("request", stripSlash(request.getPath()));
        }

        if (!request.getParams().containsKey("unixtime")) {
            request.putParam("unixtime", System.currentTimeMillis());
        }

        // requests other than /start are held until the session is flagged active
        if (!sessionStarted && !request.getPath().equals("/start")) {
            pendingEvents.add(request);
        } else {
            storage.getLastOfflineIdAsync(new ResultCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    lastOfflineIdReceived(result);
                }

                public void lastOfflineIdReceived(Integer lastOfflineId) {
                    String path = stripSlash(request.getPath());
                    Integer newOfflineId = lastOfflineId;
                    if (request.getPath().equals("/start")) {
                        // a new session takes the next offline id
                        newOfflineId = (lastOfflineId + 1);
                    }
                    request.putParam("code", "[VIEW_CODE]");
                    Logger.info(
                            String.format(
                                    "Saving offline event %s: %s",
                                    path,
                                    Json.toJson(request.getParams())
                            )
                    );
                    OfflineEvent event = new OfflineEvent(
                            Json.toJson(request.getParams()),
                            System.currentTimeMillis(),
                            newOfflineId
                    );

                    // Only /start and /stop inserts carry a callback; other events are inserted
                    // with a null callback.
                    ResultCallback<Long> callback = null;
                    if (request.getPath().equals("/start")) {
                        callback = new ResultCallback<Long>() {
                            @Override
                            public void onResult(Long result) {
                                onInserted(result);
                            }

                            public void onInserted(Long result) {
                                // Set only after the start event is stored, so the events held
                                // back are inserted after it.
                                sessionStarted = true;
                                flushPending();
                            }
                        };
                    } else if (request.getPath().equals("/stop")) {
                        callback = new ResultCallback<Long>() {
                            @Override
                            public void onResult(Long result) {
                                onInserted(result);
                            }

                            public void onInserted(Long result) {
                                sessionStarted = false;
                            }
                        };
                    }
                    storage.insertAsync(event, callback);
                }
            });
        }
    }

    public void process(RemoteRequest request) {
        // /init is never stored, and a request with null params is skipped.
        if (request != null && !request.getPath().equals("/init")) {
            if (request.getParams() != null) {
                handleEvent(request);
            }
        }
    }

    @Override
    public int getStatus() {
        return 2;
    }
}
