package tv.evrodor;

/**
 * The styleable arrays under the names the views read them by.
 */
public final class StyleableHolder {
    private StyleableHolder() {
    }

    /** The date picker's attributes, which AspectRatioLayout reads its resize mode from (index 0). */
    public static final class DatePickerAttributes {
        public static final int[] styleable = tv.evrodor.res.DatePickerAttributes.styleable;

        private DatePickerAttributes() {
        }
    }
}
