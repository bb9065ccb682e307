/*
 * Stand-in for the video-analytics SDK's log settings (see Wa.java): only the level is kept.
 */
public final class Fa {
    private Fa() {
    }

    public static final class e_2 {
        public static final Log log = new Log();

        public enum b_2 { SILENT, ERROR, WARNING, NOTICE, DEBUG, VERBOSE }

        public static final class Log {
            private b_2 level = b_2.ERROR;

            /** Sets the SDK's log level. */
            public void k(b_2 level) {
                this.level = level;
            }

            public b_2 getLevel() {
                return level;
            }
        }
    }
}
