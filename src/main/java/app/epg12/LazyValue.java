/*
 * Holds a JSON string and decodes it into an object on first demand, caching the result for later
 * calls from any thread; hasValue tells whether resolve can return anything, and toString hands
 * back the raw text.
 */
package app.epg12;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import app.json2.JsonMapper;
import kotlinx.serialization.DeserializationStrategy;

public final class LazyValue {
    /**
     * Volatile so the unlocked read at the start of resolve sees a value published inside the
     * synchronized block.
     */
    private volatile Object value;
    private String source = "";

    // Decodes the source once; when decoding fails, falls back to a new instance of cls.
    @SuppressWarnings("unchecked")
    public final <T> T resolve(KClass<T> cls, DeserializationStrategy<T> serializer) {
        Intrinsics.checkNotNullParameter(cls, "cls");
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        // With neither a cached value nor source text, null is returned and no decoding is tried.
        if (!hasValue()) {
            return null;
        }
        Object value = this.value;
        if (value != null) {
            return (T) value;
        }
        synchronized (this) {
            if (this.value != null) {
                return (T) this.value;
            }
            if (this.source.length() > 0) {
                try {
                    this.value = JsonMapper.Decoder.decodeString(this.source, serializer);
                    return (T) this.value;
                } catch (Exception e) {
                    // After a failed decode the source is cleared, so toString returns "" from
                    // then on; hasValue stays true because the fallback instance is stored next.
                    this.source = "";
                }
            }
            try {
                this.value = JvmClassMappingKt.getJavaClass(cls).newInstance();
                return (T) this.value;
            } catch (Exception e) {
                // If cls cannot be instantiated, for example without an accessible no-argument
                // constructor, the failure becomes a RuntimeException with no message or cause.
                throw new RuntimeException();
            }
        }
    }

    public final boolean hasValue() {
        return this.value != null || (this.source.length() > 0);
    }

    @Override
    public String toString() {
        return this.source;
    }

    public LazyValue(String source) {
        this();
        // A null source is stored as "", which makes hasValue false until a value exists.
        this.source = source == null ? "" : source;
    }

    public LazyValue() {
    }
}
