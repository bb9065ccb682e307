/*
 * Background service that gathers log lines from a LogWriter into a bounded in-memory buffer,
 * serves them to bound clients, and can dump the buffer to a text file. Clients bind through
 * ServiceClient, which registers an ILogCallback and forwards each service event to a Listener on
 * the main thread. ServiceStub maps the remote calls onto the service's own synchronized methods.
 * The buffer, writer and dump thread are changed under the service's monitor, and the dump thread
 * and dumpLog wait on and notify that same monitor. startLogging both starts the service and puts
 * it in the foreground, and stopLogging undoes both.
 */
package tv.evrodor.debug;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.format.DateFormat;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;

import tv.torrovo.mobile.R;
import tv.evrodor.utils.BuildFlags;

public class DebugLogService extends Service implements LogWriter.LogWriterListener, Runnable {
    /**
     * Event codes that broadcastEvent uses to pick which ILogCallback method to call.
     */
    private static interface Events {
        public final static int EVENT_INIT = 0;
        public final static int EVENT_STOPPED = 1;
        public final static int EVENT_LINE = 2;
        public final static int EVENT_DUMPED = 3;
    }

    /**
     * Non-null exactly while logging runs; registerCallback reads it to tell a client whether
     * logging is on.
     */
    private LogWriter logWriter = null;

    /**
     * Captured lines, oldest first; every read and change happens under the service lock.
     */
    private LinkedList<String> logBuffer = new LinkedList<String>();

    /**
     * Non-null while a dump is writing; dumpLog waits for it to go back to null.
     */
    private Thread dumpThread = null;

    /**
     * Tracks registered clients; RemoteCallbackList drops ones whose binder has died.
     */
    private final RemoteCallbackList<ILogCallback> callbacks = new RemoteCallbackList<ILogCallback>();
    private final IBinder binder = new ServiceStub(this);


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static final int MAX_BUFFER_SIZE = 20000;

    @Override
    public synchronized void onLogLine(String line) {
        // Trimming happens before the add and only once the size exceeds the cap, so the buffer
        // holds at most 20,001 lines: at 20,001 the oldest is removed and the new line added.
        if (logBuffer.size() > MAX_BUFFER_SIZE)
            logBuffer.remove(0);
        logBuffer.add(line);
        // Each line goes to every client at once, under the same lock, so clients see lines in
        // buffer order.
        broadcastEvent(Events.EVENT_LINE, line);
    }

    private synchronized void broadcastEvent(int event, String argument) {
        // beginBroadcast takes a snapshot that must be closed by finishBroadcast, so a client that
        // throws RemoteException is skipped and the loop carries on.
        int count = callbacks.beginBroadcast();
        while (count > 0) {

            --count;
            ILogCallback cb = callbacks.getBroadcastItem(count);
            try {
                switch (event) {
                    case Events.EVENT_INIT:
                        // INIT hands over the whole buffer as it stands.
                        cb.onLogLoaded(logBuffer);
                        break;
                    case Events.EVENT_STOPPED:
                        cb.onStopped();
                        break;
                    case Events.EVENT_LINE:
                        cb.onLogLine(argument);
                        break;
                    case Events.EVENT_DUMPED:
                        // A non-null argument is the dump file path and means the dump succeeded.
                        cb.onDumpResult((argument != null), argument);
                        break;
                }
            } catch (RemoteException e) {
            }
        }
        callbacks.finishBroadcast();
    }

