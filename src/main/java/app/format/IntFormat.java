package app.format;

public abstract class IntFormat {
    public static final String toPositiveString(Integer num) {
        return formatPositive(num);
    }

    /**
     * Null, zero and negative values all give an empty string. For example, 5 gives "5", while 0
     * and -3 give "".
     */
    private static final String formatPositive(Integer num) {
        String str = null;

        if (num != null) {
            if (num.intValue() <= 0) {
                num = null;
            }
            if (num != null) {
                str = num.toString();
            }
        }

        if (str == null) {
            str = "";
        }

        return str;
    }
}
