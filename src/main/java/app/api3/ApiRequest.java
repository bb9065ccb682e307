/*
 * Describes fixed API endpoints as immutable request descriptors made of a method, an authority
 * key and fallback authority, an endpoint string, a tag and query params. Each endpoint is a
 * nested singleton under Endpoints. Its private constructor calls the mask-taking constructor with
 * 55, so only the endpoint string is given and every other field takes its default. The defaulting
 * constructor resolves the mask and hands off to the primary constructor, which rejects nulls and
 * derives sendsBody from the method. Nothing changes after construction, and callers read the
 * values through the getters.
 */
package app.api3;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public class ApiRequest {
    /**
     * Holder instance only. Endpoints has no instance state, and its nested singletons are reached
     * statically, e.g. Endpoints.Video.instance.
     */
    public static final Endpoints endpoints = new Endpoints(null);
    private final String authorityFallback;

    private final String authorityKey;

    private final String method;
    private final Map<String, String> params;
    private final boolean sendsBody;

    private final String tag;

    private final String value;

    /**
     * Namespace for the endpoint singletons. Its only public constructor takes a marker argument,
     * ignores it and delegates to the private one.
     */
    public static final class Endpoints {
        public Endpoints(DefaultConstructorMarker marker) {
            this();
        }

        private Endpoints() {
        }

        public static final class CollectionList extends ApiRequest {
            /**
             * Assigned once during class initialisation. The private constructor keeps it the only
             * instance; every endpoint below follows this pattern.
             */
            public static final CollectionList instance;

            static {
                CollectionList collection = new CollectionList();
                instance = collection;
            }

            private CollectionList() {
                // Mask 55 sets bits 1, 2, 4, 16 and 32, so the nulls become GET, "base_authority",
                // the built-in fallback authority, an empty tag and an empty map. Only
                // "collections" is kept as given.
                super(null, null, null, "collections", null, null, 55, null);
            }
        }

        public static final class Configuration2 extends ApiRequest {
            public static final Configuration2 instance;

            static {
                Configuration2 query = new Configuration2();
                instance = query;
            }

            private Configuration2() {
                super(null, null, null, "configuration", null, null, 55, null);
            }
        }

        public static final class Favorites extends ApiRequest {
            public static final Favorites instance;

            static {
                Favorites favorites = new Favorites();
                instance = favorites;
            }

            private Favorites() {
                super(null, null, null, "user/favorites", null, null, 55, null);
            }
        }

        public static final class FavoriteAdd extends ApiRequest {
            public static final FavoriteAdd instance;

            static {
                FavoriteAdd add = new FavoriteAdd();
                instance = add;
            }

            private FavoriteAdd() {
                super(null, null, null, "user/favorite/add", null, null, 55, null);
            }
        }

        public static final class FavoriteDelete extends ApiRequest {
            public static final FavoriteDelete instance;

            static {
                FavoriteDelete remove = new FavoriteDelete();
                instance = remove;
            }

            private FavoriteDelete() {
                super(null, null, null, "user/favorite/delete", null, null, 55, null);
            }
        }

        public static final class Video extends ApiRequest {
            public static final Video instance;

            static {
                Video video = new Video();
                instance = video;
            }

            private Video() {
                super(null, null, null, "video", null, null, 55, null);
            }
        }

        public static final class VideoCollection extends ApiRequest {
            public static final VideoCollection instance;

            static {
                VideoCollection collection = new VideoCollection();
                instance = collection;
            }

            private VideoCollection() {
                super(null, null, null, "video/collection", null, null, 55, null);
            }
        }

        public static final class VideoEpisodes extends ApiRequest {
            public static final VideoEpisodes instance;

            static {
                VideoEpisodes episodes = new VideoEpisodes();
                instance = episodes;
            }

            private VideoEpisodes() {
                super(null, null, null, "video/episodes", null, null, 55, null);
            }
        }

        public static final class Stream2 extends ApiRequest {
            public static final Stream2 instance;

            static {
                Stream2 stream = new Stream2();
                instance = stream;
            }

            private Stream2() {
                // Like the others, built once with only its endpoint string set and every other
                // field defaulted by mask 55.
                super(null, null, null, "stream", null, null, 55, null);
            }
        }

        public static final class Digest extends ApiRequest {
            public static final Digest instance;

            static {
                Digest digest = new Digest();
                instance = digest;
            }

            private Digest() {
                super(null, null, null, "digest", null, null, 55, null);
            }
        }

        public static final class Search extends ApiRequest {
            public static final Search instance;

            static {
                Search search = new Search();
                instance = search;
            }

            private Search() {
                // Last endpoint singleton; same defaults as the rest, so it also reports sendsBody
                // as false.
                super(null, null, null, "search", null, null, 55, null);
            }
        }
    }

    // Every argument whose bit is set in mask is replaced by its default
    public ApiRequest(String method, String authorityConfigKey, String authorityFallback, String value, String tag, Map params, int mask, DefaultConstructorMarker marker) {
        // Bit 8 is never tested, so value always passes through and must be non-null. Trace for
        // mask 55: 55 & 1 = 1 gives GET, 55 & 2 = 2 gives "base_authority", 55 & 4 = 4 gives the
        // fallback authority, 55 & 16 = 16 gives an empty tag and 55 & 32 = 32 gives an empty map.
        // The marker argument is never read.
        this((mask & 1) != 0 ? "GET" : method, (mask & 2) != 0 ? "base_authority" : authorityConfigKey, (mask & 4) != 0 ? "api.videos.example" : authorityFallback, value, (mask & 16) != 0 ? "" : tag, (mask & 32) != 0 ? MapsKt.emptyMap() : params);
    }

    /**
     * Throws on a null for any argument. The checks run in parameter order before any field is
     * set.
     */
    public ApiRequest(String method, String authorityConfigKey, String authorityFallback, String value, String tag, Map params) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(authorityConfigKey, "authorityConfigKey");
        Intrinsics.checkNotNullParameter(authorityFallback, "authorityFallback");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(params, "params");
        this.method = method;
        this.authorityKey = authorityConfigKey;
        this.authorityFallback = authorityFallback;
        this.value = value;
        this.tag = tag;
        this.params = params;
        // Computed once here with a case-sensitive match: "POST" or "PUT" gives true, while "GET"
        // and "post" give false. Every endpoint above uses GET, so theirs is false.
        this.sendsBody = Intrinsics.areEqual(method, "POST") || Intrinsics.areEqual(method, "PUT");
    }

    public final String getAuthorityFallback() {
        return this.authorityFallback;
    }

    public final String getAuthorityKey() {
        return this.authorityKey;
    }

    public final String getMethod() {
        return this.method;
    }

    /**
     * Returns the map stored at construction, not a copy. For the endpoints above, that is the
     * empty default map.
     */
    public final Map<String, String> getParams() {
        return this.params;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean getSendsBody() {
        return this.sendsBody;
    }
}
