/*
 * Collects the middleware's answers to the obretro details' watched-position reports, one call for
 * each answer the report flow emits.
 */
package tv.evrodor.kartinatv.vod.obretro.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroConfigData;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroEpisode;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo;

/** Takes the middleware's answer to a watched-position report; nothing is shown for it. */
final class ReportCollector implements Function2<ApiResponse<Message>, Continuation<? super Unit>, Object> {
    ReportCollector(String contentId, long time, Continuation<?> continuation) {
    }

    @Override
    public Object invoke(ApiResponse<Message> response, Continuation<? super Unit> continuation) {
        // Returns at once for every response, whether it holds data or an error. Collecting with
        // it still runs the upstream flow to its end.
        return Unit.INSTANCE;
    }
}
