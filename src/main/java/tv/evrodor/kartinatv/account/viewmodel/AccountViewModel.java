package tv.evrodor.kartinatv.account.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.evrodor.TorrovoApp;
import tv.evrodor.kartinatv.account.dto.Account;
import tv.evrodor.kartinatv.account.dto.PurchaseParams;
import tv.evrodor.kartinatv.account.dto.PurchasedAccount;
import tv.evrodor.kartinatv.account.dto.settings.Settings;
import tv.evrodor.kartinatv.base.view.event.ErrorEvent;
import tv.evrodor.kartinatv.base.view.event.ErrorEvents;
import tv.evrodor.kartinatv.base.view.state.LoadingHandler;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.store.local.AppDatabase;
import tv.evrodor.kartinatv.store.local.dao.AccountDao;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.torrovo.mobile.R;

/**
 * The account as the middle generation's screens share it (one per activity). authorize hands a
 * store purchase to the middleware, which answers with the credentials of the account the
 * purchase pays for; a refused or failed call is reported through getErrors(). getAccount() holds
 * the account stored in the application database (null when nobody is signed in).
 */
public class AccountViewModel extends ViewModel {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final MutableLiveData<PurchasedAccount> purchasedAccount = new MutableLiveData<>();
    private final ErrorEvents errors = new ErrorEvents();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private final MutableLiveData<Account> account = new MutableLiveData<>();
    private final AccountDao accountDao = AppWorkerFactory.database(TorrovoApp.getInstance()).cacheDao();

    public AccountViewModel() {
        reloadAccount();
    }

    public LiveData<Account> getAccount() {
        return account;
    }

    /** Reads the stored account again. */
    public void reloadAccount() {
        executor.execute(() -> account.postValue(accountDao.getAccount()));
    }

    /** Signs out: the stored account is deleted, and the account becomes null. */
    public void logout() {
        executor.execute(() -> {
            accountDao.deleteAccount();
            account.postValue(null);
        });
    }

    public LiveData<PurchasedAccount> getPurchasedAccount() {
        return purchasedAccount;
    }

    public ErrorEvents getErrors() {
        return errors;
    }

    /**
     * Sends the purchase (product, order, store token) for the given subscription type; the
     * middleware checks it with the store before it answers with an account.
     */
    public void authorize(int type, PurchaseParams purchase) {
        String body = AppDatabase.Companion.getJson().encodeToString(PurchaseParams.$serializer.INSTANCE, purchase);
        Request request = new Request.Builder()
                .url(TorrovoApp.getMwDefault() + "/v3/subscription/" + type + "/authorize")
                .post(RequestBody.create(body, JSON)).build();
        executor.execute(() -> {
            try (Response response = client.newCall(request).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    errors.post(new ErrorEvent("authorize", response.code() + " " + text));
                    return;
                }
                PurchasedAccount account = AppDatabase.Companion.getJson().decodeFromString(PurchasedAccount.$serializer.INSTANCE, text);
                if (account.getLogin().isEmpty()) {
                    errors.post(new ErrorEvent("authorize", text));
                } else {
                    purchasedAccount.postValue(account);
                }
            } catch (IOException | RuntimeException e) {
                errors.post(new ErrorEvent("authorize", e.getMessage()));
            }
        });
    }

    private final MutableLiveData<Settings> settings = new MutableLiveData<>();
    private final MutableLiveData<Boolean> settingsUpdateResult = new MutableLiveData<>();
    private final MutableLiveData<String> parentCodeResult = new MutableLiveData<>();
    private final LoadingHandler loadingHandler = new LoadingHandler();
    private final ContentRepository repository = new ContentRepository(accountDao);

    /** The account's stream settings as last loaded (null before the first load). */
    public LiveData<Settings> getSettingsLiveData() {
        return settings;
    }

    public LoadingHandler getLoadingHandler() {
        return loadingHandler;
    }

    /** Whether the last change of a setting was taken by the middleware. */
    public LiveData<Boolean> getSettingsUpdateResult() {
        return settingsUpdateResult;
    }

    /** The answer to a change of the parental code. */
    public LiveData<String> getParentCodeResult() {
        return parentCodeResult;
    }

    /** Loads the settings from the middleware; a failure is reported through getErrors(). */
    public void loadSettings() {
        loadingHandler.post(true);
        executor.execute(() -> {
            try {
                settings.postValue(readSettings());
            } catch (IOException | RuntimeException e) {
                errors.post(new ErrorEvent("loadSettings", e.getMessage()));
            } finally {
                loadingHandler.post(false);
            }
        });
    }

    /** Changes one setting (tag: standard, server, timeshift, bitrate, teleteka, catchup), then loads the settings again. */
    public void updateSettings(String tag, String value) {
        loadingHandler.post(true);
        executor.execute(() -> {
            boolean accepted = false;
            try {
                repository.call("POST", "v3/settings/" + tag + "/" + value);
                accepted = true;
                settingsUpdateResult.postValue(true);
                settings.postValue(readSettings());
            } catch (IOException | RuntimeException e) {
                if (!accepted) {
                    settingsUpdateResult.postValue(false);
                }
                errors.post(new ErrorEvent("updateSettings", e.getMessage()));
            } finally {
                loadingHandler.post(false);
            }
        });
    }

    /**
     * Changes the parental code: the middleware takes it only with the code in force as oldCode.
     * Passing the entered code as both checks it. The codes go as the four-digit codes the
     * middleware keeps (0 is 0000). The answer goes to getParentCodeResult(), a refusal to getErrors().
     */
    public void updateParentCode(int oldCode, int newCode) {
        String fresh = String.format(Locale.ROOT, "%04d", newCode);
        executor.execute(() -> {
            try {
                repository.call("POST", "v3/settings/protected", "old", String.format(Locale.ROOT, "%04d", oldCode),
                        "new", fresh, "confirm", fresh);
                parentCodeResult.postValue(TorrovoApp.getInstance().getString(R.string.pin_changed));
            } catch (IOException | RuntimeException e) {
                errors.post(new ErrorEvent("updateParentCode", e.getMessage()));
            }
        });
    }

    private Settings readSettings() throws IOException {
        String json = repository.get("v3/settings").get("settings").toString();
        return new Gson().fromJson(json, Settings.class);
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
