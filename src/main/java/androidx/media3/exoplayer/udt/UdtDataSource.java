/*
 * Streams an HTTP resource over UDT sockets for the media3 player, using native socket functions
 * from the "udt" library. open starts the native layer, connects to the URI's host and port, and
 * sends a hand-built GET request. It then reads one block, takes Content-Length from the headers
 * and keeps any body bytes that arrived with them in tmpBuffer. read drains tmpBuffer before
 * calling recv on the same handle, and reports received bytes to the listener. close ends the
 * transfer, closes the handle and shuts the native layer down, so calls run open, then reads, then
 * close.
 */
package androidx.media3.exoplayer.udt;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaLibraryInfo;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UdtDataSource implements DataSource {

    /**
     * Headers are looked for only within this many bytes, taken in one read during open.
     */
    private static final int READ_LENGTH = 9400;
    /**
     * Native handle returned by socket(); every send, recv and close in this class uses it.
     */
    private int handle;
    @Nullable private final TransferListener listener;
    public static final int NONE = 0;
    
    @Nullable private Uri uri;
    @Nullable private DataSpec dataSpec;
    // Body bytes that arrived together with the response headers and are not yet consumed.
    @Nullable private byte tmpBuffer[];

    public UdtDataSource() {
        this(/* listener= */ null);
    }

    public UdtDataSource(@Nullable TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {}

    @Override
    public long open(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        startup();
        handle = socket();
        connect(handle, dataSpec.uri.getHost(), dataSpec.uri.getPort());
        String getString;
        String hostString;
        String rangeString;
        String byteString;
        long expectedLength;

        Matcher endpointMatcher = Pattern.compile("(httpudt://)([^:^/]*)(:\\d*)?(.*)?").matcher(dataSpec.uri.toString());
        endpointMatcher.find();
        getString = "GET " + endpointMatcher.group(4) + " HTTP/1.1";
        hostString = "\r\nHost: " + dataSpec.uri.getHost();
        getString += hostString;
        expectedLength = dataSpec.position;
        // Example: position 100 with length 50 gives "bytes=100-149", and position 100 with an
        // unset length gives the open-ended "bytes=100-".
        if ((expectedLength != 0 || dataSpec.length != C.LENGTH_UNSET)) {
            rangeString = "\r\nRange: bytes=" + expectedLength + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                byteString = rangeString + (expectedLength + dataSpec.length - 1);
                getString += byteString;
            } else {
                getString += rangeString;
            }
        }
        // Identity encoding is requested only when FLAG_ALLOW_GZIP is clear.
        boolean allowGzip = dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP);
        if (!allowGzip) {
            getString = getString + "\r\nAccept-Encoding: identity";
        }
        getString = getString + "\r\n\r\n";

        byte[] getStringBytes = getString.getBytes();
        int offset = 0;
        int chunk = getStringBytes.length;
        // send may write fewer bytes than asked, so offset advances by each count until the whole
        // request is out; a negative result ends the loop early.
        while (offset != chunk) {
            int sent = send(handle, getStringBytes, offset, chunk - offset, 0);
            if (sent < 0) {
                break;
            }
            offset += sent;
        }
        
        this.uri = dataSpec.uri;
        if (this.listener != null) {
            this.listener.onTransferStart(this, dataSpec, true);
        }

        // Read the response headers; any body bytes received with them go to tmpBuffer.
        byte recvBuf[] = new byte[READ_LENGTH];
        int bytesRead = 0;
        tmpBuffer = null;
        // tmpBuffer was just cleared, so this read goes straight to recv and reports those bytes
        // to the listener.
        bytesRead = read(recvBuf, 0, READ_LENGTH);
        String response = new String(recvBuf);

        long contentLength = C.LENGTH_UNSET;
        
        // A cutoff above zero marks the blank line that ends the headers; the body starts 4 bytes
        // after it.
        int cutoff = response.indexOf("\r\n\r\n");
        if (cutoff > 0) {
            String headers = response.substring(0, Math.min(cutoff, response.length()));
            String[] headersLines = headers.split("\r\n");
            for (String line : headersLines) {
                int sepIndex;
                sepIndex = line.indexOf(':');
                if (sepIndex > 0) {
                    int min = Math.min(sepIndex, line.length());
                    String key = line.substring(0, min).trim();
                    String value = line.substring(Math.min(sepIndex, line.length()) + 1).trim();
                    switch (key) {
                        case "Content-Length":
                            // Content-Length is the only header used, and a repeated
                            // Content-Length line overwrites the earlier value.
                            contentLength = Long.parseLong(value);
                            break;
                    }
                }
            }
            // Example: with bytesRead 500 and cutoff 200, bytes 204 to 499 (296 bytes) are kept
            // for the next read.
            tmpBuffer = Arrays.copyOfRange(recvBuf, cutoff + 4, bytesRead);
        } else {
            // With no header end found, every byte read is kept as body; Math.max turns a -1 from
            // recv into an empty array.
            tmpBuffer = Arrays.copyOfRange(recvBuf, 0, Math.max(bytesRead, 0));
        }

        if (contentLength != C.LENGTH_UNSET) {
            return contentLength;
        } else {
            // The length is unknown because no Content-Length header was seen.
            return C.LENGTH_UNSET;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) {
        int ret;
        if (tmpBuffer != null) {
            // When all pending bytes fit, they are copied first and the rest is filled by one
            // recv. For example, readLength 1000 with 296 pending copies 296, asks recv for up to
            // 704 more, and returns 296 plus what arrived.
            if (readLength >= tmpBuffer.length) {
                int remaining = readLength - tmpBuffer.length;
                for (int i = 0; i < tmpBuffer.length; i++) {
                    buffer[offset++] = tmpBuffer[i];
                }
                ret = tmpBuffer.length;

                if (remaining > 0) {
                    int read = recv(handle, buffer, offset, remaining, 0);
                    if (read == -1) {
                        tmpBuffer = null;
                        // When recv fails, the bytes already copied are still returned; -1 comes
                        // back only if nothing was pending.
                        return ret > 0 ? ret : -1;
                    }
                    ret += read;
                    if (this.listener != null) {
                        // Only the newly received bytes are reported, because pending bytes were
                        // already counted when open's read went through recv.
                        this.listener.onBytesTransferred(this, dataSpec, /* isNetwork= */ true, read);
                    }
                }
                tmpBuffer = null;
                return ret;
            } else {
                // Only part of tmpBuffer fits, so the first readLength bytes are copied and the
                // rest is kept for later calls, with no listener call.
                for (int i = 0; i < readLength; i++) {
                    buffer[offset++] = tmpBuffer[i];
                }
                tmpBuffer = Arrays.copyOfRange(tmpBuffer, readLength, tmpBuffer.length);
                return readLength;
            }
        } else {
            // With nothing pending, recv's result is returned as is, and -1 marks the end.
            ret = recv(handle, buffer, offset, readLength, 0);
            if (ret == -1) {
                return -1;
            }
            if (this.listener != null) {
                this.listener.onBytesTransferred(this, dataSpec, /* isNetwork= */ true, ret);
            }
            return ret;
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    @Override
    @Nullable
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        // onTransferEnd fires only when open has set uri, so closing again does not repeat it; the
        // native close and cleanup run on every call.
        if (this.uri != null) {
            this.uri = null;
            if (this.listener != null) {
                this.listener.onTransferEnd(this, dataSpec, /* isNetwork= */ true);
            }
        }
        close(handle);
        cleanup();
    }

    public native int startup();
    public native int socket();
    public native int cleanup();
    public native int connect(int socketHandle, String ip, int port);
    public native int send(int socketHandle, byte[] buffer, int offset, int remaining, int flags);
    public native int recv(int socketHandle, byte[] buffer, int offset, int remaining, int flags);
    public native int close(int socketHandle);

    static {
        // Runs when the class initializes, so the native library is loaded before any native
        // method is called.
        System.loadLibrary("udt");
        MediaLibraryInfo.registerModule("media3.exoplayer.udt");
    }
}
