package com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.epg.TvTabTest.find;
import static app.notice.NoticesTest.run;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.initialization.InitializationManager;
import app.menu.MainMenuFragment;
import app.resources.IdResources;
import com.torrovo.widgets.keyboard.KeyboardTextView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/**
 * The start with no stored account: initialization stops at the authorization step and opens
 * AuthFragment; the account is typed on its keyboard and signed in against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthFragmentTest {
    private MainActivity activity;

    @Before
    public void startWithoutAccount() {
        StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
    }

    /**
     * One start, as a user goes through it: an empty field is refused as the screen refuses it, a
     * wrong password shows the server's message, then the right one opens the menu and is stored.
     */
    @Test
    public void signInWithTheServersAccount() {
        AuthFragment auth = awaitAuth();
        EditText password = auth.requireView().findViewById(IdResources.passwordInput);
        // an empty login does not go on to the password
        click(auth, IdResources.loginButton);
        assertEquals(View.GONE, password.getVisibility());
        type(auth, "100100");
        click(auth, IdResources.loginButton);
        assertEquals(View.VISIBLE, password.getVisibility());
        // an empty password sends nothing: no answer, no menu
        click(auth, IdResources.loginButton);
        run(2000);
        assertNull(ShadowToast.getLatestToast());

        type(auth, "1111");
        click(auth, IdResources.loginButton);
        for (int i = 0; i < ROUNDS && ShadowToast.getLatestToast() == null; i++) {
            run(100);
        }
        assertEquals("Incorrect login or password", ShadowToast.getTextOfLatestToast());
        assertNull(find(activity.getSupportFragmentManager().getFragments(), MainMenuFragment.class));

        auth.requireView().findViewById(IdResources.clearButton).performClick();
        type(auth, "4217");
        click(auth, IdResources.loginButton);
        for (int i = 0; i < ROUNDS && find(activity.getSupportFragmentManager().getFragments(), MainMenuFragment.class) == null; i++) {
            run(100);
        }
        assertNotNull("menu not opened", find(activity.getSupportFragmentManager().getFragments(), MainMenuFragment.class));
        InitializationManager.InitData stored = InitializationManager.instance.getInitData();
        assertEquals("100100", stored.getLogin());
        assertEquals("4217", stored.getPassword());
    }

    /** Rounds of run(100) a wait may take: at least 30 s of real time on any machine. */
    private static final int ROUNDS = 600;

    private AuthFragment awaitAuth() {
        for (int i = 0; i < ROUNDS; i++) {
            run(100);
            Fragment f = find(activity.getSupportFragmentManager().getFragments(), AuthFragment.class);
            if (f != null && f.getView() != null) return (AuthFragment) f;
        }
        throw new AssertionError("authorization not shown: " + activity.getSupportFragmentManager().getFragments());
    }

    /** Presses the on-screen keys for each character. */
    private static void type(AuthFragment auth, String text) {
        ViewGroup keys = auth.requireView().findViewById(IdResources.keyboardKeys);
        for (char c : text.toCharArray()) {
            boolean pressed = false;
            for (int i = 0; i < keys.getChildCount() && !pressed; i++) {
                View key = keys.getChildAt(i);
                if (key instanceof KeyboardTextView && ((TextView) key).getText().toString().equals(String.valueOf(c))) {
                    pressed = key.performClick();
                }
            }
            assertTrue("no key " + c, pressed);
        }
        run(100);
    }

    private static void click(AuthFragment auth, int id) {
        auth.requireView().findViewById(id).performClick();
        run(300);
    }
}
