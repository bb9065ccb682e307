/*
 * Holds eight mutable static integers used as view identifiers; each is public and non-final, so
 * any code can reassign it.
 */
package app.resources4;

public abstract class ViewResources {

    public static int viewIdOne = 2131427520;

    public static int viewIdTwo = 2131427521;

    public static int viewIdThree = 2131427534;

    public static int viewIdFour = 2131427614;

    public static int viewIdFive = 2131427696;

    public static int viewIdSix = 2131427702;

    public static int viewIdSeven = 2131428062;

    public static int viewIdEight = 2131428184;
}
