/*
 * Declares the four callbacks that a debug log client receives. It also gives a binder stub base
 * class that registers itself under a fixed descriptor, so an in-process lookup returns the
 * implementation itself.
 */
package tv.evrodor.debug;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.IInterface;

import java.util.List;

/**
 * The callbacks the debug log service sends its clients (see ILogService).
 */
public interface ILogCallback extends IInterface {
    void onStopped() throws RemoteException;

    void onLogLoaded(List<String> lines) throws RemoteException;

    void onLogLine(String line) throws RemoteException;

    void onDumpResult(boolean result, String filename) throws RemoteException;

    abstract class CallbackStub extends Binder implements ILogCallback {
        private static final String DESCRIPTOR = "tv.evrodor.debug.ILogCallback";

        public CallbackStub() {
            // Binding this object to the descriptor lets queryLocalInterface with the same string
            // return the stub directly instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
