/*
 * Handles the middleware's answer to a sent message. An answer that carries an error is logged as
 * a warning, with the message type and content id. An answer without an error is ignored.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import timber.log.Timber;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Logs a position report the middleware did not take. */
final class MessageSender implements Function2<ApiResponse<Message>, Continuation<? super Unit>, Object> {
    private final String type;
    private final String contentId;

    MessageSender(String type, String contentId, long time, Continuation<?> continuation) {
        this.type = type;
        this.contentId = contentId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ApiResponse<Message> value, Continuation<? super Unit> continuation) {
        // Only the error decides, so a response that has both data and an error still gets logged.
        // Nothing is retried or shown on screen.
        if (value.getError() != null) Timber.w(value.getError(), "sendMessage %s %s", type, contentId);
        return Unit.INSTANCE;
    }
}
