/*
 * Declares an overridable error-report call that does nothing by default, plus two subtypes
 * inheriting it.
 */
package app.stats

import app.base2.ApiBase

/** 통계 관련 API */
open class StatsApi : ApiBase() {

    /**
     * Both arguments are ignored and the call returns Unit.
     */
    open suspend fun sendErrorReport(
        url: String,
        /** 에러 메시지 */
        errorMessage: String,
    ) = Unit

    open class RemoteStatsApi : StatsApi()

    open class LocalStatsApi : StatsApi()
}
