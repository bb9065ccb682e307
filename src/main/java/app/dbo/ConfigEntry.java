/*
 * Carries a configuration key and value together with the cache priority it came from, exposed
 * through Prioritized. It converts to the model's ConfigAsset holding the same key and value.
 * Equality and hashing cover all three fields.
 */
package app.dbo;

import app.base2.CachePriority;
import app.base2.Prioritized;

import com.selnolix.model.common.ConfigAsset;

import java.util.Objects;

public final class ConfigEntry implements Prioritized {

    private CachePriority source;
    private String key;
    private String value;

    public ConfigEntry(CachePriority source, String key, String value) {
        this.source = source;
        this.key = key;
        this.value = value;
    }

    public final ConfigAsset toConfigAsset() {
        return new ConfigAsset(this.key, this.value);
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    /**
     * An empty string counts as no value; value must be non-null here or the length call throws.
     */
    public final boolean hasValue() {
        return value.length() > 0;
    }

    public void setSource(CachePriority cachePriority) {
        source = cachePriority;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConfigEntry)) return false;
        ConfigEntry o = (ConfigEntry)other;
        // Entries from different sources are never equal, even when key and value match.
        if (source != o.source) return false;
        if (!Objects.equals(key, o.key)) return false;
        return Objects.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        // Mixes source, key and value in the order equals checks them, so equal entries get equal
        // hashes; all three must be non-null here, unlike in equals.
        int result = source.hashCode();
        result = result * 31 + key.hashCode();
        result = result * 31 + value.hashCode();
        return result;
    }

    @Override
    public CachePriority getPriority() {
        return source;
    }

    @Override
    public String toString() {
        return "ConfigDbo(source=" + source + ", key=" + key + ", value=" + value + ")";
    }
}
