package app.res2;

/**
 * Declared alphabetically, so First to Seventeenth appear out of order. Non-final, so callers get
 * the value at run time, not a copy inlined by the compiler.
 */
public abstract class StringIds {
    public static int stringEighth = 2131952017;
    public static int stringEleventh = 2131952020;
    public static int stringFifteenth = 2131952024;
    public static int stringFifth = 2131952014;
    public static int stringFirst = 2131951709;
    public static int stringFourteenth = 2131952023;
    public static int stringFourth = 2131952013;
    public static int stringNinth = 2131952018;
    public static int stringSecond = 2131951710;
    public static int stringSeventeenth = 2131952026;
    public static int stringSeventh = 2131952016;
    public static int stringSixteenth = 2131952025;
    public static int stringSixth = 2131952015;
    public static int stringTenth = 2131952019;
    public static int stringThird = 2131951712;
    public static int stringThirteenth = 2131952022;
    public static int stringTwelfth = 2131952021;
}
