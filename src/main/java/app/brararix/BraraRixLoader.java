/*
 * Fetches a sample over HTTP with OkHttp, optionally asking for a byte range, turns the full
 * response body into an EncodedSample through SampleExtractor, and caches the result under the
 * DataSpec key. load checks the cache first, then builds and runs the request, reads and closes
 * the body, rejects an empty body, extracts, stores and returns the sample. Any Exception on that
 * path is logged and becomes a null return. release and clearCache both only empty the cache.
 */
package app.brararix;

import app.extractor.SampleExtractor;
import app.media2.EncodedSample;
import app.sample.DataSource;
import app.sample.Sample;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class BraraRixLoader extends DataSource {
   private final OkHttpClient client;
   /**
    * Maps DataSpec keys to extracted samples; two threads missing the same key can both fetch it,
    * and the later put replaces the earlier entry.
    */
   private final ConcurrentHashMap cache;
   public static final BraraRixLoader.Companion Companion = new BraraRixLoader.Companion((DefaultConstructorMarker)null);
   private static final String TAG = "BraraRixLoader";

   public BraraRixLoader() {
      this.cache = new ConcurrentHashMap();
      this.client = new OkHttpClient();
   }

   @Override
   public Sample load(DataSource.DataSpec url) {
      Intrinsics.checkNotNullParameter(url, "url");
      // A hit returns the cached instance to every caller with no network call.
      EncodedSample sample = (EncodedSample)this.cache.get(url.getKey());
      if (sample != null) {
         return sample;
      } else {
         try {
            Request.Builder builder = new Request.Builder();
            builder = builder.url(url.getUrl());
            Pair range = url.getRange();
            if (range != null) {
               // Both bounds go in as given, e.g. the pair (0, 1023) sends "bytes=0-1023", which
               // is inclusive and asks for 1024 bytes.
               builder.header("Range", "bytes=" + range.getFirst() + "-" + range.getSecond());
            }

            Request request = builder.build();
            // execute is synchronous and blocks the calling thread until the response arrives.
            Response response = this.client.newCall(request).execute();
            if (response.isSuccessful()) {
               ResponseBody body = response.body();
               if (body != null) {
                  BufferedSource source = body.source();
                  Throwable failure = null;

                  byte[] bytes;
                  try {
                     bytes = source.readByteArray();
                  } catch (Throwable e) {
                     failure = e;
                     throw e;
                  } finally {
                     // closeFinally closes the source even when reading throws, keeping the read
                     // error as the primary exception.
                     CloseableKt.closeFinally(source, failure);
                  }

                  byte[] data = bytes;
                  // The expression is true only when the length is 0, so an empty body becomes
                  // null and fails below.
                  if (bytes.length != 0 ^ true) {
                     data = null;
                  }

                  if (data == null) {
                     throw new IOException("Empty body");
                  } else {
                     sample = SampleExtractor.extractor.extract(data);
                     EncodedSample extracted;
                     if (sample != null) {
                        extracted = sample;
                     } else {
                        // A null from the extractor becomes an exception that the outer catch
                        // logs, so the caller gets null.
                        throw new NullPointerException("Failed to extract sample");
                     }

                     sample = extracted;
                     this.cache.put(url.getKey(), extracted);
                     return sample;
                  }
               } else {
                  throw new IOException("Empty body");
               }
            } else {
               // The successful path closes the body through the source, so only this path closes
               // the response explicitly.
               response.close();
               throw new IOException("Unsuccessful response " + response.code() + ":" + response.message());
            }
         } catch (Exception e) {
            // Failures are not cached, so a later load for the same key tries the network again.
            Log.e(TAG, "Failed to load sample: " + url.getUrl(), e);
            return null;
         }
      }
   }

   @Override
   public void release() {
      this.clearCache();
   }

   @Override
   public void clearCache() {
      this.cache.clear();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
