/*
 * Decodes one metadata buffer into a single PayloadEntry made of two null-terminated strings, two
 * longs and every byte after them as the payload. decode wraps the buffer's backing array in a
 * reader and hands it to readEntry, and the entry it returns becomes the only entry of the
 * Metadata.
 */
package app.codec;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class PayloadDecoder extends SimpleMetadataDecoder {
    @Override
    protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // Reading starts at index 0 of the backing array and stops at the buffer's limit; array()
        // throws when the buffer has no accessible array.
        Metadata.Entry[] entries = {readEntry(new ParsableByteArray(buffer.array(), buffer.limit()))};
        return new Metadata(entries);
    }

    public PayloadEntry readEntry(ParsableByteArray reader) {
        // readNullTerminatedString gives null when no bytes remain, and checkNotNull turns that
        // into an exception.
        String firstString = Assertions.checkNotNull(reader.readNullTerminatedString());
        String secondString = Assertions.checkNotNull(reader.readNullTerminatedString());
        long firstLong = reader.readLong();
        long secondLong = reader.readLong();
        // The rest of the buffer is the payload.
        byte[] bytes = Arrays.copyOfRange(reader.getData(), reader.getPosition(), reader.limit());
        return new PayloadEntry(firstString, secondString, firstLong, secondLong, bytes);
    }
}
