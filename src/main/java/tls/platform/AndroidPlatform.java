/*
 * OkHttp Platform for Android at API level 29 and above that hands TLS socket work to socket
 * adapters. The constructor lists candidate adapters in priority order and keeps those that report
 * support; configureTlsExtensions and getSelectedProtocol each hand the socket to the first kept
 * adapter that matches it. Certificate chain cleaning prefers the Android cleaner, and cleartext
 * permission follows the system NetworkSecurityPolicy. Companion.buildIfSupported returns an
 * instance only when the static check passes.
 */
package tls.platform;

import kotlin.collections.CollectionsKt;

import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.Platform;

import okhttp3.internal.tls.CertificateChainCleaner;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidPlatform extends Platform {
    public static final Companion Companion = new Companion(null);
    /**
     * Computed once at class load: it requires both an Android runtime and SDK 29 or higher.
     */
    private static final boolean isSupportedSdk = (Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29);
    private final List providers;

    public AndroidPlatform() {
        // listOfNotNull drops the first entry when buildIfSupported returns null. The list order
        // is the priority order, so the Android 10 adapter takes any socket it matches ahead of
        // the deferred ones.
        List candidates = CollectionsKt.listOfNotNull(new SocketAdapter[]{
                Android10SocketAdapter.Companion.buildIfSupported(),
                new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()),
                new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()),
                new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
        ArrayList arrayList = new ArrayList();
        Iterator it = candidates.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((SocketAdapter) next).isSupported()) {
                arrayList.add(next);
            }
        }
        // The filtered list stays fixed for the platform's life; each TLS call searches it.
        this.providers = arrayList;
    }

    public static final boolean isSupported() {
        return isSupportedSdk;
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        Intrinsics.checkNotNullParameter(trustManager, "trustManager");
        CertificateChainCleaner cleaner = AndroidCertificateChainCleaner.Companion.buildIfSupported(trustManager);
        // Falls back to the base Platform cleaner when no Android cleaner can be built for this
        // trust manager.
        return cleaner == null ? super.buildCertificateChainCleaner(trustManager) : cleaner;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        Object found = null;
        // The first match wins; when no adapter matches, the socket is left unconfigured.
        Iterator it = this.providers.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((SocketAdapter) next).matchesSocket(sslSocket)) {
                found = next;
                break;
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) found;
        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Object found = null;
        // Same search as configureTlsExtensions; with no matching adapter the method returns null.
        Iterator it = this.providers.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((SocketAdapter) next).matchesSocket(sslSocket)) {
                found = next;
                break;
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) found;
        if (socketAdapter != null) {
            return socketAdapter.getSelectedProtocol(sslSocket);
        }
        return null;
    }

    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        // Decided per host by the system's network security policy.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final Platform buildIfSupported() {
            // Null when the static support check fails.
            if (isPlatformSupported()) {
                return new AndroidPlatform();
            }
            return null;
        }

        public final boolean isPlatformSupported() {
            return AndroidPlatform.isSupported();
        }
    }
}
