package app.res.ids3;

/**
 * The field is not final, so its reads are never inlined at compile time.
 */
public abstract class LayoutIds {
    /**
     * Сгенерированная константа
     */
    public static int mainLayout = 2130903044;
}
