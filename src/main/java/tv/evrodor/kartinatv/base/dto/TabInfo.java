package tv.evrodor.kartinatv.base.dto;

/** A tab of a details screen, named by its title's string resource. */
public final class TabInfo {
    private final int titleRes;

    public TabInfo(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
