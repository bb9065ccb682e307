/*
 * Builds a new UdtDataSource on each call and hands every instance the listener given at
 * construction, which is null with the no-argument constructor.
 */
package androidx.media3.exoplayer.udt;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;

public final class UdtDataSourceFactory implements DataSource.Factory {

    private final TransferListener listener;

    public UdtDataSourceFactory() {
        this(null);
    }

    public UdtDataSourceFactory(TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new UdtDataSource(listener);
    }
}
