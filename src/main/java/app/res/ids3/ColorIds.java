/*
 * Exposes one public static int id that is not final, so each read goes through the field.
 */
package app.res.ids3;

public abstract class ColorIds {
    /**
     * Сгенерированная константа
     */
    public static int primaryColor = 2131165388;
}
