package net.garrobex;

import Bb.Lazy;
import Bb.LazyKt;

import Pb.Intrinsics;

import Za.Single;
import Za.SingleEmitter;

import app.json2.JsonMapper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import nd.b_2;

import vd.OkHttpClient;
import vd.Request;
import vd.ResponseBody;

import yb.Schedulers;

public final class UrlFetcher {
    public static final UrlFetcher INSTANCE = new UrlFetcher();
    /**
     * The client is created once, on first use, and shared by all fetches.
     */
    private static final Lazy clientLazy = LazyKt.b(ClientFactory.INSTANCE);

    public static final void configure(UrlFetcher fetcher, OkHttpClient.Builder builder) {
        fetcher.configureTimeouts(builder);
    }

    public final Single fetchAsync(String url, b_2 serializer) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        // Nothing is requested until the Single is subscribed.
        Single single = Single.create(emitter -> emitResult(url, serializer, emitter)).D(Schedulers.c());
        Intrinsics.checkNotNullExpressionValue(single, "subscribeOn(...)");
        return single;
    }

    /**
     * Blocks the calling thread. Network and decoding failures propagate as exceptions.
     */
    public final Object fetchSync(String url, b_2 serializer) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        InputStream openStream = openStream(new Request.Builder().j(url).b());
        Object decodeStream = JsonMapper.INSTANCE.decodeStream(openStream, serializer);
        return decodeStream;
    }

    private static final void emitResult(String url, b_2 serializer, SingleEmitter emitter) {
        Intrinsics.checkNotNullParameter(url, "$url");
        Intrinsics.checkNotNullParameter(serializer, "$serializer");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        try {
            emitter.onSuccess(INSTANCE.fetchSync(url, serializer));
        } catch (Throwable e) {
            emitter.a(e);
        }
    }

    private final void configureTimeouts(OkHttpClient.Builder builder) {
        // Shared defaults go first; three 60-second settings follow.
        ClientDefaults.applyDefaults(builder);
        TimeUnit unit = TimeUnit.SECONDS;
        builder.L(60L, unit);
        builder.M(60L, unit);
        builder.d(60L, unit);
    }

    private final OkHttpClient getClient() {
        return (OkHttpClient) clientLazy.getValue();
    }

    private final InputStream openStream(Request request) {
        ResponseBody body = getClient().newCall(request).m().a();
        // Throws if the response carries no body.
        Intrinsics.checkNotNull(body);
        return body.a();
    }

    private UrlFetcher() {
    }
}
