package tv.evrodor.kartinatv.main.activity;

/** The activity's menu as the middle generation's screens see it: they may hide it. */
public final class MenuController {
    private final Runnable hide;

    public MenuController(Runnable hide) {
        this.hide = hide;
    }

    public void hide() {
        hide.run();
    }
}
