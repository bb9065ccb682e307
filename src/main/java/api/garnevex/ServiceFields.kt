package api.garnevex

import app.vod3.PelleLixState

// The service entry's fields under the names the partner arguments read them: the two flags are
// its valid and available marks (as VodServiceInfoApi passes them on), the subtitle holds the
// client id and the description the api key (as IviApi reads them).

internal val PelleLixState.isValid: Boolean get() = isLiveMode

internal val PelleLixState.isAvailable: Boolean get() = isAutoPlay

internal val PelleLixState.shortDescription: String get() = subtitle

internal val PelleLixState.longDescription: String get() = description
