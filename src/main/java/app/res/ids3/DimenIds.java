/*
 * Exposes one public static int id that is not final, so each read goes through the field.
 */
package app.res.ids3;

public abstract class DimenIds {
    /**
     * Сгенерированная константа
     */
    public static int marginDefault = 2131100599;
}
