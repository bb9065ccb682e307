package app.infinity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores session values in private SharedPreferences. apply() makes a write visible to later reads
 * right away, while the disk write happens asynchronously.
 */
public final class SharedPreferencesSessionStorage implements SessionStorage {
    private final SharedPreferences preferences;

    public SharedPreferencesSessionStorage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.preferences = context.getSharedPreferences("youbora_infinity", 0);
    }

    private final long readLong(String str) {
        // Returns -1 when the key was never written.
        return this.preferences.getLong(str, -1);
    }

    private final String readString(String str) {
        // Returns null when the key was never written.
        return this.preferences.getString(str, null);
    }

    private final void writeLong(String str, long j) {
        this.preferences.edit().putLong(str, j).apply();
    }

    private final void writeString(String str, String str2) {
        this.preferences.edit().putString(str, str2).apply();
    }

    @Override // app.infinity.SessionStorage
    public void saveLastActiveTime() {
        // Stores wall-clock milliseconds since the epoch. Readers get -1 until the first save.
        writeLong("last_active_id", System.currentTimeMillis());
    }

    @Override // app.infinity.SessionStorage
    public long getLastActiveTime() {
        return readLong("last_active_id");
    }

    @Override // app.infinity.SessionStorage
    public void saveContextId(String str) {
        Intrinsics.checkNotNullParameter(str, "context");
        writeString("context_id", str);
    }


    public String getDeviceUuid() {
        return readString("device_uuid");
    }

    public void setDeviceUuid(String str) {
        Intrinsics.checkNotNullParameter(str, "deviceUUID");
        writeString("device_uuid", str);
    }
}
