/*
 * Turns one subtitle sample into bitmap cues. parse may first inflate the bytes, then walks
 * segments that each begin with a type byte and a two-byte length. Palette, object-data and page
 * segments fill a shared PageState, and an end segment turns that state into a Cue and clears it.
 * Object pixels may span several segments and are copied into one buffer until its declared size
 * is filled. Buffers are kept between calls, so one instance handles one sample at a time.
 */
package dvb.subtitle;

import android.graphics.Bitmap;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Util;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Consumer;

import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Inflater;

public final class DvbSubtitleDecoder implements SubtitleParser {

    private final ParsableByteArray buffer = new ParsableByteArray();
    private final ParsableByteArray inflated = new ParsableByteArray();
    private final PageState pageState = new PageState();

    /**
     * Created on the first parse and reused for later samples.
     */
    private Inflater inflater;

    @Override
    public int getCueReplacementBehavior() {
        // 2 is Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE: the cues of each parsed sample replace
        // those shown before.
        return 2;
    }

    @Override
    public Subtitle parseToLegacySubtitle(byte[] data, int offset, int length) {
        return SubtitleParser.super.parseToLegacySubtitle(data, offset, length);
    }

    @Override
    public void parse(byte[] bytes, int offset, int length, OutputOptions inputBuffer, Consumer<CuesWithTiming> output) {
        // The limit is offset + length and the position is offset, so only the given slice is
        // read.
        buffer.reset(bytes, offset + length);
        buffer.setPosition(offset);

        if (inflater == null) {
            inflater = new Inflater();
        }

        // On success, parsing restarts at position 0 of the decompressed copy; otherwise the
        // original slice is parsed as it is.
        if (Util.inflate(buffer, inflated, inflater)) {
            buffer.reset(inflated.getData(), inflated.limit());
        }

        // Cleared for each sample so that no half-built page carries over from the previous call.
        pageState.reset();

        List<Cue> cues = new ArrayList<>();

        // Three bytes is the smallest segment header: one type byte and a two-byte length.
        while (buffer.bytesLeft() >= 3) {
            Cue cue = parseSegment(buffer, pageState);
            if (cue != null) {
                cues.add(cue);
            }
        }

        // Start time and duration are both left unset.
        output.accept(new CuesWithTiming(cues,
                -9223372036854775807L,
                -9223372036854775807L));
    }

    @Override
    public void reset() {
        SubtitleParser.super.reset();
    }

    private static Cue parseSegment(ParsableByteArray buffer, PageState pageState) {
        int limit = buffer.limit();

        int segmentType = buffer.readUnsignedByte();

        int segmentLength = buffer.readUnsignedShort();
        // Example: a header read at position 10 with length 20 puts the next segment at 33.
        int nextSegmentStartPosition = buffer.getPosition() + segmentLength;

        Cue cue = null;

        // A segment claiming more bytes than remain ends the sample; moving to the limit stops the
        // caller's loop.
        if (nextSegmentStartPosition > limit) {
            buffer.setPosition(limit);
            return null;
        }

        switch (segmentType) {
            case 0x14: {
                pageState.parseClut(buffer, segmentLength);
                break;
            }
            case 0x15: {
                pageState.parseObjectData(buffer, segmentLength);
                break;
            }
            case 0x16: {
                pageState.parsePageComposition(buffer, segmentLength);
                break;
            }
            // Builds the cue and clears the state, so a later page in the same sample starts
            // empty. Unknown types fall through and are skipped whole.
            case 0x80: {
                cue = pageState.buildBitmap();
                pageState.reset();
                break;
            }
        }

        // Resyncs to the next header however much a handler read, including when it returned
        // early.
        buffer.setPosition(nextSegmentStartPosition);

        return cue;
    }

    private static final class PageState {

        private final ParsableByteArray data = new ParsableByteArray();
        private final int[] palette = new int[256];

        private boolean hasPalette;
        private int width;
        private int height;
        private int offsetX;
        private int offsetY;
        private int displayWidth;
        private int displayHeight;

        public Cue buildBitmap() {
            // Every part must be present and the pixel buffer filled exactly to its declared size;
            // a partial object gives no cue.
            if (displayWidth == 0
                    || displayHeight == 0
                    || width == 0
                    || height == 0
                    || data.limit() == 0
                    || data.getPosition() != data.limit()
                    || !hasPalette) {
                return null;
            }

            data.setPosition(0);
            int bitmapSize = width * height;
            int[] pixels = new int[bitmapSize];

            int pixelPosition = 0;

            // A nonzero byte is one pixel of that palette index, and a zero byte introduces a
            // flags byte. Pixels never written stay 0, fully transparent.
            while (pixelPosition < bitmapSize && data.bytesLeft() > 0) {
                int colorIndex = data.readUnsignedByte();

                if (colorIndex != 0) {
                    pixels[pixelPosition++] = palette[colorIndex];
                    continue;
                }

                if (data.bytesLeft() == 0) {
                    break;
                }

                int flags = data.readUnsignedByte();

                if (flags == 0) {
                    continue;
                }

                // Bit 0x40 adds a low run-length byte and bit 0x80 adds a color byte; decoding
                // stops if those bytes are missing.
                int extraBytes = ((flags & 0x40) != 0 ? 1 : 0) + ((flags & 0x80) != 0 ? 1 : 0);
                if (data.bytesLeft() < extraBytes) {
                    break;
                }

                int runLength;
                int color;

                // Example: 00 85 07 gives a run of 5 in palette[7]; 00 41 02 gives a run of (1 <<
                // 8) | 2 = 258 in palette[0].
                if ((flags & 0x40) == 0) {
                    runLength = flags & 0x3F;
                } else {
                    runLength = ((flags & 0x3F) << 8) | data.readUnsignedByte();
                }

                if ((flags & 0x80) == 0) {
                    color = palette[0];
                } else {
                    color = palette[data.readUnsignedByte()];
                }

                // Clipped so that a run never writes past the last pixel.
                runLength = Math.min(runLength, bitmapSize - pixelPosition);
                Arrays.fill(pixels, pixelPosition, pixelPosition + runLength, color);
                pixelPosition += runLength;
            }

            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

            Cue.Builder builder = new Cue.Builder();
            // Offset and size become fractions of the display, anchored at the start; offsetX 360
            // on displayWidth 720 gives 0.5. The 0 passed to setLine is Cue.LINE_TYPE_FRACTION.
            builder.setBitmap(bitmap)
                    .setPosition((float) offsetX / displayWidth)
                    .setPositionAnchor(0)
                    .setLine((float) offsetY / displayHeight, 0)
                    .setLineAnchor(0)
                    .setSize((float) width / displayWidth)
                    .setBitmapHeight((float) height / displayHeight);

            return builder.build();
        }

