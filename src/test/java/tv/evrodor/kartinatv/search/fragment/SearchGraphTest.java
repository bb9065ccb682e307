/*
 * Opens the search graph in a plain FragmentActivity, types a query, fires the IME search action
 * and collects the text of every result row once the status leaves its searching text. Each test
 * starts on a freshly restarted server with no stored account, then stores either a signed-in
 * session or an unknown one, so the found and refused paths are both read through the same status
 * and result views.
 */
package tv.evrodor.kartinatv.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.GraphHosts.host;
import static tv.evrodor.kartinatv.GraphHosts.signIn;
import static tv.evrodor.kartinatv.GraphHosts.storeAccount;
import static tv.evrodor.kartinatv.ViewTrees.current;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.torrovo.mobile.R;

/**
 * The search screen opened through the search graph: a query is searched per content type at the
 * stand-in middleware with the stored account's session, and what every type found is listed.
 * The activity that hosted the graphs is not in the program, so a plain activity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGraphTest {
    /**
     * Base URL from StandInServer.restart, set again before each test and used for sign-in.
     */
    private String base;

    @Before
    public void start() {
        base = StandInServer.restart();
        // Deleting the account keeps a session stored by an earlier test from reaching this one.
        AppWorkerFactory.database(RuntimeEnvironment.getApplication()).cacheDao().deleteAccount();
    }

    @Test
    public void searchListsWhatEachContentTypeFound() throws Exception {
        storeAccount(signIn(base));
        Fragment screen = openSearch();
        assertTrue(screen instanceof SearchFragment);

        List<String> found = search(screen, "night");
        // Rows are matched by their whole text, so any change in how a row is formatted fails
        // these checks.
        assertTrue(found.toString(), found.contains("Comedy Night · Cinema One"));
        assertTrue(found.toString(), found.contains("Night Signal"));

        // A query with no matches yields an empty list and the status Nothing found.
        assertEquals(new ArrayList<>(), search(screen, "nothing like this"));
        assertEquals("Nothing found", status(screen));
    }

    @Test
    public void aRefusedSearchShowsNothingFound() throws Exception {
        // A session the server refuses ends in the same empty list and Nothing found status as a
        // search with no matches.
        storeAccount("expired-session");
        Fragment screen = openSearch();
        assertEquals(new ArrayList<>(), search(screen, "night"));
        assertEquals("Nothing found", status(screen));
    }

    private List<String> search(Fragment screen, String text) {
        EditText query = screen.requireView().findViewById(R.id.search_query);
        query.setText(text);
        // onEditorAction with IME_ACTION_SEARCH starts the search as the keyboard's search key
        // would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // Results are read only once the status has moved off Searching…, so the rows belong to
        // the finished search.
        await(() -> !status(screen).equals("Searching…"));
        LinearLayout results = screen.requireView().findViewById(R.id.search_results);
        List<String> lines = new ArrayList<>();
        // Every child of the results layout is cast to TextView, so a row of another view type
        // would throw here.
        for (int i = 0; i < results.getChildCount(); i++) lines.add(((TextView) results.getChildAt(i)).getText().toString());
        return lines;
    }

    private static String status(Fragment screen) {
        return ((TextView) screen.requireView().findViewById(R.id.search_status)).getText().toString();
    }

    private static Fragment openSearch() {
        return current(host(Robolectric.buildActivity(FragmentActivity.class).setup().get(), R.xml.search));
    }
}
