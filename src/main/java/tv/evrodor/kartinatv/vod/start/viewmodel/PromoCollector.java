/*
 * Handles each answer to sending a watched position. An answer that carries an error is logged as
 * a warning naming the position and the title. Any other answer is dropped.
 */
package tv.evrodor.kartinatv.vod.start.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;

/** Logs the middleware's answer to a watched position sent for a title. */
final class PromoCollector implements Function2<ApiResponse<Message>, Continuation<? super Unit>, Object> {
    private final String contentId;
    private final long time;

    PromoCollector(String contentId, long time, Continuation<?> continuation) {
        this.contentId = contentId;
        this.time = time;
    }

    @Override
    public Object invoke(ApiResponse<Message> answer, Continuation<? super Unit> continuation) {
        // The time is formatted with %d, so it must stay an integer type. A successful answer
        // leaves no trace.
        if (answer.getError() != null) Timber.w(answer.getError(), "position %d of %s not sent", time, contentId);
        return Unit.INSTANCE;
    }
}
