/*
 * Exposes one shared serializer that turns a string map into text through MapFormatKt.joinEntries
 * and returns null for a null map.
 */
package app.bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public abstract class MapSerializers {
    public static final serializer serializer;

    static {
        serializer = new serializer((DefaultConstructorMarker)null);
    }


    public static final class serializer {
        public serializer(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private serializer() {
        }

        public final String serialize(Map<String, String> map) {
            if (map == null) {
                return null;
            }
            return MapFormatKt.joinEntries(map);
        }
    }
}
