/*
 * Holds the app's shared state. onCreate stores the instance in a static field, sets the two
 * user-agent strings, picks TV mode from build flags, and configures PRDownloader and the default
 * Realm; the static getters that read instance must not run before that. Preferences, the current
 * account, the Volley queue, the analytics tracker, the download cache and the ExoPlayer download
 * manager are each built on first use and then kept. Middleware addresses come from the
 * MiddlewareAddress setting when it is non-empty, and otherwise from string resources cached in
 * static fields. Playback data sources read through the same cache that the download manager
 * fills.
 */
package tv.evrodor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.Locale;

import app.config.MiddlewareAddress;
import exo.download.ActionTracker;
import tv.torrovo.mobile.R;
import tv.evrodor.database.migration.SchemaMigration;
import tv.evrodor.entities.torrovo.account.Account;
import tv.evrodor.entities.torrovo.settings.Settings;
import tv.evrodor.helpers.PrefHelper;
import tv.evrodor.utils.AppInfoProvider;
import tv.evrodor.utils.BuildFlags;

public class TorrovoApp extends MultiDexApplication {

    private static final String TAG = "StreamView";
    /** The shared preferences getPrefs opens, for screens that store into them directly. */
    public static final String PREFS_NAME = TAG;
    /**
     * Set in onCreate by AppInfoProvider and null until then; the ExoPlayer sources use
     * exoUserAgent instead.
     */
    public static String userAgent;
    /**
     * Fixed in onCreate; isTvUi combines it with a forced flag and a stored preference.
     */
    private static boolean tvMode;
    private static SharedPreferences prefs;
    private static TorrovoApp instance;
    /**
     * Cache for getAccount: a detached copy read from Realm, or the value given to setAccount.
     * While no account is stored it stays null, so every getAccount call queries Realm again.
     */
    private static Account account;
    /**
     * Public and static, so other code may assign it; getMwDefault reloads it from resources
     * whenever it is null or empty.
     */
    public static String mwDefault;
    /**
     * Resource strings read on first use by getIviRu and getStartFm, with the same
     * empty-means-unset rule.
     */
    private static String iviRu, startFm;
    private Tracker tracker;
    private RequestQueue requestQueue;

    /**
     * Built by ExoPlayer's Util.getUserAgent and sent by every HTTP data source this class
     * creates, including the download manager's.
     */
    private String exoUserAgent;
    private File cacheDir;
    private Cache downloadCache;
    private DownloadManager downloadManager;
    private ActionTracker actionTracker;

    /**
     * Passing null clears the cache, so the next getAccount reloads from Realm.
     */
    public static void setAccount(Account newAccount) {
        account = newAccount;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        exoUserAgent = Util.getUserAgent(this, TAG);
        userAgent = AppInfoProvider.getUserAgent(this, TAG);

        // Set before the downloader and Realm setup. getPrefs, getAppResources, the toasts and the
        // address getters all dereference it and would throw if called earlier.
        instance = this;

        // False only for a build that is flagged mobile and not TV; for example, tvBuild false
        // with mobileBuild false still gives true.
        tvMode = BuildFlags.tvBuild || !BuildFlags.mobileBuild;

        // PRDownloader keeps no download database here, and both its timeouts are in milliseconds,
        // so 30 seconds each.
        PRDownloader.initialize(this, PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(false)
                .setReadTimeout(30_000)
                .setConnectTimeout(30_000)
                .build());

        // Realm must be initialised before any getDefaultInstance call, such as the one in
        // getAccount. A change to a stored model needs schemaVersion raised from 7 and a matching
        // step in SchemaMigration.
        Realm.init(this);
        Realm.setDefaultConfiguration(
                new RealmConfiguration
                        .Builder()
                        .schemaVersion(7)
                        .migration(new SchemaMigration()).build());
    }

