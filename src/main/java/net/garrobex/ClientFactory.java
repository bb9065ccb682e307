/*
 * A zero-argument function that builds the OkHttpClient behind UrlFetcher's lazy client. It passes
 * a fresh builder through UrlFetcher.configure, which applies the shared defaults and the
 * timeouts, and then builds it.
 */
package net.garrobex;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

final class ClientFactory extends Lambda implements Function0 {
    public static final ClientFactory INSTANCE = new ClientFactory();

    ClientFactory() {
        super(0);
    }

    @Override // Ob.Function0
    public final OkHttpClient invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        UrlFetcher.configure(UrlFetcher.INSTANCE, builder);
        return builder.build();
    }
}
