/*
 * Defines REST endpoints as shared ApiCommand objects, each holding an HTTP method, a path that
 * may contain {placeholders}, an auth flag, a tag, default query parameters and an enabled flag.
 * Most endpoints are private nested subclasses of Companion with one INSTANCE each, built through
 * the bit-mask constructor so that unset arguments take defaults. The static fields at the top and
 * grouping classes such as Auth and Cms only point at those instances. Derived flags follow from
 * stored values: hasBody from the method, the content type from hasBody, and isSettingsCommand
 * from identity with the three settings instances.
 */
package app.api2;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;

import java.util.Map;

public class ApiCommand {
	public static final Companion COMPANION = new Companion(null);
	private final String method;
	private final String path;
	private final boolean needsAuth;
	private final String tag;
	private final Map params;
	private final boolean enabled;
	/**
	 * Computed on the first isSettingsCommand call rather than in the constructor, because the
	 * settings INSTANCE fields it compares against can still be null while the command objects
	 * themselves are being created during class setup.
	 */
	private final Lazy settingsCommand;
	private final boolean hasBody;

	public ApiCommand(String method, String path, boolean needsAuth, String tag, Map params, boolean enabled) {
		Intrinsics.checkNotNullParameter(method, "method");
		Intrinsics.checkNotNullParameter(path, "path");
		Intrinsics.checkNotNullParameter(tag, "tag");
		Intrinsics.checkNotNullParameter(params, "params");
		this.method = method;
		this.path = path;
		this.needsAuth = needsAuth;
		this.tag = tag;
		this.params = params;
		this.enabled = enabled;
		// True for the three settings endpoints
		this.settingsCommand = LazyKt.lazy(new Function0() {
			@Override
			public Object invoke() {
				ApiCommand command = ApiCommand.this;
				// ApiCommand does not override equals, so this is an identity check against the
				// shared instances; a new ApiCommand with the same method and path still gives
				// false.
				return Intrinsics.areEqual(command, ApiCommand.Companion.Settings2.INSTANCE) || Intrinsics.areEqual(command, ApiCommand.Companion.SettingValue.INSTANCE) || Intrinsics.areEqual(command, ApiCommand.Companion.SettingByName.INSTANCE);
			}
		});
		// Exact, case-sensitive match: "POST" and "PUT" give true, while "post", "GET" and
		// "DELETE" give false, which makes getContentType return null.
		this.hasBody = Intrinsics.areEqual(method, "POST") || Intrinsics.areEqual(method, "PUT");
	}

	public final String getMethod() {
		return this.method;
	}

	public final Map getParams() {
		return this.params;
	}

	public final boolean getNeedsAuth() {
		return this.needsAuth;
	}

	public final String getPath() {
		return this.path;
	}

	public final boolean getEnabled() {
		return this.enabled;
	}

	public final String getTag() {
		return this.tag;
	}

	public final boolean getHasBody() {
		return this.hasBody;
	}

	public final boolean isSettingsCommand() {
		// The first call runs the lazy check, and later calls reuse the stored Boolean.
		return ((Boolean) this.settingsCommand.getValue()).booleanValue();
	}

	// The names callers read: the tag is the method name that RequestPriorityQueue and TorrovoApi
	// match, and only enabled commands run through the interceptor chain.
	public final String getMethodName() {
		return this.tag;
	}

	public final boolean isIntercepted() {
		return this.enabled;
	}

	public final Map getDefaultParams() {
		return this.params;
	}

	public final boolean getHasPathTemplate() {
		// Only looks for an opening brace: "v3/channel/{cid}/{action}" gives true and
		// "v3/channels" gives false; no placeholder is filled in here.
		return this.path.contains("{");
	}

	/**
	 * Null for commands that carry no body, so GET and DELETE requests are built without one.
	 */
	public final String getContentType() {
		return this.hasBody ? "application/json; charset=utf-8" : null;
	}

