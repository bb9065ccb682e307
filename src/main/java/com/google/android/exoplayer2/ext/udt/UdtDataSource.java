/*
 * Fetches an HTTP-style response over UDT through native calls from the udt library, serving it as
 * an ExoPlayer DataSource. open starts the library and connects a socket to the URI's host and
 * port. It then sends a GET for the URI's path, with optional Range and identity-encoding headers,
 * reads one chunk, takes Content-Length from its header block and keeps the body bytes that came
 * with the headers in tmpBuffer. read hands out those stored bytes before receiving more from the
 * socket in handle, so open must run before read. close ends the transfer, closes the socket and
 * runs cleanup.
 */
package com.google.android.exoplayer2.ext.udt;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UdtDataSource implements DataSource {

    private final TransferListener<? super UdtDataSource> listener;

    private Uri uri;
    private int handle;
    private byte[] tmpBuffer;

    /**
     * Size of the single read that open makes; if the header block does not end within these
     * bytes, the whole chunk is treated as body.
     */
    private static final int READ_LENGTH = 9400;

    public UdtDataSource() {
        this(null);
    }

    public UdtDataSource(TransferListener<? super UdtDataSource> listener) {
        this.listener = listener;
    }

    static {
        // Loaded once when the class is initialised; every native method below depends on it.
        System.loadLibrary("udt");
        ExoPlayerLibraryInfo.registerModule("goog.exo.udt");
    }

    public final native int startup();
    public final native int socket();
    public final native int connect(int uSocket, String address, int port);
    public final native int close(int uSocket);
    public final native int send(int uSocket, byte[] buf, int offset, int len, int flags);
    public final native int recv(int uSocket, byte[] buf, int offset, int len, int flags);
    public final native int cleanup();


    @Override
    public final long open(DataSpec dataSpec) {
        startup();

        int port;
        String url = dataSpec.uri.toString();
        String host = dataSpec.uri.getHost();
        port = dataSpec.uri.getPort();

        // handle is the socket that every later send, recv and close uses.
        handle = socket();
        connect(handle, host, port);

        String httpCmd;

        Pattern pattern = Pattern.compile( "(httpudt://)([^:^/]*)(:\\d*)?(.*)?" );
        Matcher matcher = pattern.matcher( url );
        matcher.find();

        httpCmd = "GET " + matcher.group(4) + " HTTP/1.1";
        httpCmd += "\r\nHost: " + dataSpec.uri.getHost();

        long position = dataSpec.position;
        long length = dataSpec.length;
        boolean allowGzip = dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP);
        // Range is sent only for a nonzero start or a known length: position 100 with length 50
        // gives "bytes=100-149", and length -1 gives "bytes=100-".
        if (position != 0 || length != -1) {
            String rangeRequest = "bytes=" + position + "-";
            if (length != -1)
                rangeRequest += (position + length - 1);
            httpCmd += "\r\nRange: " + rangeRequest;
        }
        if (!allowGzip)
            httpCmd += "\r\nAccept-Encoding: identity";
        httpCmd += "\r\n\r\n";

        byte[] buf = httpCmd.getBytes();

        int sent = 0;

        // send may accept fewer bytes than offered, so this repeats until the whole request has
        // gone out or send fails.
        while (sent != buf.length) {
            int n = send(handle, buf, sent, buf.length - sent, 0);
            if (n < 0)
                break;
            sent += n;
        }

        uri = dataSpec.uri;

        TransferListener<? super UdtDataSource> listener = this.listener;
        if (listener != null) {
            listener.onTransferStart(this, dataSpec);
        }

        byte[] buffer = new byte[READ_LENGTH];
        // While tmpBuffer is null, as after construction or close, this goes straight to recv; a
        // failed read counts as zero bytes.
        int l2 = read(buffer, 0, buffer.length);
        if (l2 < 0)
            l2 = 0;

        String tmp = new String(buffer);
        long contentLength = -1;

        // The header end is searched in the decoded text, and its index is reused as a byte offset
        // into buffer.
        int indexOf = tmp.indexOf("\r\n\r\n");

        if (indexOf > 0)
        {
            String header = tmp.substring(0, Math.min(indexOf, tmp.length()));
            String[] headers = header.split("\r\n");

            for (String h : headers) {
                int dotsIndex = h.indexOf(':');
                // Lines without a colon, such as the status line, are skipped; key matching is
                // case-sensitive.
                if (dotsIndex <= 0)
                    continue;

                String key = h.substring(0, Math.min(dotsIndex, h.length())).trim();
                String value = h.substring(Math.min(dotsIndex, h.length()) + 1).trim();
                switch (key) {
                    case "Content-Length":
                        contentLength = Long.parseLong(value);
                        break;
                    case "Content-Type":
                        break;
                }
            }

            // Body bytes that arrived with the headers are kept for read: headers ending at index
            // 300 with 1000 bytes read keep bytes 304 to 999, 696 in all.
            tmpBuffer = Arrays.copyOfRange(buffer, indexOf + 4, l2);
        }
        else
            tmpBuffer = Arrays.copyOfRange(buffer, 0, l2);

        // Stays -1, ExoPlayer's unknown length, when no Content-Length header was seen.
        long bytesRemaining = contentLength;


        return bytesRemaining;
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) {
        int readed = 0;
        if (tmpBuffer != null) {
            // A request smaller than the stored bytes is served from them alone: asking for 100 of
            // 696 copies 100 and keeps 596.
            if (readLength < tmpBuffer.length) {
                int i = 0;
                while (i < readLength) {
                    buffer[offset] = tmpBuffer[i];
                    offset++;
                    i++;
                }
                tmpBuffer = Arrays.copyOfRange(tmpBuffer, i, tmpBuffer.length);
                return readLength;
            } else
            {
                // Otherwise all stored bytes are copied and recv fills the rest after them:
                // readLength 1000 with 696 stored asks recv for 304. Only received bytes are
                // reported to the listener.
                int left = readLength - tmpBuffer.length;
                int i = 0;
                while (i < tmpBuffer.length) {
                    buffer[offset] = tmpBuffer[i];
                    offset++;
                    i++;
                }
                readed = tmpBuffer.length;
                if (left > 0)
                {
                    int len = recv(handle, buffer, offset, left, 0);
                    if (len == -1)
                    {
                        tmpBuffer = null;
                        // If recv fails, the stored bytes already copied still count; -1 is
                        // returned only when there were none.
                        return readed == 0 ? -1 : readed;
                    }
                    else
                    {
                        TransferListener<? super UdtDataSource> listener = this.listener;
                        if (listener != null) {
                            listener.onBytesTransferred(this, len);
                        }
                        readed += len;
                    }
                }
                tmpBuffer = null;
                return readed;
            }
        }
        // With nothing stored, the read comes straight from the socket and returns -1 when recv
        // does.
        readed = recv(handle, buffer, offset, readLength, 0);
        if (readed != -1) {
            TransferListener<? super UdtDataSource> listener = this.listener;
            if (listener != null) {
                listener.onBytesTransferred(this, readed);
            }
        } else {
            return -1;
        }
        return readed;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final void close() {
        // Only a transfer that open started is ended for the listener; clearing uri keeps a second
        // close from reporting it again.
        if (uri != null) {
            uri = null;
            TransferListener<? super UdtDataSource> listener = this.listener;
            if (listener != null) {
                listener.onTransferEnd(this);
            }
        }

        tmpBuffer = null;
        // Socket close and cleanup run on every close, matching the startup call in open.
        close(handle);
        cleanup();

    }

}
