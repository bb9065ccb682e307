/*
 * Applies shared OkHttp settings to a builder in place: it follows HTTP and HTTPS redirects and
 * resolves hosts through Ipv4OnlyDns.INSTANCE. The same builder is returned so calls can be
 * chained.
 */
package net.garrobex;

import kotlin.jvm.internal.Intrinsics;

import app.net.dns.Ipv4OnlyDns;

import okhttp3.OkHttpClient;

public abstract class ClientDefaults {
    public static final OkHttpClient.Builder applyDefaults(OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "<this>");
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.dns(Ipv4OnlyDns.INSTANCE);
        return builder;
    }
}
