package com.selnolix.views.stripe

import paging.stripe.IntPacking

// Kotlin forms of IntPacking for the stripe code: a size packs the main length in the high half and
// the cross length in the low half.

internal val Int.lowHalf: Int get() = IntPacking.lowHalf(this)

internal val Int.highHalf: Int get() = IntPacking.highHalf(this)

internal fun Int.pack(low: Int): Int = IntPacking.pack(this, low)

/** True for the first index of each line of countPerLine items. */
internal fun isRowStart(index: Int, countPerLine: Int): Boolean = countPerLine <= 0 || index % countPerLine == 0
