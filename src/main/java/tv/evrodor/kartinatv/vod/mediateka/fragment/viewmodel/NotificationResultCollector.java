/*
 * Receives the middleware's answer to a watched-position notice and writes a warning only when
 * that answer carries an error.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;

/** Logs how the middleware took a watched-position notice. */
final class NotificationResultCollector implements Function2<ApiResponse<Message>, Continuation<? super Unit>, Object> {
    /**
     * serviceType, contentId and timeMarker are kept only to name the notice in the log line.
     */
    private final String serviceType;
    private final String contentId;
    private final long timeMarker;

    NotificationResultCollector(String serviceType, String contentId, long timeMarker, Continuation<?> continuation) {
        this.serviceType = serviceType;
        this.contentId = contentId;
        this.timeMarker = timeMarker;
    }

    @Override
    public Object invoke(ApiResponse<Message> response, Continuation<? super Unit> continuation) {
        // A response with no error is ignored. Example: service "vod", id "42" and marker 90 log
        // "sendVodNotification vod/42 at 90", with the error's stack trace.
        if (response.getError() != null) {
            Log.w("MediatekaDetails", "sendVodNotification " + serviceType + "/" + contentId + " at " + timeMarker, response.getError());
        }
        return Unit.INSTANCE;
    }
}
