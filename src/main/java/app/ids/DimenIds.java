package app.ids;

public abstract class DimenIds {
    /**
     * These values are consecutive and the fields are not final; readers load the value current at
     * run time.
     */
    public static int dimenIdFirst = 2131166398;

    public static int dimenIdSecond = 2131166399;

    public static int dimenIdThird = 2131166400;
}
