package app.api3

/** The obretro endpoints under the names the search client reaches them by. */
object Endpoints {
    object Obretro {
        val Search: ApiRequest get() = ApiRequest.Endpoints.Search.instance
    }
}

/** The obretro endpoints under the names the episode client reaches them by. */
object ApiMethod {
    object Vod {
        val VideoEpisodes: ApiRequest get() = ApiRequest.Endpoints.VideoEpisodes.instance
    }
}
