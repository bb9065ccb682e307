/*
 * Debug screen that drives DebugLogService through its ServiceClient and shows the captured log.
 * Button clicks send commands to the service, and the service answers through the Listener
 * callbacks. Those callbacks run on the main thread and decide which buttons are enabled, so start
 * and stop stay disabled until the service reports its state. onLogLoaded replaces the shown list
 * with a full copy, and onLogLine appends to it. Send and save both ask the service to dump the
 * log to a file. Only send sets dumpPending, and onDumpResult then shares that file by email
 * through a FileProvider URI.
 */
package tv.evrodor.debug;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.torrovo.mobile.R;
import tv.evrodor.debug.DebugLogService.ServiceClient;

public class DebugLogActivity extends Activity implements ServiceClient.Listener {
    private ServiceClient service = null;

    private Button startLogButton = null;
    private Button stopLogButton = null;
    private Button copyButton = null;
    private Button clearButton = null;
    private Button saveButton = null;
    private ListView logListView;

    private ArrayAdapter<String> logAdapter;
    private List<String> logLines = null;
    /**
     * Set only by the send button, so the next dump result is shared by email; save leaves it
     * false and only shows the result toast.
     */
    private boolean dumpPending;
    private Button sendLogButton;

    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag must be set before dumpLog, since the result comes back later through
            // onDumpResult.
            dumpPending = true;
            service.dumpLog();
        }
    };

    private View.OnClickListener startListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons stay disabled until the service answers with onLogLoaded (running) or
            // onStopped, so no second command can be sent meanwhile.
            startLogButton.setEnabled(false);
            stopLogButton.setEnabled(false);
            service.startLogging();
        }

    };
    private View.OnClickListener stopListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startLogButton.setEnabled(false);
            stopLogButton.setEnabled(false);
            service.stopLogging();
        }
    };
    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The service only empties its buffer and sends no event back, so the local copy is
            // cleared here too; logLines is null until the first onLogLoaded.
            service.clearLog();
            if (logLines != null) {
                logLines.clear();
                logAdapter.notifyDataSetChanged();
            }
            // With nothing left to copy, save or clear, these stay off until the next onLogLine
            // enables them again.
            setButtonsEnabled(false);
        }
    };
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            service.dumpLog();
        }
    };

    private View.OnClickListener copyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StringBuffer mbuf = new StringBuffer();
            // Copy is enabled only by onLogLoaded or onLogLine, and both leave logLines non-null,
            // so this loop has a list to read.
            for (String l : logLines) {
                mbuf.append(l);
                mbuf.append("\n");
            }
            // This is the android.text ClipboardManager, whose setText takes plain text; each line
            // was given its own newline above.
            ClipboardManager clipboard = (ClipboardManager) getApplicationContext().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mbuf);
            Toast.makeText(DebugLogActivity.this, "Copied", Toast.LENGTH_LONG).show();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_log);

        startLogButton = (Button) findViewById(R.id.start_log);
        stopLogButton = (Button) findViewById(R.id.stop_log);
        logListView = (ListView) findViewById(R.id.log_list);
        copyButton = (Button) findViewById(R.id.copy_to_clipboard);
        clearButton = (Button) findViewById(R.id.clear_log);
        saveButton = (Button) findViewById(R.id.save_to_file);
        sendLogButton = (Button) findViewById(R.id.send_log);
        // Binding starts here but connects later; until then every ServiceClient command returns
        // false and does nothing.
        service = new ServiceClient(this, this);
        // Start and stop stay off until registering the callback makes the service report INIT or
        // STOPPED.
        startLogButton.setEnabled(false);
        stopLogButton.setEnabled(false);
        setButtonsEnabled(false);
        sendLogButton.setOnClickListener(sendListener );
        startLogButton.setOnClickListener(startListener);
        stopLogButton.setOnClickListener(stopListener);
        clearButton.setOnClickListener(clearListener);
        saveButton.setOnClickListener(saveListener);
        copyButton.setOnClickListener(copyListener);

        // On API 23 and later storage permission is requested at runtime; a check result other
        // than 0, PERMISSION_GRANTED, means it is not held, and request code 1 only tags the
        // answer.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != 0) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback, unbinds, and drops queued posts so no Listener method runs on
        // a destroyed activity.
        service.disconnect();
        super.onDestroy();
    }

    private void setButtonsEnabled(boolean flag) {
        clearButton.setEnabled(flag);
        copyButton.setEnabled(flag);
        saveButton.setEnabled(flag);
    }

    @Override
    public void onLogLoaded(List<String> lines) {
        // A loaded log means logging is running, so only stop is offered.
        startLogButton.setEnabled(false);
        stopLogButton.setEnabled(true);
        if (lines.size() > 0)
            setButtonsEnabled(true);
        // The ArrayList copy is owned by the activity, and the adapter wraps this same list, so
        // later adds and clears show after notifyDataSetChanged.
        logLines = new ArrayList<String>(lines);
        logAdapter = new ArrayAdapter<String>(this, R.layout.debug_log_item, logLines);
        logListView.setAdapter(logAdapter);
        // Normal transcript mode scrolls to new lines only while the list is already showing its
        // end.
        logListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        if (logLines.size() > 0) {
            // Jumps to the newest line, for example index 41 when 42 lines are loaded.
            logListView.setSelection(logLines.size() - 1);
        }
    }

    @Override
    public void onStopped() {
        // Only start is offered now; copy, save and clear keep their state so the captured lines
        // can still be used.
        startLogButton.setEnabled(true);
        stopLogButton.setEnabled(false);
    }

    @Override
    public void onLogLine(String line) {
        // Lines arriving before the first onLogLoaded are dropped here because no list exists yet.
        if (logLines != null) {
            logLines.add(line);
            logAdapter.notifyDataSetChanged();
            setButtonsEnabled(true);
        }
    }

    @Override
    public void onDumpResult(boolean success) {
        if (success) {
            Toast.makeText(this, "Dump log success", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Dump log failure", Toast.LENGTH_LONG).show();
        }

        // Reading and clearing the flag first means a failed send does not turn the next plain
        // save into a share.
        boolean share = dumpPending;
        dumpPending = false;
        if (success && share) {
            DateFormat.format("MMdd_kkmmss", System.currentTimeMillis());
            // The share looks for the dump by a fixed name in a torrovo_log folder under external
            // storage; mkdir creates only that last folder level.
            String logfile = "torrovo_partner.txt";
            File log_dir = new File(Environment.getExternalStorageDirectory() + "/torrovo_log");
            if (!log_dir.exists()) {
                log_dir.mkdir();
            }
            File newFile = new File(log_dir, logfile);
            Log.d("DebugLogActivity", "file:" + newFile.getAbsolutePath());
            Log.d("DebugLogActivity", "exists?" + (newFile.exists() ? "true" : "false"));
            Log.d("DebugLogActivity", "canRead?" + (newFile.canRead() ? "true" : "false"));

            // The authority, package name plus ".provider", must match a FileProvider declared for
            // the app, and the file must lie under one of its configured paths or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(DebugLogActivity.this, getApplicationContext().getPackageName() + ".provider", newFile);
            // The report_issues_link string is used as the single email recipient.
            String reportEmail = getString(R.string.report_issues_link);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{reportEmail});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Partner logs");
            // Lets the chosen app read the content URI without holding storage permission itself.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (uri != null)
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sendIntent, "Send feedback..."));

            dumpPending = false;
        }
    }
}