    public synchronized void startLogging() {
        // Already running: nothing is reset and no second writer is started.
        if (logWriter != null)
            return;

        // Each logging session starts with an empty buffer.
        clearBuffer();

        logWriter = new LogWriter();
        // The writer reports each captured line through onLogLine on this service.
        logWriter.start(this);

        Intent intent = new Intent(this, DebugLogActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        // Tapping the notification brings back an existing DebugLogActivity instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_IMMUTABLE);

        // From Android 8 a foreground notification must name a channel that exists.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                "debug_log", NotificationManagerCompat.IMPORTANCE_LOW).setName(getString(R.string.log_service_title)).build());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "debug_log");
        builder.setContentTitle(getResources()
                .getString(R.string.log_service_title));
        builder.setContentText(getResources()
                .getString(R.string.log_service_text));
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // The string resource ID doubles as the notification ID; startForeground needs a non-zero
        // ID.
        startForeground(R.string.log_service_title, notification);

        // Being started as well as bound keeps the service alive after clients unbind, and
        // START_STICKY asks the system to restart it if killed.
        startService(new Intent(this, DebugLogService.class));
        // INIT with the fresh, empty buffer tells clients logging is now on.
        broadcastEvent(Events.EVENT_INIT, null);
    }

    public synchronized void stopLogging() {
        // Clearing logWriter makes later registrations report STOPPED and lets startLogging run
        // again.
        logWriter.stop();
        logWriter = null;

        broadcastEvent(Events.EVENT_STOPPED, null);
        // Removes the notification and ends the started state; the service stays alive while
        // clients remain bound.
        stopForeground(true);
        stopSelf();
    }

    public synchronized void clearBuffer() {
        logBuffer.clear();
    }

    @Override
    public void run() {
        String filename = DateFormat.format("MMdd_kkmmss", System.currentTimeMillis()).toString();
        // Each dump goes to the same file under BuildFlags.file_path, and FileOutputStream
        // truncates any earlier dump.
        filename = BuildFlags.file_path + "/torrovo_log/torrovo_partner.txt";
        boolean ok = true;
        OutputStream os = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            os = new FileOutputStream(filename);
            osw = new OutputStreamWriter(os);

            bw = new BufferedWriter(osw);

            // Holding the lock while writing keeps onLogLine and clearBuffer from changing the
            // list mid-iteration; new lines wait until the file is written.
            synchronized (this) {
                for (String s : logBuffer) {
                    bw.write(s);
                    bw.newLine();
                }
            }

        } catch (FileNotFoundException e) {
            ok = false;
        } catch (IOException e) {
            ok = false;
        } finally {
            // Closes from the outer writer inward; closeQuietly returns false for a null stream,
            // so a file that never opened, or any close error, marks the dump failed.
            ok = ServiceClient.closeQuietly(bw) && ok;
            ok = ServiceClient.closeQuietly(osw) && ok;
            ok = ServiceClient.closeQuietly(os) && ok;
        }

        // Clearing dumpThread and calling notifyAll under the lock wakes a dumpLog waiting to
        // start the next dump.
        synchronized (this) {
            dumpThread = null;
            notifyAll();
            broadcastEvent(Events.EVENT_DUMPED, !ok ? null : filename);
        }
    }

    public synchronized void dumpLog(){
        // A new dump waits until the running one has finished writing.
        if (dumpThread != null) {
            try {
                // wait, unlike join, lets go of the lock, which the running dump needs to finish.
                while (dumpThread != null)
                    wait();
            } catch (InterruptedException e) {
            }
        }
        // The new thread runs this service's run method, which writes the file and reports the
        // result.
        dumpThread = new Thread(this);
        dumpThread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if its process is killed while it is started.
        return Service.START_STICKY;
    }

    /**
     * Client side of the service: binds to it, registers a callback, sends commands, and hands
     * service events to a Listener on the main thread.
     */
    public static class ServiceClient {
        public static interface Listener {
            // service stopped
            public void onStopped();

            // single line
            public void onLogLine(String line);

            // complete log received
            public void onLogLoaded(List<String> lines);

            // file dumped
            public void onDumpResult(boolean result);
        }

        private final Context context;

        /**
         * Null until onServiceConnected and again after disconnect; read and set under this
         * client's lock.
         */
        private ILogService remote;
        /**
         * Result of bindService; disconnect unbinds only when it is true.
         */
        private boolean connected = false;

        private final ILogCallback.CallbackStub remoteCallback = new RemoteCallback(this);
        Listener listener;
        /**
         * Main-looper handler, so every Listener method runs on the UI thread.
         */
        Handler handler;

        private final ServiceConnection connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Setting remote under the client lock keeps command methods from seeing it half
                // set up.
                synchronized (ServiceClient.this) {
                    remote = ILogService.LogServiceStub.asInterface(service);
                    // register writer callback
                    try {
                        // Registering makes the service report its state at once, INIT with the
                        // buffer or STOPPED.
                        remote.registerCallback(remoteCallback);
                    } catch (RemoteException e) {
                        // If registration fails, the client unbinds, stops the service and shows
                        // the stopped state.
                        disconnect();
                        context.stopService(new Intent(context,
                                DebugLogService.class));
                        listener.onStopped();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The connection was lost, so the client cleans up and shows the stopped state.
                disconnect();
                context.stopService(new Intent(context, DebugLogService.class));
                listener.onStopped();
            }

        };

