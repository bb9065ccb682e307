/*
 * Handles the answer to a content access check. When the response carries an error, a warning
 * naming the content is logged through Timber; otherwise nothing happens, and Unit is returned in
 * either case.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;

/** The answer to an access check of the content: logged when it is refused. */
final class AccessResultAction implements Function2<ApiResponse<Message>, Continuation<? super Unit>, Object> {
    private final String contentId;

    AccessResultAction(String contentId, long sid, Continuation<?> continuation) {
        // Only the content id is kept, for the log message.
        this.contentId = contentId;
    }

    @Override
    public Object invoke(ApiResponse<Message> response, Continuation<? super Unit> continuation) {
        if (response.getError() != null) Timber.w(response.getError(), "access to %s refused", contentId);
        return Unit.INSTANCE;
    }
}
