/*
 * Asks each image header parser, in list order, for an image's orientation or type, reading from a
 * file descriptor held by a rewinder, an input stream or a byte buffer. Each public method wraps
 * its source in a small reader callback that lets one parser read and then restores the source's
 * position, so the next parser sees the header from its start. The two internal loops stop at the
 * first answer other than -1 or UNKNOWN and return that sentinel when no parser knows. A null
 * stream or buffer returns the sentinel without calling any parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

public abstract class a_2 {

  /**
   * Binds one source to one parser call, so getTypeInternal can loop over parsers without knowing
   * which kind of source is being read.
   */
  private interface TypeReader {
    ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Counterpart of TypeReader for orientation, used by getOrientationInternal.
   */
  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool)
      throws IOException {
    return getOrientationInternal(
        parsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
            RecyclableBufferedInputStream reader = null;
            int i;
            try {
              // Rewinds before opening, so every parser reads the descriptor from its start, and
              // buffers the reads with arrays from the pool, which release() hands back.
              reader = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
              i = parser.getOrientation(reader, byteArrayPool);
              return i;
            }
            finally {
              if (reader != null) {
                reader.release();
              }
              // Runs even when the parser throws, leaving the descriptor back at its start for the
              // next parser or for later decoding.
              rewinder.rewindAndGet();
            }
          }
        });
  }

  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      InputStream is,
      ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }
    // The mark and reset below need mark support, so a stream without it is wrapped in a buffering
    // stream that has it.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Under the InputStream contract, reset is only assured while no more than 5242880 bytes have
    // been read since this mark, so parsers that read further may make reset fail.
    is.mark(5242880);
    final InputStream markStream = is;

    return getOrientationInternal(
        parsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(markStream, byteArrayPool);
            }
            finally {
              // Returns the stream to the mark even on failure, so the next parser and the caller
              // read the same header bytes again.
              markStream.reset();
            }
          }
        });
  }

  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      final ByteBuffer buffer,
      final ArrayPool byteArrayPool)
      throws IOException {
    if (buffer == null) {
      return -1;
    }
    return getOrientationInternal(
        parsers,
        new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getOrientation(buffer, byteArrayPool);
            }
            finally {
              // Rewinds the buffer after each parser, so the next one starts reading from the
              // beginning again.
              ByteBufferUtil.rewind(buffer);
            }
          }
        });
  }

  /**
   * Example: with parsers A and B, where A returns -1 and B returns 6, the result is 6. An empty
   * list, or one where every parser returns -1, yields -1.
   */
  private static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader parser)
      throws IOException {
    int parserCount = parsers.size();
    for (int i = 0; i < parserCount; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      int orientation = parser.getOrientation(imageHeaderParser);
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool)
      throws IOException {

    return getTypeInternal(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
              RecyclableBufferedInputStream reader = null;
              ImageHeaderParser.ImageType type;
              try {
                  reader = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                  type = parser.getType(reader);
              } finally {
                  if (reader != null) {
                      reader.release();
                  }
                  rewinder.rewindAndGet();
              }
              // Returned only after the finally block has released the buffer and rewound the
              // descriptor.
              return type;
          }
        });
  }

  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers,
      final InputStream is,
      final ArrayPool byteArrayPool)
      throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // Same wrapping as for orientation: a stream without mark support gets a buffering wrapper, so
    // that reset can replay the header.
    final InputStream markStream = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
    markStream.mark(5242880);

    return getTypeInternal(
            parsers,
            new TypeReader() {
              @Override
              public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                try {
                  return parser.getType(markStream);
                } finally {
                  markStream.reset();
                }
              }
            });
  }

  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers,
      final ByteBuffer byteBuffer)
      throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return getTypeInternal(
        parsers,
        new TypeReader() {
          @Override
          public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
            try {
              return parser.getType(byteBuffer);
            }
            finally {
              ByteBufferUtil.rewind(byteBuffer);
            }
          }
        });
  }

  /**
   * Example: if the first parser answers UNKNOWN and the second answers a known type, that type is
   * returned and no later parser runs. An empty list gives UNKNOWN.
   */
  private static ImageHeaderParser.ImageType getTypeInternal(
      List<ImageHeaderParser> parsers, TypeReader parser)
      throws IOException {
    int parserCount = parsers.size();
    for (int i = 0; i < parserCount; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      ImageHeaderParser.ImageType type = parser.getType(imageHeaderParser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

}
