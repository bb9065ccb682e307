package tv.evrodor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.TestAccount;
import tv.evrodor.helpers.AuthHelper;
import tv.evrodor.network.ApiRequest;
import tv.evrodor.utils.Analytics;

/**
 * Asks the middleware for a trial account, started for a result (AuthHelper.TRIAL_REQUEST): on
 * success RESULT_OK with the map extra "info" holding its "login" and "pass"; cancelled if the
 * middleware gives none.
 */
public final class TrialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiRequest<TestAccount> request = new ApiRequest<>(TorrovoApp.getMwDefault() + "/trial", TestAccount.class,
                new HashMap<>(), (TestAccount trial, ApiRequest<TestAccount> r) -> {
                    if (!Analytics.checkError(this, trial.getError(), r)) {
                        HashMap<String, String> info = new HashMap<>();
                        info.put("login", trial.getLogin());
                        info.put("pass", trial.getPassword());
                        setResult(RESULT_OK, new Intent().putExtra("info", info));
                    }
                    finish();
                }, error -> {
                    Analytics.handleError(this, error);
                    finish();
                });
        TorrovoApp.getInstance().addRequest(request);
    }
}
