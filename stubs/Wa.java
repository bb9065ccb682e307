/*
 * Stand-in for the video-analytics SDK (NPAW-style) that the player bundles under its obfuscated
 * names (Wa, Ya, Ea, Fa), which is not served. It keeps what the player gives it and sends nothing.
 * Wa.a_2 holds a session's options, Wa.g_2 is the plugin that owns them and the player adapter.
 */
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Wa {
    private Wa() {
    }

    /** A session's options, kept by name. */
    public static class a_2 {
        private final Map<String, Object> values = new HashMap<>();

        private void put(String key, Object value) {
            values.put(key, value);
        }

        /** The value stored under key, or null. */
        public Object get(String key) {
            return values.get(key);
        }

        public void Q1(String accountCode) { put("accountCode", accountCode); }
        public void R1(String appVersion) { put("appVersion", appVersion); }
        public void S1(String transactionCode) { put("transactionCode", transactionCode); }
        public void T1(String titleEpisode) { put("titleEpisode", titleEpisode); }
        public void U1(String cdn) { put("cdn", cdn); }
        public void V1(String channel) { put("channel", channel); }
        public void W1(Bundle extraParams) { put("extraParams", extraParams); }
        public void X1(Bundle params) { put("params", params); }
        public void Y1(String playbackType) { put("playbackType", playbackType); }
        public void Z1(String resource) { put("resource", resource); }
        public void a2(String title) { put("title", title); }
        public void b2(String streamingProtocol) { put("streamingProtocol", streamingProtocol); }
        public void d2(String program) { put("program", program); }
        public void e2(String contentType) { put("contentType", contentType); }
        public void f2(String deviceBrand) { put("deviceBrand", deviceBrand); }
        public void g2(String userName) { put("userName", userName); }
        public void h2(String deviceModel) { put("deviceModel", deviceModel); }
        public void i2(String deviceType) { put("deviceType", deviceType); }
        public void j2(boolean enabled) { put("enabled", enabled); }
        public void k2(String[] ignoredErrors) { put("ignoredErrors", ignoredErrors); }
        public void l2(String connectionType) { put("connectionType", connectionType); }
        public void m2(String programTitle) { put("programTitle", programTitle); }
        public void n2(String contentId) { put("contentId", contentId); }
    }

    /** The plugin: its options and the adapter of the player it watches. */
    public static class g_2 {
        private final a_2 options;
        private Object adapter;
        private boolean stopped;

        public g_2(a_2 options) {
            this.options = options;
        }

        /** The session's options. */
        public a_2 P2() {
            return options;
        }

        /** Ends the session: the adapter is dropped. */
        public void Y3() {
            stopped = true;
            adapter = null;
        }

        /** Attaches the player adapter. */
        public void G4(Object playerAdapter) {
            stopped = false;
            adapter = playerAdapter;
        }

        /** The attached player adapter, or null. */
        public Object a1() {
            return adapter;
        }

        public boolean isStopped() {
            return stopped;
        }
    }
}
