package app.common

/**
 * What an onMeasure listener hands back: the width and height measure specs to measure with. A
 * null one keeps the incoming spec.
 */
class Dimensions(val width: Int? = null, val height: Int? = null) {
    companion object {
        private val DEFAULT = Dimensions()

        /** Keeps both incoming specs. */
        @JvmStatic
        fun default(): Dimensions = DEFAULT
    }
}
