/*
 * Reads a whole InputStream into one byte array. toByteArray starts readChunks, which fills a
 * queue of ever larger buffers until the stream ends. assembleChunks then joins those buffers into
 * one array of exactly the length read. The class also holds an output stream that throws away
 * what is written but still checks its arguments.
 */
package app.bytes;

import com.google.common.base.Preconditions;
import com.google.common.math.IntMath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

public abstract class StreamBytes {
   /**
    * Writes are dropped, but array writes still reject a null array, or an offset and length that
    * fall outside it.
    */
   private static final OutputStream NULL_OUTPUT_STREAM = new OutputStream() {
      @Override
      public String toString() {
         return "ByteStreams.nullOutputStream()";
      }

      @Override
      public void write(int value) {
      }

      @Override
      public void write(byte[] bytes) {
         Preconditions.checkNotNull(bytes);
      }

      @Override
      public void write(byte[] bytes, int offset, int length) {
         Preconditions.checkNotNull(bytes);
         Preconditions.checkPositionIndexes(offset, offset + length, bytes.length);
      }
   };

   /**
    * Takes chunks from the front in order, so the queue must hold at least totalLength bytes.
    * Example: chunks of 128 and 512 with a total of 300 copy the first 128 bytes, then 172 bytes
    * of the second chunk at index 128. When the first chunk alone matches the total, it is
    * returned without a copy.
    */
   private static byte[] assembleChunks(Queue chunks, int totalLength) {
      if(chunks.isEmpty()) {
         return new byte[0];
      } else {
         byte[] first = (byte[])chunks.remove();
         if(first.length == totalLength) {
            return first;
         } else {
            int remaining = totalLength - first.length;
            byte[] result = Arrays.copyOf(first, totalLength);

            while(remaining > 0) {
               byte[] chunk = (byte[])chunks.remove();
               int count = Math.min(remaining, chunk.length);
               System.arraycopy(chunk, 0, result, totalLength - remaining, count);
               remaining -= count;
            }

            return result;
         }
      }
   }

   public static byte[] toByteArray(InputStream stream) throws IOException {
      Preconditions.checkNotNull(stream);
      ArrayDeque chunks = new ArrayDeque(20);
      return readChunks(stream, chunks, 0);
   }

   // 2147483639 is the largest array length that is safe to allocate
   private static byte[] readChunks(InputStream stream, Queue chunks, int totalLength) throws IOException {
      // For an empty total the buffer starts at 128 bytes. It grows fourfold below 4096 and
      // doubles after that: 128, 512, 2048, 8192, 16384. A 1000-byte stream fills the 128 and 512
      // chunks, then stops after 360 bytes of a 2048 chunk.
      int bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(totalLength) * 2));

      while(totalLength < 2147483639) {
         int chunkSize = Math.min(bufferSize, 2147483639 - totalLength);
         byte[] chunk = new byte[chunkSize];
         chunks.add(chunk);

         int read;
         for(int offset = 0; offset < chunkSize; totalLength += read) {
            read = stream.read(chunk, offset, chunkSize - offset);
            if(read == -1) {
               return assembleChunks(chunks, totalLength);
            }

            offset += read;
         }

         bufferSize = IntMath.saturatedMultiply(bufferSize, bufferSize < 4096?4:2);
      }

      // At the size limit one more byte is probed; any data left means the input can't fit in an
      // array.
      if(stream.read() != -1) {
         throw new OutOfMemoryError("input is too large to fit in a byte array");
      } else {
         return assembleChunks(chunks, 2147483639);
      }
   }
}
