/*
 * Holds device and build attributes in a single instance, filled by the static block when the
 * class loads. Model and manufacturer come from android.os.Build and sdkVersion from
 * BuildConfig.VERSION_CODE. Region, product id and the beta, staging and TV flags are fixed
 * values. Version and package names are computed on first request through Lazy suppliers, and
 * isNotExpired reads a stored preference on each call.
 */
package app.common;

import android.os.Build;

import app.ids.BuildConfig;

import app.prefs.AppSettings;
import app.prefs.PreferenceHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {
    public static final DeviceInfo instance;
    private static final boolean beta;
    /**
     * Always false, and isDebug returns this constant.
     */
    private static final boolean debug = false;
    private static final String manufacturer;
    private static final String model;
    private static final Lazy packageNameLazy;
    private static final String productId;
    private static final String region;
    private static final int sdkVersion;
    private static final boolean staging;
    private static final boolean tvDevice;
    private static final Lazy versionNameLazy;

    public final boolean isDebug() {
        return debug;
    }

    private DeviceInfo() {
    }

    static {
        DeviceInfo deviceInfo = new DeviceInfo();
        instance = deviceInfo;
        Number versionCode = BuildConfig.VERSION_CODE;
        Intrinsics.checkNotNullExpressionValue(versionCode, "VERSION_CODE");
        // Holds the app's version code from BuildConfig; the platform API level is read by
        // getSdkInt instead.
        sdkVersion = versionCode.intValue();
        beta = false;
        staging = false;
        tvDevice = false;
        region = "china";
        productId = "androidtv-am-005u";
        String model2 = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model2, "MODEL");
        model = model2;
        String manufacturer2 = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer2, "MANUFACTURER");
        manufacturer = manufacturer2;
        // Each supplier runs on the first getVersionName or getPackageName call, and its result is
        // cached after that.
        versionNameLazy = LazyKt.lazy(VersionNameSupplier.instance);
        packageNameLazy = LazyKt.lazy(PackageNameSupplier.instance);
    }

    public final String getVersionName() {
        return (String) versionNameLazy.getValue();
    }

    public final String getManufacturer() {
        return manufacturer;
    }

    public final String getModel() {
        return model;
    }

    public final String getPackageName() {
        return (String) packageNameLazy.getValue();
    }

    public final String getRegion() {
        return region;
    }

    public final int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public final String getProductId() {
        return productId;
    }

    public final int getSdkVersion() {
        return sdkVersion;
    }

    public final boolean isTvDevice() {
        return tvDevice;
    }

    // false only when a positive stored first-launch time lies before the fixed cutoff
    public final boolean isNotExpired() {
        Object value = PreferenceHelper.instance.getValue(AppSettings.instance.getFirstLaunchPref());
        // The stored value must be a Number or the cast fails; a value of zero or less counts as
        // no stored time, so the method returns true.
        Number number = (Long) (((Number) value).longValue() <= 0 ? null : value);
        return !(number != null && number.longValue() < 1726833600000L);
    }
}
