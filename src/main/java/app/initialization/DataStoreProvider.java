/*
 * Zero-argument factory for the lazy toast sink: each invoke builds a new ToastPresenter on the
 * application context, and InitializationManager's lazy holder keeps the one it gets.
 */
package app.initialization;

import app.ext.ContextKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import toast.ToastPresenter;

final class DataStoreProvider extends Lambda implements Function0 {
    public static final DataStoreProvider INSTANCE = new DataStoreProvider();

    DataStoreProvider() {
        super(0);
    }

    @Override
    public final ToastPresenter invoke() {
        return new ToastPresenter(ContextKt.getApp());
    }
}
