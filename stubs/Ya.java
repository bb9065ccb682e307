/*
 * Stand-in for the video-analytics SDK's Android plugin (see Wa.java): bound to the app and the
 * activity, it sends nothing.
 */
import android.app.Activity;
import android.content.Context;

public final class Ya {
    private Ya() {
    }

    public static class b_2 extends Wa.g_2 {
        private final Context context;
        private Activity activity;
        private boolean sessionOpen;

        public b_2(Wa.a_2 options, Context context) {
            super(options);
            this.context = context;
        }

        /** The activity whose lifecycle the plugin follows. */
        public void F4(Activity activity) {
            this.activity = activity;
        }

        /** Opens the app session. */
        public void W4() {
            sessionOpen = true;
        }

        public boolean isSessionOpen() {
            return sessionOpen;
        }
    }
}
