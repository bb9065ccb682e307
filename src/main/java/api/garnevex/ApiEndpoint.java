/*
 * Describes each endpoint of a remote API as an immutable value: a method, a path template, an
 * authority config key with a fallback authority, a tag and a parameter map. The public
 * constructor rejects null arguments and derives hasBody from the method. The mask constructor
 * fills in defaults for the arguments a caller leaves out. Each nested class in Companion builds
 * exactly one instance through that mask constructor, and the outer class republishes those
 * instances as static fields. Paths hold brace placeholders such as {profile_id} and {id}, and
 * nothing in this class fills them in.
 */
package api.garnevex;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public class ApiEndpoint {
   public static final Companion Companion = new Companion();
   private final String authorityConfigKey;
   private final String authorityFallback;
   /**
    * True exactly when method equals POST, PUT or DELETE. The comparison is case-sensitive, so
    * "post" or "Delete" gives false, and GET, the default method, gives false.
    */
   private final boolean hasBody;
   private final String method;
   /**
    * Untyped map stored by reference. Every fixed endpoint below sets bit 0x20 in its mask, so
    * each one gets the empty map from MapsKt.emptyMap.
    */
   private final Map params;
   private final String path;
   /**
    * Every fixed endpoint sets bit 0x10 in its mask, so each one carries the empty string here.
    */
   private final String tag;

   /**
    * Each argument passes through Intrinsics.checkNotNullParameter before any field is set, so a
    * null argument fails construction. hasBody is derived last, from the stored method.
    */
   public ApiEndpoint(String method, String authorityConfigKey, String authorityFallback, String path, String tag, Map params) {
      Intrinsics.checkNotNullParameter(method, "method");
      Intrinsics.checkNotNullParameter(authorityConfigKey, "authorityConfigKey");
      Intrinsics.checkNotNullParameter(authorityFallback, "authorityFallback");
      Intrinsics.checkNotNullParameter(path, "path");
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(params, "params");
      this.method = method;
      this.authorityConfigKey = authorityConfigKey;
      this.authorityFallback = authorityFallback;
      this.path = path;
      this.tag = tag;
      this.params = params;
      // Computed once from the method name, matched against POST and PUT.
      // DELETE carries a body too: the favourites removal names its product in one, as the add does.
      this.hasBody = Intrinsics.areEqual(method, "POST") || Intrinsics.areEqual(method, "PUT") || Intrinsics.areEqual(method, "DELETE");
   }

   // Uses the default value for every argument whose bit is set in mask.
   public ApiEndpoint(String method, String authorityConfigKey, String authorityFallback, String path, String tag, Map params, int mask, DefaultConstructorMarker marker) {
      // Bit 1 defaults method to GET, bit 2 sets the authority key to base_authority, bit 4 sets
      // the fallback authority, bit 0x10 sets tag to the empty string and bit 0x20 sets params to
      // an empty map. No bit touches path, which is always passed through, and marker is never
      // read. For example, mask 54 is 0x36, which is 2+4+0x10+0x20, so the caller's method is
      // kept. Mask 55 adds bit 1 and turns the method into GET as well.
      this((mask & 1) != 0 ? "GET" : method, (mask & 2) != 0 ? "base_authority" : authorityConfigKey,
              (mask & 4) != 0 ? "api.vod.example" : authorityFallback, path,
              (mask & 0x10) != 0 ? "" : tag, (mask & 0x20) != 0 ? MapsKt.emptyMap() : params);
   }

   public final String getAuthorityConfigKey() {
      return this.authorityConfigKey;
   }

   public final String getAuthorityFallback() {
      return this.authorityFallback;
   }

   public final String getMethod() {
      return this.method;
   }

   /**
    * Returns the stored map itself rather than a copy. For the fixed endpoints that map is
    * Kotlin's read-only empty map.
    */
   public final Map getParams() {
      return this.params;
   }

   public final String getPath() {
      return this.path;
   }

   public final String getTag() {
      return this.tag;
   }

   /**
    * Fixed at construction. It can only be true for a POST, PUT or DELETE method.
    */
   public final boolean hasBody() {
      return this.hasBody;
   }

   // The fixed endpoints under the names callers use. The field Companion hides the class of that
   // name from expressions, so each endpoint is read through a cast to its type.
   public static final ApiEndpoint AuthEndpoint = ((Companion.AuthEndpoint) null).INSTANCE;
   public static final ApiEndpoint ContinueWatchingEndpoint = ((Companion.ContinueWatchingEndpoint) null).INSTANCE;
   public static final ApiEndpoint PlaybackHistoryItemEndpoint = ((Companion.PlaybackHistoryItemEndpoint) null).INSTANCE;
   public static final ApiEndpoint PlaybackHistoryPostEndpoint = ((Companion.PlaybackHistoryPostEndpoint) null).INSTANCE;
   public static final ApiEndpoint ProfileFavoritesDeleteEndpoint = ((Companion.ProfileFavoritesDeleteEndpoint) null).INSTANCE;
   public static final ApiEndpoint ProfileFavoritesGetEndpoint = ((Companion.ProfileFavoritesGetEndpoint) null).INSTANCE;
   public static final ApiEndpoint ProfileFavoritesPostEndpoint = ((Companion.ProfileFavoritesPostEndpoint) null).INSTANCE;
   public static final ApiEndpoint ProfileHistoryListEndpoint = ((Companion.ProfileHistoryListEndpoint) null).INSTANCE;
   public static final ApiEndpoint ProfileListEndpoint = ((Companion.ProfileListEndpoint) null).INSTANCE;
   public static final ApiEndpoint ProfileSelectEndpoint = ((Companion.ProfileSelectEndpoint) null).INSTANCE;
   public static final ApiEndpoint TvCollectionEndpoint = ((Companion.TvCollectionEndpoint) null).INSTANCE;
   public static final ApiEndpoint TvCollectionsEndpoint = ((Companion.TvCollectionsEndpoint) null).INSTANCE;
   public static final ApiEndpoint TvGenresEndpoint = ((Companion.TvGenresEndpoint) null).INSTANCE;
   public static final ApiEndpoint TvMainEndpoint = ((Companion.TvMainEndpoint) null).INSTANCE;
   public static final ApiEndpoint TvMovieSimilarsEndpoint = ((Companion.TvMovieSimilarsEndpoint) null).INSTANCE;
   public static final ApiEndpoint TvSearchEndpoint = ((Companion.TvSearchEndpoint) null).INSTANCE;
   public static final ApiEndpoint TvSeriesSimilarsEndpoint = ((Companion.TvSeriesSimilarsEndpoint) null).INSTANCE;

   /**
    * The private constructor leaves the static Companion field as its only instance. Each nested
    * class also has a private constructor and one eagerly built INSTANCE, so each fixed endpoint
    * exists once.
    */
   public static final class Companion {
      private Companion() {
      }

      /**
       * Mask 54 keeps POST and defaults the authority key, fallback, tag and params. This endpoint
       * therefore has a body and an empty parameter map.
       */
      public static final class AuthEndpoint extends ApiEndpoint {
         public static final AuthEndpoint INSTANCE = new AuthEndpoint();

         private AuthEndpoint() {
            super("POST", (String)null, (String)null, "auth/partner", (String)null, (Map)null, 54, (DefaultConstructorMarker)null);
         }
      }

      /**
       * Mask 55 also defaults the method, so this is a GET with no body. The {profile_id}
       * placeholder stays literal in the stored path.
       */
      public static final class ContinueWatchingEndpoint extends ApiEndpoint {
         public static final ContinueWatchingEndpoint INSTANCE = new ContinueWatchingEndpoint();

         private ContinueWatchingEndpoint() {
            super((String)null, (String)null, (String)null, "profile/continue_watching/{profile_id}", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      /**
       * A GET whose path carries two placeholders, {profile_id} and then {id}.
       */
      public static final class PlaybackHistoryItemEndpoint extends ApiEndpoint {
         public static final PlaybackHistoryItemEndpoint INSTANCE = new PlaybackHistoryItemEndpoint();

         private PlaybackHistoryItemEndpoint() {
            super((String)null, (String)null, (String)null, "/profile/history/playback/{profile_id}/{id}", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      /**
       * Uses the same mask 54 and POST as the auth endpoint. Its path has no placeholder.
       */
      public static final class PlaybackHistoryPostEndpoint extends ApiEndpoint {
         public static final PlaybackHistoryPostEndpoint INSTANCE = new PlaybackHistoryPostEndpoint();

         private PlaybackHistoryPostEndpoint() {
            super("POST", (String)null, (String)null, "profile/history/playback", (String)null, (Map)null, 54, (DefaultConstructorMarker)null);
         }
      }

      /**
       * A DELETE with mask 54, so hasBody is true. It shares its path with the GET and POST
       * favourites endpoints and differs from them only by method.
       */
      public static final class ProfileFavoritesDeleteEndpoint extends ApiEndpoint {
         public static final ProfileFavoritesDeleteEndpoint INSTANCE = new ProfileFavoritesDeleteEndpoint();

         private ProfileFavoritesDeleteEndpoint() {
            super("DELETE", (String)null, (String)null, "profile/favorites/{profile_id}", (String)null, (Map)null, 54, (DefaultConstructorMarker)null);
         }
      }

      /**
       * Mask 55 makes this the GET on the shared favourites path, with hasBody false.
       */
      public static final class ProfileFavoritesGetEndpoint extends ApiEndpoint {
         public static final ProfileFavoritesGetEndpoint INSTANCE = new ProfileFavoritesGetEndpoint();

         private ProfileFavoritesGetEndpoint() {
            super((String)null, (String)null, (String)null, "profile/favorites/{profile_id}", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      /**
       * Has the same path and mask 54 as the delete endpoint above; only the method string
       * differs.
       */
      public static final class ProfileFavoritesPostEndpoint extends ApiEndpoint {
         public static final ProfileFavoritesPostEndpoint INSTANCE = new ProfileFavoritesPostEndpoint();

         private ProfileFavoritesPostEndpoint() {
            super("POST", (String)null, (String)null, "profile/favorites/{profile_id}", (String)null, (Map)null, 54, (DefaultConstructorMarker)null);
         }
      }

      public static final class ProfileHistoryListEndpoint extends ApiEndpoint {
         public static final ProfileHistoryListEndpoint INSTANCE = new ProfileHistoryListEndpoint();

         private ProfileHistoryListEndpoint() {
            super((String)null, (String)null, (String)null, "profile/history/list/{profile_id}", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      /**
       * A GET whose path has no placeholder, so it needs no profile identifier in the path.
       */
      public static final class ProfileListEndpoint extends ApiEndpoint {
         public static final ProfileListEndpoint INSTANCE = new ProfileListEndpoint();

         private ProfileListEndpoint() {
            super((String)null, (String)null, (String)null, "profile/list", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      /**
       * A POST with mask 54, so it has a body. Its path carries no profile placeholder.
       */
      public static final class ProfileSelectEndpoint extends ApiEndpoint {
         public static final ProfileSelectEndpoint INSTANCE = new ProfileSelectEndpoint();

         private ProfileSelectEndpoint() {
            super("POST", (String)null, (String)null, "profile/select", (String)null, (Map)null, 54, (DefaultConstructorMarker)null);
         }
      }

      /**
       * A GET for a single collection chosen by {id}, next to the plural tv/collections endpoint
       * below.
       */
      public static final class TvCollectionEndpoint extends ApiEndpoint {
         public static final TvCollectionEndpoint INSTANCE = new TvCollectionEndpoint();

         private TvCollectionEndpoint() {
            super((String)null, (String)null, (String)null, "tv/collection/{id}", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      public static final class TvCollectionsEndpoint extends ApiEndpoint {
         public static final TvCollectionsEndpoint INSTANCE = new TvCollectionsEndpoint();

         private TvCollectionsEndpoint() {
            super((String)null, (String)null, (String)null, "tv/collections", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      public static final class TvGenresEndpoint extends ApiEndpoint {
         public static final TvGenresEndpoint INSTANCE = new TvGenresEndpoint();

         private TvGenresEndpoint() {
            super((String)null, (String)null, (String)null, "tv/genres", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      public static final class TvMainEndpoint extends ApiEndpoint {
         public static final TvMainEndpoint INSTANCE = new TvMainEndpoint();

         private TvMainEndpoint() {
            super((String)null, (String)null, (String)null, "tv/main", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      /**
       * A GET with an {id} placeholder. The series variant further down differs only in one path
       * segment.
       */
      public static final class TvMovieSimilarsEndpoint extends ApiEndpoint {
         public static final TvMovieSimilarsEndpoint INSTANCE = new TvMovieSimilarsEndpoint();

         private TvMovieSimilarsEndpoint() {
            super((String)null, (String)null, (String)null, "tv/movie/similars/{id}", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      public static final class TvSearchEndpoint extends ApiEndpoint {
         public static final TvSearchEndpoint INSTANCE = new TvSearchEndpoint();

         private TvSearchEndpoint() {
            // A GET with no placeholder, like tv/main and tv/genres.
            super((String)null, (String)null, (String)null, "tv/search", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }

      public static final class TvSeriesSimilarsEndpoint extends ApiEndpoint {
         public static final TvSeriesSimilarsEndpoint INSTANCE = new TvSeriesSimilarsEndpoint();

         private TvSeriesSimilarsEndpoint() {
            super((String)null, (String)null, (String)null, "tv/series/similars/{id}", (String)null, (Map)null, 55, (DefaultConstructorMarker)null);
         }
      }
   }
}
