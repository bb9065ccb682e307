package app.res.ids3;

/**
 * The icon fields are not final, so a runtime reassignment reaches every later read.
 */
public abstract class DrawableIds {
    /**
     * Сгенерированная константа
     */
    public static int iconPlay = 2131230901;

    /**
     * Сгенерированная константа
     */
    public static int iconPause = 2131231040;

    /**
     * Сгенерированная константа
     */
    public static int iconStop = 2131231041;

    /**
     * Сгенерированная константа
     */
    public static int iconNext = 2131231191;

    /**
     * Сгенерированная константа
     */
    public static int iconPrevious = 2131231197;
}