        /**
         * Receives service events and reposts each one to the main-thread handler before the
         * Listener sees it.
         */
        final class RemoteCallback extends ILogCallback.CallbackStub {
            final ServiceClient client;

            RemoteCallback(ServiceClient client) {
                this.client = client;
            }

            @Override
            public void onStopped() throws RemoteException {
                client.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        client.listener.onStopped();
                    }

                });
            }

            @Override
            public void onLogLoaded(final List<String> lines)
                    throws RemoteException {
                client.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        client.listener.onLogLoaded(lines);
                    }

                });
            }

            @Override
            public void onLogLine(final String line) throws RemoteException {
                client.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        client.listener.onLogLine(line);
                    }
                });
            }

            @Override
            public void onDumpResult(final boolean result,
                                            final String args) throws RemoteException {
                client.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The dump path in args is dropped; the listener learns only success or
                        // failure.
                        client.listener.onDumpResult(result);
                    }

                });
            }

        }


        public ServiceClient(Context context, Listener listener)
                throws IllegalArgumentException {
            this.context = context;
            this.listener = listener;

            handler = new Handler(Looper.getMainLooper());

            // BIND_AUTO_CREATE creates the service if needed; remote arrives later in
            // onServiceConnected.
            connected = this.context.bindService(new Intent(this.context,
                    DebugLogService.class), connection, Context.BIND_AUTO_CREATE);
        }

        /**
         * Returns false if not yet connected or the call fails; true only means the request was
         * delivered, and the outcome arrives later as a Listener event.
         */
        public boolean startLogging() {
            synchronized (this) {
                if (remote == null)
                    return false;
                try {
                    remote.startLogging();
                } catch (RemoteException e) {
                    return false;
                }
            }
            return true;
        }

        public boolean stopLogging() {
            synchronized (this) {
                if (remote == null)
                    return false;
                try {
                    remote.stopLogging();
                } catch (RemoteException e) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Only the service buffer is cleared and no event comes back, so callers clear their own
         * copy.
         */
        public boolean clearLog() {
            synchronized (this) {
                if (remote == null)
                    return false;
                try {
                    remote.clearLog();
                } catch (RemoteException e) {
                    return false;
                }
            }

            return true;
        }

        /**
         * The result comes later through onDumpResult; the service waits for any running dump
         * before starting this one.
         */
        public boolean dumpLog() {
            synchronized (this) {
                if (remote == null)
                    return false;
                try {
                    remote.dumpLog();
                } catch (RemoteException e) {
                    return false;
                }
            }

            return true;
        }

        public void disconnect() {
            if (connected) {
                synchronized (this) {
                    if (remote != null) {
                        try {
                            // A failed unregister is ignored; the service's RemoteCallbackList
                            // drops dead binders itself.
                            remote.unregisterCallback(remoteCallback);
                        } catch (RemoteException e) {
                        }
                        remote = null;
                    }
                }

                connected = false;

                context.unbindService(connection);
            }

            // Drops events already posted but not yet run, so the listener gets none after
            // disconnecting.
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * Returns true only when an existing stream closed without error; null counts as failure.
         */
        static boolean closeQuietly(Closeable c) {
            if (c == null)
                return false;
            try {
                c.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Maps each remote command onto the service's matching synchronized method.
     */
    static final class ServiceStub extends ILogService.LogServiceStub {
        private DebugLogService service;

        ServiceStub(DebugLogService service) {
            this.service = service;
        }

        @Override
        public void startLogging() {
            service.startLogging();
        }

        @Override
        public void stopLogging() {
            service.stopLogging();
        }

        @Override
        public void clearLog() {
            service.clearBuffer();
        }

        @Override
        public void dumpLog() {
            service.dumpLog();
        }

        @Override
        public void registerCallback(ILogCallback cb) {
            if (cb != null) {
                service.callbacks.register(cb);
                // The state event goes to all registered clients, not only the new one, so
                // existing clients also reload the full buffer or see the stopped state again.
                service.broadcastEvent(service.logWriter != null ? Events.EVENT_INIT : Events.EVENT_STOPPED, null);
            }
        }

        @Override
        public void unregisterCallback(ILogCallback cb) {
            if (cb != null) {
                service.callbacks.unregister(cb);
            }

        }

    }
}