    public static TorrovoApp getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent first calls build a single tracker. If
     * GoogleAnalytics.getInstance or newTracker throws, tracker stays null: the method returns
     * null and the next call tries again.
     */
    public final synchronized Tracker getTracker() {
        if (tracker == null) {
            try {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                tracker = analytics.newTracker(getString(R.string.analytics_id));
                tracker.enableAdvertisingIdCollection(true);
            } catch (Exception e) {
                Log.w(TAG, "GA is not available");
            }
        }
        return tracker;
    }

    /**
     * Opens the private file named by TAG once. It seeds two defaults only when they are absent,
     * the shadow flag as true and the parent-mode level as 1, so values already stored are kept.
     * apply writes in the background, but the returned object already shows the seeded values in
     * memory.
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = instance.getSharedPreferences(TAG, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (!prefs.contains(instance.getString(R.string.shadow_key)))
                editor.putBoolean(instance.getString(R.string.shadow_key), true);
            if (!prefs.contains(instance.getString(R.string.parent_mode_key)))
                editor.putInt(instance.getString(R.string.parent_mode_key), 1);
            editor.apply();
        }
        return prefs;
    }

    /** The name the players use for getPrefs. */
    public static SharedPreferences getPreferences() {
        return getPrefs();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    /**
     * Reads the first Account in the default Realm and copies it with copyFromRealm so it stays
     * usable after the Realm is closed. The copy is cached; with no stored account, null is
     * returned and nothing is cached.
     */
    public static Account getAccount() {
        if (account == null) {
            Realm realm = Realm.getDefaultInstance();
            Account newAccount = realm.where(Account.class).findFirst();
            if (newAccount != null) newAccount = realm.copyFromRealm(newAccount);
            realm.close();
            account = newAccount;
        }
        return account;
    }

    /**
     * Returns null when no account exists, so callers must check before use.
     */
    public static Settings getSettings() {
        Account account = getAccount();
        return account != null ? account.getSettings() : null;
    }

    /**
     * Both read boolean resources for the current configuration, and both return false before
     * onCreate has set instance.
     */
    public static boolean isTablet() {
        return instance != null && instance.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isPortrait() {
        return instance != null && instance.getResources().getBoolean(R.bool.is_port);
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * Because of short-circuit evaluation, the tv_ui preference is read only when both the forced
     * flag and tvMode are false.
     */
    public static boolean isTvUi() {
        return BuildFlags.forceTvUi || tvMode
                || PrefHelper.getBoolean(R.string.tv_ui_key);
    }

    /**
     * A Snackbar is used only for an AppCompatActivity, attached to its content root. Any other
     * activity, or null, fails the instanceof test and gets a long toast instead.
     */
    public static void showSnackbar(Activity activity, String message) {
        if (activity instanceof AppCompatActivity) {
            Snackbar snackbar = Snackbar
                    .make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(
                    activity.getResources().getColor(R.color.item_common_selected));
            snackbar.setAction(instance.getString(R.string.ok), TorrovoApp::onSnackbarAction);
            snackbar.show();
        } else {
            showToast(message);
        }
    }

    /**
     * Shown on the application context, so no activity is needed, but instance must already be
     * set.
     */
    public static void showToast(int id) {
        Toast.makeText(instance, instance.getString(id), Toast.LENGTH_LONG).show();
    }

    public static void showToast(String text) {
        Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
    }

    private static void onSnackbarAction(View view) {
        // the action only dismisses the snackbar
    }

    /**
     * An empty value counts as unset, so the resource string is reloaded. The middleware's JSON
     * calls are under /api/json of the set address; the partners are at the address itself.
     */
    public static String getMwDefault() {
        // The "torrovo.middleware" setting (MiddlewareAddress) names the middleware when it is set.
        String address = MiddlewareAddress.INSTANCE.getValue();
        if (!address.isEmpty()) return address + "/api/json";
        if (TextUtils.isEmpty(mwDefault))
            mwDefault = instance.getString(R.string.mw_default);
        return mwDefault;
    }

    /**
     * Same fallback as getMwDefault, but it uses the mw_ivi_ru resource and caches it in iviRu.
     */
    public static String getIviRu() {
        // The "torrovo.middleware" setting (MiddlewareAddress) names the middleware when it is set.
        String address = MiddlewareAddress.INSTANCE.getValue();
        if (!address.isEmpty()) return address;
        if (TextUtils.isEmpty(iviRu))
            iviRu = instance.getString(R.string.mw_ivi_ru);
        return iviRu;
    }

    /**
     * Same fallback again, with the mw_start_fm resource cached in startFm.
     */
    public static String getStartFm() {
        // The "torrovo.middleware" setting (MiddlewareAddress) names the middleware when it is set.
        String address = MiddlewareAddress.INSTANCE.getValue();
        if (!address.isEmpty()) return address;
        if (TextUtils.isEmpty(startFm))
            startFm = instance.getString(R.string.mw_start_fm);
        return startFm;
    }

    /**
     * Created on first use with the application context, so the queue holds no reference to an
     * activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public final <T> void addRequest(Request<T> req) {
        addTaggedRequest(req);
    }

    /** The name the players use for addRequest. */
    public final <T> void addToRequestQueue(Request<T> req) {
        addTaggedRequest(req);
    }

    /**
     * Every request is tagged with TAG, which is how cancelAllRequests finds all of them;
     * addRequest and addToRequestQueue both route here.
     */
    public final <T> void addTaggedRequest(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, so no queue is created just to cancel.
     */
    public final void cancelAllRequests() {
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    /**
     * Content already in the download cache is read from its files. Anything else goes through
     * DefaultDataSourceFactory, which uses the HTTP factory below for network URLs. No write sink
     * is given, so streamed data is not added to the cache.
     */
    public final DataSource.Factory createDataSourceFactory(TransferListener listener) {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this, listener, createHttpDataSourceFactory(listener));
        return new CacheDataSourceFactory(getDownloadCache(), upstreamFactory, new FileDataSourceFactory(), null, 2, null);
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(TransferListener listener) {
        return new DefaultHttpDataSourceFactory(exoUserAgent, listener);
    }

    public final ActionTracker getDownloadActionTracker() {
        initDownloadManager();
        return actionTracker;
    }

    /** The name the players use for getDownloadActionTracker. */
    public final ActionTracker getDownloadTracker() {
        return getDownloadActionTracker();
    }

    /**
     * Synchronized and guarded by the null check, so the manager and its tracker are built
     * together only once. ActionTracker is registered as a listener to follow download changes.
     * The manager shares the playback cache, so finished downloads play through
     * createDataSourceFactory.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            // Up to 2 downloads run at once, and each is retried at least 5 times. Pending
            // downloads persist in ExoPlayer's database (2.14 replaced the "actions" file).
            downloadManager = new DownloadManager(this, new ExoDatabaseProvider(this),
                    getDownloadCache(), createHttpDataSourceFactory(null));
            downloadManager.setMaxParallelDownloads(2);
            downloadManager.setMinRetryCount(5);
            actionTracker = new ActionTracker(downloadManager);
            downloadManager.addListener(actionTracker);
        }
    }

    /**
     * SimpleCache locks its folder, so a second instance on the same "downloads" folder would
     * fail; synchronized lazy creation keeps a single one. NoOpCacheEvictor never removes content,
     * so downloads stay until they are deleted explicitly.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getStorageDir(), "downloads");
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and the internal files
     * directory is used then. The choice is cached, so the cache folder does not move later in the
     * process.
     */
    private File getStorageDir() {
        if (cacheDir == null) {
            cacheDir = getExternalFilesDir(null);
            if (cacheDir == null) {
                cacheDir = getFilesDir();
            }
        }
        return cacheDir;
    }
}
