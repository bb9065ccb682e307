package tv.evrodor.debug;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The debug log service's binder interface (what its AIDL declares). The service runs in the app's
 * own process, so clients get the service's stub itself back from asInterface.
 */
public interface ILogService extends IInterface {
    void startLogging() throws RemoteException;

    void stopLogging() throws RemoteException;

    void clearLog() throws RemoteException;

    void dumpLog() throws RemoteException;

    void registerCallback(ILogCallback cb) throws RemoteException;

    void unregisterCallback(ILogCallback cb) throws RemoteException;

    abstract class LogServiceStub extends Binder implements ILogService {
        private static final String DESCRIPTOR = "tv.evrodor.debug.ILogService";

        public LogServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILogService asInterface(IBinder binder) {
            return binder == null ? null : (ILogService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
