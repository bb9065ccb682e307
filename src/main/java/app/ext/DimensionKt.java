package app.ext;

public abstract class DimensionKt {
    /**
     * Uses the application's display metrics, e.g. 10 dp at density 2.0 gives 20.0 px.
     */
    public static final float dpToPx(int dp) {
        return dp * getDensity();
    }

    public static final int dpToPxSize(int dp) {
        // The cast truncates, e.g. 3 dp at density 1.5 gives 4.5 and then 4.
        return (int) dpToPx(dp);
    }

    public static final float dpToPx(float dp) {
        return dp * getDensity();
    }

    public static final int dpToPxSize(float dp) {
        return (int) dpToPx(dp);
    }

    public static final float spToPx(int value) {
        // scaledDensity includes the user's font scale.
        return value * getScaledDensity();
    }

    private static final float getScaledDensity() {
        return ContextKt.getApp().getResources().getDisplayMetrics().scaledDensity;
    }

    private static final float getDensity() {
        return ContextKt.getApp().getResources().getDisplayMetrics().density;
    }

    public static final int dpToPxInt(int dp) {
        return dpToPxSize(dp);
    }

    public static final float dpIntToPx(int dp) {
        return dpToPx(dp);
    }
}
