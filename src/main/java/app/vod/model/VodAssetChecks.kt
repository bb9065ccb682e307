package app.vod.model

import app.asset2.AssetRefKt
import com.selnolix.model.vod.Episode

/** Whether this is a real episode, not the empty one: it has an id. */
fun Episode.isDefined(): Boolean = AssetRefKt.hasId(this)
