/*
 * Supplies the application's package name to DeviceInfo's Lazy, so it is read once and cached;
 * "unknown" stands in when the context reports none.
 */
package app.common;

import app.ext.ContextKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PackageNameSupplier extends Lambda implements Function0 {
    public static final PackageNameSupplier instance = new PackageNameSupplier();

    PackageNameSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        String packageName = ContextKt.getApp().getPackageName();
        return packageName == null ? "unknown" : packageName;
    }
}
