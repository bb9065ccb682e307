/*
 * Reads the versionName string resource. DeviceInfo wraps this supplier in a Lazy, so the resource
 * is read on the first getVersionName call and then cached.
 */
package app.common;

import app.ext.ResourceKt;

import app.ids.StringIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VersionNameSupplier extends Lambda implements Function0 {
    public static final VersionNameSupplier instance = new VersionNameSupplier();

    VersionNameSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return ResourceKt.getString(StringIds.versionName);
    }
}