	/**
	 * This field and Companion.Login.INSTANCE each test the other for null, so they converge on
	 * one object whichever class is set up first. If ApiCommand starts first, Login.INSTANCE still
	 * reads null here; Login's initializer then finds ApiCommand.Login null, creates the object,
	 * and this field takes it. In the reverse order this side creates it and Login.INSTANCE reuses
	 * it. The other fields below that use this test pair up the same way.
	 */
	public static final ApiCommand Login = Companion.Login.INSTANCE != null ? Companion.Login.INSTANCE : new Companion.Login();
	public static final ApiCommand Logout = Companion.Logout.INSTANCE != null ? Companion.Logout.INSTANCE : new Companion.Logout();
	public static final ApiCommand AccountInfo = Companion.Account2.INSTANCE != null ? Companion.Account2.INSTANCE : new Companion.Account2();
	/**
	 * An alias, not a separate command: RequestMethod and AccountInfo are the same object, so
	 * identity checks treat them alike.
	 */
	public static final ApiCommand RequestMethod = AccountInfo;
	public static final ApiCommand Settings = Companion.Settings2.INSTANCE != null ? Companion.Settings2.INSTANCE : new Companion.Settings2();
	public static final ApiCommand SetSetting = Companion.SettingValue.INSTANCE != null ? Companion.SettingValue.INSTANCE : new Companion.SettingValue();
	public static final ApiCommand SetPassword = Companion.SettingByName.INSTANCE != null ? Companion.SettingByName.INSTANCE : new Companion.SettingByName();
	public static final ApiCommand GetGenres = Companion.GenreSearch.INSTANCE != null ? Companion.GenreSearch.INSTANCE : new Companion.GenreSearch();
	public static final ApiCommand GetQueryHistory = Companion.SearchHistory.INSTANCE != null ? Companion.SearchHistory.INSTANCE : new Companion.SearchHistory();
	public static final ApiCommand UpdateQueryHistory = Companion.PostSearchHistory.INSTANCE != null ? Companion.PostSearchHistory.INSTANCE : new Companion.PostSearchHistory();
	public static final ApiCommand ClearQueryHistory = Companion.DeleteSearchHistory.INSTANCE != null ? Companion.DeleteSearchHistory.INSTANCE : new Companion.DeleteSearchHistory();
	public static final ApiCommand VOD_SEARCH = Companion.ServiceSearch.INSTANCE != null ? Companion.ServiceSearch.INSTANCE : new Companion.ServiceSearch();
	public static final ApiCommand VOD_FAVORITES = Companion.FavoriteServices.INSTANCE != null ? Companion.FavoriteServices.INSTANCE : new Companion.FavoriteServices();
	// Stand for the commands built from server data under these method names
	public static final ApiCommand VodGetById = new ApiCommand("GET", "", true, "vod_get_by_id", MapsKt.emptyMap(), true);
	/**
	 * These three are built with the six-argument constructor, so they keep a non-empty tag for
	 * getMethodName. The Companion commands, by contrast, have their tag blanked to "" by the
	 * mask. An empty path gives no path template, and GET gives no body.
	 */
	public static final ApiCommand VodGetCategories = new ApiCommand("GET", "", true, "vod_get_categories", MapsKt.emptyMap(), true);
	public static final ApiCommand EpgGet = new ApiCommand("GET", "", true, "epg_get", MapsKt.emptyMap(), true);

	/**
	 * Session and Account here are the same Account2 instance, so both resolve to v3/account.
	 */
	public static final class Auth {
		public static final ApiCommand Login = Companion.Login.INSTANCE;
		public static final ApiCommand Logout = Companion.Logout.INSTANCE;
		public static final ApiCommand Session = Companion.Account2.INSTANCE;
		public static final ApiCommand Account = Companion.Account2.INSTANCE;
	}

	public static final class Account {
		public static final class Session {
			public static final ApiCommand LOGIN = Companion.Login.INSTANCE;
		}
	}

	public static final class Cms {
		public static final class Epg {
			public static final ApiCommand Channels = Companion.Channels.INSTANCE;
		}

		public static final class VodServices {
			public static final ApiCommand TAGS = Companion.Services.INSTANCE;
		}
	}

	public static final class Dashboard {
		public static final ApiCommand Categories = Companion.Dashboard.INSTANCE;
	}

	public static final class Predefined {
		public static final ApiCommand Favorites = Companion.FavoriteChannels.INSTANCE;
	}

	public static final class Request {
		public static final ApiCommand AddFavorite = Companion.PutStartru.INSTANCE;
	}

	public static final class Torrovo {
		public static final ApiCommand Favorites = Companion.FavoriteService.INSTANCE;
	}

