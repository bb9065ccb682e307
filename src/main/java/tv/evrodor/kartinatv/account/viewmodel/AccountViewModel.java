package tv.evrodor.kartinatv.account.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.evrodor.TorrovoApp;
import tv.evrodor.kartinatv.account.dto.Account;
import tv.evrodor.kartinatv.account.dto.PurchaseParams;
import tv.evrodor.kartinatv.account.dto.PurchasedAccount;
import tv.evrodor.kartinatv.base.view.event.ErrorEvent;
import tv.evrodor.kartinatv.base.view.event.ErrorEvents;
import tv.evrodor.kartinatv.store.local.AppDatabase;
import tv.evrodor.kartinatv.store.local.dao.AccountDao;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;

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

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
