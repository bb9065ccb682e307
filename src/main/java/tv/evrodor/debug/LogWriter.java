/*
 * start launches a thread that runs run(), which starts logcat with time stamps and passes each
 * output line to the current listener. stop clears the listener, destroys the process and
 * interrupts the thread. The listener and process are shared under the object's lock, so a stop
 * that comes before the process exists is still honoured once run publishes it.
 */
package tv.evrodor.debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the device log (logcat) on its own thread and hands each line to a listener until stopped.
 */
public class LogWriter implements Runnable {
    public interface LogWriterListener {
        void onLogLine(String line);
    }

    private LogWriterListener listener;
    private Thread thread;
    private Process process;

    public synchronized void start(LogWriterListener listener) {
        this.listener = listener;
        thread = new Thread(this, "LogWriter");
        thread.start();
    }

    public synchronized void stop() {
        listener = null;
        if (process != null) process.destroy();
        if (thread != null) thread.interrupt();
    }

    @Override
    public void run() {
        Process p;
        try {
            p = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
        } catch (IOException e) {
            return;
        }
        // If stop ran while exec was still starting, the listener is already null here, so the new
        // process is destroyed at once rather than left running with no reader.
        synchronized (this) {
            process = p;
            if (listener == null) {
                p.destroy();
                return;
            }
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                LogWriterListener l;
                // The listener is read under the lock on every line, so after stop clears it the
                // loop ends at the next line instead of delivering to a stale listener.
                synchronized (this) {
                    l = listener;
                }
                if (l == null) break;
                l.onLogLine(line);
            }
        } catch (IOException e) {
            // the log process ended
        }
    }
}
