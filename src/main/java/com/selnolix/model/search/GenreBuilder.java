package com.selnolix.model.search;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both fields start empty and the setters reject null, so build() never passes null to Genre.
 */
public final class GenreBuilder {
    private String id = "";
    private String name = "";

    public final Genre build() {
        return new Genre(id, name);
    }

    public final void setId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        id = str;
    }

    public final void setName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        name = str;
    }
}
