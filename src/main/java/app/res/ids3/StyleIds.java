package app.res.ids3;

/**
 * Holds only static, non-final style ids. The class is abstract with nothing to implement, so it
 * is never instantiated directly.
 */
public abstract class StyleIds {
    /**
     * Сгенерированная константа
     */
    public static int dialogStyle = 2131951693;

    /**
     * Сгенерированная константа
     */
    public static int buttonStyle = 2131951704;

    /**
     * Сгенерированная константа
     */
    public static int titleStyle = 2131951705;

    /**
     * Сгенерированная константа
     */
    public static int bodyStyle = 2131951718;

    /**
     * Сгенерированная константа
     */
    public static int toolbarStyle = 2131952160;

    /**
     * Сгенерированная константа
     */
    public static int themeStyle = 2131952211;
}
