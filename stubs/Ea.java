/*
 * Stand-in for the video-analytics SDK's player adapter base (see Wa.java): it only holds the
 * player it reports on.
 */
public final class Ea {
    private Ea() {
    }

    public static class b_2 {
        private final Object player;

        public b_2(Object player) {
            this.player = player;
        }

        public Object getPlayer() {
            return player;
        }
    }
}
