package app.network;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.media3.datasource.TransferListener;

import android.content.Context;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;

/**
 * Wraps each data source from the base factory in a ContextDataSource and attaches the transfer
 * listener when one was given.
 */
public final class ListenedDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseFactory;
    private final Context context;
    private final TransferListener transferListener;

    public ListenedDataSourceFactory(Context context2, TransferListener transferListener2, DataSource.Factory dataSourceFactory) {
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter(dataSourceFactory, "baseDataSourceFactory");
        this.context = context2;
        this.transferListener = transferListener2;
        this.baseFactory = dataSourceFactory;
    }

    /**
     * Default-argument constructor: if bit 2 of the mask is set, the listener is dropped. For
     * example, i = 2 gives a null listener, and i = 0 keeps the given one.
     */
    public ListenedDataSourceFactory(Context context2, TransferListener transferListener2, DataSource.Factory dataSourceFactory, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(context2, (i & 2) != 0 ? null : transferListener2, dataSourceFactory);
    }

    @Override
    public DefaultDataSource createDataSource() {
        Context context2 = this.context;
        DataSource createDataSource = this.baseFactory.createDataSource();
        Intrinsics.checkNotNullExpressionValue(createDataSource, "createDataSource(...)");
        DefaultDataSource contextDataSource = new DefaultDataSource(context2, createDataSource);
        TransferListener transferListener2 = this.transferListener;
        // A null listener means none is attached.
        if (transferListener2 != null) {
            contextDataSource.addTransferListener(transferListener2);
        }
        return contextDataSource;
    }
}
