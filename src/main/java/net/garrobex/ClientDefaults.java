package net.garrobex;

import Pb.Intrinsics;

import app.net.dns.Ipv4OnlyDns;

import vd.OkHttpClient;

public abstract class ClientDefaults {
    /**
     * Mutates the given builder and returns the same instance for chaining.
     */
    public static final OkHttpClient.Builder applyDefaults(OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "<this>");
        builder.f(true);
        builder.g(true);
        builder.e(Ipv4OnlyDns.INSTANCE);
        return builder;
    }
}
