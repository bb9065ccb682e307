/*
 * Renders an Integer as text only when it is positive; null, zero and negatives all give an empty
 * string.
 */
package app.format;

public abstract class IntFormat {
    public static final String toPositiveString(Integer value) {
        return formatPositive(value);
    }

    private static final String formatPositive(Integer value) {
        String text = null;

        if (value != null) {
            // Nulling out non-positive values sends them down the same path as null: 5 gives "5",
            // while 0 and -3 both give "".
            if (value.intValue() <= 0) {
                value = null;
            }
            if (value != null) {
                text = value.toString();
            }
        }

        if (text == null) {
            text = "";
        }

        return text;
    }
}