        public void reset() {
            displayWidth = 0;
            displayHeight = 0;
            width = 0;
            height = 0;
            offsetX = 0;
            offsetY = 0;
            // A limit of 0 makes buildBitmap and continuation segments do nothing until a new
            // object starts. Palette entries are kept, but hasPalette hides them.
            data.reset(0);
            hasPalette = false;
        }

        private void parseObjectData(ParsableByteArray buffer, int sectionLength) {
            if (sectionLength < 4) {
                return;
            }

            buffer.skipBytes(3);

            // The top bit marks a segment that starts a new object; without it the payload
            // continues the current one.
            int codingMethod = ((buffer.readUnsignedByte()) & 0x80) != 0 ? 1 : 0;

            int remainingPayload = sectionLength - 4;

            if (codingMethod != 0) {
                if (remainingPayload < 7) {
                    return;
                }

                // This length includes the four bytes of width and height, so the pixel buffer
                // gets the rest. The payload excludes 11 header bytes; a length of 1004 gives a
                // 1000-byte buffer.
                int topFieldDataLength = buffer.readUnsignedInt24();

                if (topFieldDataLength < 4) {
                    return;
                }

                width = buffer.readUnsignedShort();
                height = buffer.readUnsignedShort();
                data.reset(topFieldDataLength - 4);
                remainingPayload = sectionLength - 11;
            }

            final int currentPosition = data.getPosition();
            final int writeLimit = data.limit();

            if (currentPosition >= writeLimit || remainingPayload <= 0) {
                return;
            }

            // Copies only what fits, and the advanced position is the fill mark that buildBitmap
            // checks: with 500 of 1000 bytes filled, a 600-byte payload copies 500.
            final int bytesToCopy = Math.min(remainingPayload, writeLimit - currentPosition);
            buffer.readBytes(data.getData(), currentPosition, bytesToCopy);
            data.setPosition(currentPosition + bytesToCopy);
        }

        private void parsePageComposition(ParsableByteArray buffer, int sectionLength) {
            // 19 bytes covers the display size (4), the skipped 11 and the offsets (4).
            if (sectionLength < 19) {
                return;
            }

            displayWidth = buffer.readUnsignedShort();
            displayHeight = buffer.readUnsignedShort();

            buffer.skipBytes(11);

            offsetX = buffer.readUnsignedShort();
            offsetY = buffer.readUnsignedShort();
        }

        private void parseClut(ParsableByteArray buffer, int sectionLength) {
            // A two-byte header plus 5-byte entries; integer division drops the header, so a
            // length of 12 gives 2 entries.
            if (sectionLength % 5 != 2) {
                return;
            }

            buffer.skipBytes(2);

            // Indexes absent from this segment become 0, which is transparent black.
            Arrays.fill(palette, 0);

            int entryCount = sectionLength / 5;

            for (int i = 0; i < entryCount; i++) {
                int index = buffer.readUnsignedByte();
                int y = buffer.readUnsignedByte();
                int cr = buffer.readUnsignedByte();
                int cb = buffer.readUnsignedByte();
                int alpha = buffer.readUnsignedByte();

                final double yValue = y;
                final double crValue = cr - 128;
                final double cbValue = cb - 128;

                // YCrCb to RGB
                int r = (int) (yValue + scR * crValue);
                int g = (int) (yValue - scG * cbValue - scB * crValue);
                int b = (int) (yValue + scBlue * cbValue);

                // The alpha byte becomes the top eight bits, and each channel is clamped to
                // 0..255; y, cr and cb of 128 give gray 0x808080.
                int a = alpha << 24;
                int rgb = (Util.constrainValue(r, 0, 255) << 16) | (Util.constrainValue(g, 0, 255) << 8)
                        | Util.constrainValue(b, 0, 255);

                palette[index] = a | rgb;
            }

            hasPalette = true;
        }

        /**
         * Full-range BT.601 YCbCr-to-RGB factors, as used by JPEG.
         */
        private static final double scR = 1.402;
        private static final double scG = 0.34414;
        private static final double scB = 0.71414;
        private static final double scBlue = 1.772;
    }

}
