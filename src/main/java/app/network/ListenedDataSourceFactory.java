/*
 * Data source factory that wraps each source from a base factory in a Media3 DefaultDataSource.
 * DefaultDataSource serves local schemes such as file, asset and content itself and uses the base
 * source for network URIs. An optional transfer listener is attached to each wrapper it creates,
 * so each created source reports its own transfers. The five-argument constructor fills in a null
 * listener when the mask asks for a default.
 */
package app.network;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.media3.datasource.TransferListener;

import android.content.Context;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;

public final class ListenedDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseFactory;
    private final Context context;
    private final TransferListener transferListener;

    public ListenedDataSourceFactory(Context context, TransferListener transferListener, DataSource.Factory dataSourceFactory) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dataSourceFactory, "baseDataSourceFactory");
        this.context = context;
        this.transferListener = transferListener;
        this.baseFactory = dataSourceFactory;
    }

    /**
     * Default-argument constructor: if bit 2 of the mask is set, the listener is dropped. For
     * example, mask = 2 gives a null listener, and mask = 0 keeps the given one.
     */
    public ListenedDataSourceFactory(Context context, TransferListener transferListener, DataSource.Factory dataSourceFactory, int mask, DefaultConstructorMarker marker) {
        // Only the listener has a default here; the other bits of the mask and the marker are
        // ignored.
        this(context, (mask & 2) != 0 ? null : transferListener, dataSourceFactory);
    }

    @Override
    public DefaultDataSource createDataSource() {
        DataSource baseDataSource = this.baseFactory.createDataSource();
        Intrinsics.checkNotNullExpressionValue(baseDataSource, "createDataSource(...)");
        DefaultDataSource contextDataSource = new DefaultDataSource(this.context, baseDataSource);
        TransferListener listener = this.transferListener;
        if (listener != null) {
            // Added on the wrapper, not the base source. DefaultDataSource passes the listener to
            // every inner source, so it sees transfers whichever source serves the URI.
            contextDataSource.addTransferListener(listener);
        }
        return contextDataSource;
    }
}
