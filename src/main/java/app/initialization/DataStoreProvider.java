package app.initialization;

import app.ext.ContextKt;

import functions.Function0;

import runtime.Lambda;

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