	/**
	 * Default-argument constructor: each set bit in mask replaces one argument with its default.
	 * Bit 1 gives method "GET", 4 gives needsAuth true, 8 gives tag "", 16 gives empty params and
	 * 32 gives enabled true; path is always taken as passed. For mask 61 (1+4+8+16+32) only the
	 * path survives, so the null method, tag and params never reach the checked constructor.
	 */
	public ApiCommand(String method, String path, boolean needsAuth, String tag, Map params, boolean enabled, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? "GET" : method, path, (mask & 4) != 0 ? true : needsAuth, (mask & 8) != 0 ? "" : tag, (mask & 16) != 0 ? MapsKt.emptyMap() : params, (mask & 32) != 0 ? true : enabled);
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}
		private Companion() {
		}

		public static final class RequestMethod {
			public static final ApiCommand authorize = Companion.Login.INSTANCE;
		}

		public static final class Account2 extends ApiCommand {
			/**
			 * Same object as ApiCommand.AccountInfo, through the same null-check pairing as Login
			 * and ApiCommand.Login.
			 */
			public static final Account2 INSTANCE = ApiCommand.AccountInfo != null ? (Account2) ApiCommand.AccountInfo : new Account2();
			private Account2() {
				// Mask 61 gives GET, needsAuth true despite the false argument, tag "", no default
				// params, and enabled.
				super(null, "v3/account", false, null, null, false, 61, null);
			}
		}

		public static final class Channels extends ApiCommand {
			/**
			 * Plain singleton: no ApiCommand static field reads it during ApiCommand's setup, so
			 * no null-check pairing is involved.
			 */
			public static final Channels INSTANCE = new Channels();
			private Channels() {
				super(null, "v3/channels", false, null, null, false, 61, null);
			}
		}

		public static final class FavoriteChannels extends ApiCommand {
			public static final FavoriteChannels INSTANCE = new FavoriteChannels();
			private FavoriteChannels() {
				super(null, "v3/favorites/channels/list", false, null, null, false, 61, null);
			}
		}

		public static final class Login extends ApiCommand {
			public static final Login INSTANCE = ApiCommand.Login != null ? (Login) ApiCommand.Login : new Login();
			private Login() {
				// Mask 60 leaves bit 1 clear, so "POST" is kept while the other defaults apply;
				// hasBody becomes true and the JSON content type follows.
				super("POST", "v3/login", false, null, null, false, 60, null);
			}
		}

		public static final class Logout extends ApiCommand {
			public static final Logout INSTANCE = ApiCommand.Logout != null ? (Logout) ApiCommand.Logout : new Logout();
			private Logout() {
				// Mask 28 lacks bit 32, so the false enabled argument stands, making Logout the
				// only command here whose isIntercepted returns false.
				super("POST", "v3/logout", false, null, null, false, 28, null);
			}
		}

		public static final class Protected extends ApiCommand {
			public static final Protected INSTANCE = new Protected();
			private Protected() {
				super("POST", "v3/protected", false, null, null, false, 60, null);
			}
		}

		public static final class ChannelList extends ApiCommand {
			/**
			 * Same method and path as Channels but a separate object, so identity comparisons tell
			 * the two apart.
			 */
			public static final ChannelList INSTANCE = new ChannelList();
			private ChannelList() {
				super(null, "v3/channels", false, null, null, false, 61, null);
			}
		}

		public static final class ChannelAction extends ApiCommand {
			public static final ChannelAction INSTANCE = new ChannelAction();
			private ChannelAction() {
				super("POST", "v3/channel/{cid}/{action}", false, null, null, false, 60, null);
			}
		}

		public static final class ChannelReset extends ApiCommand {
			public static final ChannelReset INSTANCE = new ChannelReset();
			private ChannelReset() {
				super("DELETE", "v3/channel/reset", false, null, null, false, 60, null);
			}
		}

		public static final class Settings2 extends ApiCommand {
			public static final Settings2 INSTANCE = ApiCommand.Settings != null ? (Settings2) ApiCommand.Settings : new Settings2();
			private Settings2() {
				// One of the three instances that isSettingsCommand matches, along with
				// SettingValue and SettingByName.
				super(null, "v3/settings", false, null, null, false, 61, null);
			}
		}

		public static final class SettingValue extends ApiCommand {
			public static final SettingValue INSTANCE = ApiCommand.SetSetting != null ? (SettingValue) ApiCommand.SetSetting : new SettingValue();
			private SettingValue() {
				super("POST", "v3/settings/{var}/{val}", false, null, null, false, 60, null);
			}
		}

		public static final class SettingByName extends ApiCommand {
			public static final SettingByName INSTANCE = ApiCommand.SetPassword != null ? (SettingByName) ApiCommand.SetPassword : new SettingByName();
			private SettingByName() {
				super("POST", "v3/settings/{var}", false, null, null, false, 60, null);
			}
		}

		public static final class Dashboard extends ApiCommand {
			// Qualified: the simple name would be the Dashboard class this one inherits.
			public static final Companion.Dashboard INSTANCE = new Companion.Dashboard();
			private Dashboard() {
				super(null, "v3/dashboard", false, null, null, false, 61, null);
			}
		}

		public static final class EpgServiceSearch extends ApiCommand {
			public static final EpgServiceSearch INSTANCE = new EpgServiceSearch();
			private EpgServiceSearch() {
				// Mask 45 (1+4+8+32) leaves bit 16 clear, so the with-epg=true map is kept as the
				// default params, whereas ServiceSearch shares this path but gets an empty map.
				super(null, "v3/search/services", false, null, MapsKt.mapOf(TuplesKt.to("with-epg", "true")), false, 45, null);
			}
		}

		public static final class BlockPlayback extends ApiCommand {
			public static final BlockPlayback INSTANCE = new BlockPlayback();
			private BlockPlayback() {
				super(null, "v3/block/playback", false, null, null, false, 61, null);
			}
		}

		public static final class TagSearch extends ApiCommand {
			public static final TagSearch INSTANCE = new TagSearch();
			private TagSearch() {
				super(null, "v3/search/{tag}", false, null, null, false, 61, null);
			}
		}

		public static final class ServiceSearch extends ApiCommand {
			public static final ServiceSearch INSTANCE = ApiCommand.VOD_SEARCH != null ? (ServiceSearch) ApiCommand.VOD_SEARCH : new ServiceSearch();
			private ServiceSearch() {
				super(null, "v3/search/services", false, null, null, false, 61, null);
			}
		}

		public static final class DeleteSearchHistory extends ApiCommand {
			public static final DeleteSearchHistory INSTANCE = ApiCommand.ClearQueryHistory != null ? (DeleteSearchHistory) ApiCommand.ClearQueryHistory : new DeleteSearchHistory();
			private DeleteSearchHistory() {
				super("DELETE", "v3/search-history", false, null, null, false, 60, null);
			}
		}

		public static final class GenreSearch extends ApiCommand {
			public static final GenreSearch INSTANCE = ApiCommand.GetGenres != null ? (GenreSearch) ApiCommand.GetGenres : new GenreSearch();
			private GenreSearch() {
				super(null, "v3/search/services/genres", false, null, null, false, 61, null);
			}
		}

		public static final class SearchHistory extends ApiCommand {
			public static final SearchHistory INSTANCE = ApiCommand.GetQueryHistory != null ? (SearchHistory) ApiCommand.GetQueryHistory : new SearchHistory();
			private SearchHistory() {
				super(null, "v3/search-history", false, null, null, false, 61, null);
			}
		}

		public static final class PostSearchHistory extends ApiCommand {
			public static final PostSearchHistory INSTANCE = ApiCommand.UpdateQueryHistory != null ? (PostSearchHistory) ApiCommand.UpdateQueryHistory : new PostSearchHistory();
			private PostSearchHistory() {
				super("POST", "v3/search-history", false, null, null, false, 60, null);
			}
		}

		public static final class FavoriteService extends ApiCommand {
			public static final FavoriteService INSTANCE = new FavoriteService();
			private FavoriteService() {
				super(null, "v3/favorites/{service_tag}", false, null, null, false, 61, null);
			}
		}

		public static final class FavoriteServices extends ApiCommand {
			public static final FavoriteServices INSTANCE = ApiCommand.VOD_FAVORITES != null ? (FavoriteServices) ApiCommand.VOD_FAVORITES : new FavoriteServices();
			private FavoriteServices() {
				super(null, "v3/favorites/services/list", false, null, null, false, 61, null);
			}
		}

		public static final class Services extends ApiCommand {
			public static final Services INSTANCE = new Services();
			private Services() {
				super(null, "v3/services", false, null, null, false, 61, null);
			}
		}

		public static final class DeleteStartru extends ApiCommand {
			public static final DeleteStartru INSTANCE = new DeleteStartru();
			private DeleteStartru() {
				super("DELETE", "v3/favorites/startru/{id}", false, null, null, false, 60, null);
			}
		}

		public static final class PutStartru extends ApiCommand {
			public static final PutStartru INSTANCE = new PutStartru();
			private PutStartru() {
				// PUT with an {id} placeholder, so hasBody and getHasPathTemplate are both true;
				// DeleteStartru on the same path has a template but no body or content type.
				super("PUT", "v3/favorites/startru/{id}", false, null, null, false, 60, null);
			}
		}

	}
}
