package tv.evrodor.kartinatv.tv.dto

/** What a played item is: a film, or an episode of a season (whose player stays beside its list). */
enum class ContentVodType { FILM, SEASON }
