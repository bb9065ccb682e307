/*
 * OkHttp Platform for runtimes that have the Java 9 ALPN API on SSLSocket: it sets the offered
 * application protocols on a socket and reads back the negotiated one. Support is decided once at
 * class load, and Companion.buildIfSupported returns an instance only when that check passed.
 */
package tls.platform;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import okhttp3.internal.platform.Platform;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import kotlin.text.StringsKt;

public class Jdk9Platform extends Platform {
    public static final Companion Companion = new Companion(null);
    private static final boolean supported;

    static {
        boolean z;
        Integer num = null;
        // Example: "17" parses to 17 and passes; "1.8" does not parse as an integer, so the
        // reflection probe below decides instead.
        String property = System.getProperty("java.specification.version");
        if (property != null) {
            num = StringsKt.toIntOrNull(property);
        }
        if (num != null) {
            if (num.intValue() >= 9) {
                z = true;
            } else {
                z = false;
            }
        } else {
            try {
                // The lookup succeeds only where SSLSocket declares the ALPN method;
                // NoSuchMethodException means unsupported.
                SSLSocket.class.getMethod("getApplicationProtocol", new Class[0]);
                z = true;
            } catch (NoSuchMethodException unused) {
                z = false;
            }
        }
        supported = z;
    }

    public static final boolean isSupported() {
        return supported;
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        // Changes to the returned parameters take effect only once they are passed back through
        // setSSLParameters.
        SSLParameters sslParameters = sslSocket.getSSLParameters();
        sslParameters.setApplicationProtocols((String[]) Platform.Companion.alpnProtocolNames(protocols).toArray(new String[0]));
        sslSocket.setSSLParameters(sslParameters);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        Intrinsics.checkNotNullParameter(sslSocket, "sslSocket");
        try {
            String applicationProtocol = sslSocket.getApplicationProtocol();
            // Null and "" both mean no protocol was negotiated, so both return null; an
            // UnsupportedOperationException, which SSLSocket's default implementation throws, also
            // gives null.
            if (applicationProtocol == null || Intrinsics.areEqual(applicationProtocol, "")) {
                return null;
            }
            return applicationProtocol;
        } catch (UnsupportedOperationException unused) {
            return null;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final Jdk9Platform buildIfSupported() {
            if (isPlatformSupported()) {
                return new Jdk9Platform();
            }
            return null;
        }

        public final boolean isPlatformSupported() {
            return Jdk9Platform.isSupported();
        }
    }
}
