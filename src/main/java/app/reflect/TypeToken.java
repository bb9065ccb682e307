/*
 * Wraps a reflected Type in Gson's canonical form, so tokens built from equivalent types compare
 * equal. The constructor rejects null, canonicalizes the type, and caches its raw class and hash;
 * equals uses Gson's typesEqual, and toString gives Gson's readable type name.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken {
  private final Class rawType;
  private final Type type;
  private final int hash;

  private TypeToken(Type type) {
    Objects.requireNonNull(type);
    this.type = $Gson$Types.canonicalize(type);
    this.rawType = $Gson$Types.getRawType(this.type);
    this.hash = this.type.hashCode();
  }

  public static TypeToken fromClass(Class clazz) {
    return new TypeToken(clazz);
  }

  public static TypeToken fromType(Type type) {
    return new TypeToken(type);
  }

  public final Class getRawType() {
    return this.rawType;
  }

  public final Type getType() {
    return this.type;
  }

  public final boolean equals(Object o) {
    return o instanceof TypeToken
        && $Gson$Types.typesEqual(this.type, ((TypeToken) o).type);
  }

  public final int hashCode() {
    return this.hash;
  }

  public final String toString() {
    return $Gson$Types.typeToString(this.type);
  }
}
