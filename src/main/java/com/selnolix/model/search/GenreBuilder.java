/*
 * Holds an id and a name, both starting as empty strings and never null because the setters reject
 * null, and passes them to a new Genre on each build.
 */
package com.selnolix.model.search;

import kotlin.jvm.internal.Intrinsics;

public final class GenreBuilder {
    private String id = "";
    private String name = "";

    public final Genre build() {
        return new Genre(id, name);
    }

    public final void setId(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        id = value;
    }

    public final void setName(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        name = value;
    }
}
