/*
 * Persists session values in a private SharedPreferences file, one key per value. Reads fall back
 * to defaults: -1 for the timestamp and null for the device UUID. Each write opens its own editor
 * and uses apply. As the well-known SharedPreferences behaviour goes, a read in the same process
 * sees the new value at once while the disk write may still be pending.
 */
package app.infinity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesSessionStorage implements SessionStorage {
    private final SharedPreferences preferences;

    public SharedPreferencesSessionStorage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.preferences = context.getSharedPreferences("youbora_infinity", Context.MODE_PRIVATE);
    }

    private final long readLong(String key) {
        // The -1 default is what getLastActiveTime returns before any saveLastActiveTime.
        return this.preferences.getLong(key, -1);
    }

    private final String readString(String key) {
        return this.preferences.getString(key, null);
    }

    private final void writeLong(String key, long value) {
        this.preferences.edit().putLong(key, value).apply();
    }

    private final void writeString(String key, String value) {
        this.preferences.edit().putString(key, value).apply();
    }

    @Override // app.infinity.SessionStorage
    public void saveLastActiveTime() {
        // Stores System.currentTimeMillis under this key, replacing any earlier value.
        writeLong("last_active_id", System.currentTimeMillis());
    }

    @Override // app.infinity.SessionStorage
    public long getLastActiveTime() {
        return readLong("last_active_id");
    }

    @Override // app.infinity.SessionStorage
    public void saveContextId(String contextId) {
        Intrinsics.checkNotNullParameter(contextId, "context");
        writeString("context_id", contextId);
    }


    /**
     * Not part of SessionStorage; returns null until setDeviceUuid has stored a value.
     */
    public String getDeviceUuid() {
        return readString("device_uuid");
    }

    public void setDeviceUuid(String deviceUuid) {
        Intrinsics.checkNotNullParameter(deviceUuid, "deviceUUID");
        writeString("device_uuid", deviceUuid);
    }
}
